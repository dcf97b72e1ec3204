/*
 * Unchecked exception for dialog failures, built from a message, an ErrorCause as cause, or both.
 */
package app.ui;

public class DialogException extends RuntimeException {
    public DialogException(ErrorCause errorCause) {
        super(errorCause);
    }

    public DialogException(String str, ErrorCause errorCause) {
        super(str, errorCause);
    }

    public DialogException(String str) {
        super(str);
    }
}
