/*
 * Shows a "statement sent" dialog with a bold title and a regular subtitle. onCreateDialog removes
 * the title bar, stops touches outside from closing it and sets the window background. A user
 * cancel calls the listener's didAccStmtListener. The two TextViews are stored in companion fields
 * so other code can reach them while the dialog's view exists. onDestroyView clears those fields
 * only when they still point at this dialog's views.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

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
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold

class MyAcctStmtDialog : DialogFragment() {
    private var param1: String? = null
    private var param2: String? = null
    companion object {
        val TAG  = MyAcctStmtDialog::class.java.simpleName
        private val KEY_SUBTITLE = "KEY_SUBTITLE"
        private val KEY_TITLE = "KEY_TITLE"
        /**
         * Kept in the companion, so these refer to the views of the most recently created dialog
         * until its view is destroyed.
         */
        var txt_statement_sent: TextView? = null
        var txt_statement_sent_decription_subheader: TextView? = null
        @JvmStatic
        fun newInstance(param1: String, param2: String): MyAcctStmtDialog {
            val fragment = MyAcctStmtDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set by the caller after creation; when it is null, a cancel notifies no one.
     */
    var listener: MyAccStmtDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.dailog_statement_sent, container, false)
        loadLayoutViews(view)
        return view
    }

    override fun onDestroyView() {
        val root = view
        // The identity check keeps a dialog that is destroyed late from clearing views that a
        // newer dialog has already stored in the companion.
        if (root != null && txt_statement_sent === root.findViewById<TextView>(R.id.txt_statement_sent)) {
            txt_statement_sent = null
        }
        if (root != null && txt_statement_sent_decription_subheader === root.findViewById<TextView>(R.id.txt_statement_sent_decription_subheader)) {
            txt_statement_sent_decription_subheader = null
        }
        super.onDestroyView()
    }

    private fun loadLayoutViews(view: View) {

        txt_statement_sent = view.findViewById(R.id.txt_statement_sent)
        txt_statement_sent_decription_subheader = view.findViewById(R.id.txt_statement_sent_decription_subheader)


        // These calls throw if the inflated layout lacks either id, since findViewById would have
        // returned null.
        txt_statement_sent!!.configBold()
        txt_statement_sent_decription_subheader!!.config()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Outside touches no longer cancel the dialog, but the back key still can, which reaches
        // onCancel.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        window.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

    /**
     * DialogFragment calls onCancel when the user cancels, not when code calls dismiss(), so the
     * listener hears only user cancellations.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null) {
            listener!!.didAccStmtListener()
        }
    }

    interface MyAccStmtDialogListener {
        fun didAccStmtListener()
    }


}
