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
    fun getActionHistoryList(): Flow<List<RequestMessage>>

    // Get connection state
    fun getConnectionState(): Flow<ConnectionStatus>

    // Get current device connected
    fun getCurrentDeviceConnected(): Flow<ClientDevice?>

    // Get current bluetooth state
    fun getCurrentBluetoothState(): Flow<Boolean>

    // Get current tv point channel
    fun getCurrentChannel(): Flow<Int>

}
