package com.dalrera.androidtv.rcuagent.report

import android.os.Bundle

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object BundleConverter {
    /**
     * One shared instance serves every call, since Gson is thread-safe.
     */
    private val gson: Gson = GsonBuilder().create()
    /**
     * The returned JSON, an object of the bundle's keys and values, is what ends up in a report's
     * bundle column.
     */
    fun bundleToString(bundle: Bundle): String {
        return gson.toJson(bundle.keySet().associateWith { bundle.get(it) })
    }
}
