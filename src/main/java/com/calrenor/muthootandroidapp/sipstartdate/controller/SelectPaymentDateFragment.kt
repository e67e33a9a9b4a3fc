/*
 * Shows a bottom-up dialog listing start payment dates for the user to pick. On view creation it
 * sets single-selection flags on the base dialog, wires the views and starts a
 * StartPaymentDateParser. The parser's reply fills masterModels and shows either the list or the
 * no-data text. A tap on an item hands a one-item list to the listener and dismisses the dialog,
 * while cancelling sends null. The parser field guards against overlapping requests: it is set
 * when a request starts and cleared when the reply comes back.
 */
package com.calrenor.muthootandroidapp.sipstartdate.controller

import android.content.Context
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
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.sipstartdate.model.PaymentDateModel
import com.calrenor.muthootandroidapp.sipstartdate.model.StartPaymentDateParser

class SelectPaymentDateFragment : NimapBottomUpDialogFragment(),
        View.OnClickListener,
        StartPaymentDateParser.StartPaymentDateListener
{

    private var TAG = SelectPaymentDateFragment::class.java.simpleName
    @set:JvmName("assignListener")
    var listener: SelectDateSelectionListener? = null

    fun setListener(listener: SelectDateSelectionListener?) {
        this.listener = listener
    }

    var parser: StartPaymentDateParser? = null

    // state and city are static, so every instance shares them and each newInstance call
    // overwrites them; unlike the list, they are not kept in the arguments bundle.
    companion object {
        const val KEY_STATES = "States"
        var state: String? = null
        var city: String? = null


        fun newInstance(selectedStates: ArrayList<PaymentDateModel>?,
                        state: String,
                        city: String): SelectPaymentDateFragment {
            val fragment = SelectPaymentDateFragment()
            val args = Bundle()
            args.putParcelableArrayList(KEY_STATES, selectedStates)
            fragment.arguments = args
            SelectPaymentDateFragment.city = city;
            SelectPaymentDateFragment.state = state;
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // STYLE_NO_FRAME removes the standard dialog frame so the inflated layout draws the whole
        // window.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // The dialog and its window exist by this point for a fragment shown as a dialog; the
        // non-null assertions depend on that.
        dialog!!.window!!.attributes.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG);
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back press or an outside tap reports null, which tells the caller that no date was
        // chosen.
        listener?.didSelectDate(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must contain every id looked up in loadLayoutViews, or the non-null
        // assertions there throw.
        val view = inflater.inflate(R.layout.cell_default, container, false)

        loadLocalViews(view);

        return view
    }

    // Flags are set before the views are wired, and the request starts last, once the views it
    // fills exist.
    private fun loadLocalViews(view: View) {
        loadLocalVariables();
        loadLayoutViews(view);
        loadDoneButton();
        getStates(false);

    }

    // A new request starts only when none is pending; showAlert shows the loading text first, and
    // the first load passes false.
    private fun getStates(showAlert: Boolean) {
        if (parser == null) {

            if (showAlert)
                loadLoadingTextView();

            parser = StartPaymentDateParser(requireContext())
            parser!!.setListener(this)
            parser!!.getPaymentDate()
        }
    }

    // A refresh from the base dialog reloads through the same guard, so it is ignored while a
    // request is still running.
    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert);
        getStates(showAlert);
    }

    private fun loadLayoutViews(view: View) {

        //init components

        loadingTextView = view.findViewById(R.id.loadingTextView)
        loadingTextView!!.config()
        loadingTextView!!.configGreyColor(2)

        noDataTextView = view.findViewById(R.id.noDataTextView)
        noDataTextView!!.config()
        noDataTextView!!.configGreyColor(2)


        titleTextView = view.findViewById(R.id.titleTextView)
        titleTextView!!.configBold();
        titleTextView!!.text = LanguageUtils.getLanguageString("selectStartPaymentDate")

        recyclerView = view.findViewById(R.id.recyclerView)
        // The list starts hidden until a reply arrives.
        recyclerView!!.visibility = View.GONE

        doneButton = view.findViewById(R.id.doneButton)
        doneButton!!.configFontIcon()
        doneButton!!.setOnClickListener(this)


    }


    /*init local Variable*/
    private fun loadLocalVariables() {
        // With single selection the choice goes through didClickCheckBox, and onClick does
        // nothing.
        isMultipleSelection = false
        searchMode = 3
        isSearchEnable = false
        isSubTitleEnable = false;


    }

    override fun onClick(v: View?) {
        // Reports the adapter's selection only in multiple-selection mode and only when at least
        // one item is selected.
        if (listener != null && isMultipleSelection && adapter.selectedModels.size > 0) {

            NimapUtils.show(TAG, "onClick");

            listener!!.didSelectDate(adapter.selectedModels)
            NimapUtils.hideKeyBoard(activity as Context?, view?.findViewById(R.id.linearLayout))

            dismiss()
        }
    }


    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        // In single-selection mode the tapped model is wrapped in a one-element list; a null model
        // makes the assertion throw.
        if (listener != null && !isMultipleSelection) {
            val models = java.util.ArrayList<NimapBaseModel>()
            models.add(masterModel!!)
            listener!!.didSelectDate(models)
            NimapUtils.hideKeyBoard(activity as Context?, view?.findViewById(R.id.linearLayout))
            dismiss()
        }
    }


    // Colours the done button primary while one or more items are selected, and grey when none are
    // or the selection is null.
    override fun multipleItemsSelected() {
        if (adapter.selectedModels != null) {
            if (adapter.selectedModels.size > 0) {
                doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorPrimary)))
            } else {
                doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
            }

        } else {
            doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        }
    }

    override fun didReceivedStartPaymentDate(responseCode: Int, message: String, dataIndex: Int, stateList: java.util.ArrayList<PaymentDateModel>?,
                                             totalRecords: Int, searchText: String) {

        // Cleared first, on success and failure alike, so a later refresh can start a new request.
        parser = null
        disableRefreshing()
        // Only a 200 reply with a non-null list shows the list; every other case shows the no-data
        // text.
        if (responseCode == 200) {
            if (stateList != null) {

                // The reply replaces any earlier models instead of appending to them.
                masterModels = java.util.ArrayList()
                masterModels.addAll(stateList)

                // For example, 5 dates with totalRecords 5 marks the list as fully loaded, while 5
                // with 8 leaves the flag unchanged.
                if (masterModels.size >= totalRecords) {
                    entireListLoaded = true

                }

                loadRecyclerView()
            } else {
                loadNoDatTextView()
            }
        } else {
            loadNoDatTextView()
        }
    }

    // Receives null on cancel, a one-item list in single-selection mode or the adapter's selection
    // in multiple-selection mode.
    interface SelectDateSelectionListener {
        fun didSelectDate(states: java.util.ArrayList<NimapBaseModel>?)
    }
}
