package app.payment;

/**
 * A handler provider.
 *
 */
public interface HandlerProvider {

    /**
     * Gets the {@code ThrowingConsumer}.
     *
     * @return the {@code ThrowingConsumer}
     */
    <S extends ThrowingConsumer> S getHandler();
}
