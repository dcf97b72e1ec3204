package app.payment;

import android.content.Context;

/**
 * Binding implemented in native code.
 */
public class NativeLookup
{

    /**
     * Implemented natively; the native library must be loaded before any call.
     */
    public static native String b(Context ctx, String action);

}
