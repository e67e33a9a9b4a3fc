/*
 * Shows a bottom-up dialog listing active bank names and reports the choice to a
 * SelectActiveBankNameSelectionListener. When the view is created, it sets selection flags, binds
 * views and asks ActiveBankAccountParser for the names. The reply lands in
 * didReceivedActiveBankName, which fills masterModels and shows either the list or a no-data view.
 * Because single selection is set, tapping a row's check box delivers a one-item list and
 * dismisses the dialog, and cancelling delivers null. The parser field also acts as a guard: a
 * request starts only while it is null, and the reply clears it.
 */
package com.calrenor.muthootandroidapp.sipActiveBankAccount.Controller

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBottomUpDialogFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.sipActiveBankAccount.Model.ActiveBankAccountModel
import com.calrenor.muthootandroidapp.sipActiveBankAccount.Model.ActiveBankAccountParser

class SelectActiveBankFragment : NimapBottomUpDialogFragment(), View.OnClickListener,
    ActiveBankAccountParser.ActiveBankNameListener {
    private var TAG = SelectActiveBankFragment::class.java.simpleName
    var parser: ActiveBankAccountParser? = null
    private var listener: SelectActiveBankNameSelectionListener? = null

    companion object {
        /**
         * Held in the companion, so every instance shares them and the latest newInstance call
         * overwrites both.
         */
        var state: String? = null
        var city: String? = null
        const val KEY_STATES = "States"
        fun newInstance(
            selectedStates: ArrayList<ActiveBankAccountModel>?, state: String,
            city: String
        ): SelectActiveBankFragment {
            val fragment = SelectActiveBankFragment()
            val args = Bundle()
            args.putParcelableArrayList(KEY_STATES, selectedStates)
            fragment.setArguments(args)
            this.city = city
            this.state = state

            return fragment
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only when called before the dialog is created, hence here in
        // onCreate.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        // Relies on the dialog and its window already existing at this point; either !! throws
        // otherwise.
        dialog!!.window!!.attributes.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null) {
            // Passing null on cancel lets the caller tell a dismissal without a choice apart from
            // a selection.
            listener!!.didSelectActiveBankName(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cell_default, container, false)
        loadLocalViews(view)
        return view
    }

    private fun loadLocalViews(view: View) {
        loadLocalVariables()
        loadLayoutViews(view)
        loadDoneButton()
        // Runs from onCreateView, so the first load starts as soon as the view is built, without
        // showing the loading text.
        getStates(false)
    }

    private fun getStates(showAlert: Boolean) {
        // Skips the call while an earlier request is still pending; didReceivedActiveBankName sets
        // parser back to null.
        if (parser == null) {
            if (showAlert) {
                loadLoadingTextView()
            }
            parser = ActiveBankAccountParser(requireContext())
            parser!!.listener = this
            parser!!.getBankName()
        }
    }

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
        titleTextView.text = LanguageUtils.getLanguageString("selectBankName")
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.setVisibility(View.GONE)
        doneButton = view.findViewById(R.id.doneButton)
        configFontIcon(doneButton)
        doneButton.setOnClickListener(this)
    }

    private fun loadLocalVariables() {
        isMultipleSelection = false
        // With isMultipleSelection false, taps go to didClickCheckBox, which ends the dialog on
        // the first pick, rather than waiting for the done button.
        searchMode = 3
        isSubTitleEnable = true
        isSearchEnable = false
    }

    override fun onClick(v: View?) {
        if (listener != null) {
            // Delivers the adapter's selection only in multiple-selection mode and only when it is
            // non-empty; otherwise the tap leaves the dialog open.
            if (isMultipleSelection) {
                val selectedStateList = adapter.selectedModels
                if (selectedStateList.isNotEmpty()) {
                    NimapUtils.show(TAG, "onClick")
                    listener!!.didSelectActiveBankName(selectedStateList)
                    NimapUtils.hideKeyBoard(activity, view?.findViewById(R.id.linearLayout))
                    dismiss()
                }
            }
        }
    }

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null) {
            if (!isMultipleSelection) {
                val selectedStateList = ArrayList<NimapBaseModel>()
                // masterModel!! throws if the adapter reports a null model.
                selectedStateList.add(masterModel!!)
                listener!!.didSelectActiveBankName(selectedStateList)
                NimapUtils.hideKeyBoard(activity, view?.findViewById(R.id.linearLayout))
                dismiss()
            }
        }
    }

    fun getListener(): SelectActiveBankNameSelectionListener? {
        return listener
    }

    fun setListener(listener: SelectActiveBankNameSelectionListener?) {
        this.listener = listener
    }

    override fun multipleItemsSelected() {
        // The done button turns primary-coloured when at least one model is selected and grey for
        // zero or a null selection list.
        if (adapter.selectedModels != null) {
            if (adapter.selectedModels.size > 0) {
                doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorPrimary)))
            } else {
                doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
            }
        } else {
            doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        }
    }

    override fun didReceivedActiveBankName(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: ArrayList<ActiveBankAccountModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        // Cleared first so that a later refresh through callNewRecords can start a new request,
        // whatever the outcome.
        parser = null
        disableRefreshing()
        if (responseCode == 200) {
            if (stateList != null) {
                masterModels = ArrayList()
                masterModels.addAll(stateList)
                // Marks the list complete once the loaded count reaches the server total: 12
                // loaded of totalRecords 12 sets it, while 10 of 12 leaves it unset.
                if (masterModels.size >= totalRecords) {
                    entireListLoaded = true
                }
                loadRecyclerView()
            } else {
                // A 200 reply without a list and any non-200 code both show the no-data view.
                loadNoDatTextView()
            }
        } else {
            loadNoDatTextView()
        }
    }

    interface SelectActiveBankNameSelectionListener {
        fun didSelectActiveBankName(states: ArrayList<NimapBaseModel>?)
    }


}
