/*
 * Renders the agent dashboard from the view model's dashboardUiState, which it collects as Compose
 * state so every new value recomposes the screen. A title sits above a row that passes connection
 * and discovery flags to AgentStatus and the connected device's name and endpoint to DeviceStatus.
 * Below them, a bordered, scrollable panel lists the history log entries.
 */
package com.dalrera.androidtv.rcuagent.rcuapp.ui.dashboard

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrera.androidtv.rcuagent.rcuapp.ui.dashboard.status.AgentStatus
import com.dalrera.androidtv.rcuagent.rcuapp.ui.dashboard.status.DeviceStatus
import com.dalrera.androidtv.rcuagent.rcuapp.ui.dashboard.logs.LogRow

@Composable
fun DashboardScreen(
    dashboardScreenViewModel: DashboardScreenViewModel,
) {
    // Reading state.value further down subscribes this composable to the collected state, so each
    // new emission redraws the status row and the log list.
    val state = dashboardScreenViewModel.dashboardUiState.collectAsState()
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "RCU Service for Connect TV",
            modifier = Modifier.padding(top = 12.dp),
            style = MaterialTheme.typography.displayMedium,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The status row uses 80% of the screen width, and its two status blocks are separated by
        // 12dp.
        Row(
            modifier = Modifier.fillMaxWidth(0.8f),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            AgentStatus(state.value.deviceBTConnected, state.value.deviceDiscovered)
            DeviceStatus(state.value.deviceConnectedName, state.value.deviceConnectedEndpoint)
        }
        Spacer(modifier = Modifier.height(20.dp))
        // The border is drawn first, then clip trims the content to the same rounded shape so that
        // scrolled rows do not overflow past the rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .fillMaxHeight(0.95f)
                .border(1.dp, Color.LightGray, RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header has a fixed height of 40dp and stays above the list, so it does not
            // scroll with the log rows.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = "AGENT LOGS",
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            LazyColumn {
                // Newest log entries first
                val list = state.value.historyLogs.reversed()
                // Items are addressed by index into the reversed copy, so for historyLogs [A, B,
                // C] index 0 is C; no keys are given, so rows are identified only by position.
                items(list.size) {
                    // Each row shows only the name of the entry's actionDataModel.
                    LogRow(
                        action = list[it].actionDataModel.name,
                    )
                }
            }
        }
    }
}
