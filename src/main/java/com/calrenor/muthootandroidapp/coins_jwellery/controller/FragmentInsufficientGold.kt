/*
 * Shows a modal insufficient-gold dialog with a localized header and subheader and a cross icon
 * that closes it. onCreateView only inflates the layout. onViewCreated wires the icon, styles both
 * texts and sets them from LanguageUtils. Closing by the icon or by a cancel calls the listener's
 * closeDialogListener, and the icon path then dismisses the dialog.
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

class FragmentInsufficientGold : DialogFragment(), View.OnClickListener {

    /**
     * The custom JVM name keeps the property setter from colliding with setListener, which takes
     * the same parameter type.
     */
    @set:JvmName("assignListener")
    var listener: insufficientDialogListener? = null

    fun setListener(listener: insufficientDialogListener?) {
        this.listener = listener
    }


    /**
     * Reached on a back-press cancel; tapping outside cannot cancel because onCreateDialog turns
     * that off. It is not reached by dismiss(), so no close is reported twice.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.closeDialogListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup runs before super, which works because the view is already attached to the
        // fragment at this point.
        loadLayoutViews_init()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun loadLayoutViews_init() {
        // Each lookup uses a safe call, so an id missing from the layout is skipped rather than
        // crashing.
        view?.findViewById<ImageView>(R.id.tv_cross_icon)?.let {
            it.setOnClickListener(this)
        }
        // Styling is applied to each TextView before its text is assigned below.
        view?.findViewById<TextView>(R.id.txtheader)?.let {
            configBold(it)
        }
        view?.findViewById<TextView>(R.id.txt_subheader1)?.let {
            config(it)
        }
        view?.findViewById<TextView>(R.id.txtheader)?.apply {
            this.text = LanguageUtils.getLanguageString("insufficientGold")
        }
        view?.findViewById<TextView>(R.id.txt_subheader1)?.apply {
            this.text = LanguageUtils.getLanguageString("youDontHaveEnoughGrams")
        }
    }


    companion object {
        private val TAG = FragmentInsufficientGold::class.java.simpleName
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_SUBTITLE = "KEY_SUBTITLE"

        fun getTAG(): String = TAG

        /**
         * Stores title and subtitle in the arguments bundle under KEY_TITLE and KEY_SUBTITLE,
         * which are kept across recreation.
         */
        fun newInstance(
            title: String,
            subTitle: String,
        ): FragmentInsufficientGold {
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_SUBTITLE, subTitle)
            val fragment = FragmentInsufficientGold()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Inflates with attachToRoot false because DialogFragment places the view into the dialog
     * window itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_insuffiecientgold, container, false)

    }


    /**
     * The title bar is removed before content is set, outside touches are stopped from closing the
     * dialog, and the window background is set to colorImageZoomBG.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

    override fun onClick(v: View) {
        if (v == view?.findViewById<View>(R.id.tv_cross_icon)) {
            // The listener may be unset after recreation, so it is only told when present.
            listener?.closeDialogListener()
            dismiss()
        }
    }

    interface insufficientDialogListener {
        fun closeDialogListener()
    }

}
