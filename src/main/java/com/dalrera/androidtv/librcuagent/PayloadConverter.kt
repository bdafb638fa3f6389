/*
 * Converts request and response messages to and from Nearby Connections byte payloads. Each
 * message travels as Gson JSON text.
 */
package com.dalrera.androidtv.librcuagent

import com.google.android.gms.nearby.connection.Payload
import com.google.gson.Gson

/**
 * Kotlin's toByteArray encodes as UTF-8, which matches the UTF-8 decoding below.
 */
fun RequestMessage.toPayload(): Payload = Payload.fromBytes(Gson().toJson(this).toByteArray())

fun ResponseMessage.toPayload(): Payload = Payload.fromBytes(Gson().toJson(this).toByteArray())

/**
 * asBytes() yields bytes only for byte payloads, so stream or file payloads give no text.
 */
fun Payload.toResponseMessage(): ResponseMessage = Gson().fromJson(this.asBytes()?.toString(Charsets.UTF_8), ResponseMessage::class.java)

fun Payload.toRequestMessage(): RequestMessage = Gson().fromJson(this.asBytes()?.toString(Charsets.UTF_8), RequestMessage::class.java)
