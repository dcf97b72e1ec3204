// Part of the native EMV kernel stand-in (see MPANativeInterface): the kernel's own logic, run on
// the frames the app sends. One transaction at a time, on its own thread.
package com.zalrotix.softpos.payment.jni;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class NativeKernel {

    interface Output {
        void emit(int command, int subCommand, byte[] data);
    }

    /** Kernels by AID prefix: ids as the app's Kernel enum numbers them. */
    private static final String[][] KERNELS = {
            {"A000000003", "3", "Paywave"}, {"A000000004", "2", "MCL"}, {"A000000025", "4", "Express Pay"}};
    private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII);
    private static final int APPROVED = 0x10, DECLINED = 0x20, END_APPLICATION = 0x40, TRY_AGAIN = 0x70;

    private final Output out;
    private final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean cancelled;
    private volatile Thread transaction;
    private int pollingTimeoutMs = 3000;

    NativeKernel(Output out) {
        this.out = out;
    }

    void onFrame(int command, byte[] payload) {
        switch (command) {
            case 0x32:
                start(payload);
                break;
            case 0x31:
                cancel();
                break;
            case 0xF4: case 0x80: case 0xE5: case 0xEB:
                replies.add(prepend(command, payload));
                break;
            case 0x44: case 0xFD:
                out.emit(command, 0x00, new byte[0]);
                break;
            case 0x43:
                out.emit(command, 0x00, hex(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
                break;
            case 0xF9:
                if (payload.length >= 5 && payload[0] == 0x03) {
                    pollingTimeoutMs = ((payload[1] & 0xFF) << 24) | ((payload[2] & 0xFF) << 16)
                            | ((payload[3] & 0xFF) << 8) | (payload[4] & 0xFF);
                }
                out.emit(command, 0x00, new byte[0]);
                break;
            case 0xF6: case 0xE8:
                out.emit(command, 0x00, "WL-NATIVE 1.0\0".getBytes(StandardCharsets.US_ASCII));
                break;
            case 0xEF:
                out.emit(command, 0x01, kernelInfos());
                break;
            case 0xE7:
                out.emit(command, 0x00, payload.length > 0 && payload[0] == 0x01 ? kernelInfoTlv() : new byte[0]);
                break;
            default:
                out.emit(command, 0xF9, new byte[0]);
        }
    }

    void cancel() {
        cancelled = true;
        Thread running = transaction;
        if (running != null) {
            running.interrupt();
        }
    }

    private synchronized void start(byte[] parameters) {
        if (transaction != null) {
            out.emit(0x32, 0xFF, "busy".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        cancelled = false;
        replies.clear();
        transaction = new Thread(() -> {
            try {
                run(parameters);
            } finally {
                transaction = null;
            }
        }, "native-kernel");
        transaction.start();
    }

    /** Start data: auth type, currency (2), exponent, amount, other, total, tip (6 each), mode, ... */
    private void run(byte[] p) {
        byte[] currency = Arrays.copyOfRange(p, 1, 3);
        byte[] amount = Arrays.copyOfRange(p, 4, 10);
        byte[] other = Arrays.copyOfRange(p, 10, 16);
        byte mode = p[28];
        try {
            display("PRESENT CARD");
            nfc(0x90, new byte[0]);
            long deadline = System.currentTimeMillis() + pollingTimeoutMs;
            while (nfc(0x93, new byte[0])[0] != 1) {
                if (System.currentTimeMillis() > deadline) {
                    end(TRY_AGAIN, new byte[0]);
                    return;
                }
                Thread.sleep(50);
            }
            byte[] aid = find(0x4F, apdu(select(PPSE)));
            String[] kernel = aid == null ? null : kernelFor(aid);
            if (kernel == null) {
                end(END_APPLICATION, new byte[0]);
                return;
            }
            int kernelId = Integer.parseInt(kernel[1]);
            out.emit(0x80, kernelId, tlv(0x9F06, aid));
            byte[] terminalTags = await(0x80);
            out.emit(0xF2, 0x00, new byte[] {(byte) kernelId});
            apdu(select(aid));
            byte[] afl = find(0x94, apdu(new byte[] {(byte) 0x80, (byte) 0xA8, 0, 0, 2, (byte) 0x83, 0, 0}));
            ByteArrayOutputStream records = new ByteArrayOutputStream();
            for (int i = 0; afl != null && i + 3 < afl.length; i += 4) {
                for (int rec = afl[i + 1]; rec <= afl[i + 2]; rec++) {
                    records.write(apdu(new byte[] {0, (byte) 0xB2, (byte) rec, (byte) (afl[i] | 4), 0}));
                }
            }
            byte[] data = records.toByteArray();
            byte[] unpredictable = new byte[4];
            random.nextBytes(unpredictable);
            byte[] date = Arrays.copyOfRange(hex(new SimpleDateFormat("yyMMdd").format(new Date())), 0, 3);
            ByteArrayOutputStream cdolData = new ByteArrayOutputStream();
            byte[] cdol = find(0x8C, data);
            for (int i = 0; cdol != null && i < cdol.length; ) {
                int tag = cdol[i++] & 0xFF;
                if ((tag & 0x1F) == 0x1F) {
                    tag = (tag << 8) | (cdol[i++] & 0xFF);
                }
                int len = cdol[i++] & 0xFF;
                byte[] value = tag == 0x9F02 ? amount : tag == 0x9F03 ? other : tag == 0x5F2A ? currency
                        : tag == 0x9A ? date : tag == 0x9C ? new byte[] {mode} : tag == 0x9F37 ? unpredictable
                        : find(tag, terminalTags);
                cdolData.write(value == null ? new byte[len] : Arrays.copyOf(value, len));
            }
            byte[] dol = cdolData.toByteArray();
            byte[] genAc = new byte[6 + dol.length];
            genAc[0] = (byte) 0x80;
            genAc[1] = (byte) 0xAE;
            genAc[2] = (byte) 0x80;
            genAc[4] = (byte) dol.length;
            System.arraycopy(dol, 0, genAc, 5, dol.length);
            byte[] cryptogram = apdu(genAc);
            beep();
            nfc(0x91, new byte[0]);
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            byte[] cvmLimit = find(0xDF8126, terminalTags);
            if (cvmLimit != null && compare(amount, cvmLimit) > 0) {
                // Above the CVM required limit: online PIN (0xEB), entered as hex digits (0x89), bypassed (0x8A) or cancelled.
                out.emit(0xEB, 0x8A, new byte[0]);
                byte[] pin = await(0xEB);
                if (pin.length == 0 || (pin[0] & 0xFF) == 0x8C) {
                    end(END_APPLICATION, new byte[0]);
                    return;
                }
                if ((pin[0] & 0xFF) == 0x89) {
                    request.write(tlv(0x99, hex(new String(pin, 1, pin.length - 1, StandardCharsets.US_ASCII))));
                }
            }
            for (int tag : new int[] {0x5A, 0x57, 0x5F24}) {
                byte[] value = find(tag, data);
                if (value != null) {
                    request.write(tlv(tag, value));
                }
            }
            request.write(tlv(0x84, aid));
            request.write(tlv(0x9F02, amount));
            request.write(tlv(0x5F2A, currency));
            request.write(tlv(0x9A, date));
            request.write(tlv(0x9C, new byte[] {mode}));
            request.write(tlv(0x9F37, unpredictable));
            for (int tag : new int[] {0x9F26, 0x9F27, 0x9F36}) {
                byte[] value = find(tag, cryptogram);
                if (value != null) {
                    request.write(tlv(tag, value));
                }
            }
            out.emit(0xE5, 0x82, request.toByteArray());
            byte[] response = await(0xE5);
            byte[] code = find(0x8A, response);
            boolean approved = code != null && Arrays.equals(code, "00".getBytes(StandardCharsets.US_ASCII));
            ByteArrayOutputStream clear = new ByteArrayOutputStream();
            clear.write(request.toByteArray());
            if (code != null) {
                clear.write(tlv(0x8A, code));
            }
            display(approved ? "APPROVED" : "DECLINED");
            end(approved ? APPROVED : DECLINED, clear.toByteArray());
        } catch (InterruptedException e) {
            end(END_APPLICATION, new byte[0]);
        } catch (Exception e) {
            nfcQuietly();
            end(END_APPLICATION, new byte[0]);
        }
    }

    /** Outcome (0xE2: DF8129 and the clear data DF8301), then the end of transaction (0x32). */
    private void end(int outcome, byte[] clearData) {
        ByteArrayOutputStream tlvs = new ByteArrayOutputStream();
        tlvs.writeBytes(tlv(0xDF8129, new byte[] {(byte) outcome, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0,
                (byte) 0xF0, 0, (byte) 0xF0, (byte) 0xFF}));
        if (clearData.length > 0) {
            tlvs.writeBytes(tlv(0xDF8301, clearData));
        }
        out.emit(0xE2, 0x00, tlvs.toByteArray());
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(outcome);
        record.writeBytes(hex(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
        record.writeBytes(clearData);
        out.emit(0x32, cancelled ? 0x01 : 0x00, record.toByteArray());
    }

    private void display(String text) {
        out.emit(0xE9, 0x86, (text + "\0").getBytes(StandardCharsets.US_ASCII));
    }

    /** Frequency 1500 Hz, 200 ms, pause 0, once: four big-endian words. */
    private void beep() {
        byte[] words = new byte[16];
        int[] values = {1500, 200, 0, 1};
        for (int i = 0; i < 4; i++) {
            for (int b = 0; b < 4; b++) {
                words[i * 4 + b] = (byte) (values[i] >> (24 - 8 * b));
            }
        }
        out.emit(0xFA, 0x00, words);
    }

    /** Asks the app's NFC bridge; returns the answer's data after its status byte. */
    private byte[] nfc(int subCommand, byte[] data) throws Exception {
        out.emit(0xF4, subCommand, data);
        byte[] reply = await(0xF4);
        if (reply.length == 0 || reply[0] != 0x00) {
            throw new Exception("NFC bridge failed");
        }
        return Arrays.copyOfRange(reply, 1, reply.length);
    }

    private void nfcQuietly() {
        out.emit(0xF4, 0x91, new byte[0]);
    }

    /** Sends an APDU to the card; returns its data when the status is 9000. */
    private byte[] apdu(byte[] command) throws Exception {
        byte[] answer = nfc(0x92, command);
        if (answer.length < 3 || answer[0] != 0x00) {
            throw new Exception("no answer from the card");
        }
        int sw = ((answer[answer.length - 2] & 0xFF) << 8) | (answer[answer.length - 1] & 0xFF);
        if (sw != 0x9000) {
            throw new Exception(String.format("card status %04X", sw));
        }
        return Arrays.copyOfRange(answer, 1, answer.length - 2);
    }

    /** Waits for the app's answer to a command; its payload, sub-command first. */
    private byte[] await(int command) throws InterruptedException {
        while (true) {
            byte[] reply = replies.poll(10, TimeUnit.SECONDS);
            if (reply == null || cancelled) {
                throw new InterruptedException("no answer to " + Integer.toHexString(command));
            }
            if ((reply[0] & 0xFF) == command) {
                return Arrays.copyOfRange(reply, 1, reply.length);
            }
        }
    }

    private static String[] kernelFor(byte[] aid) {
        for (String[] kernel : KERNELS) {
            if (toHex(aid).startsWith(kernel[0])) {
                return kernel;
            }
        }
        return null;
    }

    /** Per kernel: attributes (enabled, id), kernel checksum, "version#build", config checksum. */
    private static byte[] kernelInfos() {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        for (String[] kernel : KERNELS) {
            outBytes.write(0x80 | Integer.parseInt(kernel[1]));
            outBytes.writeBytes((checksum(kernel[2]) + "\0" + "1.0#" + kernel[1] + "\0" + checksum(kernel[0]) + "\0")
                    .getBytes(StandardCharsets.US_ASCII));
        }
        return outBytes.toByteArray();
    }

    /** The same as TLV: E1 { 61 { 43 id, 44 enabled, 45 "version#build", 72 { 46 "name;checksum" } } }. */
    private static byte[] kernelInfoTlv() {
        ByteArrayOutputStream kernels = new ByteArrayOutputStream();
        for (String[] kernel : KERNELS) {
            byte[] checksums = tlv(0x72, tlv(0x46, ("Kernel;" + checksum(kernel[2])).getBytes(StandardCharsets.US_ASCII)));
            ByteArrayOutputStream item = new ByteArrayOutputStream();
            item.writeBytes(tlv(0x43, new byte[] {(byte) Integer.parseInt(kernel[1])}));
            item.writeBytes(tlv(0x44, new byte[] {1}));
            item.writeBytes(tlv(0x45, ("1.0#" + kernel[1]).getBytes(StandardCharsets.US_ASCII)));
            item.writeBytes(checksums);
            kernels.writeBytes(tlv(0x61, item.toByteArray()));
        }
        return tlv(0xE1, kernels.toByteArray());
    }

    private static String checksum(String text) {
        return String.format("%04X", WLink.crc(text.getBytes(StandardCharsets.US_ASCII), text.length()));
    }

    private static byte[] select(byte[] name) {
        byte[] apdu = new byte[6 + name.length];
        apdu[1] = (byte) 0xA4;
        apdu[2] = 0x04;
        apdu[4] = (byte) name.length;
        System.arraycopy(name, 0, apdu, 5, name.length);
        return apdu;
    }

    static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        for (int shift = 16; shift > 0; shift -= 8) {
            if ((tag >> shift) != 0) {
                outBytes.write(tag >> shift);
            }
        }
        outBytes.write(tag);
        if (value.length > 127) {
            outBytes.write(value.length > 255 ? 0x82 : 0x81);
            if (value.length > 255) {
                outBytes.write(value.length >> 8);
            }
        }
        outBytes.write(value.length);
        outBytes.writeBytes(value);
        return outBytes.toByteArray();
    }

    /** First value of a tag anywhere in BER-TLV data, looking inside constructed tags. */
    static byte[] find(int wanted, byte[] data) {
        int i = 0;
        while (data != null && i < data.length) {
            int first = data[i] & 0xFF;
            if (first == 0x00 || first == 0xFF) {
                i++;
                continue;
            }
            int tag = data[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                do {
                    tag = (tag << 8) | (data[i] & 0xFF);
                } while ((data[i++] & 0x80) != 0);
            }
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int count = len & 0x7F;
                len = 0;
                for (int k = 0; k < count; k++) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            }
            if (i + len > data.length) {
                return null;
            }
            byte[] value = Arrays.copyOfRange(data, i, i + len);
            if (tag == wanted) {
                return value;
            }
            if ((first & 0x20) != 0) {
                byte[] inner = find(wanted, value);
                if (inner != null) {
                    return inner;
                }
            }
            i += len;
        }
        return null;
    }

    /** Compares BCD amounts of the same length. */
    private static int compare(byte[] left, byte[] right) {
        for (int i = 0; i < Math.min(left.length, right.length); i++) {
            if (left[i] != right[i]) {
                return (left[i] & 0xFF) - (right[i] & 0xFF);
            }
        }
        return left.length - right.length;
    }

    private static byte[] prepend(int command, byte[] payload) {
        byte[] outBytes = new byte[payload.length + 1];
        outBytes[0] = (byte) command;
        System.arraycopy(payload, 0, outBytes, 1, payload.length);
        return outBytes;
    }

    private static byte[] hex(String digits) {
        byte[] outBytes = new byte[digits.length() / 2];
        for (int i = 0; i < outBytes.length; i++) {
            outBytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return outBytes;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }
}
