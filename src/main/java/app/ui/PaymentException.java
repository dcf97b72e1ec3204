/*
 * Checked exception with a message and, optionally, a causing exception.
 */
package app.ui;

class PaymentException extends Exception {

    PaymentException(String message) {
        super(message);
    }

    PaymentException(String message, Exception e) {
        super(message, e);
    }
}
