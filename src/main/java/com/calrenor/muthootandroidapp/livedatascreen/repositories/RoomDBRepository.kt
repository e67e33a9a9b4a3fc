/*
 * Wraps the Room category DAO for this screen. Reads call the DAO on the caller's thread and cache
 * their result in the matching field. Updates and deletes go through RoomDBOperationAsync with an
 * operation name. That task reports back through didReceivedOperationStatus.
 */
package com.calrenor.muthootandroidapp.livedatascreen.repositories

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData

import com.calrenor.muthootandroidapp.roomdbscreen.model.ApplicationDatabase
import com.calrenor.muthootandroidapp.roomdbscreen.model.RoomDBCategoryModel
import com.calrenor.muthootandroidapp.roomdbscreen.model.crudasync.RoomDBOperationAsync
import com.calrenor.muthootandroidapp.roomdbscreen.model.interfaces.DBOperationCallback

class RoomDBRepository(context: Context, db: ApplicationDatabase) : DBOperationCallback {
    val db = db
    var categoryList:List<RoomDBCategoryModel>? = null
    var categoryLiveData:LiveData<List<RoomDBCategoryModel>>? = null

    companion object{
        val TAG = RoomDBRepository::class.java.name
    }

    /**
     * The stored list is replaced on every call, so it holds only the latest snapshot.
     */
    fun getCategories():List<RoomDBCategoryModel>{
        categoryList = db.getCategoryDao().getAll()
        return categoryList!!
    }

    val categorieLiveData: LiveData<List<RoomDBCategoryModel>>
        @JvmName("categorieLiveData") get() = getCategorieLiveData()

    /**
     * Each call asks the DAO for a new LiveData and overwrites the field. Observers must therefore
     * observe the returned instance, not an earlier one.
     */
    fun getCategorieLiveData():LiveData<List<RoomDBCategoryModel>>{
        categoryLiveData = db.getCategoryDao().getCategoryLiveData()
        return categoryLiveData!!
    }

    /**
     * The string "UPDATE" or "DELETE" selects the operation, and the same name is echoed back in
     * the status callback.
     */
    fun updateCategory(category: RoomDBCategoryModel){
        RoomDBOperationAsync(db.getCategoryDao(),"UPDATE", this)
            .execute(category)
    }

    fun deleteCategory(category: RoomDBCategoryModel){
        RoomDBOperationAsync(db.getCategoryDao(),"DELETE", this)
            .execute(category)
    }

    /**
     * The outcome is only logged, so a failed operation goes unnoticed by callers.
     */
    override fun didReceivedOperationStatus(status: Boolean, operation: String) {
        Log.e(TAG,"$operation::$status")
    }
}
