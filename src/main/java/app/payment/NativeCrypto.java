/*
 * Two static methods implemented in native code. Each takes an Android context and an alias,
 * returns a string and may throw any Exception.
 */
package app.payment;

import android.content.Context;

/**
 * Bindings implemented in native code.
 */
public class NativeCrypto {

    public static native String b(Context ctx, String alias, String value, String csr) throws Exception;

    public static native String d(Context ctx, String alias) throws Exception;

}
