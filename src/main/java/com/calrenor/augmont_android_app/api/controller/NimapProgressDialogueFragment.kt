/*
 * Shows a non-cancellable dialog inflated from the fragment_nimap_progress_dialog layout, with an
 * optional window animation. A companion newInstance packs tag, title, message, action titles and
 * an animate flag into the argument bundle. onCreate reads back only isAnimate. The framework then
 * calls onCreateDialog, which applies that flag to the window. show adds the fragment with state
 * loss allowed and logs an IllegalStateException instead of throwing it.
 */
package com.calrenor.augmont_android_app.api.controller

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.NimapUtils

class NimapProgressDialogueFragment : DialogFragment() {

    /**
     * These view and text holders start null and are not filled from the argument bundle here;
     * isAnimate is the only value read back from it.
     */
    var titleTextView: TextView? = null
    var descriptionTextView: TextView? = null
    var positiveButton: Button? = null
    var negativeButton: Button? = null
    var title: String? = null
    var message: String? = null
    var actionButtonTitle: String? = null
    var secondActionButtonTitle: String? = null
    var isAnimate: Boolean = false
    var tagNew: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before onCreateDialog runs, for the framework to
        // apply STYLE_NO_TITLE and the MyDialog theme to the created dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog)
        // The current value (false by default) is kept when there are no arguments or no
        // "isAnimate" key.
        isAnimate = arguments?.getBoolean("isAnimate", isAnimate) ?: isAnimate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_nimap_progress_dialog, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Together with isCancelable = false, neither an outside touch nor the back key dismisses
        // the dialog, so it stays until code dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        this.isCancelable = false
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog window background behind it.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Only when the flag is set does the window get the AlertAnimation style for its enter and
        // exit transitions.
        if (isAnimate) {
            val lp: WindowManager.LayoutParams? = dialog.window?.attributes
            lp!!.windowAnimations = R.style.AlertAnimation
        }
        return dialog
    }

    /**
     * Adds the fragment through its own transaction instead of the base show.
     * commitAllowingStateLoss keeps a call made after the host saved its state from throwing. If
     * the transaction throws IllegalStateException, the error is logged and the dialog is not
     * added.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (exception: IllegalStateException) {
            NimapUtils.show(NimapProgressDialogueFragment::class.java.simpleName, "IllegalStateException $exception")
        }
    }

    companion object {

        /**
         * Creates a new instance of this fragment with the given values stored in its arguments.
         * @return A new instance of fragment NimapProgressDialogueFragment.
         */
        fun newInstance(tag: String, title: String, message: String, actionTitle: String, animate: Boolean): NimapProgressDialogueFragment {
            val nimapInfoDialogueFragment = NimapProgressDialogueFragment()
            val args = Bundle()
            args.putString("tag", tag)
            args.putString("message", message)
            args.putString("title", title)
            args.putString("actionTitle", actionTitle)
            // This overload stores an empty second action title, so its bundle has the same keys
            // as the six-argument overload.
            args.putString("secondActionTitle", "")
            args.putBoolean("isAnimate", animate)
            nimapInfoDialogueFragment.arguments = args
            return nimapInfoDialogueFragment
        }

        fun newInstance(tag: String, title: String, message: String, actionTitle: String, secondActionTitle: String,  animate: Boolean): NimapProgressDialogueFragment {
            val nimapInfoDialogueFragment = NimapProgressDialogueFragment()
            val args = Bundle()
            args.putString("tag", tag)
            args.putString("message", message)
            args.putString("title", title)
            args.putString("actionTitle", actionTitle)
            args.putString("secondActionTitle", secondActionTitle)
            args.putBoolean("isAnimate", animate)
            nimapInfoDialogueFragment.arguments = args
            return nimapInfoDialogueFragment
        }
    }
}
