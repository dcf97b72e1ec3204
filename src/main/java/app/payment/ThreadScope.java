package app.payment;

/**
 * Implements the methods needed by some of the Scope methods.
 *
 */
public class ThreadScope implements ScopeHandle {
    private ThreadLocalScopeManager manager;
    private ThreadScope previous;
    private Span span;

    @Override public void close() {
        // Closing a scope that is not current does nothing; otherwise its predecessor becomes
        // current.
        if (manager.current.get() != this) {
            return;
        }

        manager.current.set(this.previous);
    }

    Span getSpan() {
        return span;
    }
}
