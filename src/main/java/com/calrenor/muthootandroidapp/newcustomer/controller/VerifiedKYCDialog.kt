/*
 * Shows a one-button notice that a document was sent, with its texts taken from LanguageUtils
 * keys. A caller sets a Verifieddialoglistener, and closedialog is reached by two paths: the OK
 * button, which calls it and then dismisses, and onCancel. Outside touches are turned off in
 * onCreateDialog, but a back press still cancels. Because dismiss does not run onCancel,
 * closedialog fires once for each closing.
 */
package com.calrenor.muthootandroidapp.newcustomer.controller

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold

class VerifiedKYCDialog : DialogFragment(), View.OnClickListener {
 /**
  * The property's generated setter would have the same JVM signature as setListener below, so it
  * is renamed to avoid the clash, and both set the same field.
  */
 @set:JvmName("assignListener")
 var listener:Verifieddialoglistener? = null

 fun setListener(listener: Verifieddialoglistener?) {
     this.listener = listener
 }

   override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)

   }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogue = super.onCreateDialog(savedInstanceState)
        dialogue.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only outside touches are blocked, and the dialog stays cancelable, so a back press still
        // reaches onCancel.
        dialogue.setCanceledOnTouchOutside(false)
        dialogue.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialogue
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.closedialog()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_kyc_verified, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        loadlayoutviews()
        loadclicklistener()

    }
    private fun loadclicklistener()
    {
        requireView().findViewById<TextView>(R.id.btn_yes).setOnClickListener(this)
    }

    private fun loadlayoutviews()
    {
        configBold(requireView().findViewById<TextView>(R.id.txt_thanku))
        config(requireView().findViewById<TextView>(R.id.txt_subheader))
        configBold(requireView().findViewById<TextView>(R.id.btn_yes))
        // The texts come from LanguageUtils keys rather than layout strings and are applied after
        // the fonts are set.
        requireView().findViewById<TextView>(R.id.txt_subheader).text = LanguageUtils.getLanguageString("yourDocumentHasBeenSentSuccessfully")
        requireView().findViewById<TextView>(R.id.txt_thanku).text = LanguageUtils.getLanguageString("thankYou")
        requireView().findViewById<TextView>(R.id.btn_yes).text = LanguageUtils.getLanguageString("ok")
    }

    override fun onClick(v: View?) {
        when (v)
        {
            // Matches by reference against the button looked up again in the view, and any other
            // clicked view does nothing.
            requireView().findViewById<TextView>(R.id.btn_yes) -> {
              listener?.closedialog()
                // Called after the listener, and since dismiss skips onCancel, closedialog is not
                // called a second time.
                dismiss()
            }
        }
    }

    interface Verifieddialoglistener{
        fun closedialog()

    }

}
