/*
 * Base of flow events. Each event captures its context, the context's sequence number at
 * construction, its creation time and, optionally, an error. getEventName maps the exact runtime
 * class to a fixed name and falls back to UNKNOWN.
 */
package com.zalrotix.softpos;

import java.util.Date;

public abstract class Event {

	private EventContext context;
	private Byte sequenceNumber;
	private Date timestamp;
	private Exception error;

	public Event(EventContext context) {
		this.context = context;
		// The sequence number is read once here, so later changes to the context do not alter it.
		this.sequenceNumber = context.getSequenceNumber(); 
		this.timestamp = new Date();
	}
	
	/**
	 * Error events run the plain constructor first, so they also get a context, a sequence number
	 * and a timestamp.
	 */
	public Event(EventContext context, Exception error) {
		this(context);
		this.error = error;
	}

	public EventContext getContext() {
		return context;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public Byte getSequenceNumber() {
		return sequenceNumber;
	}

	public Exception getError() {
		return error;
	}

	
	public String getEventName() {
		// Matching uses class equality rather than instanceof, so a subclass of a listed class
		// gets UNKNOWN.
		Class<? extends Event> clazz = this.getClass();
		if (clazz == KernelIdEvent.class) {
			return "NotifyKernelId";
		} else if (clazz == OnlineRequestEvent.class) {
			return "OnlineRequest";
		} else if (clazz == OutcomeEvent.class) {
			return "OutcomeReceived";
		} else if (clazz == DataStringEvent.class) {
			return "ReceiptData";
		} else if (clazz == SequenceEvent.class) {
			return "TransactionFinished";
		} else if (clazz == StartEvent.class) {
			return "TransactionStarted";
		} else if (clazz == AmountCommand.class) {
			return "GetAmountRequest";
		} else if (clazz == OnlineReversalEvent.class) {
			return "OnlineReversal";
		} else if (clazz == TlvCommand.class) {
			return "DEK";
		} else if (clazz == ResponseEvent.class) {
			return "GetPutData";
		} else if (clazz == TlvListResponse.class) {
			return "DataStorageExtendedLoggin";
		} else {
			return "UNKNOWN";
		}
	}
	
}
