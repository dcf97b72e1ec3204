package com.cysafen.cbp.sps.app.shared

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.GregorianCalendar
import java.util.TimeZone

/** The history asks the backend for a day or a month on the device's clock, sent as UTC instants. */
@RunWith(RobolectricTestRunner::class)
class ReceiptInfoTest {
    private val zone = TimeZone.getDefault()

    @After
    fun reset() = TimeZone.setDefault(zone)

    @Test
    fun aDayAndAMonthOnTheDeviceClockBecomeUtcBounds() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"))
        val day = GregorianCalendar(2024, 1, 10, 15, 30).time // 10 February 2024, 15:30 in Paris

        val oneDay = ReceiptInfo(day, "10/02", isMonth = false).toDateRequest()
        assertEquals("2024-02-09T23:00:00Z", oneDay.startDate)
        assertEquals("2024-02-10T22:59:59Z", oneDay.endDate)

        // February 2024 has 29 days
        val month = ReceiptInfo(day, "02/2024", isMonth = true).toDateRequest()
        assertEquals("2024-01-31T23:00:00Z", month.startDate)
        assertEquals("2024-02-29T22:59:59Z", month.endDate)

        assertEquals("", ReceiptInfo().toDateRequest().startDate)
    }
}
