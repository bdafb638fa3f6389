/*
 * Turns the device into a Nearby Connections advertiser that accepts any incoming peer, reads
 * request messages from it and answers over the same connection. startAdvertising creates the
 * ConnectionsClient that every later accept and send goes through. The lifecycle callback
 * publishes connection state and remembers the endpoint of the last successful connection. The
 * payload callback hands each payload to handleReceivedRequest, which logs it in a history flow
 * and dispatches on its action. Some replies go out at once; others run in coroutines on the
 * injected scope to query the middleware service, store the remote device or wait for a channel
 * broadcast.
 */
package com.dalrera.androidtv.rcuagent.repository.agent.dataservice.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings

import androidx.core.content.ContextCompat

import com.dalrera.androidtv.librcuagent.ActionDataModel
import com.dalrera.androidtv.librcuagent.ClientDevice
import com.dalrera.androidtv.librcuagent.Deeplink
import com.dalrera.androidtv.librcuagent.PairingConstants
import com.dalrera.androidtv.librcuagent.RequestMessage
import com.dalrera.androidtv.librcuagent.RequestStatus
import com.dalrera.androidtv.librcuagent.ResponseMessage
import com.dalrera.androidtv.librcuagent.StbDevice
import com.dalrera.androidtv.librcuagent.toPayload
import com.dalrera.androidtv.librcuagent.toRequestMessage
import com.dalrera.androidtv.rcuagent.RcuAgentApplication
import com.dalrera.androidtv.rcuagent.di.RcuAgentInjector
import com.dalrera.androidtv.rcuagent.report.ReportEvent
import com.dalrera.androidtv.rcuagent.report.Reporter
import com.dalrera.androidtv.rcuagent.repository.agent.dataservice.AgentDataService
import com.dalrera.androidtv.rcuagent.repository.agent.model.ConnectionStatus
import com.dalrera.androidtv.rcuagent.repository.device.dataservice.impl.DeviceStorageDataServiceImpl
import com.dalrera.androidtv.rcuagent.repository.device.database.entity.Device
import com.dalrera.androidtv.rcuagent.utils.NetworkHelpers
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.BandwidthInfo
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.google.android.gms.nearby.connection.ConnectionsClient
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.PayloadTransferUpdate
import com.google.android.gms.nearby.connection.Strategy
import com.google.gson.Gson
import com.welvelia.android.middleware.repository.device.dataservice.ConnectTvDeviceDataService
import com.welvelia.android.middleware.repository.device.dataservice.impl.ConnectTvDeviceDataServiceImpl
import com.welvelia.android.middleware.repository.device.model.ConnectTvDevice
import com.welvelia.android.middleware.repository.middleware.dataservice.MiddlewareApiDataService
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.GenericMiddlewareApiCallback
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.GenericMiddlewareApiDataServiceImpl
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.BelvonorMiddlewareApiDataServiceImpl
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.SdmcMiddlewareApiDataServiceImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Building this object casts the given context to RcuAgentApplication to reach the injector, so
 * any other Context makes construction throw ClassCastException.
 */
class AgentDataServiceImpl(
    private val context: Context,
    private val scope: CoroutineScope,
) : AgentDataService {

    // region Variables
    private var client: ConnectionsClient? = null
    /**
     * Read once at construction, so renaming the device later changes neither the advertised name
     * nor the deviceName in getDevice replies.
     */
    private val bluetoothName =
        Settings.Secure.getString(context.contentResolver, "bluetooth_name")
    private val injector: RcuAgentInjector = (this.context as RcuAgentApplication).rcuAgentInjector
    private val deviceStorageDataService: DeviceStorageDataServiceImpl = injector.deviceStorageDataService
    /**
     * Created on first use, which happens when the callback below or middlewareApiDataService
     * first needs it.
     */
    val connectTvDeviceDataService: ConnectTvDeviceDataService by lazy {
        ConnectTvDeviceDataServiceImpl()
    }

    /**
     * Given to whichever middleware implementation is chosen; its connect-TV answer is delegated
     * to connectTvDeviceDataService on every call.
     */
    private val genericMiddlewareApiCallback by lazy {
        object : GenericMiddlewareApiCallback {
            override fun getFallBackDeviceId(): String {
                return ""
            }

            override fun isOnConnectTv(): Boolean {
                return connectTvDeviceDataService.isOnConnectTv()
            }
        }
    }

    /**
     * The implementation is chosen once, on first access, from the detected device. V1, V2 and
     * V3_SDMC share the SDMC implementation, V3_BELVONOR has its own, and any Other gets the
     * generic one. First access comes from the advertising coroutine or a getDevice reply.
     */
    private val middlewareApiDataService: MiddlewareApiDataService by lazy {
        when (connectTvDeviceDataService.getConnectTvDevice()) {
            ConnectTvDevice.V1, ConnectTvDevice.V2, ConnectTvDevice.V3_SDMC -> SdmcMiddlewareApiDataServiceImpl(
                context,
                genericMiddlewareApiCallback
            )
            ConnectTvDevice.V3_BELVONOR -> BelvonorMiddlewareApiDataServiceImpl(
                context,
                genericMiddlewareApiCallback
            )
            is ConnectTvDevice.Other ->
                GenericMiddlewareApiDataServiceImpl(
                    context,
                    genericMiddlewareApiCallback
                )
        }
    }
    // endregion

    // region Connection Management
    private val _connectionState =
        MutableStateFlow<ConnectionStatus>(ConnectionStatus.Disconnected)
    /**
     * Each received request is appended in arrival order, and nothing in this class removes
     * entries.
     */
    private val _actionHistoryList = MutableStateFlow(listOf<RequestMessage>())
    /**
     * Holds this empty placeholder until a setRemoteDevice request replaces it.
     */
    private val _currentDeviceConnected =
        MutableStateFlow(ClientDevice("", ""))
    /**
     * Stays false until a setBluetoothState request sets it.
     */
    private val _currentBluetoothState = MutableStateFlow(false)
    /**
     * Set only on a STATUS_OK connection result. Every reply is sent to this endpoint, whichever
     * endpoint sent the request. It is never cleared on disconnect.
     */
    private var endPointId = ""

    /**
     * These read-only views let collectors observe the state without being able to change it.
     */
    override val connectionState: Flow<ConnectionStatus> = _connectionState
    override val actionHistoryList: Flow<List<RequestMessage>> = _actionHistoryList
    override val currentDeviceConnected: Flow<ClientDevice> = _currentDeviceConnected
    override val currentBluetoothState: Flow<Boolean> = _currentBluetoothState
    // endregion

    // region Nearby
    private val ipAddress = NetworkHelpers.getActiveIpAddress(context, true) ?: ""
    /**
     * Like ipAddress above, these addresses are captured once at construction, and a missing value
     * becomes an empty string in getDevice replies.
     */
    private val macAddressEth0 = NetworkHelpers.getEth0MacAddress() ?: ""
    private val macAddressWlan0 = NetworkHelpers.getWlan0MacAddress() ?: ""
    private val macAddressBluetooth = NetworkHelpers.getBluetoothMacAddress(context) ?: ""

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(AgentDataServiceImpl::class.java)
        /**
         * P2P_STAR makes this advertiser a hub that can hold several spoke connections at once.
         */
        val NEARBY_STRATEGY: Strategy = Strategy.P2P_STAR
        /**
         * A discoverer finds this advertiser only if it searches with this same service id.
         */
        const val NEARBY_ACCESS_ID = PairingConstants.ServiceId
        /**
         * Deeplink intents are restricted to this package.
         */
        const val LAUNCHER_PACKAGE = "com.welvelia.androidtv.launcher"
    }

    private val payloadCallback: PayloadCallback =
        object : PayloadCallback() {
            // The sending endpoint is ignored, and every payload is treated as a request message.
            override fun onPayloadReceived(endPointId: String, payload: Payload) {
                handleReceivedRequest(payload)
            }

            override fun onPayloadTransferUpdate(
                endPointId: String,
                payloadTransferUpdate: PayloadTransferUpdate
            ) { /* No-Op */ }
        }
    /**
     * Public so it can be reached from outside, but only startAdvertising registers it with
     * Nearby.
     */
    val connectionLifecycleCallback: ConnectionLifecycleCallback =
        object : ConnectionLifecycleCallback() {
            override fun onConnectionInitiated(
                endPointId: String,
                connectionInfo: ConnectionInfo,
            ) {
                // Every initiated connection is accepted without inspecting ConnectionInfo. If
                // startAdvertising has not set the client yet, the call is skipped.
                client?.acceptConnection(endPointId, payloadCallback)
            }

            override fun onConnectionResult(
                epId: String,
                connectionResolution: ConnectionResolution
            ) {
                // Status codes other than the three listed leave the published state unchanged.
                when (connectionResolution.status.statusCode) {
                    ConnectionsStatusCodes.STATUS_OK -> {
                        endPointId = epId
                        updateConnectionState(ConnectionStatus.Connected)
                    }
                    ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED -> {
                        updateConnectionState(ConnectionStatus.Reject)
                    }
                    ConnectionsStatusCodes.STATUS_ERROR -> {
                        // When Nearby supplies no status message, the fixed French text is used as
                        // the failure reason.
                        updateConnectionState(
                            ConnectionStatus.Failed(
                                connectionResolution.status.statusMessage
                                    ?: "Motif du rejet de la connection inconnu"
                            )
                        )
                    }
                }
            }

            // A disconnect from any endpoint publishes Disconnected, even while other spokes may
            // still be connected.
            override fun onDisconnected(endPointId: String) {
                updateConnectionState(ConnectionStatus.Disconnected)
            }

            override fun onBandwidthChanged(endPointId: String, bandwidthInfo: BandwidthInfo) {
                super.onBandwidthChanged(endPointId, bandwidthInfo)
            }
        }

    /**
     * This has to run before any connection is made, because acceptConnection and every send go
     * through the client it creates.
     */
    override fun startAdvertising() {
        // Each call fetches a client and replaces the stored reference.
        client = Nearby.getConnectionsClient(context)
        val advertisingOptions =
            AdvertisingOptions.Builder().setStrategy(NEARBY_STRATEGY).build()

        // The name is built inside a coroutine, so this method returns before advertising is
        // actually requested.
        scope.launch {
            // A bluetooth name "Living Room" and serial "X1" give the advertised name "Living
            // Room,X1".
            val name = bluetoothName + "," + middlewareApiDataService.getDeviceSerialNumber()
            client?.startAdvertising(
                /* name = */ name,
                /* serviceId = */ NEARBY_ACCESS_ID,
                /* connectionLifecycleCallback = */ connectionLifecycleCallback,
                /* option = */ advertisingOptions
            )
        }
    }

    /**
     * The client reference is kept, so a later startAdvertising simply replaces it.
     */
    override fun stopAdvertising() {
        client?.stopAdvertising()
    }

    /**
     * The state is reported to Reporter before it is published to collectors.
     */
    private fun updateConnectionState(status: ConnectionStatus) {
        Reporter.reportApp(
            ReportEvent.CONNECTION_STATE_KEY,
            status.toString()
        )
        _connectionState.update {
            status
        }
    }
    // endregion

    // region Communication
    private fun handleReceivedRequest(payload: Payload) {
        val requestMessage = payload.toRequestMessage()
        // The new list is built from the current value plus this request, so the history keeps
        // arrival order.
        val updatedActionHistoryList = _actionHistoryList.value.plus(requestMessage)
        _actionHistoryList.update {
            updatedActionHistoryList
        }
        // Actions not listed here are still recorded in the history but get no reply.
        when (requestMessage.actionDataModel) {
            ActionDataModel.getVersion -> {
                client?.let { client ->
                    sendGetVersionResponse(client, requestMessage)
                }
            }

            ActionDataModel.getDevice -> {
                client?.let { client ->
                    sendGetDeviceResponse(client, requestMessage)
                }
            }

            ActionDataModel.getCurrentChannel -> {
                client?.let { client ->
                    sendGetCurrentChannelResponse(client, requestMessage)
                }
            }

            ActionDataModel.setRemoteDevice -> {
                // The body is expected to be a JSON ClientDevice.
                val remoteDevice = Gson().fromJson(requestMessage.body, ClientDevice::class.java)
                // Storing the device runs in its own coroutine, so the OK reply below can go out
                // before storage or the flow update has finished.
                setRemoteClientDevice(remoteDevice)
                client?.let { client ->
                    val response = ResponseMessage(
                        id = requestMessage.id,
                        actionDataModel = ActionDataModel.setRemoteDevice,
                        body = null,
                        status = RequestStatus.OK
                    )
                    send(client = client, response = response)
                }
            }

            ActionDataModel.setBluetoothState -> {
                // The body is expected to be a JSON boolean, such as "true".
                val bluetoothState = Gson().fromJson(requestMessage.body, Boolean::class.java)
                _currentBluetoothState.update {
                    bluetoothState
                }
                client?.let { client ->
                    val response = ResponseMessage(
                        id = requestMessage.id,
                        actionDataModel = ActionDataModel.setBluetoothState,
                        body = null,
                        status = RequestStatus.OK
                    )
                    send(client = client, response = response)
                }
            }

            ActionDataModel.setDeeplink -> {
                val deeplink = Gson().fromJson(requestMessage.body, Deeplink::class.java)
                // FLAG_ACTIVITY_NEW_TASK is required because the context is the application rather
                // than an Activity.
                Intent().apply {
                    setPackage(LAUNCHER_PACKAGE)
                    data = Uri.parse(deeplink.uri)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.also { intent ->
                    if (deeplink.uri.contains("gen8://apps/launch/")) {
                        context.sendBroadcast(intent)
                    } else {
                        context.startActivity(intent)
                    }
                }
                client?.let { client ->
                    val response = ResponseMessage(
                        id = requestMessage.id,
                        actionDataModel = ActionDataModel.setDeeplink,
                        body = null,
                        status = RequestStatus.OK
                    )
                    send(client = client, response = response)
                }

            }

            else -> {}
        }

    }

    // SET
    private fun setRemoteClientDevice(
        remoteClientDevice: ClientDevice
    ) = scope.launch {
        // The device is stored first, and only then is it published as the current connected
        // device.
        deviceStorageDataService.addDevice(
            Device(
                deviceId = remoteClientDevice.deviceId,
                deviceName = remoteClientDevice.deviceName
            )
        )
        _currentDeviceConnected.update {
            remoteClientDevice
        }
    }

    // GET
    private fun sendGetVersionResponse(client: ConnectionsClient, requestMessage: RequestMessage) {
        // A getVersion reply only echoes the request id with OK and carries no body.
        val response = ResponseMessage(
            id = requestMessage.id,
            actionDataModel = ActionDataModel.getVersion,
            body = null,
            status = RequestStatus.OK
        )
        send(client, response)
    }

    private fun sendGetCurrentChannelResponse(
        client: ConnectionsClient,
        requestMessage: RequestMessage
    ) {
        // The reply waits until a current-channel broadcast arrives. Without one, the coroutine
        // stays suspended and no reply is sent.
        scope.launch {
            // first() cancels the collection after one value, which runs awaitClose and
            // unregisters the receiver.
            getCurrentChannel().first().let { currentChannelId ->
                val response = ResponseMessage(
                    id = requestMessage.id,
                    actionDataModel = ActionDataModel.getCurrentChannel,
                    body = currentChannelId.toString(),
                    status = RequestStatus.OK
                )
                send(client, response)
            }
        }
    }

    private fun sendGetDeviceResponse(client: ConnectionsClient, requestMessage: RequestMessage) {
        // Runs in a coroutine because the serial number comes from the middleware service. A null
        // serial becomes an empty string.
        scope.launch {
            val deviceInfoModel = StbDevice(
                serialNumber = middlewareApiDataService.getDeviceSerialNumber() ?: "",
                ipAddress = ipAddress,
                macAddressWlan0 = macAddressWlan0,
                macAddressEth0 = macAddressEth0,
                macAddressBluetooth = macAddressBluetooth,
                deviceName = bluetoothName
            )
            // The StbDevice is serialized to JSON as the reply body.
            val response = ResponseMessage(
                id = requestMessage.id,
                actionDataModel = ActionDataModel.getDevice,
                body = Gson().toJson(deviceInfoModel),
                status = RequestStatus.OK
            )
            send(client, response)
        }
    }

    private fun send(client: ConnectionsClient, response: ResponseMessage) {
        // Sent to the stored endPointId, which is empty if no connection has succeeded yet.
        client.sendPayload(endPointId, response.toPayload())
    }
    // endregion

    // region Flow
    override fun getCurrentChannel(): Flow<Int> {
        // Each collection registers its own receiver and emits the channel carried by each
        // matching broadcast.
        return callbackFlow {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // A broadcast without "current_channel" emits 0.
                    intent?.getIntExtra("current_channel", 0)?.let { channelId ->
                        trySend(channelId)
                    }
                }
            }
            // The filter is ACTION_SEND, and the receiver is exported, so broadcasts from other
            // apps are accepted.
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(Intent.ACTION_SEND),
                null,
                null,
                ContextCompat.RECEIVER_EXPORTED
            )
            // The receiver stays registered until the collector cancels or completes.
            awaitClose {
                context.unregisterReceiver(receiver)
            }
        }
    }
    // endregion
}
