/*
 * Shows a bottom-up dialog that loads bank names from BankNameParser and returns the chosen one to
 * a SelectBankNameSelectionListener. onCreateView inflates the layout, sets the selection and
 * search flags, wires the views and calls getStates to start a request. didReceivedBankName then
 * fills masterModels and shows either the list or a no-data message. A non-null parser field marks
 * a request in flight, so further calls start nothing until the reply clears it. A pick in single
 * mode is sent as a one-item list and dismisses the dialog, while cancelling sends null.
 */
package com.calrenor.muthootandroidapp.sipbanknamescreen.controller

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBottomUpDialogFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.sipbanknamescreen.model.BankNameModel
import com.calrenor.muthootandroidapp.sipbanknamescreen.model.BankNameParser

import java.util.Objects

class SelectBankNameFragment : NimapBottomUpDialogFragment(), View.OnClickListener,
    BankNameParser.BankNameListener {

    private var TAG: String = SelectBankNameFragment::class.java.getSimpleName()
    @set:JvmName("assignListener")
    var listener: SelectBankNameSelectionListener? = null

    fun setListener(listener: SelectBankNameSelectionListener?) {
        this.listener = listener
    }

    var parser: BankNameParser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the standard dialog frame, and theme 0 keeps the default theme for
        // that style.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        // requireNonNull throws if the dialog has no window, so these lines rely on the dialog
        // already being created.
        Objects.requireNonNull<Window>(dialog!!.window)
            .attributes.windowAnimations = R.style.dialogueAnimation
        Objects.requireNonNull<Window>(dialog!!.window)
            .setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling reports null, which lets the listener tell a dismissal apart from a
        // selection.
        listener?.didSelectBankName(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater.inflate(R.layout.fragment_select_tenure_period, container, false)
        loadLocalViews(rootView)
        return rootView
    }

    private fun loadLocalViews(view: View) {
        loadLocalVariables()
        loadLayoutViews(view)
        loadSearchBar()
        loadDoneButton()
        // This runs last so the views, flags and search bar are ready before the request starts;
        // the false argument skips the loading text on the first load.
        getStates(false)
    }

    private fun getStates(showAlert: Boolean) {
        // A parser still waiting for its reply blocks new requests; didReceivedBankName resets it
        // to null.
        if (parser == null) {
            if (showAlert) loadLoadingTextView()
            var searchText: String? = null
            if (searchBarFragment != null && searchBarFragment.getSearchString() != null) {
                searchText = searchBarFragment.getSearchString()
            }
            parser = BankNameParser(requireContext())
            parser!!.setListener(this)
            parser!!.getBankName()
        }
    }

    /**
     * Refresh requests from the base class reuse getStates, so they are ignored while a request is
     * in flight.
     */
    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        getStates(showAlert)
    }

    private fun loadLayoutViews(rootView: View) {
        loadingTextView = rootView.findViewById(R.id.loadingTextView)
        loadingTextView.config()
        loadingTextView.configGreyColor(2)
        noDataTextView = rootView.findViewById(R.id.noDataTextView)
        noDataTextView.config()
        noDataTextView.configGreyColor(2)
        titleTextView = rootView.findViewById(R.id.titleTextView)
        titleTextView.configBold()
        titleTextView.setText(LanguageUtils.getLanguageString("selectBankName"))
        recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setVisibility(View.GONE)
        doneButton = rootView.findViewById(R.id.doneButton)
        doneButton.configFontIcon()
        doneButton.setOnClickListener(this)
    }

    private fun loadLocalVariables() {
        // Single selection makes didClickCheckBox report at once; onClick acts only when multiple
        // selection is on.
        isMultipleSelection = false
        searchMode = 3
        isSubTitleEnable = false
        isSearchEnable = true
    }

    override fun onClick(v: View?) {
        // Requires multiple-selection mode and at least one selected model; otherwise the tap does
        // nothing and the dialog stays open.
        if (listener != null && isMultipleSelection && adapter.selectedModels.size > 0) {
            NimapUtils.show(TAG, "onClick")
            listener!!.didSelectBankName(adapter.selectedModels)
            NimapUtils.hideKeyBoard(
                activity as Context?,
                view?.findViewById<View>(R.id.linearLayout)
            )
            this.dismiss()
        }
    }

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null && !isMultipleSelection) {
            val models = ArrayList<NimapBaseModel>()
            models.add(masterModel!!)
            listener!!.didSelectBankName(models)
            NimapUtils.hideKeyBoard(
                activity as Context?,
                view?.findViewById<View>(R.id.linearLayout)
            )
            dismiss()
        }
    }

    /**
     * The done button turns primary only when at least one model is selected; an empty or null
     * selection shows it gray.
     */
    override fun multipleItemsSelected() {
        if (adapter.selectedModels != null) {
            if (adapter.selectedModels!!.size > 0) {
                doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorPrimary)))
            } else {
                doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
            }
        } else {
            doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        }
    }

    override fun didReceivedBankName(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: ArrayList<BankNameModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        // Cleared first so that a later refresh can start a new parser, whatever the outcome.
        parser = null
        disableRefreshing()
        if (responseCode == 200) {
            if (stateList != null) {
                masterModels = ArrayList()
                masterModels!!.addAll(stateList)
                // For example, 12 received models against a totalRecords of 12 mark the whole list
                // as loaded.
                if (masterModels!!.size >= totalRecords) {
                    entireListLoaded = true
                }
                loadRecyclerView()
            } else {
                loadNoDatTextView()
            }
        } else {
            // Any code other than 200, and a 200 with a null list, both end in the no-data
            // message.
            loadNoDatTextView()
        }
    }

    interface SelectBankNameSelectionListener {
        fun didSelectBankName(states: ArrayList<NimapBaseModel>?)
    }

    companion object {
        /**
         * state and city live in the companion object, so every instance shares them and each
         * newInstance call overwrites them.
         */
        var state: String? = null
        var city: String? = null
        const val KEY_STATES = "States"
        fun newInstance(
            selectedStates: ArrayList<BankNameModel>?,
            state: String,
            city: String
        ): SelectBankNameFragment {
            val selectStatesFragment =
                SelectBankNameFragment()
            val bundle = Bundle()
            // The preselected models travel in the fragment arguments under KEY_STATES.
            bundle.putParcelableArrayList(KEY_STATES, selectedStates)
            selectStatesFragment.setArguments(bundle)
            this.city = city
            this.state = state
            return selectStatesFragment
        }
    }
}
