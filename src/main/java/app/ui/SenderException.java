/*
 * Exception for transport failures, with constructors for a message, a message with a cause, or a
 * cause alone.
 */
package app.ui;

public final class SenderException extends TransportException2 {
    private static final long serialVersionUID = 1L;

    public SenderException(String message) {
        super(message);
    }

    public SenderException(String message, Throwable cause) {
        super(message, cause);
    }

    public SenderException(Throwable cause) {
        super(cause);
    }
}
