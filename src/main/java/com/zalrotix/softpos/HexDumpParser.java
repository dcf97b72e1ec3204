/*
 * Turns a byte record into one readable string. The first byte is kept as is, the bytes up to an
 * '=' separator and then up to a '?' become two uppercase hex digits each, and the byte after '?'
 * is expanded too. parse builds the output in a byte list with the two nibble helpers, decodes it
 * with the charset (UTF-8 unless setCharset is called) and returns a single NamedValue named after
 * this parser. Running past the end of the array gives a placeholder value instead.
 */
package com.zalrotix.softpos;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HexDumpParser extends DataParser {

    private Charset charset = Charset.forName("UTF8");
    private String INCORRECT_FORMAT_TEXT = "<INCORRECT FORMAT>";


    private byte lowNibbleChar(byte dataByte) {

        // Maps the low four bits to an ASCII hex digit. For example, 0x3C gives 12, and 12 + 'A' -
        // 10 is 'C'.
        int hexValue = dataByte & 0xF;

        if (hexValue > 9) {
            hexValue += 'A' - 10;
        } else {
            hexValue += '0';
        }

        return (byte) hexValue;
    }

    private byte highNibbleChar(byte dataByte) {

        int hexValue = (dataByte & 0xF0) >> 4;

        if (hexValue > 9) {
            hexValue += 'A' - 10;
        } else {
            hexValue += '0';
        }

        return (byte) hexValue;
    }

    @Override
    public List<NamedValue> parse(final byte[] data) {

        int i = 0;

        List<Byte> readableData = new ArrayList<>();

        try {
            // Copy the leading byte as is
            readableData.add(data[i++]);

            // Expand bytes into hex digits up to the '=' separator
            boolean unconverted = false;
            int evenParitySymbol;
            for (; (i < data.length - 1) && data[i] != '=' && !unconverted; ++i) {

                // Joins this byte's low nibble with the next byte's high nibble to catch a
                // separator that sits mid-byte. For example, 0x13 0xD4 gives 0x3D, which is '=',
                // so the output is "1=4" and both bytes are consumed.
                evenParitySymbol = ((data[i] & 0xF) << 4) | ((data[i + 1] & 0xF0) >> 4);
                if ((byte) evenParitySymbol == '=') {

                    // The separator spans the low nibble of this byte and the high nibble of
                    // the next one
                    readableData.add(highNibbleChar(data[i]));
                    readableData.add((byte) '=');
                    readableData.add(lowNibbleChar(data[i + 1]));

                    unconverted = true;
                    ++i;
                } else {

                    readableData.add(highNibbleChar(data[i]));
                    readableData.add(lowNibbleChar(data[i]));
                }
            }

            // The loop stopped on a whole '=' byte or on the last byte, so that byte is copied
            // raw.
            if (!unconverted) {
                readableData.add(data[i++]);
            }

            // Expand the following bytes up to '?'
            for (; (i < data.length) && data[i] != '?'; ++i) {
                readableData.add(highNibbleChar(data[i]));
                readableData.add(lowNibbleChar(data[i]));
            }

            // Copy '?' and expand the byte after it
            readableData.add(data[i++]);
            readableData.add(highNibbleChar(data[i]));
            readableData.add(lowNibbleChar(data[i]));

            byte[] bytes = new byte[readableData.size()];
            for (int j = 0; j < readableData.size(); ++j) {
                bytes[j] = readableData.get(j);
            }

            return Collections.singletonList(new NamedValue(new String(bytes, charset),
                    getName()));

        } catch (ArrayIndexOutOfBoundsException ex) {
            // Reached on an empty record, when no '?' follows, or when '?' is the last byte. The
            // placeholder has no name.
            return Collections.singletonList(new NamedValue(INCORRECT_FORMAT_TEXT, null));
        }
    }

    public void setCharset(String charsetName) {
        this.charset = Charset.forName(charsetName);
    }
}
