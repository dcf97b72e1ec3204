package app.payment;

/**
 * Adds no members; every behavior comes from MapConverter.
 */
public final class DefaultIdResolver extends MapConverter {
}
