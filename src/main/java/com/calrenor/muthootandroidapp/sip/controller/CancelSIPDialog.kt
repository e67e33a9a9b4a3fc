/*
 * Confirmation dialog that asks whether to cancel a SIP and, on confirmation, sends the cancel
 * request through CancelSIPParser. getInstance stores the SIP id in the arguments, and
 * onViewCreated styles the views, wires the clicks, sets localized text and reads the id back.
 * Outcomes go to the host through CancelSIPDialogInterface: 1 when the user backs out, on failure,
 * or on logout, and 2 after a 200 response. The parser result arrives in didReceivedCancelSIP,
 * which dismisses this fragment and on success shows a separate plain Dialog. A 401 clears stored
 * preferences and restarts at BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.sip.controller

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.sip.model.CancelSIPParser

import android.content.DialogInterface

class CancelSIPDialog : DialogFragment(), View.OnClickListener,
    CancelSIPParser.CancelSIPListener {

    companion object {
        /**
         * The id is stored under the key "sipid", which loadLayoutViews reads back.
         */
        fun getInstance(bankid: String?): CancelSIPDialog {
            val dialog = CancelSIPDialog()
            val bundle = Bundle(1)
            bundle.putString("sipid", bankid)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Separate plain Dialog, built in onCreateView from the fragment's context. Only method() uses
     * it, to show the success popup after this fragment has been dismissed.
     */
    internal var dialog: Dialog? = null
    private var cancelSIPParser: CancelSIPParser? = null
    var TAG: String = CancelSIPDialog::class.java.simpleName
    /**
     * Set through initOnClickInterface. While it is null no outcome is reported, and on a 200
     * response the success popup is skipped as well.
     */
    var listener: CancelSIPDialogInterface? = null
    var sipid: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //creating a new emply dialog
        var v = inflater.inflate(R.layout.dialog_cancel_sip, container, false)
        dialog= Dialog(context!!)
        return v
    }

    /**
     * Back press or any other cancel reports 1, the same code as the Cancel button; touching
     * outside is turned off in onCreateDialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.didCancelSIPDialogListener(1)
    }

    interface CancelSIPDialogInterface {
        fun didCancelSIPDialogListener(condition: Int)
    }

    fun initOnClickInterface(listener: CancelSIPDialogInterface) {
        this.listener = listener
    }

    /**
     * All three helpers must run here, after inflation, because each one calls getView() with !!
     * and needs the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLayoutViews()
        loadclicklistener()
        init_language()
    }

    private fun loadclicklistener() {
        getView()?.findViewById<TextView>(R.id.textViewCancel)!!.setOnClickListener(this)
        getView()?.findViewById<TextView>(R.id.buttonVerify_Sip)!!.setOnClickListener(this)
    }

    /**
     * Sets up the fragment's own window: no title bar, no closing on an outside touch, and its
     * background from colorImageZoomBG.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        window.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

    private fun init_language() {
        getView()?.findViewById<TextView>(R.id.txtCancelSip)!!
            .setText(LanguageUtils.getLanguageString("cancelSip"))
        getView()?.findViewById<TextView>(R.id.textViewCancel)!!
            .setText(LanguageUtils.getLanguageString("cancel"))

        getView()?.findViewById<TextView>(R.id.buttonVerify_Sip)!!
            .setText(LanguageUtils.getLanguageString("yesProceed"))
        getView()?.findViewById<TextView>(R.id.txt_cancel_sip_decription_subheader)!!
            .setText(LanguageUtils.getLanguageString("noteOnceYouCancelSip"))
    }

    private fun loadLayoutViews() {
        getView()?.findViewById<TextView>(R.id.txt_cancel_sip_decription_subheader)!!.config()
        getView()?.findViewById<TextView>(R.id.txtCancelSip)!!.configBold()
        getView()?.findViewById<TextView>(R.id.textViewCancel)!!.configMedium()
        getView()?.findViewById<TextView>(R.id.buttonVerify_Sip)!!.configMedium()
        // Reads the id stored by getInstance; because of toString, sipid is no longer null once
        // this has run.
        sipid=arguments!!.getString("sipid").toString()
    }

    /**
     * A click is matched by comparing the view with fresh lookups of the two buttons.
     */
    override fun onClick(view: View?) {
        if (view == getView()?.findViewById(R.id.textViewCancel)) {
            listener?.didCancelSIPDialogListener(1)
            dismiss()
        } else if (view == getView()?.findViewById(R.id.buttonVerify_Sip)) {
            // One request at a time: the parser is kept until didReceivedCancelSIP clears it. The
            // fragment is dismissed when the result arrives, so it still has its context then.
            if (cancelSIPParser == null) {
                cancelSIPParser = CancelSIPParser(requireContext())
                cancelSIPParser!!.setListener(this)
                if (cancelSIPParser != null) {
                    cancelSIPParser!!.cancelsip(sipid!!)
                }
            }
        }


    }

    /**
     * Shows the success popup on the plain dialog field: sip_dialog_box layout, transparent window
     * background, localized success message, and a close icon that dismisses it. It can show after
     * dismiss() because it is not this fragment's own dialog.
     */
    private fun method() {
        dialog!!.setContentView(R.layout.sip_dialog_box)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.findViewById<TextView>(R.id.tv_close)!!.setText(LanguageUtils.getLanguageString("sipCancelledSuccess"))
        val close_Btn = dialog!!.findViewById<ImageView>(R.id.img_close)
        close_Btn.setOnClickListener { dialog!!.dismiss() }
        dialog!!.show()
    }


    override fun didReceivedCancelSIP(
        responseCode: Int,
        Message: String,
        statusResponse: CommonResponse?
    ) {
        // The parser is cleared first so a later confirm tap could start a new request. dismiss
        // runs before the branches, so the confirmation closes on every response code.
        cancelSIPParser = null
        dismiss()
        when (responseCode) {
            // On success the popup appears only when the body is non-null and a listener is set,
            // but code 2 is reported whenever a listener is set.
            200 -> {

                if (listener != null) {
                    if (statusResponse != null) {
                        method()

                    }
                    listener?.didCancelSIPDialogListener(2)
                }

            }
            // The logout path needs the activity, so it stops once the fragment is detached.
            // Otherwise it reports 1, wipes stored preferences, opens BeforeLoginActivity and
            // finishes the host activity.
            401 -> {
                if (!isAdded) return
                listener?.didCancelSIPDialogListener(1)
                PreferenceManager.clearsharedpreference(requireContext())
                requireActivity().startActivity(
                    Intent(
                        requireContext(),
                        BeforeLoginActivity::class.java
                    )
                )
                requireActivity().finish()
            }
            else -> {
                // Any other code reports 1 and shows the returned message as a toast through the
                // application context, which stays usable after this fragment is dismissed.
                if (listener != null) {

                    listener?.didCancelSIPDialogListener(1)
                }
                NimapUtils.showToast(Message, Application.appContext)
            }

        }
    }

}
