/*
 * Joins the Headers and PropertySink interfaces into one type, adding nothing.
 */
package app.payment;

public interface ScopedTracer extends Headers, PropertySink {
}
