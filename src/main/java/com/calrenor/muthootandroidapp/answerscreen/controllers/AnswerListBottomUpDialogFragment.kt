/*
 * Shows a yes/no answer list in a full-height bottom sheet and reports the user's choice to an
 * AnswerSelectionListener. When the view is created, loadLocalViews sets the inherited list flags,
 * binds and styles the views, then calls getStates, which fills the inherited masterModels list
 * once from AnswerModelProvider and shows it. In single-selection mode, tapping an item reports a
 * one-item list and dismisses the sheet. Cancelling the sheet reports null instead. onCreateDialog
 * waits for the dialog to be shown before it stretches the sheet to the window height and expands
 * it.
 */
package com.calrenor.muthootandroidapp.answerscreen.controllers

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
import com.calrenor.muthootandroidapp.answerscreen.model.AnswerModel
import com.calrenor.muthootandroidapp.answerscreen.model.AnswerModelProvider
import com.calrenor.muthootandroidapp.answerscreen.model.AnswerParser
import com.calrenor.muthootandroidapp.api.controller.NimapBottomUpDialogFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class AnswerListBottomUpDialogFragment : NimapBottomUpDialogFragment(),
    AnswerParser.AnswerListener, View.OnClickListener {
    var parser: AnswerParser? = null
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * below, which has the same signature; both assign the same field.
     */
    @set:JvmName("assignListener")
    var listener: AnswerSelectionListener? = null

    fun setListener(listener: AnswerSelectionListener?) {
        this.listener = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme of 0 keeps the default dialog theme and changes only the style.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned by super is discarded; the layout inflated below is the one used.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_answerlist, container, false)
        loadLocalViews(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // dialog is dereferenced with !!, so this relies on the fragment being shown as a dialog,
        // which onCreateDialog provides.
        val wlp = dialog!!.window!!.attributes
        wlp.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    /**
     * Runs on a back press or an outside tap, but not on the dismiss() calls below, so a null
     * report always means nothing was chosen.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null) {
            listener!!.didSelectAnswer(null)
        }
    }

    /**
     * Flags are set before the views and before getStates, so the list is built under single
     * selection and is ready before onCreateView returns.
     */
    private fun loadLocalViews(view: View) {
        loadLocalVariables()
        loadLayoutViews(view)
        loadSearchBar()
        loadDoneButton()
        getStates(false)
    }

    private fun loadLocalVariables() {
        // With single selection, picks arrive through didClickCheckBox; onClick, which needs
        // isMultipleSelection, never reports.
        isMultipleSelection = false
        searchMode = 3
        isSubTitleEnable = false
        isSearchEnable = false
    }

    private fun loadLayoutViews(view: View) {
        loadingTextView = view.findViewById(R.id.loadingTextView)
        config(
            loadingTextView!!
        )
        configGreyColor(
            loadingTextView!!, 2
        )
        noDataTextView = view.findViewById(R.id.noDataTextView)
        config(
            noDataTextView!!
        )
        configGreyColor(
            noDataTextView!!, 2
        )
        titleTextView = view.findViewById(R.id.titleTextView)
        configBold(
            titleTextView!!
        )

        // The title comes from the language table under this key rather than from a layout string.
        titleTextView?.text =
            LanguageUtils.getLanguageString("areyouampgemployee");
        recyclerView = view.findViewById(R.id.recyclerView)
        // The list starts hidden.
        recyclerView!!.visibility = View.GONE
        doneButton = view.findViewById(R.id.doneButton)
        configFontIcon(doneButton!!)
        doneButton!!.setOnClickListener(this)
    }

    /**
     * Does work only while parser is null, and this class only ever sets parser to null. The two
     * answers are added the first time only; later calls just reload the view.
     */
    private fun getStates(showAlert: Boolean) {
        if (parser == null) {
            if (showAlert) {
                loadLoadingTextView()
            }
            val searchText =
                if (searchBarFragment != null && searchBarFragment!!.searchString != null) searchBarFragment!!.searchString else null
            // This null check stops repeated calls, such as those from callNewRecords, from
            // appending Yes and No a second time.
            if (masterModels == null) {
                masterModels = ArrayList()
                val modelProvider = AnswerModelProvider()
                masterModels!!.addAll(modelProvider.answers)
                entireListLoaded = true
            }
            loadRecyclerView()

        }
    }

    /**
     * Base-class request for records is answered from the local list; showAlert decides whether
     * the loading text appears first.
     */
    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        getStates(showAlert)
    }



    /**
     * AnswerParser callback: clears parser so getStates can run again, then appends the results.
     * For example, 2 models against totalRecords 2 marks the list complete, while a non-200 code
     * or a null list shows the no-data text. commitSearching runs on every path.
     */
    override fun  didReceivedAnswer(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: ArrayList<AnswerModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        parser = null
        disableRefreshing()
        if (responseCode == 200) {
            if (stateList != null) {

                configureResults()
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
        commitSearching(searchText)
    }

    /**
     * Wraps the tapped model in a one-element list, so masterModel must be non-null; the keyboard
     * is hidden before dismiss() closes the sheet.
     */
    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null && !isMultipleSelection) {
            val selectedStates: ArrayList<NimapBaseModel> = ArrayList()
            selectedStates.add(masterModel!!)
            listener!!.didSelectAnswer(selectedStates)
            NimapUtils.hideKeyBoard(activity, view?.findViewById(R.id.linearLayout))
            dismiss()
        }
    }

    /**
     * Colours the done button with the primary colour when one or more items are selected, and
     * grey when the selection is empty or null.
     */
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

    /**
     * Reports only in multiple-selection mode with at least one item selected; otherwise the tap
     * is ignored and the sheet stays open.
     */
    override fun onClick(v: View) {
        if (listener != null && isMultipleSelection) {
            if (adapter.selectedModels.size > 0) {
                NimapUtils.show(TAG, "onClick")
                listener!!.didSelectAnswer(adapter.selectedModels)
                NimapUtils.hideKeyBoard(activity, view?.findViewById(R.id.linearLayout))
                dismiss()
            }
        }
    }

    override  fun   onCreateDialog( savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The bottom-sheet container only exists once the dialog is shown, so sizing waits for
        // this listener; the cast assumes the base class creates a BottomSheetDialog.
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            setupFullHeight(
                bottomSheetDialog
            )
        }
        return dialog
    }

    // Stretches the bottom sheet to the full window height and expands it
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = windowHeight
        // If layoutParams is null, the height is left unchanged, but the sheet is still expanded.
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        // Without STATE_EXPANDED, the sheet would open at its peek height even though its
        // container is full height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Reads the host Activity's display metrics on every access; the !! cast fails if the fragment
     * is not attached to an Activity.
     */
    private val windowHeight: Int
        get() {
            val displayMetrics =
                DisplayMetrics()
            (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }

    /**
     * Receives null on cancel, or the chosen models otherwise.
     */
    interface AnswerSelectionListener {
        fun didSelectAnswer(states: ArrayList<NimapBaseModel>?)
    }

    companion object {
        /**
         * Bundle key under which newInstance stores the preselected answers.
         */
        const val KEY_ANSWER = "GENDER"
        val TAG: String = AnswerListBottomUpDialogFragment::class.java.name
        /**
         * Stores the list in arguments, which a Fragment keeps across recreation; a null list is
         * stored as null.
         */
        fun newInstance(
            selectedStates: ArrayList<AnswerModel>?
        ): AnswerListBottomUpDialogFragment {
            val fragment = AnswerListBottomUpDialogFragment()
            val args = Bundle()
            args.putParcelableArrayList(KEY_ANSWER, selectedStates)
            fragment.arguments = args
            return fragment
        }
    }
}
