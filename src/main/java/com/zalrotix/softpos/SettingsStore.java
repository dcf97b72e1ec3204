package com.zalrotix.softpos;

/**
 * The settings MainDispatcher starts the kernel with: read from one settings location, written to
 * another (both the same folder here), with defaults where they say nothing.
 */
public class SettingsStore {

    private final SettingsFile source;
    private final SettingsFile target;
    private final DefaultSettingsProvider defaults;

    public SettingsStore(SettingsFile source, SettingsFile target, DefaultSettingsProvider defaults) {
        this.source = source;
        this.target = target;
        this.defaults = defaults;
    }

    /** The path handed to the native kernel when its channel is opened. */
    public String getPath() {
        return source.getFile().getPath();
    }
}
