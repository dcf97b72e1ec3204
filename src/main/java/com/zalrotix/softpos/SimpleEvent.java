/*
 * Event that carries only its source context and no payload of its own.
 */
package com.zalrotix.softpos;

public class SimpleEvent extends Event {

	public SimpleEvent(EventContext source) {
		super(source);
	}

}
