package app.payment

import com.cysafen.cbp.sps.sdk.card.CardTags
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.model.CompletionMode
import com.cysafen.cbp.sps.sdk.model.TransactionStatus
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The outcome side of a card payment: the answer of a close (OutcomeCallback2) marks the outcome Acknowledged, or
// keeps the transaction's saga state for the backend's later TRANSACTION_ACK_REQUIRED push; and the card TLV that
// the kernel plug-ins send. The close (WalletRequest's log line) and the acknowledgement the push asks for
// (RequestTracer's message) stop on their emptied strings, so these run from the answer on.
@RunWith(RobolectricTestRunner::class)
class OutcomeAcknowledgementTest {

    private class Caller : Callback {
        var result: Any? = null
        var failure: Failure? = null
        override fun success(info: Any?) { result = info }
        override fun failure(failure: Failure) { this.failure = failure }
    }

    private fun outcome() = TransactionOutcome("out-1", 2500, "978", "EUR", "Euro").apply {
        transactionId = 41
        sagaId = "saga-41"
        status = "ACCEPTED"
    }

    @Before
    fun context() = core.ContextProvider.instance().setContext(RuntimeEnvironment.getApplication())

    @Test
    fun anAcknowledgedOutcomeIsMarkedAndAnUnacknowledgedOneKeepsItsSagaState() {
        val span = SpanWrapper.create(ContextConstants.ROOT, SpanKind.CLIENT, "trace-ack")
        val state = SagaState(41, TransactionStatus.Acknowledged, CompletionMode.PreAuth, "saga-41")

        val acknowledged = outcome()
        val caller = Caller()
        OutcomeCallback2(acknowledged, span, caller, state).success(null)
        assertSame(acknowledged, caller.result)
        assertEquals("ACKNOWLEDGED", acknowledged.status)
        assertNull(PreferenceItemStore.instance.get("saga.41"))

        val unacknowledged = outcome()
        val second = Caller()
        OutcomeCallback2(unacknowledged, span, second, state).failure(Failure(Failure.Error.OutcomeStatusUnknown, "no answer"))
        assertSame(unacknowledged, second.result)
        assertNull(second.failure)
        assertEquals("ACCEPTED", unacknowledged.status)
        val saved = PreferenceItemStore.instance.get("saga.41") as String
        assertEquals(state, SagaState.fromJson(saved))
        assertEquals(setOf("Id", "Status", "Mode", "SagaId"), com.google.gson.JsonParser.parseString(saved).asJsonObject.keySet())
        assertNull(SagaState.fromJson("{\"Id\": \"not a number\""))
    }

    @Test
    fun aShortCardTlvIsTagLengthAndValue() {
        val tlv = CardTlv(Hex.fromHex("9F02"), Hex.fromHex("000000002500"))
        assertArrayEquals(Hex.fromHex("9F0206000000002500"), tlv.toBytes())
        assertEquals(CardTags.AmountAuthorizedNumeric, tlv.parseTags())
    }
}
