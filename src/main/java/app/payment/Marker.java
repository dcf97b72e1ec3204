package app.payment;

/**
 * Empty tagging interface.
 */
public interface Marker {
}
