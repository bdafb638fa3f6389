/*
 * Checks the Reporter singleton against a report provider that Host installs. A report made before
 * initialize receives the application leaves no row. Each row is a type with a JSON bundle. Packet
 * numbers are printed as sorted runs of consecutive values.
 */
package com.dalrera.androidtv.rcuagent

import androidx.test.core.app.ApplicationProvider
import com.dalrera.androidtv.rcuagent.host.Host
import com.dalrera.androidtv.rcuagent.report.Reporter
import com.google.gson.JsonParser
import com.welvelia.partner_api.ReportProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReporterTest {
    private val application = ApplicationProvider.getApplicationContext<RcuAgentApplication>()
    /**
     * JUnit builds a new instance for each test method, so each test installs its own provider
     * before any report is made.
     */
    private val reports: ReportProvider = Host.installReportProvider()


    @Test
    fun nothingIsReportedBeforeInitialize() {
        // A new process: the application has not initialized the reporter yet.
        Reporter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Reporter.reportLifecycleEvent("started")
        assertEquals(emptyList<Pair<String, String>>(), Host.reportedRows(reports))

        Reporter.initialize(application)
        Reporter.reportLifecycleEvent("started")
        // Only one row appears after initialize, so the call made before it was dropped, not
        // queued and replayed later.
        assertEquals(listOf("LIFECYCLE" to """{"state":"started"}"""), Host.reportedRows(reports))
    }

    @Test
    fun wsCallRowHoldsTheGivenFieldsOnly() {
        // The row's bundle is expected to turn false into "KO" and the number 404 into the string
        // "404", and to contain no other keys.
        Reporter.reportWsCall(false, 404, "u", description = "d")
        val (type, bundle) = Host.reportedRows(reports).single()
        assertEquals("WS_CALL", type)
        // Comparing parsed JSON trees makes the check independent of key order and whitespace in
        // the bundle.
        assertEquals(
            JsonParser.parseString("""{"response":"KO","code":"404","url":"u","description":"d"}"""),
            JsonParser.parseString(bundle)
        )
    }

    @Test
    fun packetListsAreGroupedByConsecutiveRuns() {
        // The input is unsorted. Sorted it is 1,2,3,5,7,8, giving the runs 1-3, 5 and 7-8; a run
        // of one value is printed as the bare number.
        assertEquals("[1 - 3, 5, 7 - 8]", Reporter.concatenatePacketListReportByConsecutiveGroup(listOf(8, 1, 2, 3, 5, 7)))
        assertEquals("[]", Reporter.concatenatePacketListReportByConsecutiveGroup(emptyList()))
    }
}
