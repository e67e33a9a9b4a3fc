/*
 * Shows a bottom-up dialog listing account types for the user to choose from. Creating the view
 * sets the selection flags, binds the views and starts an AccountParser request.
 * didReceivedAccount then fills masterModels and loads the list, or shows the no-data text. In the
 * single-selection mode set here, tapping a row reports a one-element list and dismisses the
 * dialog, while cancelling reports null. The parser field doubles as an in-flight marker, so only
 * one request runs at a time.
 */
package com.calrenor.muthootandroidapp.sipaccount.controller

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.calrenor.muthootandroidapp.sipaccount.model.AccountModel
import com.calrenor.muthootandroidapp.sipaccount.model.AccountParser

class SelectAccountTypeFragment : NimapBottomUpDialogFragment(), View.OnClickListener, AccountParser.AccountListener {

    private var TAG = SelectAccountTypeFragment::class.java.simpleName
    /**
     * Renaming the generated setter avoids a JVM signature clash with the explicit setListener
     * method below.
     */
    @set:JvmName("assignListener")
    var listener: SelectAccountSelectionListener? = null

    fun setListener(listener: SelectAccountSelectionListener?) {
        this.listener = listener
    }

    var parser: AccountParser? = null

    interface SelectAccountSelectionListener {
        fun didSelectAccount(states: ArrayList<NimapBaseModel>?)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the dialog frame so the inflated layout supplies the whole
        // appearance.
        setStyle(STYLE_NO_FRAME, 0)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window!!.attributes!!.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    /**
     * A null list lets the caller tell a cancel apart from a selection.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null) {
            listener!!.didSelectAccount(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cell_default, container, false)
        loadLocalViews(view)
        return view
    }


    /**
     * The flags are set before the views are bound and before the request starts.
     */
    private fun loadLocalViews(view: View) {
        loadLocalVariables()
        loadLayoutViews(view)
        loadDoneButton()
        getStates(false)
    }


    /**
     * A non-null parser means a request is already running, so repeated calls do nothing until
     * didReceivedAccount clears it. showAlert only decides whether the loading text is shown
     * first.
     */
    private fun getStates(showAlert: Boolean) {
        if (parser == null) {
            if (showAlert) {
                loadLoadingTextView()
            }
            parser = AccountParser(requireContext())
            parser!!.setListener(this)
            parser!!.getAccount()
        }
    }


    /**
     * The call flag is passed through as showAlert, so a new fetch may show the loading text.
     */
    override fun callNewRecords(call: Boolean) {
        super.callNewRecords(call)
        getStates(call)
    }


    private fun loadLayoutViews(view: View) {
        loadingTextView = view.findViewById<View>(R.id.loadingTextView) as TextView
        loadingTextView!!.config()
        loadingTextView!!.configGreyColor(2)
        noDataTextView = view.findViewById<View>(R.id.noDataTextView) as TextView
        noDataTextView!!.config()
        noDataTextView!!.configGreyColor(2)
        titleTextView = view.findViewById<View>(R.id.titleTextView) as TextView
        titleTextView!!.configBold()
        titleTextView!!.setText(LanguageUtils.getLanguageString("selectAccountType"))
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        // The list stays hidden from the start until data arrives.
        recyclerView!!.visibility = View.GONE
        doneButton = view.findViewById<View>(R.id.doneButton) as TextView
        doneButton!!.configFontIcon()
        doneButton!!.setOnClickListener(this)
    }


    /**
     * These flags select single selection with search and subtitles disabled.
     */
    private fun loadLocalVariables() {
        isMultipleSelection = false
        searchMode = 3
        isSearchEnable = false
        isSubTitleEnable = false
    }


    /**
     * The Done button reports only in multiple-selection mode and only when at least one model is
     * selected.
     */
    override fun onClick(view: View?) {
        if (listener != null && isMultipleSelection && adapter!!.selectedModels.size > 0) {
            NimapUtils.show(TAG, "onClick")
            listener!!.didSelectAccount(adapter!!.selectedModels)
            NimapUtils.hideKeyBoard(activity, getView()?.findViewById<View>(R.id.linearLayout))
            dismiss()
        }
    }


    /**
     * In single-selection mode, the tapped model, which must be non-null, is wrapped in a
     * one-element list and reported, then the keyboard is hidden and the dialog is dismissed.
     */
    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null && !isMultipleSelection) {
            val nimapBaseModels = ArrayList<NimapBaseModel>()
            nimapBaseModels.add(masterModel!!)
            listener!!.didSelectAccount(nimapBaseModels)
            NimapUtils.hideKeyBoard(activity, getView()?.findViewById<View>(R.id.linearLayout))
            dismiss()
        }
    }

    /**
     * The Done button turns the primary colour when one or more models are selected and gray
     * otherwise.
     */
    override fun multipleItemsSelected() {
        if (adapter!!.selectedModels != null) {
            if (adapter!!.selectedModels.size > 0) {
                doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorPrimary)))
            } else {
                doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
            }
        } else {
            doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        }
    }

    /**
     * Clearing parser allows a later getStates call to fetch again. Only response code 200 with a
     * non-null list fills the list. For example, 4 models with totalRecords 4 set entireListLoaded
     * to true.
     */
    override fun didReceivedAccount(responseCode: Int, message: String, dataIndex: Int, stateList: ArrayList<AccountModel?>?, totalRecords: Int, searchText: String) {
        parser = null
        disableRefreshing()
        if (responseCode == 200) {
            if (stateList != null) {
                masterModels = ArrayList()
                masterModels.addAll(stateList)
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


    companion object {

        const val KEY_STATES = "States"
        var city: String? = null
        var state: String? = null

        /**
         * The selected accounts go into the fragment arguments under KEY_STATES. city and state
         * are stored in the companion, so every instance shares them and each call overwrites
         * them.
         */
        fun newInstance(selectedStates: ArrayList<AccountModel>?, state: String, city: String): SelectAccountTypeFragment {

            val stateFragment = SelectAccountTypeFragment()

            val argument = Bundle()
            argument.putParcelableArrayList(KEY_STATES, selectedStates)
            stateFragment.arguments = argument
            this.city = city
            this.state = state
            return stateFragment
        }
    }
}
