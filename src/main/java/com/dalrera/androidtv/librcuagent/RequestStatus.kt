/*
 * Lists the outcomes a message can report; PROCESSING is the messages' default status.
 */
package com.dalrera.androidtv.librcuagent

enum class RequestStatus {
    OK, ERROR, UNAUTHORIZED, PAYLOAD_TOO_LARGE, NOT_FOUND, TIMEOUT, PROCESSING
}
