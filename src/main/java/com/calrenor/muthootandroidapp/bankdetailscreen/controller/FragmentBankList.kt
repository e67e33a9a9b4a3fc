/*
 * Shows a full-height bottom sheet that fetches the user's bank details, lists them, and lets the
 * user pick one, add a new one or cancel. Creating the view starts a fetch through
 * BankDetailsParser, and its callback fills the RecyclerView and clears the selection held in
 * BankListAdapter.positionselected. Proceed succeeds only once that selection is set. Proceed and
 * both cancel paths write the outcome to the companion's iscancel before calling
 * initialize_addbanklist on the listener. Adding a bank opens FragmentAddBankForm, and that form's
 * callback starts a fresh fetch so the list shows the new entry.
 */
package com.calrenor.muthootandroidapp.bankdetailscreen.controller

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.bankdetailscreen.adapter.BankListAdapter
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankDetails
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankDetailsParser
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Acts as its own click handler, parser callback and add-form callback, so each of those
 * collaborators is wired back to this instance.
 */
class FragmentBankList : BottomSheetDialogFragment(), View.OnClickListener, BankDetailsParser.BankDetailsModelParserListener, FragmentAddBankForm.initializefragmentaddbankform {

    var tvHeadingBankDetails: TextView? = null

    var rvbanklist: RecyclerView? = null
    var txtaddnewbank: TextView? = null
    var txtbtncancel: TextView? = null
    var txtbtnproceed: TextView? = null
    var txtnodatafound: TextView? = null
    private var mbankAdapter: BankListAdapter? = null
    private var bankDetailsParser: BankDetailsParser? = null


    private var fragmentAddBankForm: FragmentAddBankForm? = null


    /**
     * The JvmName on the setter stops the generated property setter from clashing on the JVM with
     * the explicit setListener function of the same signature.
     */
    @set:JvmName("assignListener")
    var listener: initializefragmentbanklist? = null

    fun setListener(listener: initializefragmentbanklist?) {
        this.listener = listener
    }


    /**
     * Called when the sheet closes by cancel, dismissal or proceed; iscancel is written just
     * before each call.
     */
    interface initializefragmentbanklist {
        fun initialize_addbanklist()
    }

    companion object {
        val TAG = FragmentBankList::class.java.simpleName

        /**
         * Shared by all instances: set to true on both cancel paths and to false on proceed.
         */
        var iscancel = true
        /**
         * Keeps the most recently loaded list readable after this sheet is gone; each successful
         * fetch replaces it.
         */
        var bankDetailsharedfrom: ArrayList<BankDetails>? = null
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_bankdetails, container, false)
        loadLocalViews(view)
        // The fetch starts only after the views are bound, because its callback writes into
        // rvbanklist and txtnodatafound.
        callbankdetails()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-frame style leaves the window's look to the bottom sheet and to the background
        // set in onActivityCreated.
        setStyle(STYLE_NO_FRAME, 0)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the dialog has been created, so dialog and window are expected to be non-null
        // here.
        dialog!!.window!!.attributes!!.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }


    private fun loadbankform() {

        // The null check stops repeated taps from stacking forms; the reference is cleared only
        // when the form reports back through initialize_addbankform.
        if (fragmentAddBankForm == null)
            fragmentAddBankForm = FragmentAddBankForm().apply {
                setStyle(STYLE_NORMAL, 0)
                setListener(this@FragmentBankList)
                // requireFragmentManager throws if this sheet is no longer attached.
                show(this@FragmentBankList.requireFragmentManager(), FragmentAddBankForm.TAG)
            }


    }

    //Load All local views based on id
    private fun loadLocalViews(view: View) {
        loadLayoutViews(view)
        loadclicklistener()
    }

    //Load listener
    private fun loadclicklistener() {

        // All three buttons route to onClick, which tells them apart by identity.
        txtbtnproceed!!.setOnClickListener(this)
        txtaddnewbank!!.setOnClickListener(this)
        txtbtncancel!!.setOnClickListener(this)


    }

    private fun loadLayoutViews(view: View) {
        tvHeadingBankDetails = view.findViewById(R.id.tvHeadingBankDetails)

        rvbanklist = view.findViewById(R.id.rvbanklist)
        txtaddnewbank = view.findViewById(R.id.txtaddnewbank)
        txtbtncancel = view.findViewById(R.id.txtbtncancel)
        txtbtnproceed = view.findViewById(R.id.txtbtnproceed)
        txtnodatafound = view.findViewById(R.id.txtNodatafound)
        tvHeadingBankDetails!!.configBold()
        txtaddnewbank!!.configBold()
        txtbtncancel!!.configBold()
        txtbtnproceed!!.configBold()
        txtnodatafound!!.configBold()
        // Every label is looked up by key through LanguageUtils instead of being set in the
        // layout.
        txtnodatafound?.text = LanguageUtils.getLanguageString("noDataFound")
        tvHeadingBankDetails?.text = LanguageUtils.getLanguageString("bankDetails")
        txtaddnewbank?.text = LanguageUtils.getLanguageString("addNewBank")
        txtbtnproceed?.text = LanguageUtils.getLanguageString("proceed")
        txtbtncancel?.text = LanguageUtils.getLanguageString("cancel")


    }

    override fun onClick(v: View?) {
        when {
            // Cancel and proceed both dereference listener with !!, so a listener must be set
            // before the sheet is shown.
            v == txtbtncancel -> {
                iscancel = true
                listener!!.initialize_addbanklist()
                dismiss()
            }
            v == txtaddnewbank -> {
                //load fragment add new bank
                loadbankform()
            }
            v == txtbtnproceed -> {
                //set user selected bank detail and close the fragment.
                setbankdetails()
            }
        }
    }

    private fun setbankdetails() {

        // positionselected is static and is reset to null on every list load, so a row must be
        // picked in the current list before proceeding.
        if (BankListAdapter.positionselected == null) {
            NimapUtils.showToast(getString(R.string.str_error_selectbank), requireContext())
        } else {
            iscancel = false
            listener!!.initialize_addbanklist()
            dismiss()
        }

    }

    private fun callbankdetails() {

        // The parser reference doubles as an in-flight flag: a second call while a fetch is
        // pending does nothing until didReceivedBankDetails clears it.
        if (bankDetailsParser == null)
            BankDetailsParser(requireContext()).apply {
                setListener(this@FragmentBankList)
                bankDetailsParser = this
                bankDetailsParser!!.getbankdetails()
            }
    }

    private fun loadrecyclerview(bankDetails: ArrayList<BankDetails>) {
        // Stored in the companion, where it stays readable after this sheet is dismissed.
        bankDetailsharedfrom = bankDetails
        // Clearing the selection means any refetch, such as after adding a bank, requires a fresh
        // choice.
        BankListAdapter.positionselected = null

        mbankAdapter = BankListAdapter(requireContext(), bankDetails)

        val layoutManager = LinearLayoutManager(requireContext())

        rvbanklist!!.layoutManager = layoutManager
        rvbanklist!!.adapter = mbankAdapter
        // Only this method changes the no-data text's visibility; before a list loads, that
        // visibility comes from the layout.
        txtnodatafound!!.visibility = View.GONE
        rvbanklist!!.visibility = View.VISIBLE
    }

    override fun didReceivedBankDetails(
            resultCode: Int,
            message: String,
            bankDetails: ArrayList<BankDetails>?
    ) {
        // Cleared first so a later callbankdetails can start a new request, whatever this result
        // was.
        bankDetailsParser = null
        // The response can arrive after the sheet is dismissed; without this check requireContext
        // would throw.
        if (!isAdded) return
        // Any code other than 200 is ignored silently, and the view stays as inflated.
        if (resultCode == 200) {
            if (bankDetails != null) {
                loadrecyclerview(bankDetails)

            } else {
                // A 200 response with no list shows the returned message instead.
                NimapUtils.showToast(message, requireContext())
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel of the dialog itself is reported the same way as the cancel button.
        iscancel = true
        listener?.initialize_addbanklist()
    }

    override fun initialize_addbankform() {
        fragmentAddBankForm = null
        // Refetching makes a bank just added through the form appear in the list.
        callbankdetails()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The bottom sheet container exists only once the dialog is shown, so sizing waits for the
        // show event.
        dialog.setOnShowListener { dialogInterface: DialogInterface ->
            setupFullHeight(
                    dialogInterface as BottomSheetDialog
            )
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // design_bottom_sheet is the Material container that wraps this fragment's view.
        val bottomSheet: FrameLayout =
                bottomSheetDialog.findViewById(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight: Int = getWindowHeight()
        if (layoutParams != null) {
            // For example, on a display 1920 pixels tall the sheet is set to 1920 pixels tall.
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        // The expanded state opens the sheet at full height at once, not at the collapsed peek
        // height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int { // Calculate window height for fullscreen use
        // Reads the default display's full height in pixels; the cast requires the fragment to be
        // attached to an Activity.
        val displayMetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }


}
