/*
 * Draws a 250 dp wide card with rounded corners that holds a title and two label/value rows
 * showing the connected remote device's name and endpoint ID. It keeps no state: the caller passes
 * both strings and the card shows whatever they hold each time it recomposes.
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
 * Both values are shown exactly as given. An empty string leaves the value blank, while the label
 * and the 25 dp row still appear, so the card keeps the same size.
 */
@Composable
fun DeviceStatus(
    deviceConnectedName: String,
    deviceConnectedEndpoint: String
) {
    // The border and the clip use the same 10 dp rounded shape. The clip trims the children, so
    // the row borders inside are cut off at the curved corners.
    Column(
        modifier = Modifier
            .width(250.dp)
            .border(1.dp, Color.LightGray, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Device Status (Remote) title
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The title uses a fixed dark grey rather than a theme colour, so it does not change
            // with the theme as the row text does.
            Text("DEVICE STATUS (REMOTE)",
                 color = Color.DarkGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold)
        }

        // Nom de l'appareil connecté
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
                .border(0.5.dp, Color.LightGray)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy( 12.dp)
        ) {
            // Inside the 250 dp card, 12 dp of padding on each side leaves 226 dp for the label,
            // the 12 dp gap and the value.
            Text("Appareil:",
                color = MaterialTheme.colorScheme.onSurface)
            Text(deviceConnectedName,
                modifier = Modifier,
                color = MaterialTheme.colorScheme.onSurface)
        }

        // End point ID de l'appareil connecté
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
                .border(0.5.dp, Color.LightGray)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("End point ID:",
                color = MaterialTheme.colorScheme.onSurface)
            // This row has the same fixed height, padding and spacing as the name row above.
            Text(text = deviceConnectedEndpoint,
                modifier = Modifier,
                color = MaterialTheme.colorScheme.onSurface)
        }
    }
}
