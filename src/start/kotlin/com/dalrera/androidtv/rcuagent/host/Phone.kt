package com.dalrera.androidtv.rcuagent.host

import android.content.Context
import com.dalrera.androidtv.librcuagent.PairingConstants
import com.dalrera.androidtv.librcuagent.RequestMessage
import com.dalrera.androidtv.librcuagent.ResponseMessage
import com.dalrera.androidtv.librcuagent.toPayload
import com.dalrera.androidtv.librcuagent.toResponseMessage
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.PayloadTransferUpdate
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The phone remote app, played through the Nearby stand-in: it connects to the agent's service
 * id, sends requests and keeps the responses it receives.
 */
class Phone(context: Context, private val name: String = "Phone") {

    /** What the phone answers to onConnectionInitiated; WAIT leaves the connection pending. */
    enum class Answer { ACCEPT, REJECT, WAIT }

    private val client = Nearby.getConnectionsClient(context)
    val responses = CopyOnWriteArrayList<ResponseMessage>()

    @Volatile var advertisedName: String? = null
    @Volatile var agentEndpoint: String? = null
    @Volatile var connected = false

    private val payloadCallback = object : PayloadCallback() {
        override fun onPayloadReceived(endpointId: String, payload: Payload) {
            responses.add(payload.toResponseMessage())
        }

        override fun onPayloadTransferUpdate(endpointId: String, update: PayloadTransferUpdate) {}
    }

    /** Asks the agent for a connection; false when nobody advertises the service id. */
    fun connect(answer: Answer = Answer.ACCEPT): Boolean {
        agentEndpoint = client.requestConnection(name, PairingConstants.ServiceId, object : ConnectionLifecycleCallback() {
            override fun onConnectionInitiated(endpointId: String, connectionInfo: ConnectionInfo) {
                advertisedName = connectionInfo.endpointName
                when (answer) {
                    Answer.ACCEPT -> client.acceptConnection(endpointId, payloadCallback)
                    Answer.REJECT -> client.rejectConnection(endpointId)
                    Answer.WAIT -> {}
                }
            }

            override fun onConnectionResult(endpointId: String, resolution: ConnectionResolution) {
                connected = resolution.status.statusCode == ConnectionsStatusCodes.STATUS_OK
            }

            override fun onDisconnected(endpointId: String) {
                connected = false
            }
        })
        return agentEndpoint != null
    }

    fun send(request: RequestMessage) {
        client.sendPayload(agentEndpoint!!, request.toPayload())
    }

    fun leave() {
        client.disconnectFromEndpoint(agentEndpoint!!)
        connected = false
    }

    /** Sends [request] and waits, turning the main looper, for the response with its id. */
    fun ask(request: RequestMessage): ResponseMessage {
        send(request)
        return Host.awaitOnMain { responses.firstOrNull { it.id == request.id } }
    }
}
