/*
 * Shows a modal dialog with no title bar, a header message and one action button, and reports to a
 * listener how it was closed using an integer code. getInstance puts the message and a boolean
 * into the fragment arguments. onViewCreated reads them back, and loadLayoutViews fills the header
 * and picks the button label. The cross icon and system cancel report 1, and the action button
 * reports 2. The listener should be set before any click, because onClick dereferences it with !!.
 */
package com.calrenor.muthootandroidapp.sellgold.controller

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

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class BankErrorDialog : DialogFragment(), View.OnClickListener {

    companion object {
        val TAG = BankErrorDialog::class.java.simpleName
        /**
         * Values go into the arguments bundle rather than constructor fields, so the framework can
         * restore them when it recreates the fragment; bankid ends up as the header text.
         */
        fun getInstance(bankid: String?, status: Boolean): BankErrorDialog {
            val bankErrorDialog: BankErrorDialog = BankErrorDialog()
            val dataBundle = Bundle(2)
            dataBundle.putString("content", bankid)
            dataBundle.putBoolean("status", status)
            bankErrorDialog.arguments = dataBundle
            return bankErrorDialog
        }
    }

    private var param1: String? = null
    private var param2: String? = null
    var content: String? = null
    var status: Boolean = false

    /**
     * Renaming the generated setter stops it clashing on the JVM with the explicit setListener
     * below, since both would otherwise compile to setListener(RemoveDialogListener).
     */
    @set:JvmName("assignListener")
    var listener: RemoveDialogListener? = null

    fun setListener(listener: RemoveDialogListener?) {
        this.listener = listener
    }


    // condition 1: closed or cancelled, condition 2: action button pressed
    interface RemoveDialogListener {
        fun didRemoveBankListener(condition: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bank_error_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are read only once the view exists, because loadLayoutViews needs both the
        // view and these values; the !! assumes the dialog was built through getInstance.
        content = arguments!!.getString("content").toString()
        status = arguments!!.getBoolean("status")
        loadLayoutViews()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A tap outside the dialog does nothing, but the back key still cancels it, which reaches
        // onCancel and reports 1.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

    private fun loadLayoutViews() {
        view?.findViewById<TextView>(R.id.txt_header)!!.config()
        view?.findViewById<TextView>(R.id.txt_header)!!.text=content
        // The label is chosen from the flag, e.g. status true gives the "backtoHome" language
        // string and false gives "ok".
        if (status) {
            view?.findViewById<TextView>(R.id.btn_backtohome)!!.text=LanguageUtils.getLanguageString("backtoHome")
        } else {
            view?.findViewById<TextView>(R.id.btn_backtohome)!!.text=LanguageUtils.getLanguageString("ok")
        }
        view?.findViewById<TextView>(R.id.btn_backtohome)!!.configBold()
        view?.findViewById<TextView>(R.id.btn_backtohome)!!.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.tv_cross_icon)!!.setOnClickListener(this)
    }

    /**
     * Unlike onClick, this uses ?., so a cancel with no listener set just closes the dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.didRemoveBankListener(1)
    }

    override fun onClick(v: View?) {
        // Matches by reference against views found in this fragment's own layout, so only the
        // cross icon and the action button trigger a callback.
        if (v === view?.findViewById<View?>(R.id.tv_cross_icon)) {
            listener!!.didRemoveBankListener(1)
            dismiss()
        }
        else if (v === view?.findViewById<View?>(R.id.btn_backtohome)) {
            listener!!.didRemoveBankListener(2)
            dismiss()
        }
    }

}
