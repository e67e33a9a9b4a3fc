/*
 * Shows a full-height bottom sheet listing genders and reports the user's choice to a
 * GenderSelectionListener. When the view is created, it sets the base class's list fields for
 * single selection without search and binds the layout views. It then fills masterModels once from
 * GenderModelProvider before loading the recycler view. In single-selection mode, tapping a row
 * sends a one-item list to the listener and dismisses the sheet; in multiple-selection mode the
 * done button sends the adapter's selected models instead, and cancelling sends null. The
 * GenderParser callback adds server results to the same masterModels list and marks it complete
 * once it reaches the reported total.
 */
package com.calrenor.muthootandroidapp.genderscreen.controllers

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBottomUpDialogFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.genderscreen.model.GenderModel
import com.calrenor.muthootandroidapp.genderscreen.model.GenderModelProvider
import com.calrenor.muthootandroidapp.genderscreen.model.GenderParser
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class GenderListBottomUpDialogFragment : NimapBottomUpDialogFragment(), GenderParser.GenderListener, View.OnClickListener {

    /**
     * Renames the generated setter on the JVM so it does not clash with setListener below, which
     * has the same JVM signature.
     */
    @set:JvmName("assignListener")
    var listener : GenderSelectionListener? = null

    fun setListener(listener: GenderSelectionListener?) {
        this.listener = listener
    }

    /**
     * getStates builds or reloads the list only while this is null, and didReceivedGender resets
     * it to null.
     */
    var parser : GenderParser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the standard dialog frame, so only the inflated layout and the
        // window background set in onActivityCreated show.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_genderlist, container, false)
        loadLocalViews(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the dialog exists, so its window can be styled here; each !! throws if the
        // dialog, window or attributes is null.
        dialog!!.window!!.attributes!!.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A null selection tells the listener the sheet was cancelled without a choice.
        this.listener?.didSelectGender(null)
    }

    /**
     * Local flags are set before views and data are loaded, and getStates runs with showAlert
     * false, so no loading text is shown on first display.
     */
    private fun loadLocalViews(view : View){
        loadLocalVariables()
        loadLayoutViews(view)
        loadSearchBar()
        loadDoneButton()
        getStates(false)
    }

    private fun loadLocalVariables(){
        // These flags and searchMode belong to the base class; this screen uses single selection
        // with no subtitle and no search.
        isMultipleSelection = false
        searchMode = 3
        isSubTitleEnable = false
        isSearchEnable = false
    }

    private fun loadLayoutViews(view : View){
        this.loadingTextView = view.findViewById(R.id.loadingTextView)
        this.loadingTextView.config()
        this.loadingTextView.configGreyColor(2)

        this.noDataTextView = view.findViewById(R.id.noDataTextView)
        this.noDataTextView.config()
        this.noDataTextView.configGreyColor(2)

        this.titleTextView = view.findViewById(R.id.titleTextView)
        this.titleTextView.configBold()
        this.titleTextView.text = LanguageUtils.getLanguageString("selectGender")

        this.recyclerView = view.findViewById(R.id.recyclerView)
        this.recyclerView.visibility = View.GONE

        this.doneButton = view.findViewById(R.id.doneButton)
        this.doneButton.configFontIcon()
        // The fragment itself is the click listener, so onClick below handles the done button.
        this.doneButton.setOnClickListener(this)
    }

    private fun getStates(showAlert : Boolean){
        if (this.parser == null) {
            if (showAlert){
                this.loadLoadingTextView()
            }
            val searchText = if (this.searchBarFragment?.searchString != null) this.searchBarFragment?.searchString else ""

            var masterModels = this.masterModels
            // The master list is built only once, and later calls such as a refresh through
            // callNewRecords reuse it and just reload the recycler view. Example: the first call
            // adds Male, Female and Other with ids 1 to 3 and sets entireListLoaded.
            if (masterModels == null) {
                this.masterModels = ArrayList<NimapBaseModel>()
                masterModels = this.masterModels

                // Genders come from the local provider, not from the server
                val modelProvider = GenderModelProvider()
                masterModels!!.addAll(modelProvider.states)

                this.entireListLoaded = true
            }

            this.loadRecyclerView()
        }
    }

    override fun callNewRecords(showAlert : Boolean) {
        // The base refresh runs first, then getStates rebuilds or reuses the local list.
        super.callNewRecords(showAlert)
        this.getStates(showAlert)
    }

    override fun didReceivedGender(responseCode: Int, message: String, dataIndex: Int, stateList: ArrayList<GenderModel>?, totalRecords: Int, searchText: String) {
        // Clearing the parser lets the next getStates call run again.
        this.parser = null

        this.disableRefreshing()
        if (responseCode == 200){
            if (stateList != null){
                this.configureResults()
                this.masterModels.addAll(stateList)

                val masterModels = this.masterModels
                // Marks the list complete once everything the server reported has arrived; for
                // example, 3 models against a totalRecords of 3 sets entireListLoaded.
                if (masterModels.size >= totalRecords){
                    this.entireListLoaded = true
                }
                this.loadRecyclerView()
            } else {
                this.loadNoDatTextView()
            }
        } else {
            this.loadNoDatTextView()
        }

        // Runs on success and failure alike, passing the search text that came back with the
        // result.
        this.commitSearching(searchText)
    }

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        // Only single-selection mode handles a row tap here, and masterModel must not be null or
        // the !! throws.
        if (this.listener != null && !this.isMultipleSelection){
            val selectedModels = ArrayList<NimapBaseModel>()
            selectedModels.add(masterModel!!)
            this.listener?.didSelectGender(selectedModels)
            // The keyboard is hidden and the sheet closed only after the listener has the
            // selection.
            NimapUtils.hideKeyBoard(this.activity, this.view?.findViewById(R.id.linearLayout))
            this.dismiss()
        }
    }

    override fun multipleItemsSelected() {
        // The done button is coloured primary only when at least one item is selected, and grey
        // for an empty or null selection.
        if (this.adapter.selectedModels != null) {
            if (this.adapter.selectedModels!!.size > 0) {
                this.doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorPrimary)))
            } else {
                this.doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
            }
        } else {
            this.doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        }
    }

    override fun onClick(v: View?) {
        // Acts only in multiple-selection mode with a non-empty selection; selectedModels!! throws
        // if it is null once the first two checks pass.
        if (this.listener != null && this.isMultipleSelection && this.adapter.selectedModels!!.size > 0) {
            NimapUtils.show(TAG, "onClick")
            this.listener?.didSelectGender(this.adapter.selectedModels)
            NimapUtils.hideKeyBoard(this.activity, this.view?.findViewById(R.id.linearLayout))
            this.dismiss()
        }
    }

    interface GenderSelectionListener {
        fun didSelectGender(states : ArrayList<NimapBaseModel>?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Height is fixed when the dialog is shown; the cast assumes super.onCreateDialog returns
        // a BottomSheetDialog and throws otherwise.
        dialog.setOnShowListener{ dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            this.setupFullHeight(bottomSheetDialog)
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // design_bottom_sheet is the Material library's sheet container; stretching it to the
        // display height and forcing the expanded state makes the sheet open at full height
        // instead of peeking.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = windowHeight

        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }

        // Assigning the params back makes the view take the new height.
        bottomSheet.layoutParams = layoutParams

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private val windowHeight:Int
        get() {
            // Uses the display's full pixel height; the cast throws if the context is not an
            // Activity.
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }

    companion object {
        val TAG = GenderListBottomUpDialogFragment::class.java.name
        const val KEY_GENDER = "GENDER"

        //To create instance
        fun newInstance(selectedStates : ArrayList<GenderModel>?): GenderListBottomUpDialogFragment {
            val fragment = GenderListBottomUpDialogFragment()
            val args = Bundle()
            // The given list, which may be null, is stored in the arguments under KEY_GENDER.
            args.putParcelableArrayList(KEY_GENDER, selectedStates)
            fragment.arguments = args
            return fragment
        }
    }
}
