/*
 * Shows a bottom-up dialog that loads the language list through PreferedLanguageParser and reports
 * the user's choice to a LanguageSelectionListener. onCreateView sets the mode flags, binds the
 * views, search bar and done button, and then starts a request with getStates. The parser calls
 * back didReceivedState, which clears the parser field, fills masterModels and shows either the
 * list or the no-data text. A non-null parser field marks a request in flight, so getStates does
 * nothing until the callback clears it. In the single-selection mode set here, a checkbox click
 * reports a one-item list and dismisses; cancelling reports null.
 */
package com.calrenor.muthootandroidapp.preferedlanguage.controller

import android.content.Context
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
import com.calrenor.muthootandroidapp.genderscreen.model.GenderModel
import com.calrenor.muthootandroidapp.preferedlanguage.model.PreferedLanguageParser
import com.calrenor.muthootandroidapp.statescreen.model.StateModel

class PreferedLanguageListBottomUpDialogFragment : NimapBottomUpDialogFragment(),
    View.OnClickListener, PreferedLanguageParser.StateListener {

    /**
     * Non-null only while a request is running; getStates starts one only when this is null, and
     * didReceivedState sets it back to null.
     */
    var parser: PreferedLanguageParser? = null
    /**
     * Renaming the generated setter keeps it from clashing on the JVM with the explicit
     * setListener below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: LanguageSelectionListener? = null

    fun setListener(listener: LanguageSelectionListener?) {
        this.listener = listener
    }

    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the dialog's default frame and title, and theme 0 lets the style
        // pick its default theme.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog and its window are asserted non-null, so this must run after the dialog has
        // been created.
        dialog!!.window!!.attributes!!.windowAnimations = R.style.dialogueAnimation
        // Customize Dialog Background Here
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_language_list_bottom_up_dialog,
            container,
            false
        )
        loadLocalViews(view)
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling by back press or an outside touch reports null, which lets the caller tell
        // "no choice" apart from a selection.
        listener?.didSelectLanguage(null)
    }

    private fun loadLocalViews(view: View) {
        // The flags are set first and the request is started last, after the views that its result
        // will fill have been bound.
        loadLocalVariables()
        loadLayoutViews(view)
        loadSearchBar()
        loadDoneButton()
        getStates(false)
    }

    /**
     * @param showLoading To show loading in recyclerview
     */
    private fun getStates(showLoading: Boolean) {
        // Acts as a guard, so repeated calls while a request is running start nothing new.
        if (parser == null) {
            if (showLoading) {
                loadLoadingTextView()
            }
            var searchText: String? = null
            if (null != searchBarFragment && null != searchBarFragment.searchString) {
                searchText = searchBarFragment.searchString
            }
            // The old list is cleared before the new request, so stale entries are not kept if the
            // callback fails.
            masterModels = ArrayList()
            parser = PreferedLanguageParser(requireContext())
            // The listener is attached before getLanguage so the parser has a target when its
            // result arrives.
            parser!!.listener = this
            parser!!.getLanguage()
        }
    }

    override fun callNewRecords(showLoading: Boolean) {
        super.callNewRecords(showLoading)
        getStates(showLoading)
    }

    /**
     * Triggers when user click on checkbox
     *
     * @param masterModel The selected language model.
     */
    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        // Only single-selection mode closes on a checkbox click; multiple-selection mode waits for
        // the done button instead.
        if (listener != null && !isMultipleSelection) {
            val models = ArrayList<NimapBaseModel>()
            // The clicked model is asserted non-null and wrapped in a one-item list, so the
            // listener always gets a list.
            models.add(masterModel!!)
            listener!!.didSelectLanguage(models)
            NimapUtils.hideKeyBoard(activity as Context?, view?.findViewById(R.id.linearLayout))
            dismiss()
        }
    }

    override fun multipleItemsSelected() {
        // The done button turns primary when at least one item is selected, and gray when none are
        // selected or the list is null.
        if (adapter.selectedModels != null) {
            doneButton.setTextColor(
                if (adapter.selectedModels.size > 0)
                    Color.parseColor(resources.getString(R.string.colorPrimary))
                else
                    Color.parseColor(resources.getString(R.string.colorGray))
            )
        } else {
            doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        }
    }

    private fun loadLayoutViews(view: View) {
        loadingTextView = view.findViewById(R.id.loadingTextView)
        loadingTextView.config()
        loadingTextView.configGreyColor(2)
        noDataTextView = view.findViewById(R.id.noDataTextView)
        noDataTextView.config()
        noDataTextView.configGreyColor(2)
        titleTextView = view.findViewById(R.id.titleTextView)
        titleTextView.configBold()
        titleTextView.text = LanguageUtils.getLanguageString("selectLanguage")
        recyclerView = view.findViewById(R.id.recyclerView)
        // The list starts hidden while the request is running.
        recyclerView.visibility = View.GONE
        doneButton = view.findViewById(R.id.doneButton)
        doneButton.configFontIcon()
        doneButton.setOnClickListener(this)
    }

    private fun loadLocalVariables() {
        isMultipleSelection = false
        searchMode = 0x03
        isSubTitleEnable = false
        isSearchEnable = true
    }

    override fun onClick(v: View?) {
        // Reports only in multiple-selection mode with at least one pick; with isMultipleSelection
        // set to false in loadLocalVariables, this branch runs only if that flag changes.
        if (listener != null && isMultipleSelection && adapter.selectedModels.size > 0) {
            NimapUtils.show(TAG, "onClick")
            listener!!.didSelectLanguage(adapter.selectedModels)
            NimapUtils.hideKeyBoard(
                activity as Context?,
                view?.findViewById(R.id.linearLayout)
            )
            dismiss()
        }
    }

    override fun didReceivedState(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: ArrayList<StateModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        // Cleared first, so a later callNewRecords can start a fresh request.
        parser = null
        disableRefreshing()
        if (responseCode == 200) {
            if (stateList != null) {
                masterModels = ArrayList()
                masterModels.addAll(stateList)
                // The parser sets totalRecords to the size of the filtered list, so a successful
                // parse always meets this: 5 kept languages against a total of 5 gives 5 >= 5.
                if (masterModels.size >= totalRecords) {
                    entireListLoaded = true
                }
                loadRecyclerView()
            } else {
                // A 200 response with a null list means the body was missing or could not be
                // parsed.
                loadNoDatTextView()
            }
        } else {
            loadNoDatTextView()
        }
    }

    /**
     * This listener is to get callback from PreferedLanguageListBottomUpDialogFragment
     */
    interface LanguageSelectionListener {
        /**
         * states is null on cancel; otherwise it holds one model in single-selection mode or all
         * selected models in multiple-selection mode.
         */
        fun didSelectLanguage(states: ArrayList<NimapBaseModel>?)
    }

    companion object {
        val TAG: String = PreferedLanguageListBottomUpDialogFragment::class.java.name
        const val KEY_LANGUAGE: String = "Language"

        /**
         * The given models go into the fragment arguments under KEY_LANGUAGE, which Android keeps
         * across fragment recreation.
         */
        fun newInstance(selectedStates: ArrayList<GenderModel>): PreferedLanguageListBottomUpDialogFragment {
            val fragment = PreferedLanguageListBottomUpDialogFragment()
            val args = Bundle()
            args.putParcelableArrayList(KEY_LANGUAGE, selectedStates)
            fragment.arguments = args
            return fragment
        }
    }
}
