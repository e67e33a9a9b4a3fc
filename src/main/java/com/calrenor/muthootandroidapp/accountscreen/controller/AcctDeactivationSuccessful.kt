/*
 * Shows a dialog confirming that the account was deactivated, with a localized message and a close
 * icon, and reports closing through MyAcctDeactivationListener. onCreateView inflates the layout,
 * and loadLayoutViews binds both views into companion fields, sets the text and font, and wires
 * the icon's click. Tapping the icon or cancelling the dialog calls didAcctDeactivationListener;
 * onDestroyView clears the fields.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.configMedium

import kotlin.jvm.JvmStatic

class AcctDeactivationSuccessful  : DialogFragment(), View.OnClickListener {

    /**
     * View fields are shared by all instances and valid only between loadLayoutViews and
     * onDestroyView.
     */
    companion object{
        val TAG: String = AcctDeactivationSuccessful::class.java.simpleName
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_SUBTITLE = "KEY_SUBTITLE"
        var tv_account_deactivate_text:TextView?=null
        var tv_cross_icon:ImageView?=null

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AcctDeactivationSuccessful().apply {
                arguments = Bundle().apply {

                }
            }
    }
    interface MyAcctDeactivationListener {
        fun didAcctDeactivationListener()


    }

    /**
     * The setter is renamed so it does not clash on the JVM with setListener below.
     */
    @set:JvmName("assignListener")
    var listener: MyAcctDeactivationListener? = null

    fun setListener(listener: MyAcctDeactivationListener?) {
        this.listener = listener
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The null-safe call lets a cancel, such as a back press, happen with no listener set,
        // unlike onClick.
        listener?.didAcctDeactivationListener()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        var dialog = inflater.inflate(R.layout.dailog_account_deactivate, container, false)
        loadLayoutViews(dialog)
        return dialog

    }

    override fun onDestroyView() {
        super.onDestroyView()
        tv_account_deactivate_text = null
        tv_cross_icon = null
    }

    private fun loadLayoutViews(view: View) {
        tv_cross_icon = view.findViewById(R.id.tv_cross_icon);
        tv_account_deactivate_text = view.findViewById(R.id.tv_account_deactivate_text);
        // Both ids must exist in the layout because of !!, and the text is set before the font is
        // applied.
        tv_account_deactivate_text!!.text = LanguageUtils.getLanguageString("accountDeactivatedSuccess")
        configMedium(tv_account_deactivate_text!!)

        tv_cross_icon!!.setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        // Only the cross icon is handled. The listener is required here, and dismiss does not go
        // through onCancel, so each close path fires the callback once.
        if (view == tv_cross_icon)
        {
            listener!!.didAcctDeactivationListener()
            dismiss()
        }

    }




}
