/*
 * Adapts one native command interface to a ByteChannel. The constructor opens it by name and close
 * shuts it down. read and write copy between the ByteBuffer and a temporary array around the
 * native receive and send calls, and both synchronize on the channel, so they never run at the
 * same time.
 */
package com.zalrotix.softpos;

import com.zalrotix.softpos.payment.jni.MPANativeInterface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

public class NativeByteChannel implements ByteChannel {
    public static final int READ_TIMEOUT = 100;
    /**
     * Tracks only this object's open and close calls; it is not re-read from the native side.
     */
    private boolean opened;

    /**
     * @param name name passed to the native open call
     * @throws Exception if the native channel cannot be opened
     */
    public NativeByteChannel(String name) throws Exception {
        int result = MPANativeInterface.INSTANCE.open(name);
        if (result != 0) {
            throw new IOException("open Native failed");
        }
        opened = true;
    }

    @Override
    public void close() throws IOException {
        MPANativeInterface.INSTANCE.close();
        opened = false;
    }

    @Override
    public boolean isOpen() {
        return opened;
    }

    @Override
    public int read(ByteBuffer buffer) throws IOException {
        // Requests up to buffer.remaining() bytes using READ_TIMEOUT; a negative count is an
        // error, otherwise that many bytes are put into the buffer.
        synchronized (this) {
            int bufferSize;
            byte[] memory;
            int amountRead;
            bufferSize = buffer.remaining();
            memory = new byte[bufferSize];
            amountRead = MPANativeInterface.INSTANCE.receiveCommand(memory, bufferSize, READ_TIMEOUT);
            if (amountRead < 0) {
                throw new IOException("received has failed (amountRead : " + amountRead + ")");
            }
            buffer.put(memory, 0, amountRead);
            return amountRead;
        }
    }

    @Override
    public int write(ByteBuffer buffer) throws IOException {
        synchronized (this) {
            int bufferSize;
            byte[] memory;
            int amountWritten;
            bufferSize = buffer.remaining();
            memory = new byte[bufferSize];
            buffer.get(memory);
            amountWritten = MPANativeInterface.INSTANCE.sendCommand(memory, bufferSize);
            // Any count other than the full length is treated as failure, so a partial send is
            // never returned to the caller.
            if (amountWritten != bufferSize) {
                throw new IOException("send has failed");
            }
            return amountWritten;
        }
    }
}
