package com.dalrera.androidtv.rcuagent.report

/**
 * These are shared key names for reported events.
 */
object ReportEvent {
    /**
     * Key for the connection state.
     */
    const val CONNECTION_STATE_KEY = "connection_state"

    /**
     * Key for the permissions state.
     */
    const val PERMISSIONS_STATE_KEY = "permissions_state"
}
