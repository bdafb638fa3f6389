package com.dalrera.androidtv.librcuagent

/**
 * Body of a setDeeplink request: the URI the box opens.
 */
data class Deeplink(
    val uri: String
)
