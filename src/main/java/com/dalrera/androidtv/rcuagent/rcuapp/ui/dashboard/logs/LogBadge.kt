/*
 * Draws a fixed red tag reading ACTION in white semibold text; it takes no parameters, so every
 * badge looks the same.
 */
package com.dalrera.androidtv.rcuagent.rcuapp.ui.dashboard.logs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun LogBadge() {
    // Clip comes before background so the red fill is cut to the 4 dp rounded corners; the box is
    // a fixed 80 by 30 dp.
    Box(
        modifier = Modifier
            .width(80.dp)
            .height(30.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color.Red),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "ACTION",
            color = Color.White,
            fontWeight = FontWeight.SemiBold
        )
    }
}
