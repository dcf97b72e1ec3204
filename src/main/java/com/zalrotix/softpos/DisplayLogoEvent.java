/*
 * Display event carrying one boolean, fixed at construction.
 */
package com.zalrotix.softpos;

public class DisplayLogoEvent extends DisplayEvent {
    private boolean value;

    public DisplayLogoEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
