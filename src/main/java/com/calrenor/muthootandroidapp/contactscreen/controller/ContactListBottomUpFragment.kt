/*
 * Shows a full-height bottom-sheet dialog of device contacts and reports the chosen ones to a
 * ContactSelectionListener. Creating the view sets the inherited selection and search flags and
 * binds the views. It then starts a GetContactParser load, whose result in
 * didReceivedContactResult fills masterModels and shows either the list or the no-data text. The
 * listener gets the selected models from the done button, or one model from a checkbox tap when
 * multiple selection is off. It gets null when the dialog is cancelled.
 */
package com.calrenor.muthootandroidapp.contactscreen.controller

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
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.contactscreen.model.ContactModel
import com.calrenor.muthootandroidapp.contactscreen.model.GetContactParser
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ContactListBottomUpFragment : NimapBottomUpDialogFragment(), GetContactParser.Listener, View.OnClickListener {

    /**
     * Callers must treat a null argument as "nothing chosen", since cancelling the sheet passes
     * null.
     */
    interface ContactSelectionListener{
        fun didSelectContacts(states: java.util.ArrayList<NimapBaseModel>?)
    }

    private var contactlist: java.util.ArrayList<ContactModel>? = null
    /**
     * The JVM name keeps the generated property setter from clashing with the explicit setListener
     * method below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: ContactSelectionListener? = null

    fun setListener(listener: ContactSelectionListener?) {
        this.listener = listener
    }

    var TAG: String? = ContactListBottomUpFragment::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A theme of 0 leaves the theme choice to DialogFragment and only drops the frame.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_contact_list_bottom_up, container, false)
        loadLocalViews(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        // The dialog and its window exist by this point, so the enter and exit animation and the
        // window background can be set on them.
        val dialogWindow = dialog!!.window
        val animations = dialogWindow!!.attributes
        animations.windowAnimations = R.style.dialogueAnimation
        dialogWindow.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        // contactlist stays null when no arguments were supplied, as with newInstance.
        contactlist = bundle?.getParcelableArrayList(KEY_ANSWER)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Reports cancellation as null so the caller is not left waiting for a choice.
        if (listener != null){
            if (listener != null){
                listener!!.didSelectContacts(null)
            }
        }
    }

    private fun loadLocalViews(view: View) {
        loadLocalVariables()
        loadLayoutViews(view)

        loadSearchBar()
        loadDoneButton()

        // Passing false starts the first load without showing the loading text.
        getStates(false)
    }


    private fun loadLocalVariables(){
        isMultipleSelection = true
        searchMode = 3
        isSubTitleEnable = false
        isSearchEnable = true
    }

    private fun loadLayoutViews(view: View) {

        loadingTextView = view.findViewById(R.id.loadingTextView)
        config(loadingTextView!!)
        configGreyColor(loadingTextView!!, 2)


        noDataTextView = view.findViewById(R.id.noDataTextView)
        config(noDataTextView!!)
        configGreyColor(noDataTextView!!, 2)

        titleTextView = view.findViewById(R.id.titleTextView)
        configBold(titleTextView!!)
        titleTextView!!.text = LanguageUtils.getLanguageString("inviteYourFreinds")
        recyclerView = view.findViewById(R.id.recyclerView)

        // Kept hidden until a contact result has been handled.
        recyclerView!!.visibility = View.GONE
        doneButton = view.findViewById(R.id.doneButton)
        configFontIcon(doneButton!!)
        doneButton!!.setOnClickListener(this)

    }

    /**
     * Non-null while a load is running. getStates starts a load only when this is null, and
     * didReceivedContactResult clears it, so a repeated request during a load is dropped, not
     * queued.
     */
    var parser: GetContactParser? = null
    private fun getStates(showAlert: Boolean) {
        if (parser == null) {
            if (showAlert) {
                loadLoadingTextView()
            }
            var searchString: String? = null
            if (searchBarFragment != null && searchBarFragment!!.searchString != null){
                searchString = searchBarFragment!!.searchString
            }

            // Earlier results are cleared before fetching again.
            masterModels = ArrayList<NimapBaseModel>()
            parser = GetContactParser(requireContext())
            // The listener is attached before getContacts so the result callback reaches this
            // fragment.
            parser?.setListener(this)
            parser?.getContacts()
        }
    }



    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        getStates(showAlert)
    }

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {

        if (listener != null){
            // With single selection a tap completes the choice: the one model goes out in a list,
            // the keyboard is hidden and the sheet dismissed. With multiple selection nothing
            // happens here and the done button confirms.
            if (isMultipleSelection == false){
                val contactModels = java.util.ArrayList<NimapBaseModel>()
                contactModels.add(masterModel!!)
                listener!!.didSelectContacts(contactModels)

                NimapUtils.hideKeyBoard(getActivity(), getView()?.findViewById<View>(R.id.linearLayout))
                dismiss()
            }
        }
    }

    override fun multipleItemsSelected() {
        // Blue when at least one contact is selected and grey otherwise, including a null
        // selection. For example, ticking then unticking one contact turns the button blue, then
        // grey.
        if (adapter.selectedModels != null){

            if (adapter.selectedModels.size > 0){
                doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorBlue)))
            }
            else{
                doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
            }
        }
        else{
            doneButton!!.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        }
    }

    override fun onClick(v: View?) {

        // Done does nothing unless multiple selection is on and at least one contact is selected.
        if (listener != null && isMultipleSelection == true && adapter.selectedModels.size > 0) {

            NimapUtils.show(TAG, "onClick")
            listener!!.didSelectContacts(adapter.selectedModels)

            NimapUtils.hideKeyBoard(getActivity(), getView()?.findViewById<View>(R.id.linearLayout))
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet's container exists only once the dialog is shown, so sizing runs in the show
        // listener. The cast throws if the base dialog is not a BottomSheetDialog.
        dialog.setOnShowListener { dialog -> setupFullHeight(dialog as BottomSheetDialog) }

        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet) as FrameLayout?
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from<View?>(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = windowHeight
        // Full display height plus STATE_EXPANDED opens the sheet at full height rather than at
        // its peek height.
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    private val windowHeight: Int
        private get() {
            // The height in pixels is read through the hosting Activity. The cast throws if the
            // context is missing or is not an Activity.
            val displayMetrics = DisplayMetrics()
            (getContext() as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }


    override fun didReceivedContactResult(contactModelArrayList: ArrayList<ContactModel>?) {
        // Cleared first so the next refresh can start a new load.
        parser = null
        disableRefreshing()

        // Only a null result shows the no-data text. An empty list still goes to loadRecyclerView.
        if (contactModelArrayList != null) {
            masterModels = ArrayList<NimapBaseModel>()
            masterModels.addAll(contactModelArrayList)

            if (masterModels.size >= contactModelArrayList.size) {
                entireListLoaded = true
            }
            loadRecyclerView()
        } else {
            loadNoDatTextView()
        }
    }


    public companion object {
        const val KEY_ANSWER = "GENDER"

        fun newInstance(): ContactListBottomUpFragment {
            return ContactListBottomUpFragment()
        }
    }
}
