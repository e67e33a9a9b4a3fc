/*
 * Shows a title-less payment progress dialog with a header image and two text lines. newInstance
 * stores the title and subtitle in the fragment arguments, and loadLayoutViews reads them once the
 * layout is inflated. onCreateDialog sets up the window, and onCancel notifies the listener. The
 * listener is a plain field that the caller must assign after newInstance.
 */
package com.calrenor.muthootandroidapp.buygold.controller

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
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold

class PaymentDialog : DialogFragment() {

    var headerImage: ImageView ?= null
    var subheader1: TextView ?= null
    var subheader2: TextView ?= null
    var listener: PaymentDialogListener ?= null


    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_SUBTITLE = "KEY_SUBTITLE"

        /**
         * Passing the text through the arguments bundle keeps it when the system recreates the
         * fragment with its no-argument constructor.
         */
        fun newInstance(title: String, subTitle: String): PaymentDialog {
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_SUBTITLE,subTitle)

            val pDialog = PaymentDialog()
            pDialog.arguments = args
            return pDialog
        }

        val TAG = PaymentDialog::class.java.simpleName

    }

    interface PaymentDialogListener {
        fun didDialogListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Runs only when the dialog is cancelled, such as by a back press, not on dismiss(); outside
     * touches cannot cancel it because of onCreateDialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null) {
            listener!!.didDialogListener()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val layout: View = inflater.inflate(R.layout.dialog_paymentgateway, container, false)
        loadLayoutViews(layout)
        return layout
    }

    private fun loadLayoutViews(layout: View) {
        headerImage = layout.findViewById<ImageView>(R.id.img_header)
        subheader1 = layout.findViewById<TextView>(R.id.txt_pleasewait)
        subheader2 = layout.findViewById<TextView>(R.id.txt_subheader)

        configBold(subheader1!!)
        config(subheader2!!)
        // A missing argument leaves the layout's own text in place.
        arguments?.getString(KEY_TITLE)?.let { subheader1!!.text = it }
        arguments?.getString(KEY_SUBTITLE)?.let { subheader2!!.text = it }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature must be requested before content is set, which is why it is done here
        // on the freshly created dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

}
