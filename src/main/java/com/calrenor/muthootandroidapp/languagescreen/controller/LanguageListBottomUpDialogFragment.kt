/*
 * Shows the language choices in a frameless bottom-up dialog and passes the chosen languages to a
 * LanguageSelectionListener. When the view is created it sets the base-class flags, binds its
 * views, then fills masterModels once: from the list passed in the arguments by newInstance, or
 * else from the fixed list in LanguageProviderModel. In single-selection mode a tapped row goes
 * straight to the listener and the dialog closes. In multiple-selection mode the done button's
 * color follows how many rows are selected, and a click on it sends the selection. The
 * LanguageParser callback adds server results to the same masterModels list.
 */
package com.calrenor.muthootandroidapp.languagescreen.controller

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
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
import com.calrenor.muthootandroidapp.languagescreen.model.LanguageModel
import com.calrenor.muthootandroidapp.languagescreen.model.LanguageParser
import com.calrenor.muthootandroidapp.languagescreen.model.LanguageProviderModel

class LanguageListBottomUpDialogFragment : NimapBottomUpDialogFragment(),
    View.OnClickListener, LanguageParser.LanguageListener {

    /**
     * The JVM setter is renamed because the property's generated setListener would have the same
     * signature as the explicit setListener below.
     */
    @set:JvmName("assignListener")
    var listener: LanguageSelectionListener? = null

    fun setListener(listener: LanguageSelectionListener?) {
        this.listener = listener
    }

    private var param1: String? = null
    private var param2: String? = null
    var parser: LanguageParser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the standard dialog frame, so the layout draws its own look, and
        // theme 0 lets DialogFragment pick its default theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Window settings are applied here, after onCreate has created the dialog, because the
        // window does not exist any earlier.
        dialog!!.window!!.attributes!!.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(
            R.layout.fragment_language_list_bottom_up_dialog, container,
            false
        )
        // Views are bound and data is loaded before the view is returned, so every lateinit view
        // field is set before the base class uses it.
        loadLocalViews(view)
        return view
    }

    private fun loadLocalViews(view: View) {
        // The base-class flags must be set first, because the search bar and list built in the
        // next calls depend on them.
        loadLocalVariables()
        loadLayoutViews(view)
        loadSearchBar()
        loadDoneButton()
        // With false, the loading text is not shown for the first load.
        getStates(false)
    }

    private fun getStates(showAlert: Boolean) {
        // Loading runs only while no parser is pending; didReceivedLanguage clears parser when a
        // reply arrives.
        if (parser == null) {
            if (showAlert) {
                loadLoadingTextView()
            }
            if (searchBarFragment?.searchString != null) {
                val searchString = searchBarFragment!!.searchString
            }
            // The language list comes from the arguments or is built locally, and is loaded only once
            if (masterModels == null) {
                masterModels = ArrayList<NimapBaseModel>()
                val model = LanguageProviderModel()
                val results: ArrayList<LanguageModel> =
                    arguments?.getParcelableArrayList<LanguageModel>(KEY_LANGUAGE) ?: model.getLanguage()
                masterModels!!.addAll(results)
                // Marking the whole list as loaded tells the base class there are no further pages
                // to request.
                entireListLoaded = true
            }
            loadRecyclerView()
        }
    }

    //region Overrides Methods

    override fun callNewRecords(showAlert: Boolean) {
        // The base class runs first, then the list is reloaded; because masterModels is already
        // filled, this only rebuilds the recycler view.
        super.callNewRecords(showAlert)
        getStates(showAlert)
    }

    override fun didReceivedLanguage(
        responseCode: Int,
        message: String,
        dataItem: Int,
        languageList: ArrayList<LanguageModel>?,
        totalRecords: Int,
        filerValue: String
    ) {
        // Clearing parser lets the next getStates call run again, and disableRefreshing ends the
        // refresh state whatever the outcome.
        parser = null
        disableRefreshing()
        if (responseCode == 200) {
            if (languageList != null) {
                configureResults()
                // This adds to masterModels, so getStates must already have created the list.
                masterModels!!.addAll(languageList)
                // For example, with totalRecords 4, a fourth model marks the list complete; with
                // fewer, more records are still expected.
                if (masterModels!!.size >= totalRecords) {
                    entireListLoaded = true
                }
                loadRecyclerView()
            } else {
                loadNoDatTextView()
            }
        } else {
            loadNoDatTextView()
        }
        // The search is committed on success and on failure alike, using the filter value that the
        // parser echoes back.
        commitSearching(filerValue)
    }

    /**
     * In single-selection mode the tapped row is wrapped in a one-item list, so the listener gets
     * the same type as a multiple selection. The keyboard is then hidden and the dialog dismissed.
     * Nothing happens without a listener or in multiple-selection mode.
     */
    override fun didClickCheckBox(listModel: NimapBaseModel?) {
        if (listener != null) {
            if (!isMultipleSelection) {
                val temp = ArrayList<NimapBaseModel>()
                temp.add(listModel!!)
                listener!!.didSelectLanguage(temp)
                NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
                dismiss()
            }
        }
    }

    /**
     * The done button turns primary-colored when at least one row is selected, and gray when none
     * are or the selection is null. The colors are parsed from string resources, so those strings
     * must hold color values that Color.parseColor accepts.
     */
    override fun multipleItemsSelected() {
        val adapterSelectedModels = adapter.selectedModels
        if (adapterSelectedModels != null) {
            if (adapterSelectedModels.size > 0) {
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
                            R.string.colorGray
                        )
                    )
                )
            }
        } else {
            doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        }
    }

    //endregion
    //region Helper Methods

    private fun loadLayoutViews(view: View) {
        // Each lookup is cast to TextView or RecyclerView, so the layout must declare these ids
        // with matching view types.
        loadingTextView = view.findViewById<View>(R.id.loadingTextView) as TextView
        loadingTextView.config()
        loadingTextView.configGreyColor(2)

        noDataTextView = view.findViewById<View>(R.id.noDataTextView) as TextView
        noDataTextView.config()
        noDataTextView.configGreyColor(2)

        titleTextView = view.findViewById<View>(R.id.titleTextView) as TextView
        titleTextView.configBold()
        // The title is looked up by the "selectLanguage" key in LanguageUtils.
        titleTextView.text = LanguageUtils.getLanguageString("selectLanguage")

        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        // The list starts hidden.
        recyclerView.visibility = View.GONE

        doneButton = view.findViewById<View>(R.id.doneButton) as TextView
        doneButton.configFontIcon()
        doneButton!!.setOnClickListener(this)
    }

    /**
     * These flags are read by the base class: single selection, no subtitle, and search enabled.
     */
    private fun loadLocalVariables() {
        isMultipleSelection = false
        searchMode = 3
        isSubTitleEnable = false
        isSearchEnable = true
    }

    /**
     * The done button acts only when there is a listener, multiple selection is on and at least
     * one row is selected. It then passes the adapter's selection, hides the keyboard and
     * dismisses.
     */
    override fun onClick(v: View?) {
        if (listener != null) {
            if (isMultipleSelection) {
                if (adapter.selectedModels.size > 0) {
                    NimapUtils.show(TAG, "onClick")
                    listener!!.didSelectLanguage(adapter.selectedModels)
                    NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
                    dismiss()
                }
            }
        }
    }

    /**
     * Receives the chosen languages as base models.
     */
    interface LanguageSelectionListener {
        fun didSelectLanguage(listArrayModel: ArrayList<NimapBaseModel>?)
    }

    companion object {
        val TAG = LanguageListBottomUpDialogFragment::class.java.name

        const val KEY_LANGUAGE = "Language"

        /**
         * The list is stored in the arguments under KEY_LANGUAGE, so it is kept when the fragment
         * is recreated and read back by getStates.
         */
        fun newInstance(list: ArrayList<LanguageModel>): LanguageListBottomUpDialogFragment {
            val fragment = LanguageListBottomUpDialogFragment()
            val args = Bundle()
            args.putParcelableArrayList(KEY_LANGUAGE, list)
            fragment.arguments = args
            return fragment
        }
    }
}
