package com.dalrera.androidtv.rcuagent.repository.agent.dataservice

import com.dalrera.androidtv.librcuagent.ClientDevice
import com.dalrera.androidtv.librcuagent.RequestMessage
import com.dalrera.androidtv.rcuagent.repository.agent.model.ConnectionStatus
import kotlinx.coroutines.flow.Flow

/**
 * Each getter returns a Flow, so callers collect it to keep receiving values over time rather than
 * reading a single value.
 */
interface AgentDataService {

    // Start advertising
    fun startAdvertising()

    // Stop advertising
    fun stopAdvertising()

    // Get action history list
    val actionHistoryList: Flow<List<RequestMessage>>

    // Get connection state
    val connectionState: Flow<ConnectionStatus>

    // Get current device connected
    val currentDeviceConnected: Flow<ClientDevice>

    // Get current bluetooth state
    val currentBluetoothState: Flow<Boolean>

    // Get current tv point channel
    fun getCurrentChannel(): Flow<Int>

}
