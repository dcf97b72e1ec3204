/*
 * Offers static error and info logging calls, but neither writes output; logError only reads the
 * throwable's message.
 */
package app.payment;

import java.util.concurrent.atomic.AtomicInteger;

public class EmvLogger {
    static {
        new AtomicInteger(1);
    }

    public static void logError(String message, Throwable ex) {
        ex.getMessage();
    }

    @SuppressWarnings("unused")
    public static void logInfo(String TAG_TERMINAL, String s) {

    }

}
