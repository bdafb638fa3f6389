package com.dalrera.androidtv.rcuagent.di

import com.dalrera.androidtv.rcuagent.RcuAgentApplication
import com.dalrera.androidtv.rcuagent.repository.agent.dataservice.impl.AgentDataServiceImpl
import com.dalrera.androidtv.rcuagent.repository.device.dataservice.impl.DeviceStorageDataServiceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Creates the application's services once. Both are lazy: AgentDataServiceImpl reads this injector
 * back from the application, which holds it only once this constructor has returned.
 */
class RcuAgentInjector(application: RcuAgentApplication) {

    // Application-wide scope off the main thread: the DAO calls block.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val deviceStorageDataService: DeviceStorageDataServiceImpl by lazy {
        DeviceStorageDataServiceImpl(application)
    }

    val agentDataService: AgentDataServiceImpl by lazy {
        AgentDataServiceImpl(application, scope)
    }
}
