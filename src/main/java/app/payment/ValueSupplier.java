package app.payment;

/**
 * A supplier.
 *
 */
public interface ValueSupplier<T> {

    /**
     * Get t.
     *
     * @return the t
     */
    T get();

}
