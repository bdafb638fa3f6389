/*
 * Stand-in for Google Play services' Nearby Connections client (not served by any registry): an
 * in-process medium that carries payloads between clients of one application (the agent, and the
 * phone played by the start command or a test). Callbacks run on the calling thread.
 *
 * An advertiser is found by its service id. requestConnection (the phone's side; the real client
 * discovers endpoints first) gives both sides onConnectionInitiated; once both accept, both get
 * STATUS_OK; rejectConnection gives both STATUS_CONNECTION_REJECTED; a disconnect before both
 * accepted gives both STATUS_ERROR with a message; a disconnect after gives the peer onDisconnected.
 */
package com.google.android.gms.nearby.connection;

import android.content.Context;

import com.google.android.gms.common.api.Status;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionsClient {
    /** Advertisers by service id, one map an application (a process of its own on a device). */
    private static final Map<Context, Map<String, ConnectionsClient>> MEDIA = new WeakHashMap<>();
    private static final AtomicInteger ENDPOINT_IDS = new AtomicInteger(0x1A2B);

    private final Map<String, ConnectionsClient> advertisers;
    /** This client's endpoint id, as its peers know it. */
    private final String endpointId = String.format("%04X", ENDPOINT_IDS.getAndIncrement() & 0xFFFF);
    /** Links by the peer's endpoint id. */
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private String advertisedName;
    private ConnectionLifecycleCallback advertisingCallback;

    private static final class Link {
        final ConnectionsClient peer;
        final ConnectionLifecycleCallback callback;
        PayloadCallback payloadCallback;
        boolean accepted;
        boolean connected;

        Link(ConnectionsClient peer, ConnectionLifecycleCallback callback) {
            this.peer = peer;
            this.callback = callback;
        }
    }

    public ConnectionsClient(Context context) {
        synchronized (MEDIA) {
            advertisers = MEDIA.computeIfAbsent(context.getApplicationContext(), key -> new ConcurrentHashMap<>());
        }
    }

    public void startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback, AdvertisingOptions options) {
        advertisedName = name;
        advertisingCallback = callback;
        advertisers.put(serviceId, this);
    }

    public void stopAdvertising() {
        advertisers.values().remove(this);
    }

    /**
     * Asks the advertiser of serviceId for a connection under the given name. Returns the
     * advertiser's endpoint id, or null when nobody advertises that service.
     */
    public String requestConnection(String name, String serviceId, ConnectionLifecycleCallback callback) {
        ConnectionsClient advertiser = advertisers.get(serviceId);
        if (advertiser == null) {
            return null;
        }
        links.put(advertiser.endpointId, new Link(advertiser, callback));
        advertiser.links.put(endpointId, new Link(this, advertiser.advertisingCallback));
        advertiser.advertisingCallback.onConnectionInitiated(endpointId, new ConnectionInfo(name));
        callback.onConnectionInitiated(advertiser.endpointId, new ConnectionInfo(advertiser.advertisedName));
        return advertiser.endpointId;
    }

    public void acceptConnection(String endpointId, PayloadCallback payloadCallback) {
        Link link = links.get(endpointId);
        if (link == null) {
            return;
        }
        link.payloadCallback = payloadCallback;
        link.accepted = true;
        Link back = link.peer.links.get(this.endpointId);
        if (back != null && back.accepted) {
            link.connected = true;
            back.connected = true;
            back.callback.onConnectionResult(this.endpointId, new ConnectionResolution(new Status(ConnectionsStatusCodes.STATUS_OK, null)));
            link.callback.onConnectionResult(endpointId, new ConnectionResolution(new Status(ConnectionsStatusCodes.STATUS_OK, null)));
        }
    }

    public void rejectConnection(String endpointId) {
        end(endpointId, new Status(ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED, null));
    }

    public void disconnectFromEndpoint(String endpointId) {
        Link link = links.get(endpointId);
        if (link == null) {
            return;
        }
        if (link.connected) {
            links.remove(endpointId);
            Link back = link.peer.links.remove(this.endpointId);
            if (back != null) {
                back.callback.onDisconnected(this.endpointId);
            }
        } else {
            end(endpointId, new Status(ConnectionsStatusCodes.STATUS_ERROR, "Endpoint " + this.endpointId + " left before the connection was accepted"));
        }
    }

    /** Ends a pending connection with the same result on both sides. */
    private void end(String endpointId, Status status) {
        Link link = links.remove(endpointId);
        if (link == null) {
            return;
        }
        Link back = link.peer.links.remove(this.endpointId);
        if (back != null) {
            back.callback.onConnectionResult(this.endpointId, new ConnectionResolution(status));
        }
        link.callback.onConnectionResult(endpointId, new ConnectionResolution(status));
    }

    /** Hands a copy of the payload to the connected peer; nothing is sent without a connection. */
    public void sendPayload(String endpointId, Payload payload) {
        Link link = links.get(endpointId);
        if (link == null || !link.connected) {
            return;
        }
        Link back = link.peer.links.get(this.endpointId);
        if (back != null && back.payloadCallback != null) {
            back.payloadCallback.onPayloadReceived(this.endpointId, Payload.fromBytes(payload.asBytes().clone()));
            back.payloadCallback.onPayloadTransferUpdate(this.endpointId, new PayloadTransferUpdate());
        }
    }
}
