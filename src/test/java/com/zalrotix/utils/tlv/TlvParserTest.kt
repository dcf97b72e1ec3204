package com.zalrotix.utils.tlv

import com.zalrotix.softpos.TemplateParser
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

    @Test
    fun templateEncodesAConstructedElementFromItsChildren() {
        val xml = "<T><TEMPLATE><TLV><TAG>70</TAG><LEN>05</LEN>" +
            "<TLV><TAG>9F02</TAG><LEN>02</LEN><VAL>1234</VAL></TLV></TLV></TEMPLATE></T>"
        assertEquals("70059F02021234", TemplateParser().parse(xml.byteInputStream()).joinToString("") { "%02X".format(it) })
    }
}
