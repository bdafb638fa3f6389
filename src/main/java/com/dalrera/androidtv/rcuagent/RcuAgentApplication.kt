/*
 * At process start, builds the single RcuAgentInjector before initializing Reporter; reading the
 * lateinit rcuAgentInjector before onCreate has set it throws.
 */
package com.dalrera.androidtv.rcuagent

import android.app.Application
import com.dalrera.androidtv.rcuagent.di.RcuAgentInjector
import com.dalrera.androidtv.rcuagent.report.Reporter

class RcuAgentApplication : Application() {

    lateinit var rcuAgentInjector: RcuAgentInjector

    override fun onCreate() {
        super.onCreate()
        rcuAgentInjector = RcuAgentInjector(this)
        Reporter.initialize(this)
    }
}
