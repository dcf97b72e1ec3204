/*
 * Display event whose flag array, count, enabled state, limit and index are all fixed at
 * construction. The array is stored and returned as the same reference, so changes made to it by
 * either side are seen by both.
 */
package com.zalrotix.softpos;

public class DisplayLedEvent extends DisplayEvent {

    private boolean[] flags;
    private int count;
    private boolean enabled;
    private int limit;
    private int index;

    public DisplayLedEvent(boolean[] flags, int count, boolean enabled, int limit, int index) {
        this.flags = flags;
        this.count = count;
        this.enabled = enabled;
        this.limit = limit;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean[] getFlags() {
        return flags;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }
}
