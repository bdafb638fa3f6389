package com.dalrera.androidtv.rcuagent.repository.device.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An entity describing a trusted device saved inside the [AppDatabase].
 */
@Entity
data class Device(
    @PrimaryKey
    val deviceId: String,
    val deviceName : String
)
