package com.dalrera.androidtv.rcuagent.repository.device.dataservice.impl

import android.content.Context
import androidx.annotation.Keep
import com.dalrera.androidtv.rcuagent.repository.device.database.AppDatabase
import com.dalrera.androidtv.rcuagent.repository.device.database.dao.DeviceDao
import com.dalrera.androidtv.rcuagent.repository.device.database.entity.Device
import com.dalrera.androidtv.rcuagent.repository.device.dataservice.DeviceStorageDataService

/**
 * Implementation class of [DeviceStorageDataService]
 */
@Keep
class DeviceStorageDataServiceImpl(private val context: Context): DeviceStorageDataService {

    // Database DAO
    private val deviceDao : DeviceDao = AppDatabase.getInstance(context).deviceDao()

    /**
     * Add Trusted Device in the database
     * @param device : the device to insert
     */
    override fun addDevice(device: Device) {
        // This DAO call is not suspend and blocks the caller. Because of REPLACE, an existing
        // deviceId has its name overwritten rather than failing.
        deviceDao.insert(device)
    }

    /**
     * Remove Trusted Device from the database
     * @param device : the device to remove
     */
    override fun removeDevice(device: Device) {
        // Room deletes by primary key, so only deviceId matters, and a device that is not stored
        // is ignored.
        deviceDao.remove(device)
    }

    /**
     * Get all the trusted devices in the database
     * @return : list of [Device] in the database
     */
    override fun getAllDevice(): List<Device>? {
        // Room returns an empty list, not null, when the table is empty.
        return deviceDao.getAll()
    }

    /**
     * The DAO wraps the lookup in EXISTS, so it answers without loading any row.
     */
    override fun checkIfSerialNumberExists(serialNumber: String): Boolean {
        return deviceDao.checkIfSerialNumberExists(serialNumber)
    }
}
