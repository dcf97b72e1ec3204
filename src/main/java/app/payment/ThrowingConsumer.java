package app.payment;

/**
 * A consumer that may throw.
 *
 *
 * @param <T> The type being consumed
 */
public interface ThrowingConsumer<T extends SortableKey> {

	/**
	 * Accept value.
	 *
	 * @param writer the writer
	 * @param value the value
	 */
	void accept(ValueWriter writer, T value) throws ValueWriteException;
}
