/*
 * Shows a bottom-up dialog listing the Yes/No options from GSTModelProvider and reports the chosen
 * entry through GSTSelectionListener. Creating the view runs loadLocalViews, which sets base-class
 * flags, binds the layout views, adds the search bar and done button, and then fills masterModels
 * and the recycler view through getStates. A tap on an item in single-selection mode, or on the
 * done button in multiple-selection mode, passes the selected models to the listener, hides the
 * keyboard and dismisses the dialog; cancelling passes null instead. didReceivedGST handles
 * results from a GSTParser and clears parser so that getStates can run again.
 */
package com.calrenor.muthootandroidapp.gstregisteredscreen.controllers

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBottomUpDialogFragment
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.gstregisteredscreen.model.GSTModel
import com.calrenor.muthootandroidapp.gstregisteredscreen.model.GSTModelProvider
import com.calrenor.muthootandroidapp.gstregisteredscreen.model.GSTParser

class GSTRegisteredListBottomUpDialogFragment : NimapBottomUpDialogFragment(), GSTParser.GSTListener, View.OnClickListener {

    var parser : GSTParser? = null
    /**
     * The setter's JVM name is changed so that it does not clash with setListener below, which has
     * the same JVM signature.
     */
    @set:JvmName("assignListener")
    var listener : GSTSelectionListener? = null

    fun setListener(listener: GSTSelectionListener?) {
        this.listener = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the platform dialog frame, so only the inflated layout is shown.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_g_s_t_registered_list_bottom_up_dialog, container, false)

        loadLocalViews(rootView)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after the dialog has been created, so dialog and its window should exist here;
        // each !! throws if they do not.
        dialog!!.window!!.attributes.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling reports null, so the caller can tell a dismissal from a selection.
        if(listener != null){
            listener !!.didSelectGST(null)
        }
    }

    private fun loadLocalViews(rootView: View) {

        loadLocalVariables()

        loadLayoutViews(rootView)

        loadSearchBar()

        loadDoneButton()

        // Called with false, so no loading text is shown for the first load.
        getStates(false)
    }

    private fun loadLocalVariables() {

        // Single selection means a tap on an item completes the choice through didClickCheckBox
        // rather than through the done button.
        isMultipleSelection = false
        searchMode = 3
        isSubTitleEnable = false
        isSearchEnable = false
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

        recyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView.visibility = View.GONE

        doneButton = rootView.findViewById(R.id.doneButton)
        doneButton.configFontIcon()
        doneButton.setOnClickListener(this)
    }

    private fun getStates(showAlert: Boolean) {

        // Does nothing while a parser request is outstanding; didReceivedGST sets parser back to
        // null.
        if (parser == null) {

            if (showAlert)
                loadLoadingTextView()

            var lastSearchText = ""
            if(searchBarFragment != null && searchBarFragment !!.searchString != null ){
                lastSearchText = searchBarFragment !!.searchString
            }

            // The Yes/No options come from the local provider, so the whole list is loaded at once
            if(masterModels == null){
                masterModels = java.util.ArrayList()

                // masterModels is only filled while it is null, so repeated calls keep the same
                // two entries instead of appending duplicates.
                masterModels.addAll(GSTModelProvider().states)

                entireListLoaded = true
            }

            loadRecyclerView()
        }
    }

    /**
     * Called by the base class when more records are wanted; here it reruns getStates with the
     * same alert flag.
     */
    override fun callNewRecords(showAlert: Boolean){
        super.callNewRecords(showAlert)
        getStates(showAlert)
    }

    override fun didReceivedGST(responseCode: Int, message: String, dataIndex: Int, stateList: ArrayList<GSTModel>?, totalRecords: Int, searchText: String) {

        // Cleared first so that a later getStates call is not blocked by this finished request.
        parser = null

        disableRefreshing()

        if (responseCode == 200) {

            if (stateList != null) {

                configureResults()
                masterModels.addAll(stateList)
                // Example: with 2 models held and totalRecords of 2, the list is marked fully
                // loaded.
                if(masterModels.size >= totalRecords){
                    entireListLoaded = true
                }
                loadRecyclerView()
            }else{
                loadNoDatTextView()
            }
        } else {
            // Any response code other than 200 is treated as no data.
            loadNoDatTextView()
        }

        // Runs on every outcome, with the search text the request was made for.
        commitSearching(searchText)
    }

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {

        if(listener != null && !isMultipleSelection){
            val selectedModels = java.util.ArrayList<NimapBaseModel>()
            // masterModel must not be null here; the !! throws otherwise.
            selectedModels.add(masterModel !!)
            listener !!.didSelectGST(selectedModels)

            NimapUtils.hideKeyBoard(activity, view?.findViewById(R.id.linearLayout))

            dismiss()
        }
    }

    override fun multipleItemsSelected() {

        // The done button turns to the primary colour only when at least one item is selected; a
        // null or empty selection leaves it gray.
        if(adapter.selectedModels != null){
            if(adapter.selectedModels.size > 0){
                doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorPrimary)))
            }else{
                doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
            }
        }else{
            doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        }
    }

    override fun onClick(v: View?) {

        // Acts only in multiple-selection mode with at least one item chosen; otherwise the tap is
        // ignored.
        if(listener != null && isMultipleSelection && adapter.selectedModels.size > 0){
            NimapUtils.show(TAG, "onClick")
            listener !!.didSelectGST(adapter.selectedModels)

            NimapUtils.hideKeyBoard(activity, view?.findViewById(R.id.linearLayout))

            dismiss()
        }
    }

    companion object {

        const val KEY_GST = "GST"

        val TAG = GSTRegisteredListBottomUpDialogFragment::class.java.name

        /**
         * The given selection is stored in the arguments under KEY_GST and may be null.
         */
        fun newInstance(selectedStates : java.util.ArrayList<GSTModel>?): GSTRegisteredListBottomUpDialogFragment? {

            val fragment = GSTRegisteredListBottomUpDialogFragment()

            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_GST, selectedStates)
            fragment.arguments = bundle

            return fragment
        }
    }

    interface GSTSelectionListener {

        /**
         * Receives the chosen models, or null when the dialog is cancelled.
         */
        fun didSelectGST(states : java.util.ArrayList<NimapBaseModel>?)
    }
}
