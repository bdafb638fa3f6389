/*
 * Wraps content in MaterialTheme with one fixed light color scheme and the shared Typography.
 */
package com.dalrera.androidtv.rcuagent.rcuapp.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColorScheme: ColorScheme = lightColorScheme(
  primary = Purple40,
  secondary = PurpleGrey40,
  tertiary = Pink40,
  background = Color.White,
  surface = Color.White,
  onSurface = Color.Black

  )

@Composable
fun RcuagentTheme(
  content: @Composable () -> Unit
) {
  // The light scheme is always used: nothing here checks dark mode or dynamic color.
  val colorScheme = LightColorScheme

  MaterialTheme(
    colorScheme = colorScheme,
    typography = Typography,
    content = content
  )
}
