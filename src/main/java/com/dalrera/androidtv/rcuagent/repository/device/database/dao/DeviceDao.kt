package com.dalrera.androidtv.rcuagent.repository.device.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalrera.androidtv.rcuagent.repository.device.database.entity.Device

/**
 * DAO for list of trusted deviceID
 */
@Dao
interface DeviceDao {

    /**
     * Get all the Device in the database
     */
    @Query("SELECT * FROM device")
    fun getAll(): List<Device>

    /**
     * Insert a Device inside the database
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg device: Device)

    /**
     * Remove the Device from the database
     */
    @Delete
    fun remove(vararg device: Device)

    // Whether a device with the given id is stored
    @Query("SELECT EXISTS(SELECT * FROM device WHERE deviceId = :deviceId)")
    fun checkIfSerialNumberExists(deviceId: String?): Boolean
}
