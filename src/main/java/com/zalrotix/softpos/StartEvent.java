/*
 * Event that marks a session's start and carries only its context.
 */
package com.zalrotix.softpos;

public class StartEvent extends Event {
    public StartEvent(EventContext transactionSession) {
        super(transactionSession);
    }
}
