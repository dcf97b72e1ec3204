/*
 * Shared timeouts in milliseconds. The numbered short constants are all 2000 and the numbered long
 * ones are all 5000, alongside one mutable long timeout that can be raised at runtime.
 */
package com.zalrotix.softpos;

public class Timeouts {
    public static final int SHORT_TIMEOUT_MS_1 = 2000;
    public static final int SHORT_TIMEOUT_MS_2 = 2000;
    public static final int SHORT_TIMEOUT_MS_7 = 2000;
    public static final int SHORT_TIMEOUT_MS_3 = 2000;
    public static final int SHORT_TIMEOUT_MS_4 = 2000;
    public static final int SHORT_TIMEOUT_MS_5 = 2000;
    public static final int SHORT_TIMEOUT_MS_6 = 2000;
    public static final int SHORT_TIMEOUT_MS_8 = 2000;

    public static final int LONG_TIMEOUT_MS_1 = 5000;
    public static final int LONG_TIMEOUT_MS_2 = 5000;
	public static final int LONG_TIMEOUT_MS_3 = 5000;
	public static final int LONG_TIMEOUT_MS_4 = 5000;
	public static final int LONG_TIMEOUT_MS_5 = 5000;
	public static final int LONG_TIMEOUT_MS_6 = 5000;
	public static final int LONG_TIMEOUT_MS_7 = 5000;
	public static final int LONG_TIMEOUT_MS_8 = 5000;
	public static final int LONG_TIMEOUT_MS_9 = 5000;
	public static final int LONG_TIMEOUT_MS_10 = 5000;
	public static final int LONG_TIMEOUT_MS_11 = 5000;
	public static final int LONG_TIMEOUT_MS_12 = 5000;
	public static final int LONG_TIMEOUT_MS_13 = 5000;

	/**
	 * Starts at 5000 and is changed only by setLongTimeoutMs, so it never falls below 5000.
	 */
	public static int currentLongTimeoutMs = 5000;
	
	public static void setLongTimeoutMs(int timeout) {
	    // Values of 5000 or less are ignored: 8000 is stored, 3000 leaves the current value, and
	    // 6000 after 8000 lowers it to 6000.
	    if (timeout > 5000) {
	        currentLongTimeoutMs = timeout;
        }
    }

}
