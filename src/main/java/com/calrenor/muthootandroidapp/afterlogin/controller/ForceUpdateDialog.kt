/*
 * Shows an app-update prompt as a title-less dialog fragment whose texts come from LanguageUtils
 * and whose Exit and Update buttons report through ForceUpdateListener. Once the view is inflated,
 * loadlayoutviews styles four TextViews, fills them through init_lang, then makes this fragment
 * their click handler. A result reaches the caller only if a listener was set first: Update sends
 * 2, while Exit or a back-key cancel sends 1. Taps outside the dialog do not close it.
 */
package com.calrenor.muthootandroidapp.afterlogin.controller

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
import com.calrenor.muthootandroidapp.api.view.configMedium

class ForceUpdateDialog : DialogFragment(), View.OnClickListener {
    /**
     * Renaming the generated setter stops it clashing on the JVM with the explicit setListener
     * below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: ForceUpdateListener? = null

    fun setListener(listener: ForceUpdateListener?) {
        this.listener = listener
    }


    // condition: 1 = exit or cancelled, 2 = update
    interface ForceUpdateListener {
        fun didForceUpdate(condition: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_force_update_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView works here because onCreateView has already returned the inflated root.
        loadlayoutviews()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun loadlayoutviews() {
        requireView().findViewById<TextView>(R.id.txt_header).configBold()
        requireView().findViewById<TextView>(R.id.txt_content).config()
        requireView().findViewById<TextView>(R.id.textViewExit).configMedium()
        requireView().findViewById<TextView>(R.id.txt_update).configMedium()
        init_lang()
        requireView().findViewById<TextView>(R.id.textViewExit).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.txt_update).setOnClickListener(this)
    }

    private fun init_lang() {
        // Strings are looked up when the view is created, so they follow whatever language
        // LanguageUtils holds at that moment.
        requireView().findViewById<TextView>(R.id.txt_header).text = LanguageUtils.getLanguageString("appUpdateAvailable")
        requireView().findViewById<TextView>(R.id.txt_content).text = LanguageUtils.getLanguageString("weHaveFixedSomeIssuesAndAdded")
        requireView().findViewById<TextView>(R.id.textViewExit).text = LanguageUtils.getLanguageString("exit")
        requireView().findViewById<TextView>(R.id.txt_update).text = LanguageUtils.getLanguageString("update")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The back key still cancels the dialog, and that path ends in onCancel.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A safe call, so a cancel with no listener set is silently dropped.
        listener?.didForceUpdate(1)
    }

    override fun onClick(v: View?) {
        // The clicked view is compared by identity with fresh lookups in the fragment's view; a
        // view matching neither id is ignored.
        if (v == view?.findViewById<View>(R.id.txt_update)) {
            listener!!.didForceUpdate(2)
            // dismiss does not run onCancel, so each button sends exactly one callback.
            dismiss()
        } else if (v == view?.findViewById<View>(R.id.textViewExit)) {
            listener!!.didForceUpdate(1)
            dismiss()
        }
    }

    companion object {
        val TAG = ForceUpdateDialog::class.java
        /**
         * The getter builds a new fragment on every read, so each read yields a separate dialog
         * with no listener.
         */
        val instance : ForceUpdateDialog
            get() = ForceUpdateDialog()
    }
}
