/*
 * Lays out one log line: the fixed ACTION badge, a 24 dp gap, then the given action text, in a
 * bordered full-width row.
 */
package com.dalrera.androidtv.rcuagent.rcuapp.ui.dashboard.logs

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LogRow(action: String) {
    // Border comes before padding, so the light gray outline wraps the whole 40 dp row while the
    // 12 dp inset only moves its contents.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .border(0.5.dp, Color.LightGray)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LogBadge()
        Spacer(Modifier.width(24.dp))
        // The theme's onSurface color follows the active color scheme, unlike the badge's fixed
        // colors.
        Text(
            text = action,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}
