/*
 * Performs one Room category write off the main thread and reports its outcome through
 * DBOperationCallback. doInBackground picks the DAO call from the operation string and returns the
 * model, or null if anything threw; onPostExecute turns that into a true or false status.
 */
package com.calrenor.muthootandroidapp.roomdbscreen.model.crudasync

import android.os.AsyncTask
import com.calrenor.muthootandroidapp.roomdbscreen.dao.CategoryDao
import com.calrenor.muthootandroidapp.roomdbscreen.model.RoomDBCategoryModel
import com.calrenor.muthootandroidapp.roomdbscreen.model.interfaces.DBOperationCallback

class RoomDBOperationAsync(val categoryDao: CategoryDao, val opearation : String, val responseAsyncResponse: DBOperationCallback)
    : AsyncTask<RoomDBCategoryModel?, Void?, RoomDBCategoryModel?>() {

    override fun doInBackground(vararg category: RoomDBCategoryModel?): RoomDBCategoryModel? {
        return try {
            // Matches are exact and case-sensitive; an unrecognised operation makes no DAO call
            // but still returns the model, so it is reported as success.
            if (opearation.equals("INSERT")){
                categoryDao.insertAll(category[0]!!)
            }

            if (opearation.equals("UPDATE")){
                categoryDao.updateCategory(category[0]!!)
            }

            if (opearation.equals("DELETE")){
                categoryDao.delete(category[0]!!)
            }

            category[0]!!
        } catch (e: Exception){
            null
        }
    }

    // report the operation status to the callback
    override fun onPostExecute(result: RoomDBCategoryModel?) {
        super.onPostExecute(result)
        if (result != null)
            responseAsyncResponse.didReceivedOperationStatus(true, opearation)
        else
            responseAsyncResponse.didReceivedOperationStatus(false, opearation)

    }

}
