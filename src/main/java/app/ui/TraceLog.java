package app.ui;

import android.util.Log;

/**
 * Wrapper around {@link android.util.Log} writing under the TRACING tag.
 * Messages are written only while {@code enabled} is false.
 */
public class TraceLog {

    private static final String TAG = "TRACING";
    /**
     * Starts true, so nothing is logged until setEnabled(false) is called.
     */
    private static boolean enabled = true;

    private  TraceLog(){

    }
    /** Debug trace; silent while the flag is set, which is the default. */
    public static void debug(String msg) {
        if (!enabled) {
            Log.d(TAG,msg);
        }

    }

    /**
     * Passing true silences debug, warn and error alike; false lets all three write.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /** Error trace that respects the {@link #enabled} flag. */
    public static void error(String msg) {
        if (!enabled) {
            Log.e(TAG,msg);
        }
    }

    /** Warning trace that respects the {@link #enabled} flag. */
    public static void warn(String msg) {
        if (!enabled) {
            Log.w(TAG,msg);
        }
    }
}
