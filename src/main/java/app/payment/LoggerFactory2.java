package app.payment;

import android.util.Log;

/** Hands out loggers that write to the Android log under the class's simple name. */
public final class LoggerFactory2 {

    private LoggerFactory2() {
    }

    public static Logger3 getLogger(Class<?> cls) {
        return getLogger(cls.getSimpleName());
    }

    public static Logger3 getLogger(String name) {
        return new AndroidLogger(name);
    }

    /** Fills each "{}" with the next parameter. */
    static String format(String message, Object... params) {
        StringBuilder out = new StringBuilder();
        int from = 0;
        for (Object param : params) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            out.append(message, from, at).append(param);
            from = at + 2;
        }
        return out.append(message.substring(from)).toString();
    }

    private static final class AndroidLogger implements Logger3 {
        private final String tag;

        AndroidLogger(String tag) {
            this.tag = tag;
        }

        @Override public String getTag() { return tag; }
        @Override public void logVerbose(String message) { Log.v(tag, message); }
        @Override public void logVerboseArg(String message, Object param) { Log.v(tag, format(message, param)); }
        @Override public void logVerboseArgs(String message, Object p1, Object p2) { Log.v(tag, format(message, p1, p2)); }
        @Override public void logInfo(String message) { Log.i(tag, message); }
        @Override public void logInfoArg(String message, Object param) { Log.i(tag, format(message, param)); }
        @Override public void logInfoFormat(String message, Object param) { Log.i(tag, format(message, param)); }
        @Override public void logInfoError(String message, Throwable throwable) { Log.i(tag, message, throwable); }
        @Override public void logWarn(String message) { Log.w(tag, message); }
        @Override public void logWarnArg(String message, Object param) { Log.w(tag, format(message, param)); }
        @Override public void logWarnArgs(String message, Object p1, Object p2) { Log.w(tag, format(message, p1, p2)); }
        @Override public void logWarnError(String message, Throwable throwable) { Log.w(tag, message, throwable); }
        @Override public void logError(String message) { Log.e(tag, message); }
        @Override public void logErrorArg(String message, Object param) { Log.e(tag, format(message, param)); }
    }
}
