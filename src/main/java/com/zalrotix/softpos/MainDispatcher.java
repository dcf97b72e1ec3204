/*
 * Runs as a Guava execution-thread service that owns a Connection. Each pass of its loop first
 * sends any queued outgoing frames. It then waits up to timeoutMs for one incoming frame and
 * passes it to the handler and, when dispatching is on, to the CommandDispatcher. send and
 * sendFrame write from the caller's thread under the instance lock and refuse once the service is
 * not running. With queueing on, frames are only added to pending and go out on the loop's next
 * pass. shutDown closes the transport and cancels the dispatcher's listeners.
 */
package com.zalrotix.softpos;

import app.payment.Logger3;
import app.payment.LoggerFactory2;

import com.google.common.util.concurrent.AbstractExecutionThreadService;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/** Sends frames over the transport and dispatches the received ones */
public class MainDispatcher extends AbstractExecutionThreadService {
    private static final Logger3 logger = LoggerFactory2.getLogger(MainDispatcher.class);

    /**
     * Optional observers: sentListener sees outgoing frames and receivedListener, set by
     * setHandler, sees incoming ones; either may stay null.
     */
    private ValueReceiver<Message> sentListener;
    private ValueReceiver<Message> receivedListener;

    private final CommandDispatcher dispatcher = new CommandDispatcher();

    /**
     * When true, sendFrame adds frames to pending instead of writing them, and run sends them
     * later; the value is set through configure.
     */
    private boolean queueing = false;
    private boolean dispatchEnabled = true;
    /**
     * Gates only the logging of received frames; sendFrame logs each sent frame at verbose level
     * regardless.
     */
    private boolean verbose = true;
    private final LinkedList<Message> pending = new LinkedList<>();
    private final Connection transport;
    private int timeoutMs;

    public MainDispatcher(Connection transport) {
        this.transport = transport;
        // This constructor waits 30 ms per receive on each loop pass.
        this.timeoutMs = 30;
    }

    /**
     * Opens the native kernel with the settings path and speaks to it with the first frame codec
     * found. Received frames go to the handler, which dispatches them.
     */
    public MainDispatcher(SettingsStore settings, int timeoutMs) {
        this(connect(settings), timeoutMs);
        // With dispatching off, received frames go only to the handler, including the null
        // returned when nothing arrived.
        dispatchEnabled = false;
    }

    private static Connection connect(SettingsStore settings) {
        try {
            // Uses the codec of the first registered extension plugin; any exception while opening
            // becomes an IllegalStateException.
            return new ChannelConnection(new NativeByteChannel(settings.getPath()),
                    ExtensionPlugin.getPlugins().get(0).getCodec());
        } catch (Exception e) {
            throw new IllegalStateException("Unable to open the native kernel", e);
        }
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public MainDispatcher(Connection transport, int timeoutMs) {
        this.transport = transport;
        this.timeoutMs = timeoutMs;
    }

    private void flushPending() throws IOException {
        synchronized (pending) {
            Message frame;
            while ((frame = pending.poll()) != null) {
                transport.send(frame);

                ValueReceiver<Message> listener = sentListener;
                if (listener != null) {
                    listener.receive(frame);
                }
            }
        }
    }

    private void notifyListeners(Message frame) {
        ValueReceiver<Message> listener;

        // The handler gets null frames only while dispatching is off; when dispatching is on, the
        // dispatcher gets every frame, null included.
        if ((listener = receivedListener) != null && (frame != null || !dispatchEnabled)) {
            listener.receive(frame);
        }

        if (dispatchEnabled) {
            dispatcher.dispatch(frame);
        }
    }

    /** Sends a command over the transport. */
    public void send(Command command) throws IOException {
        // Holding the lock keeps the running check and the write together; sendFrame re-enters the
        // same lock.
        synchronized (this) {
            if (!isRunning()) {
                throw new IOException("Unable to send command, service has been shut down.");
            } else {
                sendFrame(transport.createFrame(command));
            }
        }
    }

    public void setHandler(ValueReceiver<Message> callback) {
        receivedListener = callback;
    }

    public void setDispatchEnabled(boolean enable) {
        dispatchEnabled = enable;
    }

    public CommandDispatcher getDispatcher() {
        return dispatcher;
    }

    /** Sends a frame over the transport, or queues it while queueing is enabled. */
    public void sendFrame(Message frame) throws IOException {
        synchronized (this) {
            if (!isRunning()) {
                throw new IOException("Unable to send frame, service has been shut down.");
            } else {
                if (!queueing) {
                    transport.send(frame);
                } else {
                    synchronized (pending) {
                        pending.add(frame);
                    }
                }

                logger.logVerboseArg("==> {}", frame);

                ValueReceiver<Message> listener;
                if ((listener = sentListener) != null) {
                    listener.receive(frame);
                }
            }
        }
    }

    public void setSentListener(ValueReceiver<Message> sentListener) {
        this.sentListener = sentListener;
    }

    public void configure(boolean queueing) {
        this.queueing = queueing;
    }

    public Connection getTransport() {
        return transport;
    }

    @Override
    public void run() throws Exception {
        while (isRunning()) {
            try {
                flushPending();

                Message frame = transport.receive(timeoutMs, TimeUnit.MILLISECONDS);
                if (frame != null && verbose) {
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
                // Any other IOException propagates out of run and ends the loop.
                throw e;
            } catch (Throwable t) {
                logger.logWarnError("An unexpected exception occurred in the transport service: ", t);
                // Other throwables, such as runtime exceptions from listeners, are logged and the
                // loop continues.
                logger.logVerbose("This exception has been ignored, the software could work abnormally.");
            }
        }
    }

    @Override
    public void shutDown() throws Exception {
        logger.logWarn("Stopping MainDispatcher");

        try {
            transport.close();
        } catch (IOException e) {
            logger.logErrorArg("Error while closing the transport: {}", e.getMessage());
        }
        // The transport is closed before the listeners are cancelled; a close failure is only
        // logged and does not skip the cancel.
        dispatcher.cancelListeners();
    }

    @Override
    public void startUp() throws Exception {
        logger.logWarn("Starting MainDispatcher");
    }
}
