/*
 * Sends app events to a report content provider as rows holding a type tag and a JSON string. The
 * companion keeps one shared Reporter created by initialize. Each reportX helper packs its
 * arguments into a Bundle, which BundleConverter turns into JSON. The instance's report then
 * inserts the tag and the JSON through the content resolver. Until initialize runs, every helper
 * does nothing.
 */
package com.dalrera.androidtv.rcuagent.report

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.core.os.bundleOf

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class Reporter(private val contentResolver: ContentResolver) {
    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(Reporter::class.java)

        /**
         * Null until initialize runs; reads go through the synchronized getInstance so a value set
         * on another thread is seen.
         */
        private var instance: Reporter? = null

        @Synchronized
        fun initialize(context: Context) {
            // Only the first call creates the instance; later calls keep the first resolver,
            // whatever context they pass.
            if (getInstance() == null) {
                instance = Reporter(context.contentResolver)
            }
        }

        @Synchronized
        private fun getInstance(): Reporter? {
            return instance
        }

        private fun report(type: String, bundle: Bundle) {
            // With no instance, the safe call skips the whole call, arguments included, so nothing
            // is converted or sent; an insert failure is rethrown by report and reaches the
            // caller.
            getInstance()?.report(
                type,
                BundleConverter.bundleToString(bundle)
            )
        }

        fun reportUserAction(key: String, value: String) {
            report(
                ReportContentProviderContract.REPORT_GENERIC_TYPE_USER_ACTION,
                bundleOf(
                    ReportContentProviderContract.REPORT_GENERIC_TYPE_USER_ACTION_KEY to key,
                    ReportContentProviderContract.REPORT_GENERIC_TYPE_USER_ACTION_VALUE to value
                )
            )
        }

        fun reportApp(key: String, value: String, extras: Bundle? = null) {
            val bundle = bundleOf(
                ReportContentProviderContract.REPORT_GENERIC_TYPE_APP_KEY to key,
                ReportContentProviderContract.REPORT_GENERIC_TYPE_APP_VALUE to value,
            )
            // Extras are stored as a JSON string under the extras key, so the bundle column ends
            // up holding JSON nested inside a string field.
            extras?.let {
                bundle.putString(
                    ReportContentProviderContract.REPORT_GENERIC_TYPE_APP_EXTRAS,
                    BundleConverter.bundleToString(extras)
                )
            }
            return report(
                ReportContentProviderContract.REPORT_GENERIC_TYPE_APP,
                bundle
            )
        }

        fun reportLifecycleEvent(state: String) {
            report(
                ReportContentProviderContract.REPORT_GENERIC_TYPE_LIFECYCLE, bundleOf(
                    ReportContentProviderContract.REPORT_GENERIC_TYPE_LIFECYCLE_STATE to state,
                )
            )
        }

        fun reportWsCall(
            hasSucceed: Boolean,
            httpCode: Int,
            url: String,
            userErrorCode: String? = null,
            internalErrorCode: String? = null,
            description: String? = null,
        ) {
            // Success becomes OK or KO and the code is stored as text, e.g. hasSucceed false with
            // 404 gives response KO and code "404".
            val bundle = bundleOf(
                ReportContentProviderContract.REPORT_GENERIC_TYPE_WS_CALL_RESPONSE to if (hasSucceed) "OK" else "KO",
                ReportContentProviderContract.REPORT_GENERIC_TYPE_WS_CALL_RESPONSE_CODE to httpCode.toString(),
                ReportContentProviderContract.REPORT_GENERIC_TYPE_WS_CALL_URL to url,
            )

            // Optional fields are added only when non-null, so missing ones are absent from the
            // JSON rather than written as null.
            userErrorCode?.let {
                bundle.putString(
                    ReportContentProviderContract.REPORT_GENERIC_TYPE_WS_CALL_USER_CODE,
                    it
                )
            }
            internalErrorCode?.let {
                bundle.putString(
                    ReportContentProviderContract.REPORT_GENERIC_TYPE_WS_CALL_INTERNAL_CODE,
                    it
                )
            }
            description?.let {
                bundle.putString(
                    ReportContentProviderContract.REPORT_GENERIC_TYPE_WS_CALL_DESCRIPTION,
                    it
                )
            }

            report(
                ReportContentProviderContract.REPORT_GENERIC_TYPE_WS_CALL,
                bundle
            )
        }

        fun reportError(
            errorType: String,
            userErrorCode: String? = null,
            internalErrorCode: String? = null,
            description: String? = null,
        ) {
            val bundle = bundleOf(
                ReportContentProviderContract.REPORT_GENERIC_TYPE_ERROR_TYPE to errorType,
            )

            userErrorCode?.let {
                bundle.putString(
                    ReportContentProviderContract.REPORT_GENERIC_TYPE_ERROR_USER_CODE,
                    it
                )
            }
            internalErrorCode?.let {
                bundle.putString(
                    ReportContentProviderContract.REPORT_GENERIC_TYPE_ERROR_INTERNAL_CODE,
                    it
                )
            }
            description?.let {
                bundle.putString(
                    ReportContentProviderContract.REPORT_GENERIC_TYPE_ERROR_DESCRIPTION,
                    it
                )
            }

            report(
                ReportContentProviderContract.REPORT_GENERIC_TYPE_ERROR,
                bundle
            )
        }

        /**
        * This method takes a list of packet numbers and formats them into a consecutive groups string.
        */
        fun concatenatePacketListReportByConsecutiveGroup(input: List<Int>): String {
            // Duplicates are dropped before grouping, which lets indexOf below return each
            // number's own position.
            val sorted = input.distinct().sorted()
            var groupIndex = 0
            val result = sorted
                // a new group starts whenever the previous number is not exactly one less.
                .groupBy {
                    // previous is null for the smallest number, so it always opens group 1;
                    // indexOf makes this a linear search for every element.
                    val previous = sorted.getOrNull(sorted.indexOf(it) - 1)
                    if (previous == null || previous != it - 1) {
                        groupIndex++
                    }
                    groupIndex
                }
                .values
                .toList()
                .mapNotNull {
                    when {
                        it.isEmpty() -> null
                        // Worked example: [5, 1, 2, 3, 3, 7, 8] sorts to [1, 2, 3, 5, 7, 8],
                        // groups into [1, 2, 3], [5], [7, 8] and maps to "1 - 3", "5", "7 - 8".
                        it.size == 1 -> it.firstOrNull().toString()
                        else -> "${it.minOrNull()} - ${it.maxOrNull()}"
                    }
                }

            // List.toString adds brackets and comma separators, giving "[1 - 3, 5, 7 - 8]" for the
            // example and "[]" for empty input.
            return result.toString()
        }
    }

    /**
     * Inserts one row and returns the provider's Uri for it, which may be null; onFailure
     * rethrows, so a failure escapes as an exception instead of a failed Result.
     */
    fun report(type: String, bundle: String): Result<Uri?> {

        return runCatching {
            // Logging runs before the insert, so a matching event is logged even if the insert
            // then fails.
            logcatDebug(type, bundle)
            val content = ContentValues().apply {
                put(ReportContentProviderContract.REPORT_GENERIC_TYPE_KEY, type)
                put(ReportContentProviderContract.REPORT_GENERIC_BUNDLE_KEY, bundle)
            }
            contentResolver.insert(
                Uri.parse(ReportContentProviderContract.GENERIC_CONTENT_URI),
                content
            )
        }.onFailure { exception ->
            throw exception
        }
    }

    private fun logcatDebug(type: String, bundle: String) {
        // Regex.matches needs the whole string to match, and the unescaped dots match any
        // character, so only a type or full JSON equal to this pattern, those characters aside,
        // gets logged.
        val regex = Regex("debug.androidtv.vendor.example")
        if (regex.matches(type) || regex.matches(bundle)) {
            Log.d("REPORT-debug", "Event type:{$type} kv:{$bundle}")
        }
    }

}
