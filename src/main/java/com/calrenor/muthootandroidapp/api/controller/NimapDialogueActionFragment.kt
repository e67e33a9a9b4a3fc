/*
 * Shows a non-cancelable alert dialog with a title, a message and one or two buttons, and reports
 * each button tap to an ActionListener along with the alert's tag. One of the two newInstance
 * factories packs the texts, the tag and the animation flag into the fragment arguments.
 * onCreateDialog shapes the window from those arguments. onCreateView then copies them into fields
 * with loadVariables before loadSubviews binds the views, so loadVariables has to run first. The
 * caller sets the listener before a tap arrives; until then clicks are ignored.
 */
package com.calrenor.muthootandroidapp.api.controller

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configLight

class NimapDialogueActionFragment: DialogFragment(), View.OnClickListener {

    var titleTextView: TextView? = null
    var descriptionTextView: TextView? = null
    var positiveButton: Button? = null
    var negativeButton: Button? = null

    /**
     * Filled from the arguments by loadVariables; the factory values live in the arguments bundle,
     * so they are available again when the fragment is recreated.
     */
    var title: String? = null
    var message: String? = null
    var ActionButtonTitle: String? = null
    var secondActionButtonTitle: String? = null
    var isAnimate: Boolean = false
    /**
     * Comes from the "tag" argument and is handed back on each tap; it is separate from the
     * FragmentManager tag passed to show.
     */
    var tagNew: String? = null


    /**
     * Renames the generated setter on the JVM; without it the property setter
     * setListener(ActionListener?) would clash with the explicit setListener below.
     */
    @set:JvmName("assignListener")
    var listener: ActionListener? = null

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }


    /**
     * Both callbacks receive the tag given to newInstance, so one listener can tell several alerts
     * apart.
     */
    interface ActionListener {
        fun positiveButton(alertTag: String)
        fun negativeButton(alertTag: String)
    }

    companion object {
        /**
         * Fully qualified class name, used as the log tag in show.
         */
        val TAG = NimapDialogueActionFragment::class.java.name

        /**
         * Single-button variant: it stores an empty second title, which loadSubviews reads as the
         * signal to hide the negative button.
         */
        fun newInstance(tag: String, title: String, message: String, actionTitle: String, animate: Boolean): NimapDialogueActionFragment {
            val dialog = NimapDialogueActionFragment()
            val bundle = Bundle().apply {
                this.putString("tag", tag)
                this.putString("message", message)
                this.putString("title", title)
                this.putString("actionTitle", actionTitle)
                this.putString("secondActionTitle", "")
                this.putBoolean("isAnimate", animate)
            }
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Two-button variant; passing "" as secondActionTitle gives the same single-button result
         * as the other factory.
         */
        fun newInstance(tag: String, title: String, message: String, actionTitle: String, secondActionTitle: String, animate: Boolean): NimapDialogueActionFragment {
            val dialog = NimapDialogueActionFragment()
            val bundle = Bundle().apply {
                this.putString("tag", tag)
                this.putString("message", message)
                this.putString("title", title)
                this.putString("actionTitle", actionTitle)
                this.putString("secondActionTitle", secondActionTitle)
                this.putBoolean("isAnimate", animate)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_nimap_dialogue_single_button, container, false)
        loadVariables()
        loadSubviews(view)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Called before super.onCreateDialog so the dialog is built with the MyDialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog)
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Both settings are needed: this one stops taps outside the window, and isCancelable =
        // false also stops back-press dismissal.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Reads the argument directly because onCreateDialog runs before onCreateView, so
        // loadVariables has not filled isAnimate yet.
        if (arguments?.getBoolean("isAnimate") == true) {
            dialog.window?.attributes!!.windowAnimations = R.style.AlertAnimation
        }
        return dialog
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host has saved its
     * state does not throw. An IllegalStateException from the transaction is passed to
     * NimapUtils.show with TAG, and the dialog is then not added.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            NimapUtils.show(TAG, "IllegalStateException $e")

        }
    }

    private fun loadVariables() {
        // The arguments must be set, which both newInstance factories do; a fragment built with
        // the bare constructor throws here.
        title = this.arguments!!.getString("title")
        message = this.arguments!!.getString("message")
        ActionButtonTitle = this.arguments!!.getString("actionTitle")
        secondActionButtonTitle = this.arguments!!.getString("secondActionTitle")
        tagNew = this.arguments!!.getString("tag")
        isAnimate = this.arguments!!.getBoolean("isAnimate")
    }

    private fun loadSubviews(view: View) {
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        positiveButton = view.findViewById(R.id.positiveButton)
        negativeButton = view.findViewById(R.id.negativeButton)


        titleTextView!!.config()
        descriptionTextView!!.configLight()
        positiveButton!!.config()
        // Example: the five-argument factory stores "", so isEmpty is true and the negative button
        // is GONE, leaving a single button. A title such as "Cancel" instead shows the button and
        // wires its click.
        if (secondActionButtonTitle!!.isEmpty()) {
            negativeButton!!.visibility = View.GONE
        } else {
            negativeButton!!.config()
            negativeButton!!.visibility = View.VISIBLE
            negativeButton!!.text = secondActionButtonTitle
            negativeButton!!.setOnClickListener(this)
        }


        titleTextView!!.text = title
        descriptionTextView!!.text = message
        positiveButton!!.text = ActionButtonTitle

        positiveButton!!.setOnClickListener(this)

    }

    /**
     * Routes the click by view id. With no listener set, taps do nothing, and nothing in this
     * method dismisses the dialog.
     */
    override fun onClick(v: View?) {
        if (listener != null) {
            if (v!!.id == R.id.positiveButton) {
                listener!!.positiveButton(tagNew!!)
            } else if (v.id == R.id.negativeButton) {
                listener!!.negativeButton(tagNew!!)
            }
        }
    }

}
