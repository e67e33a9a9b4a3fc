/*
 * Shows one image in a zoomable dialog, loading it from a local file when one exists under the
 * given name and otherwise downloading it from a URL. Inflation calls loadLayoutViews, which binds
 * the views, reads the arguments, builds a per-instance memory cache and starts loadImage. A
 * download finishes in didReceivedData or didReceivedError, which this fragment receives as the
 * loader's listener. Decoded bitmaps are cached under index.toString(), and downloaded bytes are
 * saved to the named file and decoded back from disk so both paths scale the image the same way.
 */
package com.calrenor.muthootandroidapp.api.controller

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.github.chrisbanes.photoview.PhotoView
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.BitmapOperation
import com.calrenor.muthootandroidapp.api.model.FileOperation
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configColor

class ImageZoomDialogFragment : DialogFragment(), AsyncLoaderNew.Listener {

    var bitmapOperation: BitmapOperation? = null
    var fileOperation: FileOperation? = null
    /**
     * Sized in kilobytes by loadImageCache; each dialog instance builds its own, so entries do not
     * outlive the fragment.
     */
    var cache: LruCache<String, Bitmap>? = null
    var photoView: PhotoView? = null
    var progressBar: ProgressBar? = null
    var noDataTextView: TextView? = null
    var index:Int = 0

    var fileURL: String? = null
    var fileName: String? = null

    /**
     * Held only while a download is pending; both result callbacks set it back to null.
     */
    var loader: AsyncLoaderNew? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_image_zoom, container, false)
        this.loadLayoutViews(rootView)
        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

    /**
     * Adds the fragment with commitAllowingStateLoss so showing it after the host's state is saved
     * does not throw; any IllegalStateException that still occurs is only logged.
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

    private fun loadLayoutViews(rootView: View) {
        this.photoView = rootView.findViewById(R.id.imageZoomView)
        this.progressBar = rootView.findViewById(R.id.progressBar)
        this.noDataTextView = rootView.findViewById<TextView>(R.id.noDataTextView)
        this.noDataTextView!!.config()
        this.noDataTextView!!.configColor(false)
        // Order matters: arguments and helpers must exist before the cache, and the cache before
        // loadImage reads it.
        this.loadLocalVariables()
        this.loadImageCache()
        this.loadImage()
    }

    private fun loadLocalVariables() {
        this.bitmapOperation = BitmapOperation(context)
        this.fileOperation = FileOperation(context)
        // Requires arguments set through newInstance; without them the !! throws.
        this.fileURL = getArguments()!!.getString(KEY_FILEURL)
        this.fileName = getArguments()!!.getString(KEY_FILENAME)
    }

    private fun loadImageCache() {
        // For example, a 256 MB heap gives 262144 KB, so the cache holds 32768 KB.
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        val cacheSize = maxMemory / 8

        this.cache = object : LruCache<String, Bitmap>(cacheSize) {
            // An 800x600 ARGB_8888 bitmap is 1920000 bytes, counted as 1875.
            override fun sizeOf(key: String, bitmap: Bitmap): Int {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.byteCount / 1024
            }
        }
    }

    private fun loadImage() {
        var bitmap: Bitmap? = null
        // The local path is taken only when the file exists and the name is non-empty; otherwise a
        // non-empty URL starts a download.
        if (this.fileOperation!!.isFileExits(this.fileName) && this.fileName != "") {
            if (this.getBitmapFromMemCache(index.toString()) == null) {
                // The !! throws if NimapUtils returns no bitmap for the file.
                val bitmapOld = NimapUtils.resizeBitMapImage1(this.fileOperation!!.getFilePath(this.fileName), 800, 600)!!
                // Redraws the scaled bitmap through a matrix derived from the same file path, with
                // filtering on.
                bitmap = Bitmap.createBitmap(bitmapOld, 0, 0, bitmapOld.width, bitmapOld.height, BitmapOperation.getImageMatrix(this.fileOperation!!.getFilePath(this.fileName)), true)
                this.addBitmapToMemoryCache(index.toString(), bitmap)
            }
            this.photoView!!.setImageBitmap(bitmap)
            this.setViewVisibility(true)
        } else if (this.fileURL != null && this.fileURL!!.isNotEmpty()) {
            this.loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET_HEADER_NO_SEC, AsyncLoaderNew.OutputData.IMAGE, this.context)
            this.loader!!.setListener(this)
            this.loader!!.requestMessage = ""
            this.loader!!.requestActionMethod = ""
            // The result arrives later through didReceivedData or didReceivedError.
            this.loader!!.executeRequest(this.fileURL, -1, 2)
        }
    }

    private fun getBitmapFromMemCache(sectionTag: String): Bitmap? {
        return this.cache!!.get(sectionTag)
    }

    private fun addBitmapToMemoryCache(sectionTag: String, bitmap: Bitmap) {
        // Keeps the first bitmap stored under a key; a later one for the same key is dropped.
        if (getBitmapFromMemCache(sectionTag) == null) {
            this.cache!!.put(sectionTag, bitmap)
        }
    }

    /**
     * True shows the image and hides the spinner, false does the reverse; the no-data text is
     * hidden in both cases.
     */
    private fun setViewVisibility(isVisible: Boolean) {
        if (isVisible) {
            this.photoView!!.visibility = View.VISIBLE
            this.progressBar!!.visibility = View.GONE
        } else {
            this.photoView!!.visibility = View.GONE
            this.progressBar!!.visibility = View.VISIBLE
        }
        this.noDataTextView!!.visibility = View.GONE
    }

    override fun didReceivedProgress(progress: Double?) {

    }

    /**
     * Also called from didReceivedData when the saved file cannot be decoded.
     */
    override fun didReceivedError(status: AsyncLoaderNew.Status?, responseCode: Int, dataIndex: Int) {
        // Either callback ends the request. On error, only the no-data message is shown.
        this.loader = null
        this.progressBar!!.visibility = View.GONE
        this.photoView!!.visibility = View.GONE
        this.noDataTextView!!.visibility = View.VISIBLE
    }

    override fun didReceivedData(data: ByteArray?, responseCode: Int, dataIndex: Int) {
        this.loader = null
        // A named file is replaced by the downloaded bytes, so the next opening finds it locally;
        // fileName must not be null here.
        if (this.fileName!!.isNotEmpty()) {
            if (this.fileOperation!!.isFileExits(this.fileName)) {
                this.fileOperation!!.remove(this.fileName)
            }
            this.fileOperation!!.writeImageWithCompression(this.fileName, data, 0)
        }
        // With no file name the bytes are decoded directly and nothing is written to disk.
        if (this.fileName!!.isEmpty()) {
            val bitmap = if (data != null) BitmapFactory.decodeByteArray(data, 0, data.size) else null
            if (bitmap != null) this.addBitmapToMemoryCache(index.toString(), bitmap)
            this.photoView!!.setImageBitmap(bitmap)
            this.setViewVisibility(true)
            return
        }
        this.getBitmapFromMemCache(index.toString())
        // Decodes from the just-written file so the result is scaled and transformed exactly as in
        // the local path of loadImage.
        val bitmapOld = NimapUtils.resizeBitMapImage1(this.fileOperation!!.getFilePath(this.fileName), 800, 600)
        if (bitmapOld == null) {
            this.didReceivedError(AsyncLoaderNew.Status.ERROR, responseCode, dataIndex)
            return
        }
        val bitmapNew = Bitmap.createBitmap(bitmapOld, 0, 0, bitmapOld.width, bitmapOld.height, BitmapOperation.getImageMatrix(this.fileOperation!!.getFilePath(this.fileName)), true)
        this.addBitmapToMemoryCache(index.toString(), bitmapNew)
        this.photoView!!.setImageBitmap(bitmapNew)
        this.setViewVisibility(true)
    }

    companion object {

        val TAG = ImageZoomDialogFragment::class.java.simpleName

        val KEY_FILEURL = "fileUrl"
        val KEY_FILENAME = "fileName"

        /**
         * The only shown way to set the arguments that loadLocalVariables reads; either string may
         * be null or empty to choose the loading path.
         */
        fun newInstance(fileUrl: String?, fileName: String?): ImageZoomDialogFragment {
            val fragment = ImageZoomDialogFragment()
            val args = Bundle()
            args.putString(KEY_FILEURL, fileUrl)
            args.putString(KEY_FILENAME, fileName)
            fragment.arguments = args
            return fragment
        }
    }

}
