package app.ui;

/**
 * Runnable that hands a string value to an action target.
 */
public final class StringTask implements Runnable {
	public final ActionTarget target;
	public final String value;

	/**
	 * @param action the target receiving the value
	 * @param s the value to pass on
	 */
	public StringTask(ActionTarget action, String s) {
        this.target = action;
        this.value = s;
    }

	/*
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Both fields are final, so every run passes the same target and value given at
		// construction.
		final ActionTarget local = target;
		final String content = value;
    	ActionTarget.apply(local, content);
	}
}
