/*
 * Hosts a Compose navigation graph with one destination, the dashboard, whose view model is built
 * by a factory that receives the application object and, through it, the app's services.
 */
package com.dalrera.androidtv.rcuagent.rcuapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dalrera.androidtv.rcuagent.RcuAgentApplication
import com.dalrera.androidtv.rcuagent.rcuapp.ui.dashboard.DashboardScreen
import com.dalrera.androidtv.rcuagent.rcuapp.ui.dashboard.DashboardScreenViewModel
import com.dalrera.androidtv.rcuagent.rcuapp.ui.theme.RcuagentTheme
import com.dalrera.androidtv.rcuagent.rcuapp.ui.view.Screen

/**
 * Launcher activity: shows the dashboard, whose view model starts the agent's advertising.
 */
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            RcuagentTheme {
                // The start destination and the only registered route both use
                // Screen.Dashboard.route, so the two must name the same string.
                NavHost(rememberNavController(), startDestination = Screen.Dashboard.route) {
                    composable(Screen.Dashboard.route) {
                        // viewModel keeps one instance per back-stack entry, so the factory runs
                        // once and recomposition or rotation reuses it; the cast needs the
                        // manifest to name RcuAgentApplication as the application class.
                        DashboardScreen(
                            viewModel(factory = DashboardScreenViewModel.provideFactory(application as RcuAgentApplication))
                        )
                    }
                }
            }
        }
    }
}
