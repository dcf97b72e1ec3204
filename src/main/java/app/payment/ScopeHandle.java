package app.payment;

import java.io.Closeable;

/**
 * A ScopeHandle represents a Scope which is deactivated on close.
 *
 */
public interface ScopeHandle extends Closeable {
    
}
