package app.payment;

/**
 * Both constructors only delegate to TracingBaseException.
 */
public final class TracingException extends TracingBaseException {

    /**
     * Instantiates a new TracingException
     *
     * @param message the message
     */
    public TracingException(String message) {
        super(message);
    }

    /**
     * Instantiates a new TracingException.
     *
     * @param e the Throwable to wrap into TracingException.
     */
    public TracingException(Throwable e) {
        super(e);
    }
}
