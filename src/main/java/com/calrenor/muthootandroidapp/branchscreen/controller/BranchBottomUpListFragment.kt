/*
 * Shows a frameless dialog that fetches the branches for one state and city through BranchParser
 * and hands the user's choice to a BranchSelectionListener. Building the view sets the inherited
 * selection and search flags, sets up the title, status texts, list and done button, then starts
 * the first fetch. The parser reports back to didReceivedBranch, which clears the parser reference
 * so another fetch can start, then fills masterModels or shows the no-data text. A row tap in
 * single-selection mode sends a one-element list and dismisses, while cancelling sends null.
 */
package com.calrenor.muthootandroidapp.branchscreen.controller

import android.content.Context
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
import com.calrenor.muthootandroidapp.branchscreen.model.BranchModel
import com.calrenor.muthootandroidapp.branchscreen.model.BranchParser

class BranchBottomUpListFragment : NimapBottomUpDialogFragment(), BranchParser.BranchListener, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_branch_bottom_up_list, container, false)
        loadLocalViews(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog and its window exist by this point, so the double-bang calls are expected to
        // succeed here.
        dialog!!.window!!.attributes.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back press or an outside tap reports null, so the listener can tell a cancel apart from
        // a real selection.
        if (listener != null) {
            listener!!.didSelectBranch(null)
        }
    }

    // region Variables

    var parser: BranchParser? = null
    /**
     * The setter gets a different JVM name because the explicit setListener below would otherwise
     * have the same JVM signature as the property's generated setter.
     */
    @set:JvmName("assignListener")
    var listener: BranchSelectionListener? = null

    fun setListener(listener: BranchSelectionListener?) {
        this.listener = listener
    }


    // endregion

    // region Functions

    // region Load Views

    private fun loadLocalViews(view: View) {

        // The inherited flags are set first, so they already hold these values when the search bar
        // and done button are loaded.
        loadLocalVariables()
        loadLayoutViews(view)
        loadSearchBar()
        loadDoneButton()
        getStates(false)
    }

    private fun loadLocalVariables() {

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

        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        // The list stays hidden until the first response arrives.
        recyclerView!!.visibility = View.GONE

        doneButton = view.findViewById<View>(R.id.doneButton) as TextView
        doneButton!!.configFontIcon()
        doneButton!!.setOnClickListener(this)

        titleTextView!!.setText(LanguageUtils.getLanguageString("selectBranch"))
    }

    // endregion

    // region States

    private fun getStates(showAlert: Boolean) {

        // A non-null parser means a request is still in flight, so repeated calls start nothing
        // new until didReceivedBranch clears it.
        if (parser == null) {

            if (showAlert) {
                loadLoadingTextView()
            }

            val searchString: String? = if (searchBarFragment != null && searchBarFragment!!.searchString != null)
                searchBarFragment!!.searchString
            else
                null

            // The parser is kept in a field because that field doubles as the in-flight marker.
            parser = BranchParser(requireContext())
            parser!!.setListener(this)
            // This reads state and city from the arguments, falling back to the companion's values.
            parser!!.getBranch(arguments?.getString(KEY_STATE) ?: state!!, arguments?.getString(KEY_CITY) ?: city!!)
        }
    }

    override fun callNewRecords(showAlert: Boolean) {

        super.callNewRecords(showAlert)
        // If a fetch is already running, getStates does nothing, so only the super call takes
        // effect.
        getStates(showAlert)
    }

    override fun didReceivedBranch(responseCode: Int, message: String, dataIndex: Int, stateList: ArrayList<BranchModel>?, totalRecords: Int, searchText: String) {

        // The parser is cleared on every response code, including failures, so a refresh can
        // always start another request.
        parser = null
        disableRefreshing()

        if (responseCode == 200) {

            if (stateList != null) {
                masterModels = ArrayList()
                masterModels.addAll(stateList)
                // With totalRecords 25, a 25-item list marks the whole list as loaded, while 20
                // items leaves the flag unchanged. This code only ever sets it to true.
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

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        // Only single-selection mode acts here. A null model throws when it is wrapped into the
        // list.
        if (listener != null && !isMultipleSelection) {
            val select_models = ArrayList<NimapBaseModel>()
            select_models.add(masterModel!!)
            listener!!.didSelectBranch(select_models)
            NimapUtils.hideKeyBoard(activity as Context?, view?.findViewById<View>(R.id.linearLayout))
            dismiss()
        }
    }

    override fun multipleItemsSelected() {

        // The done button turns the primary colour only when at least one model is selected. A
        // null or empty selection leaves it grey.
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

    override fun onClick(v: View?) {
        // The done button does nothing unless multiple selection is on and at least one model is
        // selected.
        if (listener != null && isMultipleSelection && adapter.selectedModels.size > 0) {

            NimapUtils.show(TAG, "onClick")
            listener!!.didSelectBranch(adapter.selectedModels)
            NimapUtils.hideKeyBoard(activity as Context?, view?.findViewById<View>(R.id.linearLayout))
            dismiss()
        }
    }

    // endregion

    // region Interface

    interface BranchSelectionListener {
        /**
         * Receives null when the dialog is cancelled and the chosen models when the user confirms.
         */
        fun didSelectBranch(states: ArrayList<NimapBaseModel>?)
    }

    // endregion

    // endregion

    // region Static Functions

    companion object {

        /**
         * Used as the log tag in onClick.
         */
        val TAG = BranchBottomUpListFragment::class.java.name

        /**
         * State and city go into the arguments, and getStates reads them back before it falls back
         * to the companion fields.
         */
        fun newInstance(selectedStates: ArrayList<BranchModel>?, state: String, city: String): BranchBottomUpListFragment {

            val fragment = BranchBottomUpListFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_STATES, selectedStates)
            bundle.putString(KEY_STATE, state)
            bundle.putString(KEY_CITY, city)
            fragment.arguments = bundle

            // These are stored on the companion as well as in the bundle. The companion holds
            // whatever the latest newInstance call set.
            this.state = state
            this.city = city

            return fragment
        }

        /**
         * This key is public, while the state and city keys stay private to this class.
         */
        const val KEY_STATES = "States"
        private const val KEY_STATE = "State"
        private const val KEY_CITY = "City"
        /**
         * These fields are shared by every instance and are non-null only after newInstance has
         * run at least once.
         */
        var state: String? = null
        var city: String? = null
    }

    // endregion
}
