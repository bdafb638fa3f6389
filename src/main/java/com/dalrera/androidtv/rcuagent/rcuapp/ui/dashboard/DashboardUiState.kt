/*
 * Holds dashboard state as read-only values: the discovered and BT-connected flags default to
 * false, the history empty, name and endpoint "...".
 */
package com.dalrera.androidtv.rcuagent.rcuapp.ui.dashboard

import com.dalrera.androidtv.librcuagent.RequestMessage

data class DashboardUiState(
    val deviceDiscovered: Boolean = false,
    val deviceBTConnected: Boolean = false,
    val historyLogs: List<RequestMessage> = emptyList(),
    val deviceConnectedName: String = "...",
    val deviceConnectedEndpoint: String = "..."
)
