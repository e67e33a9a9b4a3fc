package com.calrenor.muthootandroidapp.sippaymentchannel.controller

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
import com.calrenor.muthootandroidapp.sippaymentchannel.model.PaymentChannelModel
import com.calrenor.muthootandroidapp.sippaymentchannel.model.PaymentChannelParser

//Makes SelectPaymentChannelFragment capable of listening for click events on its views and receiving
//payment channel data from PaymentChannelParser, thanks to the implemented interfaces.
class SelectPaymentChannelFragment : NimapBottomUpDialogFragment(), View.OnClickListener,
    PaymentChannelParser.PaymentChannelListener {

    var parser: PaymentChannelParser? = null
    @set:JvmName("assignListener")
    var listener: SelectChannelSelectionListener? = null

    fun setListener(listener: SelectChannelSelectionListener?) {
        this.listener = listener
    }

    private var TAG = SelectPaymentChannelFragment::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState) //calls the overridden implementation of the same method in the superclass.
        dialog!!.window!!.attributes.windowAnimations = R.style.dialogueAnimation
        //retrieves the Window object of the Dialog, setting background
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        //report the cancellation to the listener in the method didSelectChannel.
        if (listener != null) {
            // A null argument tells the listener the dialog was cancelled rather than an item
            // picked.
            listener!!.didSelectChannel(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //Inflating the layout XML into a View hierarchy
        val view = inflater.inflate(R.layout.cell_default, container, false)
        loadLocalViews(view)
        return view
    }

    private fun loadLocalViews(view: View) {
        loadLocalVariables()
        loadLayoutViews(view)
        loadDoneButton()

        // The first load passes false, so this call does not show the loading text.
        getStates(false)
    }

    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        getStates(showAlert)
    }

    private fun getStates(showAlert: Boolean) {
        // A non-null parser means a request is still in flight, so repeat calls are ignored until
        // the response clears it.
        if (parser == null) {
            if (showAlert) {
                loadLoadingTextView()
            }
            parser = PaymentChannelParser(requireContext())
            parser!!.setListener(this)
            parser!!.getPaymentChannel()
        }
    }

    private fun loadLayoutViews(view: View) {
        //Assigning and Configuring UI Components
        // loadingTextView is base class variable
        loadingTextView = view.findViewById<View>(R.id.loadingTextView) as TextView
        loadingTextView!!.config()
        loadingTextView!!.configGreyColor(2)

        //noDataTextView is base class variable
        noDataTextView = view.findViewById<View>(R.id.noDataTextView) as TextView
        noDataTextView!!.config()
        noDataTextView!!.configGreyColor(2)

        titleTextView = view.findViewById<View>(R.id.titleTextView) as TextView
        titleTextView!!.configBold()
        titleTextView!!.setText(LanguageUtils.getLanguageString("selectPaymentChannel"))

        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        // The list starts out GONE when the layout is inflated.
        recyclerView!!.visibility = View.GONE
        //recyclerView is base class variable for RecyclerView


        doneButton = view.findViewById<View>(R.id.doneButton) as TextView
        doneButton!!.configFontIcon()
        doneButton!!.setOnClickListener(this)
    }

    private fun loadLocalVariables() {
        // These flags are set before the views load, since onClick and didClickCheckBox branch on
        // isMultipleSelection.
        isMultipleSelection = false
        searchMode = 3 // search view mode used by the base fragment
        isSubTitleEnable = false
        isSearchEnable = false
    }

    override fun onClick(v: View?) { //handles the done button click.
        if (listener != null) {
            // This only acts in multiple-selection mode with at least one item selected. Otherwise
            // the click does nothing and the dialog stays open.
            if (isMultipleSelection) {
                if (adapter!!.selectedModels.size > 0) { //pass only if selected model size is greater than 0.
                    NimapUtils.show(TAG, "onClick")
                    listener!!.didSelectChannel(adapter!!.selectedModels)
                    NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
                    dismiss()
                }
            }
        }
    }

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null) {
            // In single-selection mode a tap returns the one item and dismisses at once.
            // masterModel must not be null, or the !! throws.
            if (!isMultipleSelection) { //single selection: the clicked item is returned at once.
                val neimapBaseModels = ArrayList<NimapBaseModel>()
                neimapBaseModels.add(masterModel!!)
                listener!!.didSelectChannel(neimapBaseModels)
                NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
                dismiss()
            }
        }
    }

    override fun multipleItemsSelected() {
        // A null or empty selection greys the button. parseColor throws if the string resource is
        // not a colour.
        if (adapter!!.selectedModels != null) {
            if (adapter!!.selectedModels!!.size > 0) {
                //Highlights the done button once something is selected.
                doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorPrimary)))
            } else {
                doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
            }
        } else {
            doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        }
    }

    override fun didReceivedStartPaymentChannel(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: ArrayList<PaymentChannelModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        // Cleared first so that a later callNewRecords can start a new request, whatever the
        // outcome.
        parser = null
        disableRefreshing()
        if (responseCode == 200) {
            if (stateList != null) {
                masterModels = ArrayList()
                masterModels!!.addAll(stateList)
                // totalRecords comes from the parser's count of this same list. For example, 5
                // models against totalRecords 5 marks the list fully loaded.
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
    }

    companion object {

        const val KEY_STATES = "States"
        var city: String? = null
        var state: String? = null

        //newInstance stores the selected states in the fragment's arguments, allowing the fragment to access them when it is created.
        fun newInstance(
            selectedStates: ArrayList<PaymentChannelModel>?,
            state: String,
            city: String
        ): SelectPaymentChannelFragment {
            val fragment = SelectPaymentChannelFragment()
            val args = Bundle()
            args.putParcelableArrayList(KEY_STATES, selectedStates)
            fragment.arguments = args
            // city and state live in the companion object, so they are shared by every instance.
            // Each newInstance call overwrites them for fragments already created.
            this.city = city
            this.state = state
            return fragment
        }
    }

    interface SelectChannelSelectionListener {
        //invoked with the list of selected channel models, or null when the dialog is cancelled.
        fun didSelectChannel(states: ArrayList<NimapBaseModel>?)
    }
}
