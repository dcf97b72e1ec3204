/*
 * Downloads a file as a chain of callbacks. start sends an init-read for the FileId, and onInit
 * takes the total size from the reply. readNext then picks the next command each time: abort if
 * setAborted was called, end once the buffer holds totalSize bytes or more, and otherwise another
 * read whose handler appends the bytes and loops back. onEnd returns the two file-id bytes
 * followed by the downloaded data, and progress is reported along the way.
 */
package com.zalrotix.softpos;

import com.zalrotix.administrative.FileId;
import com.zalrotix.administrative.commands.FileManagement;
import com.google.common.primitives.Bytes;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * This task downloads a file, identified by its {@link FileId}, chunk by chunk.<br>
 * See {@link #start()} to start the download after instantiating.<br>
 *
 */
public class FileDownloadTask extends AsyncOperation<byte[]> {

    private final static int MAX_CHUNK_SIZE = 2048;
    private CommandDispatcher dispatcher;
    private MainDispatcher session;
    private ArrayList<Byte> buffer;
    private int totalSize = 0;
    private int initTimeout   = 2000;
    private int readTimeout   = 2000;
    /**
     * This is the timeout for the end command, which may take longer than a read.
     */
    private int writeTimeout  = 6000;
    private boolean aborted   = false;
    private final FileId fileId;

    /**
     * Default constructor
     * @param dispatcher dispatcher to use to send the task commands
     * @param session session to use to send the task commands
     * @param fileId ID of the file to download
     */
    public FileDownloadTask(CommandDispatcher dispatcher,
                            MainDispatcher session,
                            FileId fileId) {
        this.dispatcher = dispatcher;
        this.session = session;
        this.fileId = fileId;
        this.buffer = new ArrayList<>();
    }

    private void onInit(FileManagement result) {
        try {
            CommandChecks.checkNotTimedOut(result, "FileManagement(Init)");
            CommandChecks.checkSubCommand(result, Command.SCMD_SUCCESS);
            CommandChecks.checkDataSize(result, 4, 4);
        } catch (Exception e) {
            setError(e);
            return;
        }

        // totalSize is the 4 response bytes read big-endian. A size of 0 sends end straight away
        // and never divides by it in onRead.
        totalSize = ByteBuffer.wrap(result.getData()).getInt();
        readNext();
    }

    private void readNext() {
        try {
            // Abort is checked first, so setAborted(true) takes effect at the next readNext, after
            // the current read returns.
            if (aborted) {
                // The abort uses the init timeout, as no separate one exists.
                CommandChecks.sendWithCallback(FileManagement.abort(),
                        this::onAbort, dispatcher, session,
                        initTimeout, TimeUnit.MILLISECONDS
                );
            }
            else if (buffer.size() >= totalSize) {
                CommandChecks.sendWithCallback(FileManagement.end(),
                        this::onEnd, dispatcher, session,
                        writeTimeout, TimeUnit.MILLISECONDS
                );
                // -1 reports that all data has been read and the end is pending
                setProgress(-1.0);
            }
            else {
                CommandChecks.sendWithCallback(FileManagement.read(),
                        this::onRead, dispatcher, session,
                        readTimeout, TimeUnit.MILLISECONDS
                );
            }
        } catch (IOException e) {
            setError(e);
        }
    }

    private void onRead(FileManagement result) {
        try {
            CommandChecks.checkNotTimedOut(result, "FileManagement(Read)");
            // Either SCMD_SUCCESS or sub-command 148 is accepted for a read. A reply may carry 0
            // to 2048 bytes, and an empty one simply leads to another read.
            CommandChecks.checkSubCommandIn(result, Command.SCMD_SUCCESS, 148);
            CommandChecks.checkDataSize(result, 0, MAX_CHUNK_SIZE);
            buffer.addAll(Bytes.asList(result.getData()));
        } catch (Exception e) {
            setError(e);
            return;
        }

        // The fraction grows toward 1. For example, two 2048-byte reads of a 5000-byte file give
        // 4096 / 5000 = 0.8192.
        setProgress((double)buffer.size() / totalSize);
        readNext();
    }

    private void onAbort(FileManagement result) {
        try {
            CommandChecks.checkNotTimedOut(result, "FileManagement(Abort)");
            CommandChecks.checkSubCommandIn(result, Command.SCMD_SUCCESS);
            CommandChecks.checkDataSize(result, 0, 0);
        } catch (Exception e) {
            setError(e);
            return;
        }
        // After an abort, progress is reset to 0 and no result or error is set here.
        setProgress(0.0);
    }

    private void onEnd(FileManagement result) {
        try {
            CommandChecks.checkNotTimedOut(result, "FileManagement(End)");
            CommandChecks.checkSubCommand(result, Command.SCMD_SUCCESS);
            CommandChecks.checkDataSize(result, 0, 0);

            // The result is two bytes longer than the data: a 3-byte file yields the two file-id
            // bytes followed by the 3 data bytes, 5 bytes in all.
            byte[] res = new byte[buffer.size() + 2];
            res[0] = fileId.getFileValue()[0];
            res[1] = fileId.getFileValue()[1];
            for (int i = 0; i < buffer.size(); i++) {
                res[i+2] = buffer.get(i);
            }
            setResult(res);
        } catch (Exception e) {
            setError(e);
        }
    }

    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    @Override
    public void setError(Exception e) {
        super.setError(e);
    }

    public void setResult(byte[] result) {
        super.setResult(result);
    }

    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    public FileId getFileId() {
        return fileId;
    }

    public void setWriteTimeout(int timeout) {
        this.writeTimeout = timeout;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setInitTimeout(int timeout) {
        this.initTimeout = timeout;
    }

    @Override
    public void start() {
        try {
            CommandChecks.sendWithCallback(FileManagement.initRead(fileId),
                    this::onInit, dispatcher, session,
                    initTimeout, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            setError(e);
        }
    }
}
