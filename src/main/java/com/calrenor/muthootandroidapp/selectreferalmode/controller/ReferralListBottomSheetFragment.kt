/*
 * Shows a full-height bottom sheet that lists where a referral code came from, and passes the
 * chosen entry back through ReferalSelectionListener. When the view is created, the code sets the
 * inherited list flags and binds and styles the layout views. getStates then fills the inherited
 * masterModels once from ReferalListModelProvider and shows the list, while didReceivedReferral is
 * the path for rows that arrive from a ReferalParser. In the single-selection mode set here,
 * tapping a row reports it as a one-element list and dismisses the sheet, and cancelling reports
 * null. onCreateDialog hooks the show event so the sheet is stretched to the display height and
 * expanded.
 */
package com.calrenor.muthootandroidapp.selectreferalmode.controller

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
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBottomUpDialogFragment
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.selectreferalmode.model.ReferalListModel
import com.calrenor.muthootandroidapp.selectreferalmode.model.ReferalListModelProvider
import com.calrenor.muthootandroidapp.selectreferalmode.model.ReferalParser
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ReferralListBottomSheetFragment : NimapBottomUpDialogFragment(), ReferalParser.ReferalListener,
    View.OnClickListener {
    /**
     * The setter is renamed on the JVM so it does not clash with the explicit setListener below,
     * which has the same parameter type.
     */
    @set:JvmName("assignListener")
    var listener: ReferalSelectionListener? = null

    fun setListener(listener: ReferalSelectionListener?) {
        this.listener = listener
    }

    var parser: ReferalParser? = null
    var TAG = javaClass.simpleName

    companion object {

        const val KEY_GENDER ="GENDER"

        /**
         * Puts the given list, which may be null, into the arguments under KEY_GENDER before the
         * fragment is attached.
         */
        fun newInstance(selectedStates: ArrayList<ReferalListModel>?): ReferralListBottomSheetFragment {
            val fragment = ReferralListBottomSheetFragment()
            val args = Bundle()
            args.putParcelableArrayList(KEY_GENDER, selectedStates)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Callers get either the selected models or null, and null means the sheet was cancelled
     * without a choice.
     */
    interface ReferalSelectionListener {
        fun didSelectReferal(states: ArrayList<NimapBaseModel>?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        var view = inflater.inflate(R.layout.fragment_referral_list_bottom_sheet, container, false)
        loadLocalViews(view)
        return view
    }

    /**
     * Reporting null lets the caller tell a back press or outside tap apart from a real selection.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null) {
            listener!!.didSelectReferal(null)
        }
    }

    /**
     * Sets the window animation and background once the dialog's window exists, which it does only
     * after view creation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val params = dialog?.window?.attributes
        params?.windowAnimations = R.style.dialogueAnimation
        dialog?.window?.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    /**
     * The flags must be set before the views and the search bar are loaded, and the list is filled
     * only at the end, once recyclerView and the text views are bound.
     */
    private fun loadLocalViews(inflatedView: View) {
        loadLocalVariables()
        loadLayoutViews(inflatedView)
        loadSearchBar()
        loadDoneButton()
        getStates(false)
    }

    /**
     * Runs only while no parser is active. masterModels is built only when it is still null, so
     * repeat calls reuse the same four local entries, and entireListLoaded is set to true.
     */
    private fun getStates(showAlert: Boolean) {
        if (parser == null) {
            if (showAlert) {
                loadLoadingTextView()
            }
            if (searchBarFragment != null && searchBarFragment.getSearchString() != null) {
                searchBarFragment.getSearchString()
            }
            if (masterModels == null) {
                masterModels = ArrayList<NimapBaseModel>()
                val provider = ReferalListModelProvider()
                @Suppress("UNCHECKED_CAST")
                masterModels!!.addAll(provider.getStates() as Collection<NimapBaseModel>)
                entireListLoaded = true
            }
            loadRecyclerView()
        }
    }

    /**
     * Refresh or paging requests from the base class are sent to the same local load.
     */
    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        getStates(showAlert)
    }

    /**
     * The recycler view starts out GONE, and the done button routes its taps to onClick on this
     * fragment.
     */
    private fun loadLayoutViews(inflatedView: View) {
        loadingTextView = inflatedView.findViewById<View>(R.id.loadingTextView) as TextView
        config(loadingTextView)
        configGreyColor(loadingTextView, 2)
        noDataTextView = inflatedView.findViewById<View>(R.id.noDataTextView) as TextView
        config(noDataTextView)
        configGreyColor(noDataTextView, 2)
        titleTextView = inflatedView.findViewById<View>(R.id.titleTextView) as TextView
        configBold(titleTextView)
        titleTextView.text = "Code Received From"
        recyclerView = inflatedView.findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView.visibility = View.GONE
        doneButton = inflatedView.findViewById<View>(R.id.doneButton) as TextView
        configFontIcon(doneButton)
        doneButton.setOnClickListener(this)
    }


    /**
     * Single selection, no subtitle and no search for this picker.
     */
    private fun loadLocalVariables() {
        isMultipleSelection = false
        searchMode = 3
        isSubTitleEnable = false
        isSearchEnable = false
    }

    /**
     * Reports only when multiple selection is on and at least one model is selected, then hides
     * the keyboard and dismisses.
     */
    override fun onClick(v: View?) {
        if (listener != null && isMultipleSelection == true && adapter.selectedModels.size > 0) {
            NimapUtils.show(TAG, "onClick")
            listener!!.didSelectReferal(adapter.selectedModels)
            NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
            dismiss()
        }
    }

    /**
     * Clears parser so that getStates can run again. On a 200 response with a list, the rows are
     * appended and the end is marked once the count reaches the total; for example, 4 rows with
     * totalRecords 4 sets entireListLoaded. Any other outcome shows the no-data text, and the
     * search text is committed in every case.
     */
    override fun didReceivedReferral(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: ArrayList<ReferalListModel?>?,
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
     * In single-selection mode a tap wraps the model in a one-element list, reports it and closes
     * the sheet. A null model fails the non-null assertion.
     */
    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null && isMultipleSelection == false) {
            var models = ArrayList<NimapBaseModel>()
            models.add(masterModel!!)
            listener!!.didSelectReferal(models)
            NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
            dismiss()
        }
    }

    /**
     * The done button turns primary-colored while there is at least one selection, and gray when
     * the selection is empty or null.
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

    /**
     * The height change has to wait for the show event, because the bottom sheet container exists
     * only after the dialog is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dialogInterface: DialogInterface? ->
            setupFullHeight(
                dialogInterface as BottomSheetDialog
            )
        }
        return dialog
    }

    /**
     * Finds the material container by design_bottom_sheet, sets its height to the display height
     * and expands it; on a 1920 px display the sheet becomes 1920 px tall. The code throws if that
     * container is missing.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * The context must be an Activity, because a null or non-Activity context fails the cast.
     */
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}
