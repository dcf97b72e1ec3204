package com.zalrotix.softpos;

import com.google.common.base.Strings;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

//Checkstyle:MagicNumber OFF
public class BcdUtils {
    /**
     * Converts a BCD date (two-byte year, then month, day, hour, minute, second) to a Date.
     * @param bcd array of bytes with date in BCD
     * @return the date, or null if the input is null or shorter than 7 bytes
     */
    public static Date toDate(byte[] bcd) {
        // Layout: year in bytes 0-1, then month, day, hour, minute and second. Bytes past index 6
        // are ignored.
        final int bcdSize = 7;
        if (bcd == null || bcd.length < bcdSize) {
            return null;
        }
        final Calendar c = Calendar.getInstance();
        // Clearing zeroes milliseconds and other fields, so only the input decides the result. The
        // default time zone still applies.
        c.clear();
        c.set(Calendar.YEAR, fromBcd(Arrays.copyOfRange(bcd, 0, 2)));
        // Calendar months are zero-based, so a BCD month of 0x12 becomes 11.
        c.set(Calendar.MONTH, fromBcd(Arrays.copyOfRange(bcd, 2, 3)) - 1);
        c.set(Calendar.DATE, fromBcd(Arrays.copyOfRange(bcd, 3, 4)));
        c.set(Calendar.HOUR_OF_DAY, fromBcd(Arrays.copyOfRange(bcd, 4, 5)));
        c.set(Calendar.MINUTE, fromBcd(Arrays.copyOfRange(bcd, 5, 6)));
        c.set(Calendar.SECOND, fromBcd(Arrays.copyOfRange(bcd, 6, 7)));
        return c.getTime();
    }

    /**
     * Convert integer to binary-coded decimal.
     *
     * @param value  source value
     * @param length minimal result length, padded by zeros
     * @return RAW BCD
     */
    public static byte[] toBcd(int value, int length) {
        // length counts digits, not bytes, and padding never truncates. Example: value 5 with
        // length 4 gives "0005", which becomes {0x00, 0x05}.
        final String s = Strings.padStart(Integer.toString(value), length, '0');
        return toBcd(s);
    }

    /**
     * Returns binary-coded decimal of a digit string.
     *
     * @param table digit string
     * @return BCD
     */
    public static byte[] toBcd(String table) {
        String tmp = table;
        // Odd-length strings get a leading zero. Example: "123" becomes {0x01, 0x23}.
        if (tmp.length() % 2 != 0) {
            tmp = "0" + tmp;
        }
        final byte[] bytes = tmp.getBytes();
        final int newSize = tmp.length() / 2;
        final byte[] output = new byte[newSize];

        for (int i = 0; i < newSize; i++) {
            // The first digit of each pair goes in the high nibble.
            output[i] = (byte) ((bytes[2 * i] - '0' << 4) & 0xF0
                                | (bytes[2 * i + 1] - '0' & 0xF));
        }
        return output;
    }

    /**
     * BigDecimal to BCD.
     * @param value source value
     * @return BCD
     */
    public static byte[] toBcd(BigDecimal value) {
        return toBcd(value, 0);
    }

    /**
     * BigDecimal to BCD.
     * @param value source value
     * @param minLength minimal length of output BCD
     * @return BCD
     */
    public static byte[] toBcd(BigDecimal value, int minLength) {
        // The decimal point is removed but the scale is kept. Example: 12.50 becomes "1250", which
        // becomes {0x12, 0x50}.
        final String s = value.toPlainString().replaceAll("\\.", "");
        // minLength counts digits. A value of 0 or less means no padding.
        return toBcd(minLength > 0
                     ? Strings.padStart(s, minLength, '0')
                     : s);
    }

    /**
     * Date to BCD.
     * @param date source
     * @return BCD
     */
    public static byte[] toBcd(Date date) {
        if (date == null) {
            return null;
        }
        final Calendar c = Calendar.getInstance();
        c.clear();
        c.setTime(date);
        // Produces six bytes with a two-digit year, not the seven-byte layout read by toDate.
        return toBcd(new SimpleDateFormat("yyMMddHHmmss").format(c.getTime()));
    }

    /**
     * Converts binary-coded decimal to int value.
     *
     * @param data a BCD data or sub-sequence
     * @return int value
     * @throws NumberFormatException when the source is invalid number.
     */
    public static int fromBcd(byte[] data) throws NumberFormatException {
        final StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Each nibble is appended as decimal text. Example: {0x12, 0x34} gives "1234", which
            // becomes 1234. An empty array gives "" and parseInt throws.
            sb.append((byte) (((byte) (b & 0xF0) >>> 4) & 0xF));
            sb.append((byte) (b & 0xF));
        }
        return Integer.parseInt(sb.toString());
    }
}
