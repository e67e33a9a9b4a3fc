/*
 * Shows a product image in a dialog, loading it with Glide from the URL passed under the
 * "producturl" argument. A progress bar stays visible until Glide reports either success or
 * failure, and then the image view is shown. The OK button notifies an Imagedialoglistener and
 * dismisses the dialog, and a cancel such as a back press notifies the listener too. getInstance
 * must be used to create the dialog so that the URL argument is present.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.controller

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.configMedium

class ImageProductDialog : DialogFragment(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The dialog has no title bar, cannot be closed by an outside touch, and gets the
     * colorImageZoomBG window background.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

    /**
     * Holds the listener in a plain field that is not saved in state, so after recreation it stays
     * null until this is called again.
     */
    fun initOnClickInterface(listener: Imagedialoglistener) {
        this.listener = listener
    }

    var listener: Imagedialoglistener? = null
    /**
     * dismiss() does not route through onCancel, so the OK path and the cancel path each call
     * closedialog once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.closedialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_productimages, container, false)
    }

    var url: String? = null
    /**
     * The image load and its views are set up before the click listener is attached, but both run
     * before the user can interact.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadlayoutviews()
        loadclicklistener()

    }

    private fun loadclicklistener() {
        requireView().findViewById<TextView>(R.id.btnok_close).setOnClickListener(this)

    }

    private fun loadlayoutviews() {
        // If the argument is absent, toString turns the null into the text "null", so url is never
        // null after this line.
        url = this.arguments?.getString("producturl").toString()
        // Glide.with(this) ties the request to this fragment's lifecycle. Both callbacks return
        // false, so Glide still does its default work on the target: it sets the drawable on
        // success and any error drawable on failure.
        Glide.with(this).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // On failure the image view is still shown, holding whatever Glide put into it, so
                // the spinner never stays up indefinitely.
                requireView().findViewById<ProgressBar>(R.id.pbar_loader).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.img_product).visibility =
                    View.VISIBLE
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                requireView().findViewById<ProgressBar>(R.id.pbar_loader).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.img_product).visibility =
                    View.VISIBLE
                return false
            }
        })
            .into(requireView().findViewById<ImageView>(R.id.img_product))
        // The button is styled with configMedium and then given the localized "ok" text.
        view?.findViewById<TextView>(R.id.btnok_close)?.let {
            configMedium(it)
        }
        view?.findViewById<TextView>(R.id.btnok_close)?.apply {
            this.text = LanguageUtils.getLanguageString("ok")
        }

    }

    override fun onClick(v: View) {
        // Only the OK button has this handler, and the check makes sure no other view can close
        // the dialog.
        if (v == view?.findViewById<TextView>(R.id.btnok_close)) {
            listener?.closedialog()
            dismiss()
        }

    }


    companion object {
        /**
         * TAG is the Class object itself rather than a name string, and getTAG returns it
         * unchanged.
         */
        private val TAG = ImageProductDialog::class.java
        fun getTAG(): Class<ImageProductDialog> {
            return TAG
        }

        fun getInstance(url: String): ImageProductDialog {
            val dialog = ImageProductDialog()
            // A capacity of one matches the single "producturl" entry that loadlayoutviews reads.
            val args = Bundle(1)
            args.putString("producturl", url)
            dialog.arguments = args

            return dialog
        }

    }

    interface Imagedialoglistener {
        fun closedialog()
    }


}
