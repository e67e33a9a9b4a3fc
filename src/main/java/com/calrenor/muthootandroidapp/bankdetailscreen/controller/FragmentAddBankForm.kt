/*
 * Shows a bottom-sheet form for adding a bank account: IFSC code, bank name, branch, holder name,
 * account number and its confirmation. onCreateView binds, styles and localizes the views, then
 * wires the click handlers and text watchers. When the IFSC field holds a full code matching
 * IFSCCODE_PATTERN, a BankIFSCCodeParser lookup fills bank name and branch and re-evaluates the
 * proceed button. Proceed runs isValidate, which paints each field's border and rejects account
 * numbers already in FragmentBankList.bankDetailsharedfrom, then sends the form through
 * AddBankDetailsParser. Cancel, a dialog cancel or a successful add all call back into the host
 * through initializefragmentaddbankform.
 */
package com.calrenor.muthootandroidapp.bankdetailscreen.controller

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.controller.AddBankActivity
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.bankdetailscreen.model.AddBankDetailModel
import com.calrenor.muthootandroidapp.bankdetailscreen.model.AddBankDetailsParser
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankDetails
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankIFSCCodeModel
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankIFSCCodeParser
import com.calrenor.muthootandroidapp.copypastedisable.MyEditText
import com.calrenor.muthootandroidapp.sellgold.controller.PaymentDetails
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bundle keys used by newInstance to store its two strings in the fragment's arguments.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class FragmentAddBankForm : BottomSheetDialogFragment(), BankIFSCCodeParser.BankIFSCCodeListener,
    TextWatcher, AddBankDetailsParser.AddBankDetailsListener, View.OnClickListener {

    /**
     * Holds the parser of the most recent IFSC lookup; callbacks compare against it by identity to
     * drop stale replies.
     */
    private var bankIFSCCodeParser: BankIFSCCodeParser? = null
    /**
     * Non-null while an add request is in flight, which makes calladdbankapi ignore further taps
     * until didReceivedAddBank clears it.
     */
    private var addBankDetailsParser: AddBankDetailsParser? = null

    private var param1: String? = null
    private var param2: String? = null
    var tvlabeladdbank: TextView? = null
    var tvLabelIfscCode: TextView? = null
    var tvLabelBankName: TextView? = null
    var tvLabelIDBankBranch: TextView? = null
    var tvLabelAccHolder: TextView? = null
    var tvLabelAccNumber: TextView? = null
    var tvLabelConfirmAccNumber: TextView? = null
    var buttonproceed: TextView? = null
    var buttoncancel: TextView? = null

    var idIFSCCodeView: LinearLayout? = null
    var idBankView: LinearLayout? = null
    var idBankBranchView: LinearLayout? = null
    var idAccHolderView: LinearLayout? = null
    var idAccNumberView: LinearLayout? = null
    var idConfirmAccNumberView: LinearLayout? = null

    var edtifsccode: EditText? = null
    var editTextBankName: EditText? = null
    var editTextBankBranch: EditText? = null
    var editTextAccHolder: EditText? = null
    var editTextAcNumber: EditText? = null
    var editTextConfirmAcNumber: EditText? = null

    /**
     * The JVM name is changed because the property's default setter would compile to setListener
     * and clash with the explicit setListener method below.
     */
    @set:JvmName("assignListener")
    var listener: initializefragmentaddbankform? = null

    fun setListener(listener: initializefragmentaddbankform?) {
        this.listener = listener
    }


    companion object {

        /**
         * Builds the sheet with both strings stored under ARG_PARAM1 and ARG_PARAM2 in its
         * arguments bundle.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            FragmentAddBankForm().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
        /**
         * The class's simple name, "FragmentAddBankForm", for use as a tag.
         */
        val TAG: String = FragmentAddBankForm::class.java.simpleName
    }

    /**
     * Runs when the dialog is cancelled, for example by back press or by touching outside it;
     * listener must already be set or the !! throws.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener!!.initialize_addbankform()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_addbank, container, false)
        // Binding must come first, because the click and text-watcher setup dereference the bound
        // fields with !!.
        loadLocalViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // this.view is the view onCreateView returned, so the lookups succeed here; the callback
        // each MyEditText registers through addListener empties that same field.
        this.view?.findViewById<MyEditText>(R.id.editTextAccNumber)!!.addListener {
            this.view?.findViewById<MyEditText>(R.id.editTextAccNumber)!!.setText("")
        }
        this.view?.findViewById<MyEditText>(R.id.editTextConfirmAccNumber)!!.addListener {
            this.view?.findViewById<MyEditText>(R.id.editTextConfirmAccNumber)!!.setText("")
        }
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the default dialog frame so the inflated layout supplies the
        // sheet's whole look.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog and its window exist by this point, so the animation style and background
        // drawable can be applied directly.
        dialog!!.window!!.attributes.windowAnimations = R.style.dialogueAnimation
        getDialog()!!.getWindow()!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    private fun loadLocalViews(view: View) {
        loadLayoutViews(view)
        // This runs after loadLayoutViews has called enablebutton, so proceed starts with a click
        // listener whatever enablebutton decided, until the next enablebutton call; isValidate
        // still guards the submit.
        loadclicklistener()
        loadtextwatcher()
    }

    /**
     * The IFSC field gets a second watcher here, besides the fragment itself. An IFSC code is 11
     * characters, so a lookup is tried only when the length reaches exactly 11 while the field has
     * focus. Text set from code while unfocused therefore never triggers a lookup. Example: typing
     * the eleventh character calls func_callapi; deleting one back to 10 calls nothing.
     */
    private fun loadtextwatcher() {
        edtifsccode!!.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start:Int, count:Int, after:Int) {
            }

            override fun onTextChanged(s: CharSequence?, start:Int, before:Int, count:Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if(edtifsccode!!.hasFocus()){
                    if((edtifsccode!!.length() == 11)) {
                        func_callapi()
                    }
                }
            }
        } )
    }

    /**
     * Blocks the selection menu: long clicks are turned off and the callback implements both the
     * platform and appcompat ActionMode.Callback. Returning false from onCreateActionMode cancels
     * the action mode, so no cut, copy or paste options appear.
     */
    private fun disableCopyPaste(editText: EditText) {
        editText.isLongClickable = false
        editText.setTextIsSelectable(false)
        editText.customSelectionActionModeCallback = object : ActionMode.Callback,
            androidx.appcompat.view.ActionMode.Callback {
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                return false
            }

            override fun onActionItemClicked(
                mode: androidx.appcompat.view.ActionMode?,
                item: MenuItem
            ): Boolean {
                return false
            }

            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onCreateActionMode(
                mode: androidx.appcompat.view.ActionMode?,
                menu: Menu?
            ): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
            }

            override fun onDestroyActionMode(mode: androidx.appcompat.view.ActionMode?) {
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onPrepareActionMode(
                mode: androidx.appcompat.view.ActionMode?,
                menu: Menu
            ): Boolean {
                return false
            }
        }
    }

    private fun callbankifsccodeapi() {
        // Each valid code starts its own lookup. Only the latest lookup is applied, and only while
        // the field still holds the code it was made for.
        val ifsc = edtifsccode!!.text.trim().toString()
        // A fresh parser per lookup replaces the field, so any earlier parser whose reply is still
        // pending fails the identity check below.
        val parser = BankIFSCCodeParser(requireContext())
        bankIFSCCodeParser = parser
        parser.setListener(object : BankIFSCCodeParser.BankIFSCCodeListener {
            override fun didReceivedBankIFSCCode(
                resultCode: Int,
                Message: String,
                bankIFSCCodeModel: BankIFSCCodeModel?
            ) {
                // isAdded keeps replies away from views after the sheet is gone. Example: the user
                // enters code A, then edits it to code B; when A's reply arrives the field holds
                // B's parser and B's text, so A is dropped.
                if (isAdded && bankIFSCCodeParser === parser && edtifsccode?.text?.trim().toString() == ifsc) {
                    this@FragmentAddBankForm.didReceivedBankIFSCCode(resultCode, Message, bankIFSCCodeModel)
                }
            }
        })
        parser.getbankifscodedetails(ifsc)
    }

    private fun calladdbankapi() {
        // Only one add request at a time; a second tap while one is pending does nothing.
        if (addBankDetailsParser == null) {
            addBankDetailsParser = AddBankDetailsParser(requireContext())
            addBankDetailsParser!!.setListener(this)
            // Values are trimmed and passed in the order holder, account number, branch, bank
            // name, confirmation, customer id, IFSC; PaymentDetails.customerid must be non-null or
            // the !! throws before the request is sent.
            addBankDetailsParser!!.addbankdetails(
                editTextAccHolder?.text?.trim().toString(),
                editTextAcNumber?.text?.trim().toString(),
                editTextBankBranch?.text?.trim().toString(),
                editTextBankName?.text?.trim().toString(),
                editTextConfirmAcNumber?.text?.trim().toString(),
                PaymentDetails.customerid!!,
                edtifsccode?.text?.trim().toString()
            )
        }
    }

    private fun func_callapi() {
        // Guards the lookup so an 11-character string that fails IFSCCODE_PATTERN never reaches
        // the server.
        if (AppConstant.IFSCCODE_PATTERN.matcher(edtifsccode!!.text.trim().toString())
                .matches()
        ) {
            callbankifsccodeapi()
        }
    }

    private fun loadclicklistener() {
        buttoncancel!!.setOnClickListener(this)
        buttonproceed!!.setOnClickListener(this)
    }

    private fun loadLayoutViews(view: View) {
        tvlabeladdbank=view.findViewById(R.id.tvlabeladdbank)
        tvLabelIfscCode=view.findViewById(R.id.tvLabelIfscCode)
        tvLabelBankName=view.findViewById(R.id.tvLabelBankName)
        tvLabelIDBankBranch=view.findViewById(R.id.tvLabelIDBankBranch)
        tvLabelAccHolder=view.findViewById(R.id.tvLabelAccHolder)
        tvLabelAccNumber=view.findViewById(R.id.tvLabelAccNumber)
        tvLabelConfirmAccNumber=view.findViewById(R.id.tvLabelConfirmAccNumber)
        buttonproceed=view.findViewById(R.id.buttonproceed)
        buttoncancel=view.findViewById(R.id.buttoncancel)

        idIFSCCodeView=view.findViewById(R.id.idIFSCCodeView)
        idBankView=view.findViewById(R.id.idBankView)
        idBankBranchView=view.findViewById(R.id.idBankBranchView)
        idAccHolderView=view.findViewById(R.id.idAccHolderView)
        idAccNumberView=view.findViewById(R.id.idAccNumberView)
        idConfirmAccNumberView=view.findViewById(R.id.idConfirmAccNumberView)

        // The account number fields are the same MyEditText views that onViewCreated looks up by
        // R.id.editTextAccNumber and R.id.editTextConfirmAccNumber.
        edtifsccode=view.findViewById(R.id.edtifsccode)
        editTextBankName=view.findViewById(R.id.editTextBankName)
        editTextBankBranch=view.findViewById(R.id.editTextBankBranch)
        editTextAccHolder=view.findViewById(R.id.editTextAccHolder)
        editTextAcNumber=view.findViewById(R.id.editTextAccNumber)
        editTextConfirmAcNumber=view.findViewById(R.id.editTextConfirmAccNumber)

        tvlabeladdbank!!.configBold()
        tvLabelIfscCode!!.config()
        tvLabelBankName!!.config()
        tvLabelIDBankBranch!!.config()
        tvLabelAccHolder!!.config()
        tvLabelAccNumber!!.config()
        tvLabelConfirmAccNumber!!.config()
        buttonproceed!!.configBold()
        buttoncancel!!.configBold()
        edtifsccode!!.configBold()
        editTextBankName!!.configBold()
        editTextBankBranch!!.configBold()
        editTextAccHolder!!.configBold()
        editTextAcNumber!!.configBold()
        editTextConfirmAcNumber!!.configBold()

        // Every label, hint and button caption comes from LanguageUtils by key, so the layout's
        // own text is replaced.
        tvlabeladdbank!!.setText(LanguageUtils.getLanguageString("addNewBank"))
        tvLabelIfscCode!!.setText(LanguageUtils.getLanguageString("ifscCode"))
        edtifsccode!!.hint = LanguageUtils.getLanguageString("enterIFSCCode")
        tvLabelBankName!!.setText(LanguageUtils.getLanguageString("bankName"))
        tvLabelIDBankBranch!!.setText(LanguageUtils.getLanguageString("bankBranch"))
        tvLabelAccHolder!!.setText(LanguageUtils.getLanguageString("accountHolderName"))
        tvLabelAccNumber!!.setText(LanguageUtils.getLanguageString("acNumber"))
        tvLabelConfirmAccNumber!!.setText(LanguageUtils.getLanguageString("confirmACNumber"))
        buttonproceed!!.setText(LanguageUtils.getLanguageString("proceed"))
        buttoncancel!!.setText(LanguageUtils.getLanguageString("cancel"))

        // Bank name and branch get no watcher; they change only through the IFSC lookup, which
        // calls enablebutton itself.
        edtifsccode!!.addTextChangedListener(this)
        editTextAccHolder!!.addTextChangedListener(this)
        editTextAcNumber!!.addTextChangedListener(this)
        editTextConfirmAcNumber!!.addTextChangedListener(this)

        enablebutton()

    }

    /**
     * Cancel notifies the host directly because dismiss() does not go through onCancel; proceed
     * submits only when isValidate passes.
     */
    override fun onClick(v: View?) {
        if (v == buttoncancel) {
            listener!!.initialize_addbankform()
            dismiss()
        } else if (v == buttonproceed) {
            if (isValidate()) {
                calladdbankapi()
            }
        }
    }

    /**
     * Paints the IFSC box red when the trimmed code fails IFSCCODE_PATTERN and gold otherwise,
     * leaving every other box alone.
     */
    private fun enablebutton1() {
        if (!AppConstant.IFSCCODE_PATTERN.matcher(edtifsccode!!.text.trim().toString())
                .matches()
        ) {
            idIFSCCodeView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.border_rounded_error
            )
        } else {
            idIFSCCodeView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
        }
    }

    private fun enablebutton2() {
        if (!AppConstant.NAME_PATTERN.matcher(editTextAccHolder!!.text.trim().toString())
                .matches()
        ) {
            idAccHolderView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.border_rounded_error
            )
        } else {
            idAccHolderView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
        }
    }

    private fun enablebutton3() {
        if (!AppConstant.INDIANBANKACC_PATTERN.matcher(editTextAcNumber!!.text.trim().toString())
                .matches()
        ) {
            idAccNumberView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.border_rounded_error
            )
        } else {
            idAccHolderView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
        }
    }

    /**
     * Compares the trimmed account and confirmation numbers case-sensitively; a mismatch turns
     * both the account and confirmation boxes red.
     */
    private fun enablebutton4() {
        if (!editTextAcNumber!!.text.trim().toString()
                .equals(editTextConfirmAcNumber!!.text.trim().toString(), false)
        ) {
            idAccNumberView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.border_rounded_error
            )
            idConfirmAccNumberView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.border_rounded_error
            )
        } else {
            idAccHolderView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
            idConfirmAccNumberView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
        }
    }

    /**
     * Proceed is enabled only when all seven conditions hold: IFSC matches its pattern, bank name
     * and branch are non-blank, the holder name matches NAME_PATTERN, both numbers match
     * INDIANBANKACC_PATTERN, and the two numbers are equal. Example: "12345678" and "12345679"
     * each pass the pattern but differ, so the button gets the unselected look.
     */
    private fun enablebutton() {
        if (AppConstant.IFSCCODE_PATTERN.matcher(edtifsccode!!.text.trim().toString())
                .matches()
            && "" != editTextBankName!!.text.trim().toString()
            && "" != editTextBankBranch!!.text.trim().toString()
            && AppConstant.NAME_PATTERN.matcher(editTextAccHolder!!.text.trim().toString())
                .matches()
            && AppConstant.INDIANBANKACC_PATTERN.matcher(editTextAcNumber!!.text.trim().toString())
                .matches()
            && AppConstant.INDIANBANKACC_PATTERN.matcher(
                editTextConfirmAcNumber!!.text.trim().toString()
            )
                .matches()
            && editTextAcNumber!!.text.trim().toString().equals(editTextConfirmAcNumber!!.text.trim().toString(),false)
        ) {
            buttonproceed!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.round_button_selected_bg
            )
            // The click listener is set or removed along with the background, so the disabled look
            // also stops taps from reaching onClick.
            buttonproceed!!.setOnClickListener(this)
        } else {
            buttonproceed!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.round_button_unselected_bg
            )
            buttonproceed!!.setOnClickListener(null)
        }
    }

    /**
     * Checks every field separately and paints each box, so all invalid fields show red at once
     * instead of stopping at the first one. flag ends false if any check fails. Only when all pass
     * is the duplicate check against the bank list run.
     */
    private fun isValidate(): Boolean {
        var flag = true
        val bankDetails = BankDetails()
        bankDetails.ifsccode = edtifsccode!!.text.trim().toString()
        bankDetails.bankname = editTextBankName!!.text.trim().toString()
        bankDetails.bankbranch = editTextBankBranch!!.text.trim().toString()
        bankDetails.accholdername = editTextAccHolder!!.text.trim().toString()
        bankDetails.accnumber = editTextAcNumber!!.text.trim().toString()
        bankDetails.confirmaccnumber = editTextConfirmAcNumber!!.text.trim().toString()
        // The equals("") test adds nothing after isNullOrEmpty, since the value is already trimmed
        // text.
        if (bankDetails.ifsccode.isNullOrEmpty() || bankDetails.ifsccode.equals("")
            || !AppConstant.IFSCCODE_PATTERN.matcher(bankDetails.ifsccode).matches()
        ) {
            flag = false
            idIFSCCodeView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.border_rounded_error
            )
        } else {
            idIFSCCodeView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
        }
        if (bankDetails.bankname.isNullOrEmpty() || bankDetails.bankname.equals("")) {
            flag = false
            idBankView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.border_rounded_error
            )
        } else {
            idBankView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
        }
        if (bankDetails.bankbranch.isNullOrEmpty() || bankDetails.bankbranch.equals("")) {
            flag = false
            idBankBranchView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.border_rounded_error
            )
        } else {
            idBankBranchView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
        }
        if (bankDetails.accholdername.isNullOrEmpty()
            || bankDetails.accholdername.equals("")
            || !AppConstant.NAME_PATTERN.matcher(bankDetails.accholdername)
                .matches()
        ) {
            flag = false
            idAccHolderView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.border_rounded_error
            )
        } else {
            idAccHolderView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
        }
        if (bankDetails.accnumber.isNullOrEmpty()|| bankDetails.accnumber.equals("")
            || !AppConstant.INDIANBANKACC_PATTERN.matcher(bankDetails.accnumber).matches()
        ) {
            flag = false
            idAccNumberView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.border_rounded_error
            )
        } else {
            idAccNumberView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
        }
        // Stays null when the duplicate check is skipped, and is only read inside that check.
        var arrayList : List<BankDetails>?=null
        // A mismatch between confirmation and account number fails here even when each number
        // matches the pattern on its own.
        if (bankDetails.confirmaccnumber.isNullOrEmpty()|| bankDetails.confirmaccnumber.equals("")
            ||!AppConstant.INDIANBANKACC_PATTERN.matcher(bankDetails.accnumber).matches()
            ||!bankDetails.confirmaccnumber.equals(bankDetails.accnumber,false)
        ) {
            flag = false
            idConfirmAccNumberView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.border_rounded_error
            )
        } else {
            idConfirmAccNumberView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
        }
        // Runs only when every field passed and a bank list has been shared. A null list skips the
        // check, so the add goes ahead.
        if(flag&&FragmentBankList.bankDetailsharedfrom != null) {
            val bankDetailslist = FragmentBankList.bankDetailsharedfrom
            if (bankDetailslist != null) {
                // An entry counts as a duplicate when its account number matches, whatever its IFSC
                // code; the server and AddBankActivity refuse the same number the same way.
                arrayList = bankDetailslist.filter {
                    bankDetails.accnumber.equals(it.accnumber, false)
                }
            }
            // Any match rejects the form with a toast. Example: the list holds "001122" and the
            // user enters "001122" under another IFSC; the filter returns one entry and flag
            // becomes false. The field borders stay gold, since each field passed its own check.
            if (arrayList == null || arrayList.size != 0) {
                flag = false
                NimapUtils.showToast(LanguageUtils.getLanguageString("pleaseDontAddDuplicateBankDetails"), requireContext())
            }else{
                flag = true
            }
            NimapUtils.show(AddBankActivity.TAG,flag.toString())
        }
        if (flag) {
            // Reached only on full success, and sets all six boxes back to gold.
            idIFSCCodeView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
            idBankView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
            idBankBranchView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
            idAccHolderView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
            idAccNumberView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
            idConfirmAccNumberView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.custom_border_rounded_gold
            )
        }
        return flag
    }

    override fun didReceivedBankIFSCCode(
        resultCode: Int,
        Message: String,
        bankIFSCCodeModel: BankIFSCCodeModel?
    ) {
        // Cleared before checking the result; only the latest lookup for the current code gets
        // here.
        bankIFSCCodeParser = null
        // Only a 200 with a model fills the fields; any other result leaves name and branch
        // unchanged and shows nothing. enablebutton is called because the filled name and branch
        // are part of its conditions and have no watcher of their own.
        if (resultCode == 200) {
            if (bankIFSCCodeModel != null) {
                editTextBankBranch!!.setText(bankIFSCCodeModel.bankbranch)
                editTextBankName!!.setText(bankIFSCCodeModel.bankname)
                enablebutton()
            }
        }
    }

    override fun didReceivedAddBank(
        resultCode: Int,
        Message: String,
        addBankDetailModel: AddBankDetailModel?
    ) {
        // Cleared first so a failed request can be retried. The isAdded check matters because the
        // reply may arrive after the sheet was dismissed, when requireContext would throw.
        addBankDetailsParser = null
        if (!isAdded) return
        // A 200 with a null model neither dismisses nor shows a message, so the sheet stays open.
        // Any other code shows the server's message.
        if (resultCode == 200) {
            if (addBankDetailModel != null) {
                listener!!.initialize_addbankform()
                dismiss()
            }
        } else {
            NimapUtils.showToast(Message, requireContext())
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start:Int, count:Int, after:Int) {
    }

    override fun onTextChanged(s: CharSequence?, start:Int, before:Int, count:Int) {
    }

    /**
     * One watcher serves four fields, so the field that has focus decides whether to re-evaluate
     * rather than s. The IFSC field is not tested here; its own watcher starts a lookup, and the
     * lookup's result re-evaluates the button.
     */
    override fun afterTextChanged(s: Editable?) {
        if(editTextAccHolder!!.hasFocus()){
            enablebutton()
        }
        if(editTextAcNumber!!.hasFocus()){
            enablebutton()
        }
        if(editTextConfirmAcNumber!!.hasFocus()){
            enablebutton()
        }
    }

    /**
     * Implemented by the host; it is called when the sheet is cancelled, when the cancel button is
     * tapped and after a bank is added.
     */
    interface initializefragmentaddbankform{
        fun initialize_addbankform()
    }

}
