/*
 * Two static methods implemented in native code and keyed by an alias: c takes a data string for
 * the alias, and b returns a string for it.
 */
package app.payment;

import android.content.Context;

/**
 * Bindings implemented in native code.
 */
public class NativeStorage {

    public static native void c(Context ctx, String alias, String data) throws Exception;

    public static native String b(Context ctx, String alias) throws Exception;

}
