package com.calrenor.muthootandroidapp.signInScreen.view

import android.view.View
import androidx.databinding.BindingAdapter
import com.calrenor.muthootandroidapp.api.model.NimapUtils

@BindingAdapter("signInToastMessage")
fun showMessage(view: View, message: String?) {
    // The initial empty message is skipped, so no blank toast appears.
    if (message != "") {
        NimapUtils.showToast(
                message!!,
                view.context
        )
    }

}
