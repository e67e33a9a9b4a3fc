/*
 * Asks the user to confirm removing a bank entry and, on yes, sends one delete request through
 * RemoveAddressParser for the id given to getInstance. The id travels in the fragment arguments
 * and is read back in onViewCreated, which also sets the localized header and button texts and
 * wires both buttons to onClick. Outcomes reach the host through RemoveBankDialogListener: 2 after
 * a 200 result, and 1 for no, cancel, a 401 or any other code. The listener must be set before the
 * user acts, or nothing is reported.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.accountscreen.model.RemoveAddressParser
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity

class RemoveBankDialog : DialogFragment(), View.OnClickListener, RemoveAddressParser.RemoveAddressParserListener {
    var listener: RemoveBankDialogListener? = null
    var bankid: String? = null
    /**
     * Non-null only while a delete request is in flight, so repeated taps on yes send a single
     * request; didDeleteCartDetails clears it when the result arrives.
     */
    private var removeAddressParser: RemoveAddressParser? = null

    companion object {
        val TAG = RemoveBankDialog::class.java.simpleName

        /**
         * The key "bankid" written here must match the one onViewCreated reads; the Bundle is
         * sized for this single entry.
         */
        fun getInstance(bankid: String?): RemoveBankDialog {
            val frag: RemoveBankDialog = RemoveBankDialog()
            val args = Bundle(1)
            args.putString("bankid", bankid)

            frag.arguments = args

            return frag
        }
    }

    /**
     * Reported as 1, the same as tapping no; touches outside do not reach here because
     * onCreateDialog disables them.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null)
            listener!!.didRemoveBankListener(1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bankremove, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title bar is removed before the dialog is shown, and outside touches no longer
        // cancel it.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read here rather than in onCreate, so this must run before any tap on yes, which relies
        // on bankid!!.
        bankid = arguments!!.getString("bankid").toString()
        loadLayoutViews()
        loadclicklistener()

    }

    private fun loadclicklistener() {
        view?.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(this)
    }

    private fun loadLayoutViews() {
        configMedium(view?.findViewById<TextView>(R.id.txtheader)!!)
        configBold(view?.findViewById<TextView>(R.id.btn_no)!!)
        configBold(view?.findViewById<TextView>(R.id.btn_yes)!!)

        view?.findViewById<TextView>(R.id.txtheader)!!.text = LanguageUtils.getLanguageString("areYouSureYouWantToRemoveBankDetails")
        view?.findViewById<TextView>(R.id.btn_no)!!.text = LanguageUtils.getLanguageString("no")
        view?.findViewById<TextView>(R.id.btn_yes)!!.text = LanguageUtils.getLanguageString("yes")

    }

    override fun onClick(v: View?) {
        // Buttons are matched by comparing the clicked view with the one looked up by id in this
        // dialog's view.
        if (v == view?.findViewById<View>(R.id.btn_no)) {
            if (listener != null)
                listener!!.didRemoveBankListener(1)

            dismiss()
        } else if (v == view?.findViewById<TextView>(R.id.btn_yes)) {
            if (removeAddressParser == null) {
                removeAddressParser = RemoveAddressParser(requireContext())
                removeAddressParser!!.setListener(this)
                // The result comes back later in didDeleteCartDetails; the dialog stays open until
                // then.
                removeAddressParser!!.deleteAddress(bankid!!)
            }
        }

    }

    fun initOnClickInterface(listener: RemoveBankDialogListener) {
        this.listener = listener
    }

    interface RemoveBankDialogListener {
        fun didRemoveBankListener(condition: Int)
    }

    /**
     * Called by RemoveAddressParser when the delete request finishes. For example, resultCode 200
     * reports 2 and shows the server's localized message, while 401 reports 1 and logs the user
     * out.
     */
    override fun didDeleteCartDetails(resultCode: Int, message: String, commonResponse: CommonResponse?) {
        removeAddressParser = null
        // A cancelled dialog has already reported 1 and may have no host any more.
        if (!isAdded)
            return
        when (resultCode) {
            200 -> {
                if (listener != null) {

                    if (commonResponse != null) {
                        // msgkey is treated as a language key and looked up through LanguageUtils,
                        // and the toast uses the application context instead of this dialog's
                        // host.
                        NimapUtils.showToast(LanguageUtils.getLanguageString(commonResponse.msgkey.toString()), Application.appContext)
                    }


                    listener!!.didRemoveBankListener(2)
                }
            }
            401 -> {
                if (listener != null)
                    listener!!.didRemoveBankListener(1)

                // Clears the stored preferences, opens BeforeLoginActivity and finishes the
                // current activity; requireContext and requireActivity need the dialog still
                // attached, which the isAdded check above ensures.
                PreferenceManager.clearsharedpreference(requireContext())
                val mainIntent = Intent(requireContext(), BeforeLoginActivity::class.java)
                requireContext().startActivity(mainIntent)
                requireActivity().finish()
            }
            else -> {
                if (listener != null)
                    listener!!.didRemoveBankListener(1)
                // Any other code shows the parser's message text as it is.
                NimapUtils.showToast(message, requireContext())

            }
        }
        // Results that arrive after the dialog has gone are dropped above, so requireContext() still has a host.
        dismiss()
    }
}
