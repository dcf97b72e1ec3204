/*
 * Reads data from the device in repeated rounds and writes it to an output stream until totalSize
 * bytes are written, then returns that count as its result. Each round builds a fresh ReadExecutor
 * whose result goes to writeChunk; writeChunk either finishes the task or schedules the next read.
 * A failed read or write ends the task with an error, and the stream is never closed here.
 */
package com.zalrotix.softpos;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Simple task of reading data from a channel and writing it to an output stream
 */
public class StreamWriteTask extends AsyncOperation<Integer> {

    /**
     * Static, so every StreamWriteTask shares one time unit.
     */
    public static TimeUnit timeUnit = TimeUnit.MILLISECONDS;
    public int timeout = 2000;

    private final CommandDispatcher connection;
    private final MainDispatcher channelConfig;
    private final int totalSize;

    private final OutputStream output;

    private int bytesWritten = 0;

    public StreamWriteTask(
            CommandDispatcher connection,
            MainDispatcher channelConfig,
            int totalSize,
            OutputStream output) {

        this.connection = connection;
        this.channelConfig = channelConfig;
        this.totalSize = totalSize;
        this.output = output;
    }

    private void writeChunk(byte[] data) {
        // Once a result or error is set, chunks that arrive late are dropped.
        if (!isRunning()) { // Task is no longer running, just ignore the data
            return;
        }

        // Trims the overshoot: with totalSize 100, 90 written and a 16-byte chunk, excess is 6 and
        // 10 bytes are written.
        if (bytesWritten + data.length > totalSize) {
            int excessBytes = (bytesWritten + data.length) - totalSize;
            data = Arrays.copyOf(data, data.length - excessBytes);
        }

        try {
            output.write(data);
        } catch (IOException e) {
            setError(e);
            return;
        }

        bytesWritten += data.length;
        // With totalSize 0, the first chunk is trimmed to nothing and the result 0 is set right
        // away.
        if (bytesWritten == totalSize) { // finished
            setResult(bytesWritten);
        } else { // Reschedule to watch for more data
            // For example, 40 of 100 bytes reports progress 0.4.
            setProgress(bytesWritten / (double) totalSize);
            scheduleNext();
        }
    }

    private void scheduleNext() {
        ReadExecutor executor = ExecutorFactory.getExecutor(connection, channelConfig);
        // timeout is read anew for each read, so a setTimeout call affects the reads scheduled
        // after it.
        executor.setTimeout(timeout, timeUnit);
        executor.setResultCallback(this::writeChunk);
        executor.setErrorCallback(this::onError);
        executor.setReadLimits(1, -1);
        executor.execute();
    }

    private void onError(Exception exception) {
        setError(exception);
    }

    public StreamWriteTask setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    @Override
    public void start() {
        scheduleNext();
    }
}
