/*
 * Reports the span of the calling thread's current ThreadScope, or null when the thread has none.
 */
package app.payment;

public class ThreadLocalScopeManager implements SpanScopeManager {
    /** Thread local holding the current scope. */
    final ThreadLocal<ThreadScope> current = new ThreadLocal<>();

    @Override public Span activeSpan() {
        ThreadScope scope = current.get();
        return scope == null ? null : scope.getSpan();
    }
}
