/*
 * Exception that carries an optional ErrorDetails payload beside the message and cause it passes
 * to BaseException. getData exposes that payload, and setDetails returns the same instance, so a
 * call to it can be chained after construction.
 */
package app.ui;

public class DetailedException extends BaseException {

    private static final long SERIAL_VERSION = 123L;

    private static final long serialVersionUID = SERIAL_VERSION;

    /**
     * Transient, so the details are dropped when the exception is serialized and read back as
     * null.
     */
    protected transient ErrorDetails details;

    @Override
    public Object getData() {
        return this.getDetails();
    }

    @Deprecated
    public DetailedException(Throwable t) {
        super(t);
    }

    /**
     * The cast selects the BaseException constructor that takes an ErrorCode.
     */
    @Deprecated
    public DetailedException(String message) {
        super(message, (ErrorCode)null);
    }

    @Deprecated
    public DetailedException(String message, Throwable t) {
        super(message, null, t);
    }

    public DetailedException(Throwable t, ErrorDetails details) {
        super(t);
        this.details = details;
    }

    public DetailedException(String message, ErrorDetails details) {
        super(message, (ErrorCode)null);
        this.details = details;
    }

    public DetailedException(String message, Throwable t, ErrorDetails details) {
        super(message, null, t);
        this.details = details;
    }

    public DetailedException setDetails(ErrorDetails details) {
        this.details = details;
        return this;
    }

    public ErrorDetails getDetails() {
        return this.details;
    }
}
