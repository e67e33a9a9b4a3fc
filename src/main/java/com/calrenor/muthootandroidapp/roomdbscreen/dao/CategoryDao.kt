/*
 * Room access to the Category table. insertAll overwrites a row with the same primary key, and
 * both reads return rows with the highest id first: one as a plain list, the other as LiveData
 * that emits again when the table changes.
 */
package com.calrenor.muthootandroidapp.roomdbscreen.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.calrenor.muthootandroidapp.roomdbscreen.model.RoomDBCategoryModel

@Dao
interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(category: RoomDBCategoryModel)

    @Query("Select * from Category order by id desc")
    fun getAll(): List<RoomDBCategoryModel>

    @Query("Select * from Category order by id desc")
    fun getCategoryLiveData(): LiveData<List<RoomDBCategoryModel>>

    @Update
    fun updateCategory(category: RoomDBCategoryModel)

    @Delete
    fun delete(category: RoomDBCategoryModel);
}
