// Stand-in for a contactless payment card held to the phone's reader (no card or NFC field here):
// one test card per scheme, answering the kernel's APDUs (SELECT PPSE/AID, GET PROCESSING OPTIONS,
// READ RECORD, GENERATE AC) from its own data. The card on the reader is reached through
// onReader(), the way an IsoDep reaches a tag (tests shadow IsoDep.transceive onto it).
package com.zalrotix.softpos.payment.card;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public class TestCard {

    public enum Scheme {
        VISA("A0000000031010", "VISA CREDIT", "4761739001010010"),
        MASTERCARD("A0000000041010", "MASTERCARD", "5413330089010434"),
        AMEX("A00000002501", "AMEX", "374245001751006");

        final String aid;
        final String label;
        final String pan;

        Scheme(String aid, String label, String pan) {
            this.aid = aid;
            this.label = label;
            this.pan = pan;
        }
    }

    private static volatile TestCard onReader;

    private final Scheme scheme;
    private final String expiry;
    private int atc;

    public TestCard(Scheme scheme, String expiryYymm) {
        this.scheme = scheme;
        this.expiry = expiryYymm;
    }

    /** Holds the card to the reader (null takes it away). */
    public static void tap(TestCard card) {
        onReader = card;
    }

    public static TestCard onReader() {
        return onReader;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public int getAtc() {
        return atc;
    }

    /** Answers one command APDU with its data and status word. */
    public byte[] transceive(byte[] apdu) {
        if (apdu.length < 4) {
            return sw(0x6700);
        }
        int ins = apdu[1] & 0xFF;
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
        if (ins == 0xA4) {
            String name = new String(data, StandardCharsets.US_ASCII);
            if (name.equals("2PAY.SYS.DDF01")) {
                byte[] entry = tlv(0x61, cat(tlv(0x4F, hex(scheme.aid)), tlv(0x50, ascii(scheme.label)),
                        tlv(0x87, new byte[] {1})));
                return ok(tlv(0x6F, cat(tlv(0x84, data), tlv(0xA5, tlv(0xBF0C, entry)))));
            }
            if (Arrays.equals(data, hex(scheme.aid))) {
                return ok(tlv(0x6F, cat(tlv(0x84, data), tlv(0xA5, tlv(0x50, ascii(scheme.label))))));
            }
            return sw(0x6A82);
        }
        if (ins == 0xA8) {
            return ok(tlv(0x77, cat(tlv(0x82, new byte[] {0x19, (byte) 0x80}), tlv(0x94, new byte[] {0x08, 1, 1, 0}))));
        }
        if (ins == 0xB2) {
            if (apdu[2] != 1 || (apdu[3] & 0xFF) != 0x0C) {
                return sw(0x6A83);
            }
            String pan = scheme.pan;
            String track2 = pan + "D" + expiry + "201" + "0000000000";
            return ok(tlv(0x70, cat(tlv(0x5A, hex(pan.length() % 2 == 0 ? pan : pan + "F")),
                    tlv(0x57, hex(track2.length() % 2 == 0 ? track2 : track2 + "F")),
                    tlv(0x5F24, hex(expiry + "31")), tlv(0x5F20, ascii("TEST/CARD")),
                    tlv(0x8C, hex("9F02065F2A029A039C019F3704")))));
        }
        if (ins == 0xAE) {
            atc++;
            byte[] atcBytes = {(byte) (atc >> 8), (byte) atc};
            byte[] cryptogram = Arrays.copyOf(mac(cat(data, atcBytes)), 8);
            return ok(tlv(0x77, cat(tlv(0x9F27, new byte[] {(byte) 0x80}), tlv(0x9F36, atcBytes),
                    tlv(0x9F26, cryptogram), tlv(0x9F10, hex("06010A03A00000")))));
        }
        return sw(0x6D00);
    }

    /** The card's application cryptogram over the transaction data, keyed by its PAN. */
    private byte[] mac(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(ascii(scheme.pan));
            return digest.digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] ok(byte[] data) {
        return cat(data, sw(0x9000));
    }

    private static byte[] sw(int sw) {
        return new byte[] {(byte) (sw >> 8), (byte) sw};
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (tag > 0xFF) {
            out.write(tag >> 8);
        }
        out.write(tag);
        if (value.length > 127) {
            out.write(0x81);
        }
        out.write(value.length);
        out.writeBytes(value);
        return out.toByteArray();
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] hex(String digits) {
        byte[] out = new byte[digits.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
