/*
 * Fetches the city list for a state and turns the JSON reply into CityModel objects. getCities or
 * getCitiesDelivery sends a GET request through AsyncLoaderNew and hands the loader to
 * NimapBaseParser. That parser calls didReceivedData, which stores the reply in fields and starts
 * this AsyncTask. The list is parsed in doInBackground and given to CityListener in onPostExecute.
 * Because an AsyncTask can run only once, each instance handles a single non-null reply.
 */
package com.calrenor.muthootandroidapp.cityscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class CityParser(context: Context) : AsyncTask<Void, Void, ArrayList<CityModel>>(), NimapBaseParser.BaseParserListener {

    companion object {
        var TAG: String? = CityParser::class.java.simpleName

    }


    var baseParser: NimapBaseParser? = null
    /**
     * The JVM name is changed so that the setter made for this property does not clash with the
     * setListener method declared below.
     */
    @set:JvmName("assignListener")
    var listener: CityParser.CityListener? = null

    fun setListener(listener: CityParser.CityListener?) {
        this.listener = listener
    }

    /**
     * These fields hold the values from the latest didReceivedData call, so onPostExecute can pass
     * them on to the listener. searchText keeps its empty default unless a caller assigns it.
     */
    var responseString: String?=null
    var message: String? = null
    var totalRecords: Int=0
    var searchText: String= ""
    var responseCode = -1
    var dataIndex: Int = -1
    var context: Context?
    var loader: AsyncLoaderNew?=null

    init{
        this.context=context
    }


    /**
     * context must be non-null here. The listener is set on the new NimapBaseParser, and each call
     * replaces any earlier loader and parser.
     */
    fun getCities(stateid: String) {


        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,context)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-app.example/customer-api/city?stateId=$stateid")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }


    /**
     * Works the same way as getCities, but uses the branch city endpoint.
     */
    fun getCitiesDelivery(stateid: String) {


        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,context)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-app.example/customer-api/branch/city?state=$stateid")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Parses the "data" array into one CityModel per element and sets totalRecords to the count,
     * so 3 elements give totalRecords 3 and an empty array gives an empty list. Any exception
     * returns null and leaves totalRecords at its earlier value.
     */
    private fun getCity(context: Context): ArrayList<CityModel>? {


        try {


            val jsonObject = JSONObject(responseString!!)


            val jsonSubCategories = jsonObject.getJSONArray("data")

            val cityList = ArrayList<CityModel>()

            run {
                val jLength=jsonSubCategories.length()

                //Adding City Data
                if (jLength > 0) {
                    var j = 0
                    while (true) {

                        val jsonCategory = jsonSubCategories.getJSONObject(j)

                        val subCategory = CityModel(jsonCategory)

                        cityList.add(subCategory)

                        if (j + 1 >= jLength) {
                            break
                        }

                        j += 1
                    }
                }
            }

            totalRecords = cityList.size

            return cityList
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null

    }


    //BaseParserListener Callback
    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(CityParser.TAG, "responseString " + responseString)
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // A null reply skips parsing, and the listener gets a null list straight away.
        if (responseString != null) {
            //Background Parse Async Task
            this.execute()
        } else if (listener != null) {
            listener!!.didReceivedCity(responseCode, message, dataIndex, null, totalRecords, searchText)
        }
    }


    override fun doInBackground(vararg table: Void): ArrayList<CityModel>? {
        try {
            return getCity(context!!)
        } catch (e: JSONException) {
            NimapUtils.show("TAG", "JSONException $e")
        }

        return null
    }


    /**
     * Runs on the main thread. If no listener is set, the result is dropped.
     */
    override fun onPostExecute(subcategories: ArrayList<CityModel>?) {
        super.onPostExecute(subcategories)
        if (listener != null) {
            listener!!.didReceivedCity(responseCode, message!!, dataIndex, subcategories, totalRecords, searchText)
        }
    }



    //City Parser Callback
    interface CityListener {

        fun didReceivedCity(responseCode: Int, message: String, dataIndex: Int, subcategories: ArrayList<CityModel>?
                , totalRecords: Int, searchText: String)

    }
}
