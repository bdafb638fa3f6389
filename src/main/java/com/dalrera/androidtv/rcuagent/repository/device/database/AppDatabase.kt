/*
 * Defines the Room database that keeps Device rows in a single table and hands them out through
 * DeviceDao. The companion passes a builder lambda to SingletonHolder, and callers such as
 * DeviceStorageDataServiceImpl reach the database with getInstance(context) and then deviceDao().
 */
package com.dalrera.androidtv.rcuagent.repository.device.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalrera.androidtv.rcuagent.repository.device.database.dao.DeviceDao
import com.dalrera.androidtv.rcuagent.repository.device.database.entity.Device
import com.dalrera.androidtv.rcuagent.utils.SingletonHolder
import org.slf4j.LoggerFactory

/**
 * Agent database which contains list of trusted deviceID
 */
@Database(
    entities = [
        Device::class
    ], version = 1, exportSchema = false
)
abstract class AppDatabase : RoomDatabase(){


    /* Get all the DAO */
    abstract fun deviceDao(): DeviceDao


    /**
     * The file is named by RCU_AGENT_REMOTE_DB. Because of fallbackToDestructiveMigration, raising
     * the version without a migration drops and recreates the table, which erases every stored
     * device.
     */
    companion object: SingletonHolder<AppDatabase, Context>({ context ->
        Room.databaseBuilder(context, AppDatabase::class.java, AppDatabase.RCU_AGENT_REMOTE_DB)
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                    }
                })
                .fallbackToDestructiveMigration()
                .build()
    }){
        private val LOGGER = LoggerFactory.getLogger(AppDatabase::class.java)
        private const val TAG = "AppDatabase"

        // Database file name
        private const val RCU_AGENT_REMOTE_DB = "rcu-agent-db"
    }

}
