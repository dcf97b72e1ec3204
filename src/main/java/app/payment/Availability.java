package app.payment;

/**
 * Reports whether something is available.
 */
public interface Availability {

    /**
     * Reports availability at the time of the call.
     */
    boolean isAvailable();

}
