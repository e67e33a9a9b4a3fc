/*
 * Shows a PDF in a dialog. If a local file named fileName.pdf exists, it is rendered in a WebView
 * through the bundled pdf.js viewer page. Otherwise the file is downloaded from fileURL with
 * AsyncLoaderNew. didReceivedData saves the bytes as fileName.pdf and calls loadPDF again, which
 * now takes the local branch. The whole chain starts in onCreateView: views are bound, arguments
 * are read, and loading begins. loader is non-null only while a download is running, because both
 * result callbacks clear it.
 */
package com.calrenor.muthootandroidapp.api.controller

import android.app.Dialog
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.FileOperation
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configColor

class PDFViewerFragment : DialogFragment(), AsyncLoaderNew.Listener {

    var pdfView: WebView? = null
    var progressBar: ProgressBar? = null
    var noDataTextView: TextView? = null

    var fileName: String? = null
    var fileURL: String? = null

    var fileOperation: FileOperation? = null

    var loader: AsyncLoaderNew? = null

    companion object {
        val TAG: String = PDFViewerFragment::class.java.simpleName
        val KEY_FILENAME = "fileName"
        val KEY_FILEURL = "fileUrl"


        /**
         * Stores the URL and name as arguments, which loadLocalVariables reads back when the view
         * is created.
         */
        fun newInstance(fileUrl: String?, fileName: String?): PDFViewerFragment {
            val fragment = PDFViewerFragment()
            val bundle = Bundle()
            bundle.putString(KEY_FILEURL, fileUrl)
            bundle.putString(KEY_FILENAME, fileName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_pdf_viewer, container, false)
        loadLayoutViews(view)

        return view
    }

    /**
     * Removes the title bar, keeps the dialog open on touches outside it, and sets the window
     * background from a colour resource.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
        return dialog
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state. If
     * the transaction still throws IllegalStateException, it is only logged and the dialog is not
     * shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch(e: IllegalStateException) {
            NimapUtils.show(ImageZoomDialogFragment.TAG, "IllegalStateException $e")
        }
    }

    /**
     * The views must be bound before loadPDF, because its WebView setup and the loader callbacks
     * use them.
     */
    private fun loadLayoutViews(view: View) {
        pdfView = view.findViewById(R.id.webView)
        progressBar = view.findViewById(R.id.progressBar)
        noDataTextView = view.findViewById(R.id.noDataTextView)

        noDataTextView!!.config()
        noDataTextView!!.configColor(false)

        loadLocalVariables()
        loadPDF()
    }

    private fun loadLocalVariables() {

        fileOperation = FileOperation(context)

        // Read the file URL and name from the arguments
        fileURL = arguments!!.getString(ImageZoomDialogFragment.KEY_FILEURL)
        fileName = arguments!!.getString(ImageZoomDialogFragment.KEY_FILENAME)
    }

    private fun loadPDF() {
        // Example: fileName "report" checks for "report.pdf". An empty name skips this branch even
        // if a file matches.
        val isFileAvailable = fileOperation!!.isFileExits("${fileName}.pdf")
        if (isFileAvailable && fileName != "") {
            val webpageSettings: WebSettings = this!!.pdfView!!.getSettings()
            webpageSettings.setPluginState(WebSettings.PluginState.ON)
            // JavaScript runs the pdf.js viewer page, and file access lets it read the local PDF.
            // Universal access from file URLs stays off.
            webpageSettings.setJavaScriptEnabled(true)
            webpageSettings.setAllowFileAccess(true)
            webpageSettings.setAllowContentAccess(true)
            webpageSettings.setAllowFileAccessFromFileURLs(true)
            webpageSettings.setAllowUniversalAccessFromFileURLs(false)
            webpageSettings.builtInZoomControls = true
            webpageSettings.setSupportZoom(true)
            this!!.pdfView!!.setWebViewClient(object : WebViewClient() {
                // Shows the rendered page and hides the progress bar once loading ends.
                override fun onPageFinished(view: WebView, url: String) {
                    setViewVisibility(isAvailable = true)
                }

                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
                    noDataTextView!!.visibility = View.VISIBLE
                    noDataTextView!!.text = error!!.toString()
                }
            })
            val fullPath = Environment.getExternalStorageDirectory().absolutePath
            fileOperation!!.getFilePath(fileName)
            NimapUtils.show(
                TAG,
                "${fileOperation!!.getFilePath(fileName)}.pdf"
            )
            // Passes the stored file's path, with ".pdf" appended as in the existence check, as
            // the viewer's file query parameter.
            pdfView!!.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + "${fileOperation!!.getFilePath(fileName)}.pdf")
        } else if (fileURL != null && fileURL!!.isNotEmpty()) {
            loader = AsyncLoaderNew(
                AsyncLoaderNew.RequestMethod.GET_HEADER_NO_SEC,
                AsyncLoaderNew.OutputData.IMAGE,
                context
            )
            loader!!.setListener(this)
            loader!!.requestMessage = ""
            loader!!.requestActionMethod = ""
            loader!!.executeRequest(fileURL, -1, 2)
        }
    }

    /**
     * true shows the WebView and false shows the spinner. Either way the message text is hidden.
     */
    private fun setViewVisibility(isAvailable: Boolean) {
        if (isAvailable) {
            pdfView!!.visibility = View.VISIBLE
            progressBar!!.visibility = View.GONE
        } else {
            pdfView!!.visibility = View.GONE
            progressBar!!.visibility = View.VISIBLE
        }
        noDataTextView!!.visibility = View.GONE
    }

    /**
     * Clears the finished request and hides all three views, so after a failed download the dialog
     * shows only its background.
     */
    override fun didReceivedError(status: AsyncLoaderNew.Status?, responseCode: Int, dataIndex: Int) {

        this.loader = null

        //Reset the views
        progressBar!!.visibility = View.GONE
        pdfView!!.visibility = View.GONE

        noDataTextView!!.visibility = View.GONE
    }

    override fun didReceivedProgress(progress: Double?) {}

    override fun didReceivedData(data: ByteArray?, responseCode: Int, dataIndex: Int) {
        this.loader = null
        // Throws if fileName is null. With an empty name nothing is saved, and loadPDF does not
        // run again, as it would only download the file once more.
        if (fileName!!.isNotEmpty()) {
            val newFileName = "${fileName!!}.pdf"
            val isFileAvailable = fileOperation!!.isFileExits(newFileName)
            // Deletes an existing copy so the new bytes are written to a fresh file.
            if (isFileAvailable) {
                fileOperation!!.remove(newFileName)
            }
            fileOperation!!.createPdfFileFromBytes(newFileName, data)
            // The file now exists, so this second call renders it in the WebView instead of
            // downloading again.
            loadPDF()
        }
    }
}
