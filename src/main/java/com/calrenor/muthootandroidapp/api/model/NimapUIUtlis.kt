/*
 * Shows and dismisses alert and progress dialog fragments and tracks one of each in static fields.
 * Each load function first dismisses the tracked instance, then shows a new one on the given
 * fragment manager. The unload functions dismiss the fragment and clear the field, and they do
 * nothing when the field is null, so they can be called at any time.
 */
package com.calrenor.muthootandroidapp.api.model

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.calrenor.augmont_android_app.api.controller.NimapProgressDialogueFragment
import com.calrenor.muthootandroidapp.api.controller.NimapDialogueActionFragment

class NimapUIUtlis {

    companion object{
        /**
         * Created once, when the companion object is first used.
         */
        val mPermissionUtils: PermissionUtils = PermissionUtils.sharedInstance()
        // Loader variables start...
        var progressDialog: NimapProgressDialogueFragment? = null
        var alert: NimapDialogueActionFragment? = null

        // Loader variables end

        // show alert with one button

        fun loadNimapSingleButtonAlert(
            activity: AppCompatActivity,
            listener: NimapDialogueActionFragment.ActionListener,
            tag: String,
            title: String,
            message: String,
            actionTitle: String,
            animate: Boolean,
            activityTAG: String,
        ) {
            // Closes any alert still tracked before the new one is shown, so repeated calls never
            // leave an earlier alert in the field.
            unloadNimapAlert()
            alert = NimapDialogueActionFragment.newInstance(
                tag,
                title,
                message,
                actionTitle,
                animate
            )
            alert!!.show(activity.supportFragmentManager, activityTAG)
            alert!!.setListener(listener)
        }

        // show alert with two buttons

        fun loadNimapDualButtonAlert(
            activity: AppCompatActivity,
            listener: NimapDialogueActionFragment.ActionListener,
            tag: String,
            title: String,
            message: String,
            actionTitle: String,
            secondActionTitle: String,
            animate: Boolean,
            activityTAG: String,
        ) {
            unloadNimapAlert()
            // Same as the single-button path except for the extra second action title passed to
            // newInstance.
            alert = NimapDialogueActionFragment.newInstance(
                tag,
                title,
                message,
                actionTitle, secondActionTitle,
                animate
            )
            alert!!.show(activity.supportFragmentManager, activityTAG)
            alert!!.setListener(listener)
        }

        // dismiss alert

        fun unloadNimapAlert() {
            if (alert != null) {
                // dismissAllowingStateLoss does not throw when the host has already saved its
                // state, so this can run from late callbacks; clearing the field lets the next
                // load start fresh.
                alert!!.dismissAllowingStateLoss()
                alert = null
            }
        }

        // show progress dialog...

        fun loadNimapProgressDialog(activity: AppCompatActivity,activityTAG: String) {
            unloadProgressDialog()
            progressDialog = NimapProgressDialogueFragment()
            progressDialog!!.show(activity.supportFragmentManager, activityTAG)
        }

        /**
         * Takes a FragmentManager directly, such as a fragment's child manager, so the dialog can
         * be hosted inside a fragment. It shares the progressDialog field with the activity
         * variant, so either one replaces the other.
         */
        fun loadNimapChildProgressDialog(activity: FragmentManager,activityTAG: String) {
            unloadProgressDialog()
            progressDialog = NimapProgressDialogueFragment()
            progressDialog!!.show(activity, activityTAG)
        }

        // dismiss progress dialog...

        fun unloadProgressDialog() {
            if (progressDialog != null) {
                progressDialog!!.dismissAllowingStateLoss()
                progressDialog = null
            }
        }
    }



}
