/*
 * Has the same fields as RequestMessage, so the JSON of one has the same shape as the other.
 */
package com.dalrera.androidtv.librcuagent

data class ResponseMessage(
    val id: String,
    val actionDataModel: ActionDataModel,
    val body: String?,
    val status: RequestStatus = RequestStatus.PROCESSING
)
