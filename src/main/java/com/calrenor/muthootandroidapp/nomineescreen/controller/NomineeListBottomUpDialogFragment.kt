/*
 * Shows a bottom-up dialog that lists nominees fetched through NomineeParser and reports the
 * user's choice to a NomineeSelectiomListener. Most list state, such as masterModels, adapter,
 * from, to, searchBarFragment and entireListLoaded, comes from NimapBottomUpDialogFragment; this
 * class sets the mode flags, issues the fetch and fills the list. A fetch starts from onCreateView
 * and again whenever the base class calls callNewRecords. The parser field doubles as an in-flight
 * guard that didReceivedNominee clears. A tap on an item returns it and dismisses the dialog,
 * while cancelling returns null.
 */
package com.calrenor.muthootandroidapp.nomineescreen.controller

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
import com.calrenor.muthootandroidapp.nomineescreen.modal.NomineeModel
import com.calrenor.muthootandroidapp.nomineescreen.modal.NomineeParser
import com.calrenor.muthootandroidapp.statescreen.controller.StateListBottomUpDialogFragment
import java.util.ArrayList

/**
 * A simple [Fragment] subclass.
 */
class NomineeListBottomUpDialogFragment : NimapBottomUpDialogFragment(), NomineeParser.NomineeListener, View.OnClickListener {

    /**
     * Receives the chosen models, or null when the dialog is cancelled.
     */
    var listener: NomineeSelectiomListener? = null

    var parser: NomineeParser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_nominee_list_bottom_up_dialog, container, false)
        loadLocalViews(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this point the DialogFragment has built its dialog, so its window can take the
        // animation style and background colour.
        dialog!!.window!!.attributes.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null) {
            // Null tells the caller that the dialog closed without a selection.
            listener!!.didSelectNominee(null)
        }
    }

    // --------------------------------------------- Load Views Methods  ----------------------------------------------

    private fun loadLocalViews(view: View) {
        // The mode flags are set before the search bar and button are configured. The first fetch
        // runs last with false, so no loading text is shown for it.
        loadLocalVariables()
        loadLayoutViews(view)
        loadSearchBar()
        loadDoneButton()
        getStates(false)
    }

    private fun loadLocalVariables() {
        // Single selection means didClickCheckBox returns one item at once and the done button's
        // onClick does nothing.
        isMultipleSelection = false
        searchMode = 3
        isSearchEnable = true
        isSubTitleEnable = false
    }

    private fun loadLayoutViews(view: View) {
        loadingTextView = view.findViewById(R.id.loadingTextView)
        loadingTextView!!.config()
        loadingTextView!!.configGreyColor(2)

        noDataTextView = view.findViewById(R.id.noDataTextView)
        noDataTextView!!.config()
        noDataTextView!!.configGreyColor(2)

        titleTextView = view.findViewById(R.id.titleTextView)
        titleTextView!!.configBold()
        titleTextView!!.text = LanguageUtils.getLanguageString("selectNominee")

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView!!.visibility = View.GONE

        doneButton = view.findViewById(R.id.doneButton)
        doneButton!!.configFontIcon()
        doneButton!!.setOnClickListener(this)
    }

    private fun getStates(showAlert: Boolean) {
        // A non-null parser means a request is still pending, so repeated calls are ignored until
        // didReceivedNominee sets it back to null.
        if (parser == null) {
            if (showAlert) {
                loadLoadingTextView()
            }

            var searchString = ""
            if (searchBarFragment != null) {
                // A missing search bar and a null search string both become an empty search.
                searchString = searchBarFragment!!.searchString ?: ""
            }

            // Each request starts from a fresh, empty masterModels list.
            masterModels = ArrayList<NimapBaseModel>()
            parser = NomineeParser(requireContext())
            parser!!.setListener(this)
            parser!!.getState(searchString, from, to)
        }
    }

    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        getStates(showAlert)
    }

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null && !isMultipleSelection) {
            val models = ArrayList<NimapBaseModel>()
            // masterModel is asserted non-null. The listener gets a one-element list, then the
            // keyboard is hidden and the dialog closes.
            models.add(masterModel!!)
            listener!!.didSelectNominee(models)
            NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
            dismiss()
        }
    }

    override fun multipleItemsSelected() {
        // Done turns the primary colour when at least one item is selected, and grey when none is
        // or the selection list is null.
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

    // ----------------------------------------------------  on click Events -----------------------------------------------------------

    override fun onClick(v: View?) {

        if (listener != null && isMultipleSelection) {
            // With nothing selected, a tap on Done is ignored and the dialog stays open.
            if (adapter.selectedModels.size > 0) {
                NimapUtils.show(StateListBottomUpDialogFragment.Companion.TAG, "onClick")
                listener!!.didSelectNominee(adapter.selectedModels)
                NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
                dismiss()
            }
        }
    }
    // ----------------------------------------------------  Webservice delegates -----------------------------------------------------------

    override fun didReceivedNominee(responseCode: Int, message: String, dataIndex: Int, stateList: ArrayList<NomineeModel>?, totalRecords: Int, searchText: String) {
        // Cleared first so the next getStates call can issue a new request whatever the outcome.
        parser = null
        disableRefreshing()
        // A 200 reply with a null list and any non-200 code both end in the no-data text.
        if (responseCode == 200) {
            if (stateList != null) {
                configureResults()

                masterModels.addAll(stateList)
                // For example, with totalRecords 20 and 20 models now in masterModels,
                // entireListLoaded becomes true; with 10 models it stays false.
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
        // The search text returned with the reply is passed on whatever the outcome.
        commitSearching(searchText)
    }

    companion object {
        val TAG = NomineeListBottomUpDialogFragment::class.java.name

        const val KEY_NOMINEE = "Nominee"

        fun newInstance(selectedStates: ArrayList<NomineeModel>?): NomineeListBottomUpDialogFragment {
            val fragment = NomineeListBottomUpDialogFragment()
            val args = Bundle()
            // The given selection, which may be null, is stored in the arguments under
            // KEY_NOMINEE.
            args.putParcelableArrayList(KEY_NOMINEE, selectedStates)
            fragment.arguments = args
            return fragment
        }
    }

    interface NomineeSelectiomListener {
        fun didSelectNominee(nominee: ArrayList<NimapBaseModel>?)
    }
}
