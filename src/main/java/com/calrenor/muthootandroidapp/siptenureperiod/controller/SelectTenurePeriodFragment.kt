/*
 * Shows a bottom-up dialog that lists tenure periods loaded by TenurePeriodParser and reports the
 * chosen entry to a SelectTenureSelectionListener. Creating the view sets single-selection flags,
 * binds the views inherited from NimapBottomUpDialogFragment and starts a fetch.
 * didReceivedTenurePeriod then fills masterModels and shows either the list or a no-data text. In
 * single-selection mode, tapping a checkbox reports a one-item list and closes the dialog, while
 * cancelling reports null. The parser field also serves as an in-flight guard: getStates starts no
 * second request until the reply clears it.
 */
package com.calrenor.muthootandroidapp.siptenureperiod.controller

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBottomUpDialogFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.siptenureperiod.model.TenurePeriodModel
import com.calrenor.muthootandroidapp.siptenureperiod.model.TenurePeriodParser

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class SelectTenurePeriodFragment : NimapBottomUpDialogFragment(), View.OnClickListener,
    TenurePeriodParser.TenurePeriodListener {

    private var param1: String? = null
    private var param2: String? = null
    private var TAG = SelectTenurePeriodFragment::class.java.simpleName

    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * method below.
     */
    @set:JvmName("assignListener")
    var listener: SelectTenureSelectionListener? = null

    fun setListener(listener: SelectTenureSelectionListener?) {
        this.listener = listener
    }

    var parser: TenurePeriodParser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Theme 0 keeps the default theme for the chosen frameless style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        // The dialog and its window exist by this callback, so their animation and background can
        // be set here.
        dialog!!.window!!.attributes.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Reporting null lets the caller tell a dismissal by cancel apart from a real selection.
        listener?.didSelectTenurePeriod(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cell_default, container, false)
        loadLocalViews(view)
        return view
    }

    /** It Will Initialize Required Member */
    private fun loadLocalViews(view: View) {
        loadLocalVariables()
        loadLayoutViews(view)
        loadDoneButton()
        // The first load passes false, so no loading text is shown before the initial reply.
        getStates(false)

    }

    private fun getStates(showAlert:Boolean) {
        // A non-null parser means a request is still pending, so repeated calls, such as
        // refreshes, are ignored until didReceivedTenurePeriod clears it.
        if (parser == null){
            if (showAlert){
                loadLoadingTextView()
            }
            parser = TenurePeriodParser(requireContext())
            parser?.setListener(this)
            parser?.getTenurePeriod()
        }
    }

    /**
     * A refresh triggered through the base class reuses the same guard; passing true shows the
     * loading text while the new request runs.
     */
    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)

        getStates(showAlert)
    }

    private fun loadLayoutViews(view: View) {
        loadingTextView = view.findViewById(R.id.loadingTextView)
        config(loadingTextView)
        configGreyColor(loadingTextView, 2)
        noDataTextView = view.findViewById(R.id.noDataTextView)
        config(noDataTextView)
        configGreyColor(noDataTextView, 2)
        titleTextView = view.findViewById(R.id.titleTextView)
        configBold(titleTextView)
        titleTextView.setText(LanguageUtils.getLanguageString("selectTenurePeriod"))
        recyclerView = view.findViewById(R.id.recyclerView)
        // The list starts hidden and is only populated once the reply arrives.
        recyclerView.visibility = View.GONE

        doneButton = view.findViewById(R.id.doneButton)
        configFontIcon(doneButton)
        doneButton.setOnClickListener(this)
    }

    private fun loadLocalVariables() {
        isMultipleSelection = false
        searchMode = 3
        isSearchEnable = false
        isSubTitleEnable = false
    }

    companion object {
        const val KEY_STATES = "States"
        /**
         * These are static and shared by every instance, so each newInstance call overwrites them
         * and the last call wins.
         */
        var city: String? = null
        var state: String? = null

        fun newInstance(selectedStates :  ArrayList<TenurePeriodModel>?, state: String, city: String) =
            SelectTenurePeriodFragment().apply {
                arguments = Bundle().apply {
                    // The preselected models travel as a parcelable list under KEY_STATES, so
                    // TenurePeriodModel must be Parcelable.
                    this.putParcelableArrayList(KEY_STATES, selectedStates)
                }
                Companion.city = city
                Companion.state = state
            }

    }

    override fun onClick(v: View?) {
        if (listener != null){
            // Done acts only in multiple-selection mode with at least one selected model;
            // otherwise the click is ignored and the dialog stays open.
            if (isMultipleSelection && adapter.selectedModels.size > 0){
                NimapUtils.show(TAG, "onClick")

                listener?.didSelectTenurePeriod(adapter.selectedModels)
                NimapUtils.hideKeyBoard(activity, view?.findViewById(R.id.linearLayout))
                dismiss()
            }
        }
    }

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null) {
            // In single-selection mode a tap is the final choice; masterModel is assumed non-null
            // and is wrapped in a one-item list.
            if (!isMultipleSelection){

                val list = ArrayList<NimapBaseModel>()
                list.add(masterModel!!)

                listener?.didSelectTenurePeriod(list)

                NimapUtils.hideKeyBoard(activity, view?.findViewById(R.id.linearLayout))
                dismiss()
            }
        }
    }

    override fun multipleItemsSelected() {
        // Done turns the primary colour once anything is selected and grey when nothing is; both
        // colours are stored as strings and parsed.
        if (adapter.selectedModels != null && adapter.selectedModels.size > 0){
            doneButton.setTextColor(Color.parseColor(getResources().getString(R.string.colorPrimary)))
        }
        else{
            doneButton.setTextColor(Color.parseColor(getResources().getString(R.string.colorGray)))
        }
    }

    override fun didReceivedTenurePeriod(responseCode: Int,
                                         message: String,
                                         dataIndex: Int,
                                         stateList: ArrayList<TenurePeriodModel>?,
                                         totalRecords: Int,
                                         searchText: String
    ) {

        // The guard is cleared before anything else, so a later refresh can start a new request
        // even if this reply failed.
        parser = null
        disableRefreshing()
        if (responseCode == 200){
            if (stateList != null){
                masterModels = ArrayList()
                masterModels.addAll(stateList)

                // For example, 12 received items with totalRecords 12 mark the list complete, so
                // no further records are requested.
                if (masterModels.size >= totalRecords){
                    entireListLoaded = true
                }
                loadRecyclerView()
            }
            else{
                // A 200 reply whose list failed to parse and a non-200 reply both end on the
                // no-data text.
                loadNoDatTextView()
            }
        }
        else{
            loadNoDatTextView()
        }
    }

    interface SelectTenureSelectionListener {
        /**
         * states is null when the dialog was cancelled; otherwise it holds the selected models.
         */
        fun didSelectTenurePeriod(states: java.util.ArrayList<NimapBaseModel>?)
    }
}
