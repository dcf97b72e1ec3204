package com.zalrotix.softpos;

import java.util.Properties;

public class MessageBundle extends BundleBase {

	/**
	 * One Properties object shared by every MessageBundle instance.
	 */
	private static final Properties PROPERTIES = new Properties();

	public MessageBundle() {
		super(PROPERTIES);
	}

	/**
	 * Returns the message for the given key.
	 */
	public String getMessage(String key) {
		return lookup(key);
	}
	
}
