/*
 * Shows a confirmation dialog for deactivating the account and reports the user's choice as an
 * integer code through MyAcctDeactivationInterface. onCreateView inflates the layout, then
 * loadLayoutViews binds the views into companion fields, applies fonts and wires clicks, and
 * init_language fills in localized texts. A tap on cancel or a dialog cancel reports 1, and a tap
 * on the proceed container reports 2. onDestroyView clears the shared view fields.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium

class AcctDeactivation  : DialogFragment(), View.OnClickListener {
    /**
     * View references live in the companion and are shared by every instance; they are valid only
     * between loadLayoutViews and onDestroyView.
     */
    companion object{
        val TAG: String = AcctDeactivation::class.java.simpleName
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_SUBTITLE = "KEY_SUBTITLE"
        var txt_account_deactivation:TextView?=null
        var txt_account_deactivation_decription_subheader:TextView?=null
        var textViewCancel:TextView?=null
        var buttonVerify_pancard:TextView?=null
        var llproceed:LinearLayout?=null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the shared references here releases the destroyed hierarchy; the next dialog
        // rebinds them in onCreateView.
        txt_account_deactivation = null
        txt_account_deactivation_decription_subheader = null
        textViewCancel = null
        buttonVerify_pancard = null
        llproceed = null
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        var dialog = inflater.inflate(R.layout.dailog_account_activation, container, false)
        // Binding must come before init_language, because init_language reads these fields with ?.
        // and would silently skip every text if they were still null.
        loadLayoutViews(dialog)
        init_language()
        return dialog
    }

    private fun init_language() {
        txt_account_deactivation?.text = LanguageUtils.getLanguageString("logOutFromAllDevices")
        txt_account_deactivation_decription_subheader?.text = LanguageUtils.getLanguageString("noteAfterDeactivatingYourAccountWill")
        textViewCancel?.text = LanguageUtils.getLanguageString("cancel")
        buttonVerify_pancard?.text = LanguageUtils.getLanguageString("yesProceed")
    }

    private fun loadLayoutViews(view: View) {
        txt_account_deactivation = view.findViewById(R.id.txt_account_deactivation);
        txt_account_deactivation_decription_subheader = view.findViewById(R.id.txt_account_deactivation_decription_subheader);
        textViewCancel = view.findViewById(R.id.textViewCancel);
        buttonVerify_pancard = view.findViewById(R.id.buttonVerify_pancard);
        llproceed = view.findViewById(R.id.llproceed);
        // These !! calls require every id to exist in the inflated layout.
        configBold(txt_account_deactivation!!)
        config(txt_account_deactivation_decription_subheader!!)
        configMedium(textViewCancel!!)
        configMedium(buttonVerify_pancard!!)

        textViewCancel?.setOnClickListener(this)
        // Proceed is detected on the llproceed container, not on buttonVerify_pancard, so onClick
        // compares against llproceed.
        llproceed?.setOnClickListener(this)
    }
    interface MyAcctDeactivationInterface {
        /**
         * condition is 1 when the user backs out (cancel tap or dialog cancel) and 2 when they
         * choose proceed.
         */
        fun didAcctDeactivateListener(condition: Int)
    }

    /**
     * Renaming the generated setter avoids a JVM signature clash with the explicit setListener,
     * which takes the same parameter type.
     */
    @set:JvmName("assignListener")
    var listener: MyAcctDeactivationInterface? = null

    fun setListener(listener: MyAcctDeactivationInterface?) {
        this.listener = listener
    }


    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A back press ends up here because onCreateDialog turns off outside-touch cancelling; it
        // reports 1, the same as cancel, and tolerates a missing listener.
        listener?.didAcctDeactivateListener(1)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

    override fun onClick(view: View?) {
        // Views are matched by reference to the shared fields. A listener must be set before any
        // tap because of !!, and the callback runs before dismiss.
        if (view ==textViewCancel)
        {
            listener!!.didAcctDeactivateListener(1)
            dismiss()
        }else if (view == llproceed){
            listener!!.didAcctDeactivateListener(2)
            dismiss()
        }
    }
}
