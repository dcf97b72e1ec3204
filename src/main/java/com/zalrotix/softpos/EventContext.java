package com.zalrotix.softpos;

import java.io.IOException;

/** What an Event is raised on: it numbers the events and sends their answers to the kernel. */
public interface EventContext {

    Byte getSequenceNumber();

    void send(Command command) throws IOException;
}
