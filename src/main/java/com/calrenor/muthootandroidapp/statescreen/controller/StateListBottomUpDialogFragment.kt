/*
 * Shows a bottom-up dialog that lists states loaded through StateParser for the user to pick from.
 * onCreateView sets single selection with search, reads the state type from the arguments, wires
 * the views and starts a load. The parser callback fills the inherited masterModels and shows
 * either the list or the no-data text. A pick, the done button or a cancel reports to the
 * StateSelectionListener; a cancel reports null. The parser field doubles as an in-flight flag, so
 * only one request runs at a time.
 */
package com.calrenor.muthootandroidapp.statescreen.controller

import android.content.DialogInterface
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
import com.calrenor.muthootandroidapp.statescreen.model.StateModel
import com.calrenor.muthootandroidapp.statescreen.model.StateParser

class StateListBottomUpDialogFragment : NimapBottomUpDialogFragment(), StateParser.StateListener, View.OnClickListener {

    @set:JvmName("assignListener")
    var listener: StateSelectionListener? = null

    fun setListener(listener: StateSelectionListener?) {
        this.listener = listener
    }

    /**
     * Read from the KEY_CITYTYPE argument; "1" picks the delivery list in getStates.
     */
    public var statetype: String = ""

    interface StateSelectionListener {
        fun didSelectState(states: ArrayList<NimapBaseModel>?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_state_list, container, false)

        loadLocalViews(view)
        return view
    }

    /**
     * Sets the window animation and background once the dialog exists; the !! operators throw if
     * the dialog or its window is null.
     */
    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        dialog!!.window!!.attributes.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    /**
     * A cancel, such as a back press, reports null so the caller can tell it apart from a
     * selection.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null)
            listener!!.didSelectState(null)
    }

    private fun loadLocalViews(view: View) {
        loadLocalVariables()
        loadLayoutViews(view)
        loadSearchBar()
        loadDoneButton()
        getStates(false)
    }

    /**
     * Must run before getStates, which reads statetype. The !! operators throw unless the
     * arguments carry a KEY_CITYTYPE string, as newInstance provides.
     */
    private fun loadLocalVariables() {
        isMultipleSelection = false
        searchMode = 3
        isSubTitleEnable = false
        isSearchEnable = true
        statetype = arguments!!.getString(KEY_CITYTYPE)!!
    }

    private fun loadLayoutViews(view: View) {
        loadingTextView = view.findViewById(R.id.loadingTextView) as TextView
        loadingTextView.config()
        loadingTextView.configGreyColor(2)

        noDataTextView = view.findViewById(R.id.noDataTextView) as TextView
        noDataTextView.config()
        noDataTextView.configGreyColor(2)

        titleTextView = view.findViewById(R.id.titleTextView) as TextView
        titleTextView.configBold()
        titleTextView.setText(LanguageUtils.getLanguageString("selectState"))

        recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.visibility = View.GONE

        doneButton = view.findViewById(R.id.doneButton) as TextView
        doneButton.configFontIcon()
        doneButton.setOnClickListener(this)

    }

    var parser: StateParser? = null
    /**
     * A non-null parser marks a request in flight, so repeat calls such as refreshes are ignored
     * until didReceivedState clears it. showAlert only decides whether the loading text appears.
     */
    private fun getStates(showAlert: Boolean) {
        if (parser == null) {
            if (showAlert)
                loadLoadingTextView()
            if (searchBarFragment != null && searchBarFragment.getSearchString() != null) {
                searchBarFragment.getSearchString()
            }
            parser = StateParser(requireContext())
            parser!!.setListener(this)
            // "1" selects the delivery state list
            if (statetype == "1") {
                parser!!.getStatesDelivery()
            } else {
                parser!!.getStates()
            }
        }
    }

    /**
     * Forwards the base class reload request to getStates, so it is dropped while a request is
     * still pending.
     */
    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        getStates(showAlert)
    }

    /**
     * Clears parser first so that a later refresh can start a new request. A non-200 code or a
     * null list shows the no-data text; otherwise the new list replaces masterModels wholesale.
     */
    override fun didReceivedState(responseCode: Int, message: String, dataIndex: Int, stateList: ArrayList<StateModel>?, totalRecords: Int, searchText: String) {
        parser = null
        disableRefreshing()
        if (responseCode == 200) {
            if (stateList != null) {
                masterModels = ArrayList()
                masterModels.addAll(stateList)
                // Marks the list complete when the received count reaches the server total, e.g.
                // 36 states against a total of 36; a shorter list leaves the flag unchanged.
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
     * In single-selection mode a tap returns a one-item list, hides the keyboard and closes the
     * dialog; masterModel!! throws if null is passed.
     */
    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null && !isMultipleSelection) {
            val masterModels = ArrayList<NimapBaseModel>()
            masterModels.add(masterModel!!)
            listener!!.didSelectState(masterModels)
            NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
            dismiss()
        }
    }

    /**
     * Colours the done button primary when at least one item is selected, and grey when none is
     * selected or the selection list is null.
     */
    override fun multipleItemsSelected() {
        if (adapter.selectedModels != null) {
            if (adapter.selectedModels.size > 0)
                doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorPrimary)))
            else
                doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        } else
            doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
    }

    /**
     * The done button acts only in multiple mode with at least one selected item; it then passes
     * the selection on and closes the dialog.
     */
    override fun onClick(v: View) {
        if (listener != null && isMultipleSelection) {
            if (adapter.selectedModels.size > 0) {
                NimapUtils.show(TAG, "onClick")
                listener!!.didSelectState(adapter.selectedModels)
                NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
                dismiss()
            }
        }
    }

    companion object {

        val TAG: String = StateListBottomUpDialogFragment::class.java.name
        const val KEY_STATES = "States"
        const val KEY_CITIES = "cities"
        const val KEY_STATEID = "stateid"
        const val KEY_CITYTYPE = "cityType"

        /**
         * Packs the type into the arguments that loadLocalVariables reads; pass "1" for the
         * delivery list.
         */
        fun newInstance(selectedStates: ArrayList<StateModel>?, stattype: String): StateListBottomUpDialogFragment {
            val frag = StateListBottomUpDialogFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_STATES, selectedStates)
            bundle.putString(KEY_CITYTYPE, stattype)
            frag.arguments = bundle
            return frag
        }
    }
}
