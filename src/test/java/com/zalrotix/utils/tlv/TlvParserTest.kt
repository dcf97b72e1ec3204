package com.zalrotix.utils.tlv

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class TlvParserTest {
    private fun bytes(hex: String) = hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun decodesNestedRecordsAndStopsAtZeroPadding() {
        val items = TlvParser.decode(bytes("6F0384019A" + "9F0206000000001234" + "0000" + "FF"), 0)
        assertEquals(2, items.size)
        assertEquals(1, items[0].children.size)
        assertEquals("9A", items[0].children[0].valueHex)
        assertEquals("000000001234", items[1].valueHex)
    }

    @Test
    fun rejectsARecordLongerThanItsData() {
        assertThrows(TlvException::class.java) { TlvParser.decode(bytes("9F0206000000"), 0) }
    }
}
