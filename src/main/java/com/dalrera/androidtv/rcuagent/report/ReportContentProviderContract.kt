/*
 * Holds the strings shared with the report content provider. They cover the insert URI, the two
 * column names every row uses, and, for each report type, its type tag plus the keys inside that
 * type's JSON bundle. Reporter writes the tag into the type column and the serialized keys into
 * the bundle column.
 */
package com.dalrera.androidtv.rcuagent.report

object ReportContentProviderContract {
    private const val REPORT_CONTENT_PROVIDER_AUTHORITY = "com.welvelia.partner_api.report_provider"
    private const val REPORT_CONTENT_PROVIDER_PATH_GENERIC_ROOT = "generic"

    /**
     * Built at compile time from the authority and path constants; Reporter parses it on every
     * insert.
     */
    const val GENERIC_CONTENT_URI =
        "content://$REPORT_CONTENT_PROVIDER_AUTHORITY/$REPORT_CONTENT_PROVIDER_PATH_GENERIC_ROOT"
    const val REPORT_GENERIC_TYPE_KEY = "type"
    const val REPORT_GENERIC_BUNDLE_KEY = "bundle"

    const val REPORT_GENERIC_TYPE_APP = "APP"
    const val REPORT_GENERIC_TYPE_APP_KEY = "key"
    const val REPORT_GENERIC_TYPE_APP_VALUE = "value"
    const val REPORT_GENERIC_TYPE_APP_EXTRAS = "extras"

    const val REPORT_GENERIC_TYPE_LIFECYCLE = "LIFECYCLE"

    const val REPORT_GENERIC_TYPE_LIFECYCLE_STATE = "state"

    const val REPORT_GENERIC_TYPE_WS_CALL = "WS_CALL"
    const val REPORT_GENERIC_TYPE_WS_CALL_RESPONSE = "response"
    const val REPORT_GENERIC_TYPE_WS_CALL_RESPONSE_CODE = "code"
    const val REPORT_GENERIC_TYPE_WS_CALL_URL = "url"
    /**
     * WS_CALL and ERROR use the same strings for user code, internal code and description, so
     * these fields share names across both types.
     */
    const val REPORT_GENERIC_TYPE_WS_CALL_USER_CODE = "userErrorCode"
    const val REPORT_GENERIC_TYPE_WS_CALL_INTERNAL_CODE = "internalErrorCode"
    const val REPORT_GENERIC_TYPE_WS_CALL_DESCRIPTION = "description"

    const val REPORT_GENERIC_TYPE_ERROR = "ERROR"
    const val REPORT_GENERIC_TYPE_ERROR_TYPE = "errorType"
    const val REPORT_GENERIC_TYPE_ERROR_USER_CODE = "userErrorCode"
    const val REPORT_GENERIC_TYPE_ERROR_INTERNAL_CODE = "internalErrorCode"
    const val REPORT_GENERIC_TYPE_ERROR_DESCRIPTION = "description"

    const val REPORT_GENERIC_TYPE_USER_ACTION = "USER_ACTION"
    const val REPORT_GENERIC_TYPE_USER_ACTION_KEY = "key"
    const val REPORT_GENERIC_TYPE_USER_ACTION_VALUE = "value"
}
