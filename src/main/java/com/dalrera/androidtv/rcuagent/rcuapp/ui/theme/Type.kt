package com.dalrera.androidtv.rcuagent.rcuapp.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dalrera.androidtv.rcuagent.R

/**
 * => RCU Material Theme Typography
 */
val DalreraFont = FontFamily(
  Font(R.font.dalrera_regular, FontWeight.Normal),
  Font(R.font.dalrera_bold, FontWeight.Bold)
)

// Set of Material typography styles to start with
val Typography = Typography(
  titleLarge = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 32.sp,
    fontFamily = DalreraFont,
    letterSpacing = 0.5.sp,
    lineHeight = 38.sp
  ),
  bodyLarge = TextStyle(
    fontWeight = FontWeight.Normal,
    fontSize = 18.sp,
    fontFamily = DalreraFont,
    letterSpacing = 0.5.sp,
    lineHeight = 24.sp
  )
)
