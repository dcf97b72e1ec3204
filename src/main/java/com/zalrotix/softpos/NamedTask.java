/*
 * An AsyncOperation with an optional name and no behaviour of its own.
 */
package com.zalrotix.softpos;

public class NamedTask extends AsyncOperation {

	public NamedTask() {
	}

	public NamedTask(String name) {
		super(name);
	}
}
