/*
 * Accepts string key-value pairs one at a time through put.
 */
package app.payment;

public interface PropertySink {
    void put(String key, String value);
}
