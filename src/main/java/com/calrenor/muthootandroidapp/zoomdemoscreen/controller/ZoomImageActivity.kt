/*
 * Shows a screen with one button that opens a zoomable image dialog. Each click builds a new
 * ImageZoomDialogFragment from a fixed image address and title, gives it a no-title style and
 * shows it through the support fragment manager under its TAG.
 */
package com.calrenor.muthootandroidapp.zoomdemoscreen.controller

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.ImageZoomDialogFragment

class ZoomImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_image)

        val button = findViewById<Button>(R.id.btnImage)
        button.setOnClickListener(View.OnClickListener {
            // calling fragment inside activity
            loadZoomImageFragment()
        })
    }

    private fun loadZoomImageFragment(){
        // setting a few required parameters and styles before loading fragment
        val title = "taylor"
        val imageUrl = "https://www.google.es/images/srpr/logo11w.png"
        val dialogFragment = ImageZoomDialogFragment.newInstance(imageUrl, title)
        // setStyle is called before show, so the dialog is created without a title bar and with
        // the ImageDialog theme.
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        dialogFragment.show(supportFragmentManager, ImageZoomDialogFragment.TAG) // passing fragment manager and a TAG
    }
}
