package app.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class FloatParserTest {
    @Test
    fun parsesATinyValueWithSixteenDigits() {
        val s = "1.234567890123456e-44"
        assertEquals(s.toFloat(), FloatParser().parseFloat(s, 0, s.length), 0f)
    }
}
