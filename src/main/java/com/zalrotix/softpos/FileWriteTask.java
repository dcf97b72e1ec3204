/*
 * Sends an input stream to a device file as a chain of asynchronous FileManagement commands, in
 * which each response callback triggers the next request. start sends Init with the file id and
 * total size, and onInit reads the device's chunk size. sendNextChunk and onWrite then alternate,
 * writing one chunk per response and reporting progress, until the stream runs out and End is
 * sent. Setting the aborting flag turns the next chunk step into Abort. Success and error both
 * close the input before completing.
 */
package com.zalrotix.softpos;

import com.zalrotix.administrative.FileId;
import com.zalrotix.administrative.commands.FileManagement;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class FileWriteTask extends AsyncOperation<Integer> {
        /**
         * Upper bound on the chunk size the device may request, and the size of the read buffer in
         * sendNextChunk.
         */
        private static final int MAX_CHUNK_SIZE = 2048;

        private final FileId fileId;
        private final int totalSize;
        private final InputStream input;
        private boolean done;
        /**
         * Timeouts are in milliseconds: commandTimeout covers Init and Abort, writeTimeout each
         * Write, and endTimeout the final End.
         */
        private int commandTimeout = 2000;
        private int writeTimeout = 2000;
        private int endTimeout = 6000;
        /**
         * Running total of bytes handed to Write commands; it is used for progress and as the
         * final result.
         */
        private int bytesSent = 0;
        private int chunkSize = 0;
        private boolean aborting = false;
        private CommandDispatcher dispatcher;
        private MainDispatcher device;

        public FileWriteTask(CommandDispatcher dispatcher, MainDispatcher device, FileId fileId, int totalSize, InputStream input) {
            this.dispatcher = dispatcher;
            this.device = device;
            this.fileId = fileId;
            this.totalSize = totalSize;
            this.input = input;
        }

        private void onInit(FileManagement cmd) {
            try {
                CommandChecks.checkNotTimedOut(cmd, "FileManagement(Init)");
                CommandChecks.checkSubCommand(cmd, Command.SCMD_SUCCESS);
                CommandChecks.checkDataSize(cmd, 4, 4);
            } catch (Exception e) {
                setError(e);
                return;
            }

            // Set the chunk size
            chunkSize = ByteBuffer.wrap(cmd.getData()).getInt();
            // The four data bytes are read big-endian, which is ByteBuffer's default; for example
            // 00 00 08 00 gives 2048, the largest accepted value.
            if (chunkSize > MAX_CHUNK_SIZE) {
                setError("Received an invalid chunk size. Must be < to " + MAX_CHUNK_SIZE);
                return;
            }

            // Init sends no data itself; the first chunk goes out only after a valid chunk size is
            // known.
            sendNextChunk();
        }

    private void closeInput() {
        try {
            input.close();
        } catch (Exception ex) {
            // Closing errors are ignored
        }
    }

    private void onWrite(FileManagement cmd) {
            try {
                CommandChecks.checkNotTimedOut(cmd, "FileManagement(Write)");
                CommandChecks.checkSubCommand(cmd, Command.SCMD_SUCCESS);
                CommandChecks.checkDataSize(cmd, 0, 0);
            } catch (Exception e) {
                setError(e);
                return;
            }

            // Report progress, then send the next chunk
            final double progress = (double) bytesSent / totalSize;
            // Progress is a fraction of totalSize: with totalSize 5000 and chunkSize 2048, the
            // first Write response reports 2048/5000 = 0.4096.
            setProgress(progress);
            sendNextChunk();
        }

    private void onAbort(FileManagement cmd) {
        try {
            CommandChecks.checkNotTimedOut(cmd, "FileManagement(Abort)");
            CommandChecks.checkSubCommand(cmd, Command.SCMD_SUCCESS);
            CommandChecks.checkDataSize(cmd, 0, 0);
        } catch (Exception e) {
            setError(e);
            return;
        }

        // A successful abort reports progress 0, then ends the task with an error.
        setProgress(0d);
        // Abort completes the task through setError, so the stream is closed and the caller sees
        // an IOException.
        setError(new IOException("File write aborted"));
    }

        private void sendNextChunk() {
            try {
                // The flag is only checked here, so an abort takes effect at the next chunk step,
                // after the pending Write or Init response.
                if (aborting) {
                    // Abort requested
                    CommandChecks.sendWithCallback(FileManagement.abort(), cmd -> onAbort(cmd), dispatcher, device, commandTimeout, TimeUnit.MILLISECONDS);
                    return;
                }
                final byte[] tmp = new byte[MAX_CHUNK_SIZE];
                // At most chunkSize bytes are read per step; a chunk size of 0 reads nothing and
                // so goes straight to End.
                int readBytes = input.read(tmp, 0, chunkSize);
                if (readBytes <= 0) {
                    // If no more bytes, end
                    CommandChecks.sendWithCallback(FileManagement.end(), cmd -> onEnd(cmd), dispatcher, device, endTimeout, TimeUnit.MILLISECONDS);
                    return;
                }

                // write data
                final byte[] data = Arrays.copyOfRange(tmp, 0, readBytes);
                CommandChecks.sendWithCallback(FileManagement.write(data), cmd -> onWrite(cmd), dispatcher, device, writeTimeout, TimeUnit.MILLISECONDS);
                // A chunk is counted once its Write has been sent, before its response arrives.
                bytesSent += readBytes;
            } catch (IOException ex) {
                setError(ex);
            }
        }

        private void onEnd(FileManagement cmd) {
            try {
                CommandChecks.checkNotTimedOut(cmd, "FileManagement(End)");
                CommandChecks.checkSubCommand(cmd, Command.SCMD_SUCCESS);
                CommandChecks.checkDataSize(cmd, 0, 0);
                // On success the result is the total number of bytes written, passed through
                // onBytesWritten so the input gets closed.
                onBytesWritten(Integer.valueOf(bytesSent));
            } catch (Exception e) {
                setError(e);
                return;
            }
        }

        public void setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
        }

    @Override
    public void setError(Exception ex) {
        closeInput();
        super.setError(ex);
    }

    public void onBytesWritten(Integer integer) {
        closeInput();
        super.setResult(integer);
    }

    @Override
    public void setResult(final Integer result) {
        // Routed through onBytesWritten, which calls super.setResult directly, so outside callers
        // also close the stream and no recursion occurs.
        onBytesWritten(result);
    }

        /**
         * Sets aborting. If set to true then the next FileManagement(Write) response will
         * send FileManagement(Abort)
         *
         * @param aborting Sets the aborting flag
         */
        public void setAborting(boolean aborting) {
            this.aborting = aborting;
        }

        /**
         * Gets the chunk size received in the Init response
         * @return The chunk size
         */
        public int getChunkSize() {
            return this.chunkSize;
        }

        /**
         * @param endTimeout The timeout for End in milliseconds
         */
        public void setEndTimeout(int endTimeout) {
            this.endTimeout = endTimeout;
        }

    public InputStream getInput() {
            return input;
        }

    public FileId getFileId() {
            return fileId;
        }

    public int getTotalSize() {
            return totalSize;
        }

    public void setControlTimeout(int commandTimeout) {
        this.commandTimeout = commandTimeout;
    }

    @Override
    public void start() {
        try {
            CommandChecks.sendWithCallback(FileManagement.initWrite(this.fileId, totalSize), cmd -> onInit(cmd), dispatcher, device, commandTimeout, TimeUnit.MILLISECONDS);
        } catch (IOException ex) {
            setError(ex);
        }
    }
    }
