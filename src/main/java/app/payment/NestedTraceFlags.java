/*
 * Trace flags that also carry a reference to a parent set of flags.
 */
package app.payment;

public class NestedTraceFlags extends TraceFlags {
    public final TraceFlags parentFlags;

    public NestedTraceFlags(byte value, TraceFlags parentFlags) {
        super(value);
        this.parentFlags = parentFlags;
    }
}
