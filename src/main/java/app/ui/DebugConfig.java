package app.ui;

// Debug flag, always off
class DebugConfig {
    /**
     * A compile-time constant, so branches testing it are resolved when compiling.
     */
    static final boolean DEBUG = false;
}
