/*
 * Uploads an image file as Base64 JSON and reports where the server stored it. getImageFileName
 * starts processingImageArrayTask, which reads and encodes the file's bitmap bytes in the
 * background. callImageLoaderAPI then posts them through AsyncLoaderNew and NimapBaseParser, whose
 * callback is didReceivedData. That callback stores the response in fields and runs this object's
 * own AsyncTask to parse it, and onPostExecute hands the result to the ImageLoaderListener. An
 * AsyncTask can be executed only once, so each instance serves one upload.
 */
package com.calrenor.muthootandroidapp.api.controller

import android.content.Context
import android.os.AsyncTask
import android.util.Base64

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.BitmapOperation
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class ImageLoaderParser(context: Context) : AsyncTask<Void, Void, String>(), NimapBaseParser.BaseParserListener {

    val TAG = ImageLoaderParser::class.java.name

    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null

    var message: String? = null
    var context: Context? = context
    var basepath: String? = ""
    var imageURL: String? = ""
    var totalRecords: Int = 0

    /**
     * An empty name starts nothing, so the listener is never called.
     */
    fun getImageFileName(filename: String) {
        if (filename.length > 0) {
            processingImageArrayTask.execute(filename)
        }
    }

    @set:JvmName("assignListener")
    var listener: ImageLoaderParser.ImageLoaderListener? = null

    fun setListener(listener: ImageLoaderParser.ImageLoaderListener?) {
        this.listener = listener
    }


    var searchText: String = ""
    var responseCode: Int = -1
    var dataIndex: Int = -1

    /**
     * Property initializers can read constructor parameters, so the init block takes the
     * constructor's context here.
     */
    var processingImageArrayTask: AsyncTask<String, String, String> = object : AsyncTask<String, String, String>() {

        private val fileContext: Context
        var mFileName: String? = null
        var type = ""

        init {
            this.fileContext = context
        }

        override fun doInBackground(vararg fileName: String): String? {
            mFileName = fileName[0]

            val operation = BitmapOperation(fileContext)
            return if (mFileName.isNullOrEmpty()) {
                null
            } else {
                val bitmapData = operation.getBitmapDataForFileName(mFileName!!.trim(), 0)
                Base64.encodeToString(bitmapData, Base64.NO_WRAP)
            }
        }

        override fun onPostExecute(fileToBase64: String?) {
            super.onPostExecute(fileToBase64)

            // A file name containing "formPdfFileName" sets a PDF type query suffix; otherwise
            // type stays empty.
            if (mFileName!!.contains("formPdfFileName")) {
                type = "&type=pdf"
            }
            callImageLoaderAPI(fileToBase64!!, type)

        }

    }

    fun callImageLoaderAPI(fileToBase64: String, type: String) {
        val obj = JSONObject()
        try {
            // On a fresh object accumulate just puts the single "avatar" key with a data URI;
            // basepath keeps a separate data URI string that is later passed back to the listener.
            obj.accumulate("avatar", "data:image/jpeg;base64," + fileToBase64)
            basepath = "data:image/image/png;base64," + fileToBase64
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        this.loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT, context)
        loader!!.requestMessage = obj.toString()
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-portal.example/customer-api/upload-file/base")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Copies the callback values into fields so that doInBackground and onPostExecute can read
     * them after the thread switch.
     */
    override fun didReceivedData(responseStringLambda: String?, messageLambda: String, responseCodeLambda: Int, dataIndexLambda: Int) {

        NimapUtils.show(TAG, "responseString " + responseStringLambda + " " + responseCodeLambda)

        responseCode = responseCodeLambda
        dataIndex = dataIndexLambda
        responseString = responseStringLambda
        message = messageLambda

        // A non-null body is parsed off the main thread, while a null body skips parsing and
        // reports a null image path at once.
        if (responseString != null) execute()
        else listener?.didReceivedImage(responseCode, messageLambda, dataIndex, null, totalRecords, searchText, basepath!!, imageURL)

    }

    /**
     * Reads uploadFile.path as the result and uploadFile.id into imageURL; any parse failure is
     * printed and leaves the path null.
     */
    override fun doInBackground(vararg voids: Void): String? {

        var imagePath: String? = null
        try {
            val jSonData = JSONObject(responseString!!)
            val uploadFile = jSonData.getJSONObject("uploadFile")

            imagePath = uploadFile.getString("path")
            imageURL = uploadFile.getString("id")

        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return imagePath
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        listener?.didReceivedImage(responseCode, message!!, dataIndex, result, totalRecords, searchText, basepath!!, imageURL)
    }

    /**
     * Receives the stored response code, message and index, the parsed path, the base64 data URI
     * and the upload id.
     */
    interface ImageLoaderListener {
        fun didReceivedImage(responseCode: Int, message: String, dataIndex: Int, imagePath: String?, totalRecords: Int, searchText: String, basepath: String, imageURL: String?)
    }


}
