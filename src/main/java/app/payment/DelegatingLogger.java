/*
 * Named logger that passes every logging call to a delegate that can be replaced. Until a delegate
 * is set, calls go either to the NoOpLogger singleton or to an AsyncLogger created on demand with
 * the event queue, depending on the constructor flag. Equality and hashing use the name alone.
 * logEvent forwards LogEvent objects through a public log method found by reflection on the
 * delegate, and the result of that lookup is cached.
 */
package app.payment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Queue;

public class DelegatingLogger implements Logger3 {

    private final String name;
    private Queue<LogRecord> eventQueue;
    private final boolean noOpFallback;
    /**
     * volatile, so a delegate set on one thread is seen by logging calls made on other threads.
     */
    private volatile Logger3 delegate;
    /**
     * Result of the log-method lookup. null means the lookup has not happened yet, and setDelegate
     * does not clear it.
     */
    private Boolean logMethodAvailable;
    private Method logMethod;
    private AsyncLogger asyncLogger;

    public DelegatingLogger(final String name, final Queue<LogRecord> eventQueue, final boolean noOpFallback) {
        this.name = name;
        this.eventQueue = eventQueue;
        this.noOpFallback = noOpFallback;
    }

    /**
     * Builds the AsyncLogger on first use and returns that same instance on every later call.
     */
    private Logger3 getAsyncLogger() {
        if (asyncLogger == null) {
            asyncLogger = new AsyncLogger(this, eventQueue);
        }
        return asyncLogger;
    }

    /**
     * Loggers are equal only when they have the same runtime class and equal names, which matches
     * hashCode.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final DelegatingLogger that = (DelegatingLogger) o;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String getTag() {
        return name;
    }

    @Override
    public void logVerbose(final String message) {
        getDelegate().logVerbose(message);
    }

    @Override
    public void logVerboseArg(final String message, final Object param) {
        getDelegate().logVerboseArg(message, param);
    }

    @Override
    public void logVerboseArgs(final String message, final Object param1, final Object param2) {
        getDelegate().logVerboseArgs(message, param1, param2);
    }

    public void setDelegate(final Logger3 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void logInfoArg(String message, Object param) {
        getDelegate().logInfoArg(message, param);
    }

    /**
     * True only for a NoOpLogger that was actually set. The fallback used while no delegate is set
     * does not count.
     */
    public boolean isNoOpDelegate() {
        return delegate instanceof NoOpLogger;
    }

    @Override
    public void logInfo(final String message) {
        getDelegate().logInfo(message);
    }

    @Override
    public void logInfoFormat(final String message, final Object param) {
        getDelegate().logInfoFormat(message, param);
    }

    @Override
    public void logInfoError(final String message, final Throwable throwable) {
        getDelegate().logInfoError(message, throwable);
    }

    /**
     * While no delegate is set it returns false without caching, so a later call tries again. Once
     * a delegate exists, getMethod looks for a public log(LogEvent), and the outcome is stored for
     * good.
     */
    public boolean hasLogMethod() {
        if (logMethodAvailable != null) {
            return logMethodAvailable;
        }
        if (delegate == null) {
            return false;
        }
        try {
            logMethod = delegate.getClass().getMethod("log", LogEvent.class);
            logMethodAvailable = true;
        } catch (final NoSuchMethodException ignore) {
            logMethodAvailable = false;
        }
        return logMethodAvailable;
    }

    /**
     * Fallbacks are tried in this order: the set delegate, then the no-op singleton if
     * noOpFallback is true, then the AsyncLogger.
     */
    Logger3 getDelegate() {
        if (delegate != null) {
            return delegate;
        }
        if (noOpFallback) {
            return NoOpLogger.INSTANCE;
        }
        return getAsyncLogger();
    }

    /**
     * Does nothing when the delegate has no log(LogEvent) method. Reflection failures are ignored
     * silently, including exceptions thrown inside the delegate's method, which arrive wrapped in
     * InvocationTargetException.
     */
    public void logEvent(final LogEvent event) {
        if (!hasLogMethod()) {
            return;
        }
        try {
            logMethod.invoke(delegate, event);
        } catch (final IllegalAccessException | IllegalArgumentException | InvocationTargetException ignore) {
        }
    }

    @Override
    public void logWarn(final String message) {
        getDelegate().logWarn(message);
    }

    @Override
    public void logWarnArg(final String message, final Object param) {
        getDelegate().logWarnArg(message, param);
    }

    @Override
    public void logWarnArgs(final String message, final Object param1, final Object param2) {
        getDelegate().logWarnArgs(message, param1, param2);
    }

    @Override
    public void logWarnError(final String message, final Throwable throwable) {
        getDelegate().logWarnError(message, throwable);
    }

    @Override
    public void logError(final String message) {
        getDelegate().logError(message);
    }

    @Override
    public void logErrorArg(final String message, final Object param) {
        getDelegate().logErrorArg(message, param);
    }

    public boolean hasNoDelegate() {
        return delegate == null;
    }
}
