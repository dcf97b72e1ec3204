package com.zalrotix.softpos;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** A framed link to the kernel: commands go out as frames, received bytes come back as frames. */
public abstract class Connection implements Closeable {

    /** @return the next received frame, or null if none came within the timeout */
    public abstract Message receive(long timeout, TimeUnit unit) throws IOException;

    public abstract Message createFrame(Command command) throws EncodeException;

    public abstract void send(Message frame) throws IOException;

    @Override
    public abstract void close() throws IOException;
}
