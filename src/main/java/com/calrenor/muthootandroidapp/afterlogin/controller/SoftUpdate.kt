/*
 * Offers an optional app update in a title-less dialog fragment whose texts come from
 * LanguageUtils and whose Cancel and Update buttons report through SoftUpdateListener. After
 * inflation, loadlayoutviews styles the header, body and both buttons, fills their text through
 * init_lang, and only then makes this fragment their click handler. Update sends 2, while Cancel
 * or a back-key cancel sends 1, and each choice closes the dialog. Taps outside the dialog are
 * ignored. The caller must set the listener before showing it to receive any result.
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

class SoftUpdate : DialogFragment(), View.OnClickListener {
    /**
     * The rename avoids a JVM signature clash between the property setter and the explicit
     * setListener below.
     */
    @set:JvmName("assignListener")
    var listener: SoftUpdateListener? = null

    fun setListener(listener: SoftUpdateListener?) {
        this.listener = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_soft_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super; the root from onCreateView is already reachable through requireView.
        loadlayoutviews()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun loadlayoutviews() {
        requireView().findViewById<TextView>(R.id.txt_header).configBold()
        requireView().findViewById<TextView>(R.id.txt_content).config()
        requireView().findViewById<TextView>(R.id.textViewCancel).configMedium()
        requireView().findViewById<TextView>(R.id.txt_update).configMedium()

        init_lang()

        requireView().findViewById<TextView>(R.id.textViewCancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.txt_update).setOnClickListener(this)
    }

    private fun init_lang() {
        requireView().findViewById<TextView>(R.id.txt_header).text = LanguageUtils.getLanguageString("appUpdateAvailable")
        // Only this body key and the cancel label differ from the forced-update dialog's texts.
        requireView().findViewById<TextView>(R.id.txt_content).text = LanguageUtils.getLanguageString("wouldYouLikeToUpdate")
        requireView().findViewById<TextView>(R.id.textViewCancel).text = LanguageUtils.getLanguageString("cancel")
        requireView().findViewById<TextView>(R.id.txt_update).text = LanguageUtils.getLanguageString("update")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The back key still cancels, which reaches onCancel below.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // With no listener set, a cancel is dropped without error.
        listener?.didSoftUpdate(1)
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against lookups in the fragment's view; any other view is
        // ignored.
        if (v == view?.findViewById<View>(R.id.txt_update)) {
            listener!!.didSoftUpdate(2)
            // dismiss does not call onCancel, so a button tap sends one callback, not two.
            dismiss()
        } else if (v == view?.findViewById<View>(R.id.textViewCancel)) {
            listener!!.didSoftUpdate(1)
            dismiss()
        }
    }

    // condition: 1 = cancelled, 2 = update
    interface SoftUpdateListener {
        fun didSoftUpdate(condition: Int)
    }

    companion object {

        /**
         * Each read builds a new SoftUpdate with no listener, so keep the returned object to set
         * the listener and show it.
         */
        val instance: SoftUpdate
            get() = SoftUpdate()
    }
}
