/*
 * Keeps the dashboard's UI state in step with the agent's data service. On construction it asks
 * the service to start advertising, then launches four coroutines in viewModelScope. Each one
 * collects a single service flow and folds the latest value into one DashboardUiState through
 * update and copy, touching only its own fields. Screens read the read-only dashboardUiState. The
 * companion factory builds the view model from the application's injector.
 */
package com.dalrera.androidtv.rcuagent.rcuapp.ui.dashboard

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dalrera.androidtv.rcuagent.RcuAgentApplication
import com.dalrera.androidtv.rcuagent.repository.agent.dataservice.AgentDataService
import com.dalrera.androidtv.rcuagent.repository.agent.model.ConnectionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DashboardScreenViewModel (
    private val rcuAgentDataService: AgentDataService,
    private val context: Context
) : ViewModel() {

    private val bluetoothManager: BluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    /**
     * Null when the device has no Bluetooth adapter, in which case isBluetoothRemoteConnected
     * returns false.
     */
    private val mBluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter

    /**
     * update works as a compare-and-set loop, so collectors writing different fields at the same
     * time do not overwrite each other's changes.
     */
    private val _dashboardUiState = MutableStateFlow(DashboardUiState())
    val dashboardUiState: StateFlow<DashboardUiState> = _dashboardUiState


    /**
     * Advertising is requested before the collectors start. The collectors run until
     * viewModelScope is cancelled when the view model is cleared.
     */
    init {
        rcuAgentDataService.startAdvertising()

        getDeviceConnected()
        getHistoryLogs()
        getDeviceConnectedData()
        getBluetoothState()
    }

    /**
     * This is checked fresh on each call rather than read from the UI state: true only when an
     * adapter exists, is enabled, and reports the HID device profile as STATE_CONNECTED.
     */
    fun isBluetoothRemoteConnected(): Boolean {
        return (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled &&
                mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HID_DEVICE) == BluetoothProfile.STATE_CONNECTED)
    }

    private fun getBluetoothState() = viewModelScope.launch {
        rcuAgentDataService.currentBluetoothState.collect { deviceBTConnected ->
            _dashboardUiState.update { currentState ->
                currentState.copy(deviceBTConnected = deviceBTConnected)
            }
        }
    }

    /**
     * deviceDiscovered is true only for ConnectionStatus.Connected, and any other status sets it
     * back to false.
     */
    private fun getDeviceConnected() = viewModelScope.launch {
        rcuAgentDataService.connectionState.collect { connectionStatus ->
            _dashboardUiState.update { currentState ->
                currentState.copy(deviceDiscovered = connectionStatus is ConnectionStatus.Connected)
            }
        }
    }

    private fun getHistoryLogs() = viewModelScope.launch {
        rcuAgentDataService.actionHistoryList.collect { historyLogs ->
            _dashboardUiState.update { currentState ->
                currentState.copy(historyLogs = historyLogs)
            }
        }
    }

    /**
     * Name and endpoint are set in one copy, so both always come from the same device value.
     */
    private fun getDeviceConnectedData() = viewModelScope.launch {
        rcuAgentDataService.currentDeviceConnected.collect { device ->
            _dashboardUiState.update { currentState ->
                currentState.copy(deviceConnectedName = device.deviceName, deviceConnectedEndpoint = device.deviceId)
            }
        }
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(DashboardScreenViewModel::class.java)

        fun provideFactory(
            application: RcuAgentApplication
        ): ViewModelProvider.AndroidViewModelFactory = object : ViewModelProvider.AndroidViewModelFactory(application) {
            // Whatever modelClass is requested, this returns a DashboardScreenViewModel built with
            // the application context.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return DashboardScreenViewModel(
                    rcuAgentDataService = application.rcuAgentInjector.agentDataService,
                    context = application.applicationContext
                ) as T
            }
        }
    }
}
