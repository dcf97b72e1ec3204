package ui

import android.app.Activity
import android.nfc.Tag
import android.os.Bundle
import com.zalrotix.softpos.TestCardIsoDep
import com.zalrotix.softpos.payment.card.TestCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The card demo's reader: the AIDs of the card held to the phone, and a card lost during the read. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestCardIsoDep::class])
class PaymentSessionTest {

    private val tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(3), arrayOf(Bundle()), 0L)

    @After
    fun takeCardAway() = TestCard.tap(null)

    @Test
    fun readsTheCardsPaymentApplicationsOnceAndReportsALostCard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val read = ArrayList<List<String>?>()
        var errors = 0
        val session = PaymentSession(activity, { read.add(it) }, { errors++ })
        session.reset()

        session.onTagDiscovered(tag)
        assertEquals("no card on the reader: the read fails", 1, errors)
        assertTrue(read.isEmpty())

        TestCard.tap(TestCard(TestCard.Scheme.MASTERCARD, "2812"))
        session.onTagDiscovered(tag)
        session.onTagDiscovered(tag)
        assertEquals(listOf<List<String>?>(listOf("4F07A0000000041010")), read)

        session.reset()
        TestCard.tap(TestCard(TestCard.Scheme.AMEX, "2812"))
        session.onTagDiscovered(tag)
        assertEquals(listOf("4F06A00000002501"), read.last())
    }
}
