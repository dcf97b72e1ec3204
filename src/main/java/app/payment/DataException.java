package app.payment;

/**
 * Checked exception carrying only a message.
 */
public class DataException extends Exception {

    /**
     * Constructs a new DataException with the specified detail message
     *
     * @param message The detail message
     */
    public DataException(String message) {
        super(message);
    }

}
