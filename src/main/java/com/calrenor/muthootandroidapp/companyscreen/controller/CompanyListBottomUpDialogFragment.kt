/*
 * Shows a bottom-up dialog that lists companies fetched through CompanyParser and returns the
 * chosen one to a CompanySelectionListener. When the view is created, the base dialog is set to
 * single-selection, searchable mode, the views are bound and one request is started. The parser
 * answers through didReceivedCompany, which fills masterModels and shows either the list or the
 * no-data text. In single-selection mode a row tap hands a one-item list to the listener and
 * dismisses the dialog; cancelling hands over null instead.
 */
package com.calrenor.muthootandroidapp.companyscreen.controller

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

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
import com.calrenor.muthootandroidapp.companyscreen.model.CompanyModel
import com.calrenor.muthootandroidapp.companyscreen.model.CompanyParser

class CompanyListBottomUpDialogFragment: NimapBottomUpDialogFragment() ,View.OnClickListener,
    CompanyParser.CompanyListener {
    companion object {
        /**
         * Argument key under which newInstance stores the preselected models as a parcelable list.
         */
        const val KEY_IDPROOF = "IDPROOF"
        val TAG: String = CompanyListBottomUpDialogFragment::class.java.name
        /** Creates the company selection dialog.
         * @param selectedStates already selected models, stored in the arguments
         * @return #CompanyListBottomUpDialogFragment
         */
        fun newInstance(selectedStates: ArrayList<CompanyModel>): CompanyListBottomUpDialogFragment {
            val alertDialog = CompanyListBottomUpDialogFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_IDPROOF, selectedStates)
            alertDialog.arguments = bundle
            return alertDialog
        }
    }
    /**
     * Renames the generated property setter on the JVM so it does not clash with the explicit
     * setListener function, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: CompanySelectionListener? = null

    fun setListener(listener: CompanySelectionListener?) {
        this.listener = listener
    }

    /**
     * Non-null only while a request is in flight; getStates starts a new request only when this is
     * null, and didReceivedCompany clears it.
     */
    var parser: CompanyParser? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a theme of 0, DialogFragment picks its own default theme for the no-frame style.
        setStyle(
            DialogFragment.STYLE_NO_FRAME,
            0
        )

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is discarded; this dialog inflates its own layout instead.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_company_bottomupdialog, container, false)
        loadLocalViews(view)
        return view
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog and its window exist by this stage, so the non-null assertions hold while the
        // fragment is shown as a dialog.
        dialog!!.window!!.attributes!!.windowAnimations =
            R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)

    }
    interface CompanySelectionListener {
        fun didSelectCompany(states: ArrayList<NimapBaseModel>?)
    }
    /**
     * Cancelling, for example with the back key, reports null so the caller can tell that no
     * company was chosen.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null) {
            listener!!.didSelectCompany(null)
        }
    }
    /**
     * The mode flags are set before the search bar and the first fetch, which depend on them; the
     * first fetch passes false, so no loading text is shown.
     */
    private fun loadLocalViews(view: View) {
        loadLocalVariables()
        loadLayoutViews(view)
        loadSearchBar()
        loadDoneButton()
        getStates(false)
    }
    private fun loadLocalVariables() {
        // With single selection, didClickCheckBox finishes on the first tap and onClick never
        // passes its selection check.
        isMultipleSelection = false
        searchMode = 3
        isSubTitleEnable = false
        isSearchEnable = true
    }
    private fun loadLayoutViews(view: View) {
        loadingTextView = view.findViewById<View>(R.id.loadingTextView) as TextView
        loadingTextView.config()
        loadingTextView.configGreyColor(2)
        noDataTextView = view.findViewById<View>(R.id.noDataTextView) as TextView
        noDataTextView.config()
        noDataTextView.configGreyColor(2)
        titleTextView = view.findViewById<View>(R.id.titleTextView) as TextView
        titleTextView.configBold()
        titleTextView.setText(LanguageUtils.getLanguageString("selectcompany"))
        recyclerView = view.findViewById(R.id.recyclerView)
        // Stays hidden until a response has been loaded.
        recyclerView.setVisibility(View.GONE)
        doneButton = view.findViewById<View>(R.id.doneButton) as TextView
        doneButton.configFontIcon()
        doneButton.setOnClickListener(this)

    }
    /**
     * A call made while a request is pending does nothing, so repeated refreshes cannot stack up
     * requests.
     */
    private fun getStates(showAlert: Boolean) {
        if (parser == null) {
            if (showAlert) {
                loadLoadingTextView()
            }
            if (searchBarFragment != null && searchBarFragment!!.getSearchString() != null) {
                searchBarFragment!!.getSearchString()
            }
            parser = CompanyParser(requireContext())
            parser!!.listener = this
            parser!!.getCompanyList()
        }
    }
    /**
     * Called by the base dialog to reload; it goes through the same pending-request check.
     */
    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        getStates(showAlert)
    }
    override fun didReceivedCompany(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: ArrayList<CompanyModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        // A new CompanyParser is needed for each request, because an AsyncTask can run only once;
        // clearing it here lets the next reload proceed.
        parser = null
        disableRefreshing()
        if (responseCode == 200) {
            if (stateList != null) {
                this.masterModels = ArrayList()
                this.masterModels.addAll(stateList)
                // The parser sets totalRecords to the size of the list it parsed, so five
                // companies give 5 >= 5 and the list is marked fully loaded.
                if (this.masterModels.size >= totalRecords) {
                    this.entireListLoaded = true
                }
                loadRecyclerView()
            } else {
                loadNoDatTextView()
            }
        } else {
            loadNoDatTextView()
        }
    }
    /**
     * Only acts in single-selection mode; the tapped model is wrapped in a one-item list, the
     * keyboard is hidden and the dialog closes.
     */
    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null && !isMultipleSelection) {
            val CompanyModels: ArrayList<NimapBaseModel> = ArrayList<NimapBaseModel>()
            CompanyModels.add(masterModel!!)
            listener?.didSelectCompany(CompanyModels)
            NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
            dismiss()
        }
    }
    /**
     * The done button turns the primary colour when at least one model is selected, and grey when
     * none are or the selection list is null.
     */
    override fun multipleItemsSelected() {
        if (adapter.selectedModels != null) {
            if (adapter.selectedModels.size > 0) {
                doneButton.setTextColor(
                    Color.parseColor(
                        resources.getString(
                            R.string.colorPrimary
                        )
                    )
                )
            } else {

                doneButton.setTextColor(
                    Color.parseColor(
                        resources.getString(
                            com.calrenor.muthootandroidapp.R.string.colorGray
                        )
                    )
                )
            }
        } else {
            doneButton.setTextColor(
                Color.parseColor(
                    resources.getString(
                        com.calrenor.muthootandroidapp.R.string.colorGray
                    )
                )
            )
        }
    }

    override fun onClick(v: View?) {
        // Only acts in multiple-selection mode when something is selected; otherwise a tap is
        // ignored.
        if (listener != null && isMultipleSelection && adapter.selectedModels.size > 0) {
            NimapUtils.show(TAG,"onClick")
            listener?.didSelectCompany(adapter.selectedModels)
            NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
            dismiss()
        }
    }
}
