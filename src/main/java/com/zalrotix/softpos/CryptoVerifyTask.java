/*
 * Runs a chunked signature verification as a chain of callbacks, where each response handler sends
 * the next command. start sends an init carrying the algorithm, key id and total data length, and
 * the device replies with the chunk size it accepts. sendNextChunk then streams the data:
 * intermediate chunks go to onChunk, which calls it again, and the last chunk, framed together
 * with the suffix, goes to onEnd, which sets the boolean result. The cancelled flag is read only
 * in sendNextChunk, so cancel takes effect at the next chunk boundary by sending an abort instead.
 */
package com.zalrotix.softpos;

import com.zalrotix.administrative.pci.utils.PrivateAlgo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class CryptoVerifyTask extends AsyncOperation<Boolean> {
    private static final int MAX_CHUNK_SIZE = 2048;
    private int initTimeout  = 15000;
    private int chunkTimeout = 15000;
    private int endTimeout   = 15000;
    private CommandDispatcher dispatcher;
    private MainDispatcher session;
    private ByteBuffer buffer;
    private int chunkSize = 0;
    private int offset;
    private PrivateAlgo algo;
    private PciKeyId keyId;
    private byte[] data;
    private byte[] suffix;
    private boolean cancelled;

    public CryptoVerifyTask(CommandDispatcher dispatcher,
                            MainDispatcher session,
                            PrivateAlgo algo,
                            PciKeyId keyId,
                            byte[] data,
                            byte[] suffix) throws IOException {
        this.dispatcher = dispatcher;
        this.session = session;
        this.algo = algo;
        this.keyId = keyId;
        this.data = data;
        this.suffix = suffix;
    }

    private void onInit(CryptoVerifyCommand result) {
        try {
            CommandChecks.checkNotTimedOut(result, "Crypto Verify (Init)");
            CommandChecks.checkSubCommand(result, Command.SCMD_SUCCESS);
            CommandChecks.checkDataSize(result, 4, 4);
        } catch (Exception e) {
            setError(e);
            return;
        }

        // The chunk size is the 4 response bytes read big-endian. For example, 00 00 08 00 gives
        // 2048, the largest value accepted.
        chunkSize = ByteBuffer.wrap(result.getData()).getInt();
        if (chunkSize > MAX_CHUNK_SIZE) {
            setError(new IOException("Received an invalid chunk size. Must be < to "+ MAX_CHUNK_SIZE));
            return;
        }
        offset = 0;
        sendNextChunk();
        buffer = ByteBuffer.allocate(data.length);
    }
    
    private void sendNextChunk() {
        try {
            if (cancelled) {
                CommandChecks.sendWithCallback(CryptoVerifyCommand.createAbort(),
                        this::onAbort, dispatcher, session,
                        endTimeout, TimeUnit.MILLISECONDS);
                return;
            }

            // nextLen never exceeds what remains, so the copy below stays inside data.
            int nextLen = Math.min(chunkSize, data.length - offset);
            byte[] next = Arrays.copyOfRange(data, offset, offset + nextLen);
            // A chunk counts as intermediate only while strictly more than chunkSize bytes remain.
            // With 4096 bytes and a chunk size of 2048, the first 2048 bytes go as a plain chunk
            // and the second 2048 go as the final chunk.
            if (nextLen > 0 && ((data.length - offset) > chunkSize)) {
                CommandChecks.sendWithCallback(CryptoVerifyCommand.createChunk(next),
                        this::onChunk, dispatcher, session,
                        chunkTimeout, TimeUnit.MILLISECONDS);
            }
            else { // Last chunk
                // The final frame is a 2-byte big-endian length, the remaining data, a 2-byte
                // length, then the suffix. With 5 data bytes and a 3-byte suffix it is 12 bytes:
                // 00 05, d0..d4, 00 03, s0..s2.
                byte[] chunk = new byte[2 + next.length + 2 + suffix.length];
                int position = 0;
                chunk[position++] = (byte)(next.length >> 8 & 0xff);
                chunk[position++] = (byte)(next.length & 0xff);
                System.arraycopy(next, 0, chunk, position, next.length);
                // This skips past the 2-byte length and the data just copied, so the suffix length
                // lands right after them.
                position = next.length + 2;
                chunk[position++] = (byte)(suffix.length >> 8 & 0xff);
                chunk[position++] = (byte)(suffix.length & 0xff);
                System.arraycopy(suffix, 0, chunk, position, suffix.length);
                CommandChecks.sendWithCallback(CryptoVerifyCommand.createFinalChunk(chunk),
                        this::onEnd, dispatcher, session,
                        endTimeout, TimeUnit.MILLISECONDS);
            }
            // offset moves forward only after a send succeeds, so a failed send leaves it where it
            // was.
            offset += nextLen;
        } catch (IOException e) {
            setError(e);
        }
    }

    private void onChunk(CryptoVerifyCommand result) {
        try {
            CommandChecks.checkNotTimedOut(result, "Crypto Verify (Chunk)");
            CommandChecks.checkSubCommandIn(result, Command.SCMD_SUCCESS);
            CommandChecks.checkDataSize(result, 0, 0);
        } catch (Exception e) {
            setError(e);
            return;
        }
        sendNextChunk();
    }

    private void onAbort(CryptoVerifyCommand result) {
        try {
            CommandChecks.checkNotTimedOut(result, "Crypto Verify (Abort)");
            CommandChecks.checkSubCommandIn(result, Command.SCMD_SUCCESS);
            CommandChecks.checkDataSize(result, 0, 0);
        } catch (Exception e) {
            setError(e);
            return;
        }
        // Even a successful abort ends the task as an error, so callers never receive a result
        // after cancelling.
        setError(new Exception("Aborted"));
    }

    private void onEnd(CryptoVerifyCommand result) {
        boolean verified;
        try {
            CommandChecks.checkNotTimedOut(result, "Crypto Verify (End)");
            CommandChecks.checkSubCommandIn(result, Command.SCMD_SUCCESS);
            CommandChecks.checkDataSize(result, 1, 1);
            // Only a response byte of exactly 0x01 counts as verified; any other value gives
            // false.
            verified = result.getData()[0] == 0x1;
        } catch (Exception e) {
            setError(e);
            return;
        }

        setResult(verified);
    }

    @Override
    public void start() {
        try {
            cancelled = false;
            CommandChecks.sendWithCallback(CryptoVerifyCommand.createInit(algo, CryptoVerifyCommand.Mode.MODE_VERIFY, keyId, data.length),
                    this::onInit, dispatcher, session,
                    initTimeout, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            setError(e);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
