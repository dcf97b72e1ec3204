package com.zalrotix.softpos;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Base for reader channels. Subclasses supply send, receive, write and close. AutoCloseable lets
 * it sit in try-with-resources.
 */
public abstract class AbstractChannel implements Channel, Closeable, AutoCloseable {

	/**
	 * Sends a command to the reader
	 */
	public abstract ChannelResponse send(Command command) throws IOException;
	
	/**
	 * Receives a command response
	 */
	public abstract ChannelResponse receive(long timeout, TimeUnit unit) throws IOException;
	
	/**
	 * Writes the given response to the channel
	 */
	@Override
	public abstract void write(ChannelResponse response) throws IOException;

	/**
	 * Closes the channel
	 */
	@Override
	public abstract void close() throws IOException;

}
