package com.dalrera.androidtv.rcuagent.rcuapp.ui.view

/**
 * Navigation destinations of the app, each identified by its route.
 */
sealed class Screen(val route: String) {
    /**
     * Navigation looks this destination up by its route string.
     */
    data object Dashboard : Screen("dashboard")
}
