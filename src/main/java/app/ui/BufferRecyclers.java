package app.ui;

import java.lang.ref.SoftReference;

public class BufferRecyclers
{
    /**
     * System property name used for optionally enabling "tracking" of reusable
     * buffers: tracking is only enabled if this system property is set to "true".
     */
    public final static String TRACK_REUSABLE_BUFFERS_PROPERTY = "com.fasterxml.jackson.core.util.BufferRecyclers.trackReusableBuffers";

    /**
     * {@link BufferTracker} used if recycling tracking is enabled using
     * {@link #TRACK_REUSABLE_BUFFERS_PROPERTY}; null otherwise.
     */
    private final static BufferTracker tracker;

    static {
        boolean enabled = false;
        try {
            enabled = "true".equals(System.getProperty(TRACK_REUSABLE_BUFFERS_PROPERTY));
        } catch (SecurityException e) { }
        tracker = enabled ? BufferTracker.create() : null;
    }

    protected static final ThreadLocal<SoftReference<BufferPool>> bufferHolder = new ThreadLocal<>();

    /**
     * Returns the current thread's buffer pool, creating it if it is missing
     * or has been cleared.
     */
    public static BufferPool acquireBuffer() {
        SoftReference<BufferPool> pool = bufferHolder.get();
        BufferPool p = null;
        if (pool != null) {
            p = pool.get();
        }
        if(p == null) {
            p = new BufferPool();
            SoftReference<BufferPool> ref = tracker != null ? tracker.track(p) : new SoftReference<>(p);
            bufferHolder.set(ref);
        }
        return p;
    }

    
    /**
     * Diagnostics for buffer tracking.
     * 
     * @return Count reported by the tracker, if tracking
     *     enabled; -1 if not.
     */
    public static int getTrackedBufferCount() {
        if (tracker != null) {
            return tracker.count();
        }
        return -1;
    }
}
