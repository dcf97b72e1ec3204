// Stand-in for the native EMV kernel behind JNI (libmpa, a device engine that can't be had here).
// It speaks WLink frames over sendCommand/receiveCommand and runs one contactless transaction per
// start command (0x32): it asks for the card through the NFC bridge (0xF4), reads it, asks for
// online authorization (0xE5) and ends with an outcome (0xE2) and the end of transaction (0x32).
package com.zalrotix.softpos.payment.jni;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class MPANativeInterface {

    public static final MPANativeInterface INSTANCE = new MPANativeInterface();

    private final ByteArrayOutputStream inbound = new ByteArrayOutputStream();
    private final BlockingQueue<byte[]> outbound = new LinkedBlockingQueue<>();
    private byte[] pendingOut = new byte[0];
    private NativeKernel kernel;

    private MPANativeInterface() {
    }

    /** Opens the kernel with its settings path; 0 on success. */
    public synchronized int open(String settingsPath) {
        inbound.reset();
        outbound.clear();
        pendingOut = new byte[0];
        kernel = new NativeKernel(this::emit);
        return 0;
    }

    public synchronized void close() {
        if (kernel != null) {
            kernel.cancel();
        }
        kernel = null;
    }

    /** Takes bytes from the app; each whole frame is handled. Returns the count taken. */
    public int sendCommand(byte[] data, int length) {
        NativeKernel current;
        byte[] buffered;
        synchronized (this) {
            current = kernel;
            if (current == null) {
                return -1;
            }
            inbound.write(data, 0, length);
            buffered = inbound.toByteArray();
            inbound.reset();
        }
        int used = 0;
        while (buffered.length - used >= 10) {
            if (buffered[used] != WLink.HEADER) {
                used++;
                continue;
            }
            int len = ((buffered[used + 6] & 0xFF) << 8) | (buffered[used + 7] & 0xFF);
            if (buffered.length - used < 10 + len) {
                break;
            }
            byte[] frame = Arrays.copyOfRange(buffered, used, used + 10 + len);
            used += frame.length;
            if (WLink.crc(frame, frame.length - 2) == (((frame[frame.length - 2] & 0xFF) << 8) | (frame[frame.length - 1] & 0xFF))) {
                current.onFrame(frame[5] & 0xFF, Arrays.copyOfRange(frame, 8, 8 + len));
            }
        }
        synchronized (this) {
            inbound.write(buffered, used, buffered.length - used);
        }
        return length;
    }

    /** Gives the app up to size bytes, waiting up to timeoutMs for some; 0 when none came. */
    public int receiveCommand(byte[] buffer, int size, int timeoutMs) {
        try {
            if (pendingOut.length == 0) {
                byte[] next = outbound.poll(timeoutMs, TimeUnit.MILLISECONDS);
                if (next == null) {
                    return 0;
                }
                pendingOut = next;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
        int count = Math.min(size, pendingOut.length);
        System.arraycopy(pendingOut, 0, buffer, 0, count);
        pendingOut = Arrays.copyOfRange(pendingOut, count, pendingOut.length);
        return count;
    }

    private void emit(int command, int subCommand, byte[] data) {
        outbound.add(WLink.frame(command, subCommand, data));
    }
}
