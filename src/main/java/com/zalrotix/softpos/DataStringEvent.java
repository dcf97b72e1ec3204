/*
 * Event that pairs a session context with one string value set at construction.
 */
package com.zalrotix.softpos;

public class DataStringEvent extends Event {

    public String value;

    public DataStringEvent(EventContext transactionSession, String value) {
        super(transactionSession);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
