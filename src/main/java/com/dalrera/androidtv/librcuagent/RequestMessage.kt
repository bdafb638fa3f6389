/*
 * Carries one action with an optional text body; status is PROCESSING unless the caller gives
 * another.
 */
package com.dalrera.androidtv.librcuagent

data class RequestMessage(
    val id: String,
    val actionDataModel: ActionDataModel,
    val body: String?,
    val status: RequestStatus = RequestStatus.PROCESSING
)
