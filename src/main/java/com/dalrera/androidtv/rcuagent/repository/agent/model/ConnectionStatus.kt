package com.dalrera.androidtv.rcuagent.repository.agent.model

/**
 * Sealed class to describe the various connection status
 * Connected : Peer connected
 * Disconnected : Peer disconnected
 * Accept : Peer with the corresponding deviceName is accepted
 * Reject : Peer is denied
 * Failed : Failed connection with the peer
 */
sealed class ConnectionStatus {

    data object Connected : ConnectionStatus()

    data object Disconnected : ConnectionStatus()

    /**
     * Accept and Failed are data classes, so two instances holding equal strings compare equal.
     */
    data class Accept(val deviceName : String) : ConnectionStatus()

    data object Reject : ConnectionStatus()

    data class Failed(val failureType : String) : ConnectionStatus()
}
