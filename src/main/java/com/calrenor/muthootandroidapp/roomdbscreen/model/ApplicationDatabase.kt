/*
 * Room database holding only the Category table and handing out its DAO. getInstance builds a
 * single shared instance on the first call, stored in "roomdemodb.db", with main-thread queries
 * allowed so DAO calls may run on the UI thread.
 */
package com.calrenor.muthootandroidapp.roomdbscreen.model

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.calrenor.muthootandroidapp.roomdbscreen.dao.CategoryDao

@Database(entities = [RoomDBCategoryModel::class], version = 2, exportSchema = false)
abstract class ApplicationDatabase : RoomDatabase() {

    abstract fun getCategoryDao(): CategoryDao

    companion object {

        private var INSTANCE: ApplicationDatabase? = null

        fun getInstance(context: Context): ApplicationDatabase {

            if (INSTANCE == null) {

                INSTANCE = Room.databaseBuilder(context, ApplicationDatabase::class.java, "roomdemodb.db").allowMainThreadQueries().build()

            }

            return INSTANCE!!

        }

    }

}
