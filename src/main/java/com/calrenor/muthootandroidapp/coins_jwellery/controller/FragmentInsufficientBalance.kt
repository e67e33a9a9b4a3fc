/*
 * Shows a modal dialog telling the user they lack enough gold grams, with a bold header and a
 * subheader whose text comes from LanguageUtils. The view is inflated in onCreateView, and its
 * text and the close icon's click handler are set in onViewCreated. onCreateDialog styles the
 * window before any content exists. A host registers an insufficientDialogListener, which is told
 * when the dialog closes, either by the cross icon or by a cancel such as a back press.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.controller

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold

class FragmentInsufficientBalance : DialogFragment(), View.OnClickListener {

    /**
     * Renames the generated Java setter so that it does not clash on the JVM with the explicit
     * setListener below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: insufficientDialogListener? = null

    fun setListener(listener: insufficientDialogListener?) {
        this.listener = listener
    }

    /**
     * A back press cancels the dialog, since only outside touches are blocked. dismiss() from the
     * cross icon does not pass through here, so each way of closing notifies the listener once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.closeDialogListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment's view is already assigned when onViewCreated runs, so requireView and view
        // can be used before the super call.
        init_loadLayoutViews()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun init_loadLayoutViews() {
        // requireView throws if there is no view, and this lookup has no safe call, so the layout
        // must contain tv_cross_icon. The lookups below use safe calls and simply skip any id that
        // is not found.
        requireView().findViewById<ImageView>(R.id.tv_cross_icon).setOnClickListener(this)

        view?.findViewById<TextView>(R.id.txtheader)?.let {
            configBold(it)
        }
        view?.findViewById<TextView>(R.id.txt_subheader1)?.let {
            config(it)
        }
        view?.findViewById<TextView>(R.id.txtheader)?.apply {
            // Both text keys are looked up at display time, so the shown language follows whatever
            // LanguageUtils returns at that moment.
            this.text = LanguageUtils.getLanguageString("insufficientGold")
        }
        view?.findViewById<TextView>(R.id.txt_subheader1)?.apply {
            this.text = LanguageUtils.getLanguageString("youDontHaveEnoughGrams")
        }
    }


    companion object {
        private val TAG = FragmentInsufficientBalance::class.java.simpleName
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_SUBTITLE = "KEY_SUBTITLE"

        fun getTAG(): String = TAG

        /**
         * Title and subtitle go into the fragment arguments, which the framework keeps when it
         * recreates the fragment.
         */
        fun newInstance(
            title: String,
            subTitle: String,
        ): FragmentInsufficientBalance {
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_SUBTITLE, subTitle)
            val fragment = FragmentInsufficientBalance()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.dialog_insufficientbalance, container, false)
        loadLayoutViews(view)
        return view
    }

    private fun loadLayoutViews(view: View) {


    }

    /**
     * FEATURE_NO_TITLE must be requested before content is set, and onCreateDialog runs before the
     * inflated view is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

    override fun onClick(v: View) {
        // The clicked view is compared with a fresh lookup of the icon, so only a click on the
        // cross closes the dialog.
        if (v == view?.findViewById<View>(R.id.tv_cross_icon)) {
            // The listener is null after the dialog is recreated, so it is notified only when set.
            listener?.closeDialogListener()
            dismiss()
        }
    }

    interface insufficientDialogListener {
        fun closeDialogListener()
    }

}
