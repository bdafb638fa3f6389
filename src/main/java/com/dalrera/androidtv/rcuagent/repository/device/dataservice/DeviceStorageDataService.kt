/*
 * Declares reads and writes of stored Device records; DeviceStorageDataServiceImpl forwards each
 * call straight to DeviceDao.
 */
package com.dalrera.androidtv.rcuagent.repository.device.dataservice

import com.dalrera.androidtv.rcuagent.repository.device.database.entity.Device

/**
 * Device Trusted database service
 */
interface DeviceStorageDataService {

    fun getAllDevice() : List<Device>?

    fun addDevice(device : Device)

    fun removeDevice(device : Device)

    /**
     * The serialNumber is matched against the deviceId column.
     */
    fun checkIfSerialNumberExists(serialNumber: String): Boolean
}
