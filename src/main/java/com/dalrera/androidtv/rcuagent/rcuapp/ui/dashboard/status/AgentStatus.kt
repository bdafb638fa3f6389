/*
 * Renders a fixed-width status card from two connection flags passed in by the caller, with no
 * state of its own. Each flag picks a French label and a color, and these values go into one
 * labelled row each. The card stacks a header, the Nearby row, the Bluetooth row and a version row
 * inside one rounded, bordered column.
 */
package com.dalrera.androidtv.rcuagent.rcuapp.ui.dashboard.status

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Must be called from a composition; it recomposes whenever either Boolean changes, and each call
 * re-derives every label and color from those two arguments.
 */
@Composable
fun AgentStatus(bluetoothConnected: Boolean, nearbyConnected: Boolean) {
    // Both status rows share these two labels, so any change to the wording applies to Nearby and
    // Bluetooth alike.
    val textConnect = "Connecté"
    val textDeconnect = "Déconnecté"

    // For example, nearbyConnected = false gives "Déconnecté" drawn in Color.Red, while true gives
    // "Connecté" in the ARGB color below.
    val nearby_status =
        if (nearbyConnected) textConnect else textDeconnect
    val nearby_color =
        if (nearbyConnected) Color(
            0xFF27BE3F
        ) else Color.Red

    val bluetooth_status =
        if (bluetoothConnected) textConnect else textDeconnect
    // Uses the same ARGB literal as nearby_color, so a change to the connected color has to be
    // made in both places.
    val bluetooth_color =
        if (bluetoothConnected) Color(
            0xFF27BE3F
        ) else Color.Red

    // The border is drawn before the clip, and the clip uses the same 10.dp radius, so the
    // children's square row borders are cut off at the card's rounded outline.
    Column(
        modifier = Modifier
            .width(250.dp)
            .border(
                width = 1.dp, color = Color.LightGray,
                shape = RoundedCornerShape(10.dp)
            )
            .clip(RoundedCornerShape(10.dp))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(horizontal = 12.dp, vertical = 0.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = "AGENT STATUS",
                color = Color.DarkGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // Each row has a 0.5.dp border, so adjacent rows meet and form thin separator lines; all
        // three rows repeat the same modifier chain.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
                .border(width = 0.5.dp, color = Color.LightGray)
                .padding(horizontal = 12.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Status Nearby:",
                color = MaterialTheme.colorScheme.onSurface
            )
            Text(
                text = nearby_status,
                color = nearby_color
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
                .border(width = 0.5.dp, color = Color.LightGray)
                .padding(horizontal = 12.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Status Bluetooth:",
                color = MaterialTheme.colorScheme.onSurface
            )
            Text(
                text = bluetooth_status,
                color = bluetooth_color
            )
        }
        // Unlike the other rows, this one reads no parameter and always shows the literal "1.0".
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
                .border(width = 0.5.dp, color = Color.LightGray)
                .padding(horizontal = 12.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Agent Version:",
                color = MaterialTheme.colorScheme.onSurface
            )
            Text(
                text = "1.0",
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
