/*
 * Joins TracerBase and TraceEmitter into one interface, adding nothing.
 */
package app.payment;

public interface TracerComposite extends TracerBase, TraceEmitter {
}
