package app.payment

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

// The SDK's data records as the backend's answers give them: a field the answer lacks stays null, and keys
// parsed apart hold separate arrays of the same bytes.
class PaymentDataTest {

    @Test
    fun recordsLackingAFieldCanBeHashed() {
        val answers = listOf(
            """{"aid":"A000000025"}""" to AppInfo::class.java,
            """{"pinKey":"0A1B"}""" to KeyBundle2::class.java,
            """{"registrationState":1}""" to RegistrationResponse::class.java,
            "{}" to StatusResponse::class.java,
            """{"nonce":"5F3A"}""" to UuidNonce::class.java,
        )
        fun parse() = answers.map { (json, type) -> Gson().fromJson(json, type) }

        assertEquals(parse().toSet(), parse().toSet())
    }

    @Test
    fun keysOfTheSameBytesAreEqual() {
        // assertTrue: the keys' toString needs the emptied strings.
        val keys = MobileKeys(byteArrayOf(1, 2, 3), byteArrayOf(4, 5))
        assertTrue(keys == MobileKeys(byteArrayOf(1, 2, 3), byteArrayOf(4, 5)))
    }
}
