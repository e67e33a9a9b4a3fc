/*
 * Shows a full-height bottom sheet that lists ID proof types fetched from the server and returns
 * the user's pick to an IDProofSelectionListener. Building the view first sets the inherited list
 * flags and text views, then starts an IDProofParser. The parser's callback fills masterModels and
 * shows either the list or a no-data message. With single selection, which is how this class sets
 * itself up, a tapped row goes to the listener as a one-item list and the sheet closes; cancelling
 * sends null instead. The parser field also works as an in-flight guard: it is set when a request
 * starts and cleared when the response arrives.
 */
package com.calrenor.muthootandroidapp.idproofDocumentScreen.contoller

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
import com.calrenor.muthootandroidapp.idproofDocumentScreen.model.IDProofModel
import com.calrenor.muthootandroidapp.idproofDocumentScreen.model.IDProofParser
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class IDProofListBottomUpDialogFragment : NimapBottomUpDialogFragment() , View.OnClickListener,
    IDProofParser.IDProofListener {
    /**
     * Holds the request in flight; while it is non-null getStates starts nothing, and
     * didReceivedIdentityProof resets it to null.
     */
    var parser: IDProofParser? = null
    /**
     * The JVM setter is renamed so it does not clash with the explicit setListener below, which
     * would otherwise have the same JVM signature.
     */
    @set:JvmName("assignListener")
    var listener: IDProofSelectionListener? = null

    fun setListener(listener: IDProofSelectionListener?) {
        this.listener = listener
    }


    /**
     * OnCreate of the fragment
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default theme and only switches the dialog to the no-frame style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(
            inflater, container,
            savedInstanceState
        )
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_i_d_proof_list_bottom_up_dialog, container, false)
        // Views and flags must exist before the fetch starts, because the response callback uses
        // recyclerView and the text views.
        loadLocalViews(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window!!.attributes!!.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource((R.color.colorImageZoomBG))
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null) {
            // A cancel reports null, so the caller can tell that nothing was chosen, unlike the
            // non-null list sent on a selection.
            listener!!.didSelectIDProof(null)
        }
    }

    private fun loadLocalViews(view: View) {
        // The order matters: the selection and search flags are set before the search bar and list
        // are built, and getStates runs last with false, so no loading text is shown on the first
        // fetch.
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
        loadingTextView = view.findViewById(R.id.loadingTextView)
        config(loadingTextView)
        configGreyColor(loadingTextView, 2)
        noDataTextView = view.findViewById(R.id.noDataTextView)
        config(noDataTextView)
        configGreyColor(noDataTextView, 2)
        titleTextView = view.findViewById(R.id.titleTextView)
        configBold(titleTextView)
        titleTextView.text = LanguageUtils.getLanguageString("selectIDProof")

        recyclerView = view.findViewById(R.id.recyclerView)
        // The list stays hidden until didReceivedIdentityProof calls loadRecyclerView.
        recyclerView.visibility = View.GONE
        doneButton = view.findViewById(R.id.doneButton)
        configFontIcon(doneButton)
        // The done button only acts in multiple selection mode; see onClick.
        doneButton.setOnClickListener((this))
    }

    private fun getStates(showAlert: Boolean) {
        if (null == this.parser) {
            if (showAlert) {
                loadLoadingTextView()
            }
            var searchText = ""
            if (searchBarFragment != null && searchBarFragment.searchString != null) {
                searchText = searchBarFragment.searchString
            }

            // A new parser is made for each request, because an AsyncTask instance can only be
            // executed once.
            parser = IDProofParser(requireContext())
            parser!!.listener = this
            parser!!.getIDProofList()
        }
    }

    /**
     * The base class calls this to reload; showAlert true makes getStates show the loading text
     * before fetching.
     */
    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        getStates(showAlert)
    }


    /**
     * Response of Get States
     * @param responseCode
     * @param message
     * @param dataIndex
     * @param stateList
     * @param totalRecords
     * @param searchText
     */
    override fun didReceivedIdentityProof(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: ArrayList<IDProofModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        // Clearing the parser first lets the next callNewRecords start a fresh request, even when
        // this one failed.
        parser = null
        disableRefreshing()
        // A non-200 code, or a 200 with a null list (the parser returns null when nothing is
        // stored or the JSON does not parse), shows the no-data text.
        if (responseCode == 200) {
            if (stateList != null) {
                masterModels = ArrayList()
                masterModels.addAll(stateList)
                // The parser sets totalRecords to the size of the list it parsed, so this holds
                // for every non-null list, for example 5 items against a total of 5.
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

    /**
     * In single-selection mode a tap on a row ends the dialog: the row is wrapped in a one-item
     * list, the search keyboard is hidden and the sheet is dismissed. With multiple selection
     * nothing happens here, and the done button collects the picks.
     */
    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null) {
            if (!isMultipleSelection) {
                val models: ArrayList<NimapBaseModel> = ArrayList()
                models.add(masterModel!!)
                listener!!.didSelectIDProof(models)
                NimapUtils.hideKeyBoard(activity, view?.findViewById(R.id.linearLayout))
                dismiss()
            }
        }
    }

    /**
     * Colours the done button primary when at least one model is selected, and grey when the
     * selection is empty or null.
     */
    override fun multipleItemsSelected() {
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

    override fun onClick(v: View?) {
        // Acts only in multiple selection mode with at least one selected model; an empty
        // selection leaves the dialog open.
        if (listener != null && isMultipleSelection) {
            if (adapter.selectedModels.size > 0) {
                NimapUtils.show(TAG, "onClick")
                listener!!.didSelectIDProof(adapter.selectedModels)
                NimapUtils.hideKeyBoard(activity, view?.findViewById(R.id.linearLayout))
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Waits until the dialog is shown, so the design_bottom_sheet container exists; the cast
        // expects the base class to create a BottomSheetDialog.
        dialog.setOnShowListener { dialog1: DialogInterface ->
            val bottomSheetDialog: BottomSheetDialog = dialog1 as BottomSheetDialog
            setupFullHeight(bottomSheetDialog)
        }
        return dialog
    }

    /**
     * Makes the sheet as tall as the screen and opens it fully expanded, not at its peek height.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet: FrameLayout =
            bottomSheetDialog.findViewById(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val params: ViewGroup.LayoutParams = bottomSheet.layoutParams
        val windowHeight: Int = getWindowHeight()
        if (params != null) {
            params.height = windowHeight
        }
        bottomSheet.layoutParams = params
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Reads the display height in pixels from the hosting activity; for example, a 1080x2340
     * display gives 2340.
     */
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    interface IDProofSelectionListener {
        abstract fun didSelectIDProof(states: ArrayList<NimapBaseModel>?)
    }

    companion object {
        val TAG: String = IDProofListBottomUpDialogFragment::class.java.name
        const val KEY_IDPROOF = "IDPROOF"
        /**
         * Puts the preselected models into the fragment arguments under KEY_IDPROOF, so they are
         * kept when the fragment manager recreates the fragment.
         */
        fun newInstance(selectedStates: ArrayList<IDProofModel>?): IDProofListBottomUpDialogFragment {
            val llc = IDProofListBottomUpDialogFragment()
            val args = Bundle()
            args.putParcelableArrayList(KEY_IDPROOF, selectedStates)
            llc.arguments = args
            return llc
        }
    }
}
