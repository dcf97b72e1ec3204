/*
 * An Event subtype that only passes the given EventContext to Event's constructor.
 */
package com.zalrotix.softpos;

public class ConnectionEvent extends Event {

	public ConnectionEvent(EventContext eventBus) {
		super(eventBus);
	}
}
