package com.zalrotix.softpos;

import logging.SdkLogger;
import logging.SdkLoggerFactory;

import com.google.common.util.concurrent.AbstractExecutionThreadService;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/** Sends frames over the transport and dispatches the received ones */
public class DispatcherService extends AbstractExecutionThreadService implements CommandSender {
    private static final SdkLogger logger = SdkLoggerFactory.getLogger(DispatcherService.class);

    private ValueListener<TransportFrame> sentListener;
    private ValueListener<TransportFrame> receivedListener;

    private final CommandDispatcher dispatcher = new CommandDispatcher();

    /**
     * While set, sendFrame only stores frames, and the service thread writes them at the start of
     * its next loop.
     */
    private boolean queueing = false;
    private boolean dispatchEnabled = true;
    private final LinkedList<TransportFrame> pending = new LinkedList<>();
    private final FrameTransport transport;
    private int timeoutMs;

    public DispatcherService(FrameTransport transport) {
        this.transport = transport;
        // Default read wait is 30 ms per loop.
        this.timeoutMs = 30;
    }

    public DispatcherService(FrameTransport transport, int timeoutMs) {
        this.transport = transport;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Writes queued frames in order. It holds the pending lock so sendFrame cannot add frames
     * during the drain. The sent listener sees each queued frame a second time here, having
     * already seen it when it was queued.
     */
    private void flushPending() throws IOException {
        synchronized (pending) {
            TransportFrame frame;
            while ((frame = pending.poll()) != null) {
                transport.write(frame);

                ValueListener<TransportFrame> listener = sentListener;
                if (listener != null) {
                    listener.onValue(frame);
                }
            }
        }
    }

    private void notifyListeners(TransportFrame frame) {
        ValueListener<TransportFrame> listener;

        // A null frame, meaning nothing was read, reaches the received listener only when dispatch
        // is off. When dispatch is on, the dispatcher always gets the frame, null included.
        if ((listener = receivedListener) != null && (frame != null || !dispatchEnabled)) {
            listener.onValue(frame);
        }

        if (dispatchEnabled) {
            dispatcher.dispatch(frame);
        }
    }

    /** Sends a command over the transport. */
    @Override
    public void send(BaseCommand command) throws IOException {
        // Locking on the service serializes senders. Once the service is no longer running, this
        // throws IOException.
        synchronized (this) {
            if (!isRunning()) {
                throw new IOException("Unable to send command, service has been shut down.");
            } else {
                sendFrame(transport.toFrame(command));
            }
        }
    }

    public void setReceivedListener(ValueListener<TransportFrame> callback) {
        receivedListener = callback;
    }

    public void setDispatchEnabled(boolean enable) {
        dispatchEnabled = enable;
    }

    public CommandDispatcher getDispatcher() {
        return dispatcher;
    }

    /** Sends a frame over the transport, or queues it while queueing is enabled. */
    public void sendFrame(TransportFrame frame) throws IOException {
        synchronized (this) {
            if (!isRunning()) {
                throw new IOException("Unable to send frame, service has been shut down.");
            } else {
                if (!queueing) {
                    transport.write(frame);
                } else {
                    synchronized (pending) {
                        pending.add(frame);
                    }
                }

                // The frame is logged and reported to the sent listener whether it was written or
                // queued.
                logger.logVerboseArg("==> {}", frame);

                ValueListener<TransportFrame> listener;
                if ((listener = sentListener) != null) {
                    listener.onValue(frame);
                }
            }
        }
    }

    public void setSentListener(ValueListener<TransportFrame> sentListener) {
        this.sentListener = sentListener;
    }

    public void setQueueing(boolean queueing) {
        this.queueing = queueing;
    }

    public FrameTransport getTransport() {
        return transport;
    }

    @Override
    public void run() throws Exception {
        // Each loop drains the queue first, then waits up to timeoutMs for one frame.
        while (isRunning()) {
            try {
                flushPending();

                TransportFrame frame = transport.read(timeoutMs, TimeUnit.MILLISECONDS);
                if (frame != null) {
                    logger.logWarn("<== " + frame);
                }
                notifyListeners(frame);
            } catch (SocketTimeoutException e) {
                try {
                    dispatcher.dispatch(null);
                } catch (Exception e2) {
                    logger.logInfoError("Error :", e2);
                }
            } catch (IOException e) {
                logger.logInfoError("Error while reading frame from the transport: ", e);
                logger.logError("The transport is probably closed.");
                // Other I/O errors are rethrown, which ends the loop and fails the service.
                throw e;
            } catch (Throwable t) {
                logger.logWarnError("An unexpected exception occurred in the transport service: ", t);
                logger.logVerbose("This exception has been ignored, the software could work abnormally.");
            }
        }
    }

    @Override
    public void shutDown() throws Exception {
        logger.logWarn("Stopping DispatcherService");

        // A close error is only logged, so the dispatcher is still stopped.
        try {
            transport.close();
        } catch (IOException e) {
            logger.logErrorArg("Error while closing the transport: {}", e.getMessage());
        }
        dispatcher.stop();
    }

    @Override
    public void startUp() throws Exception {
        logger.logWarn("Starting DispatcherService");
    }
}
