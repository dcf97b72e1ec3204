/*
 * Serializable holder of a flags byte. label is always null and sampled always false, since no
 * constructor sets them otherwise.
 */
package app.payment;

import java.io.Serializable;

public class TraceFlags implements Serializable {

    public final byte value;

    public TraceFlags(byte value) {
        this(value, false);
    }

    /**
     * The single-argument constructor passes false here.
     */
    public TraceFlags(byte value, boolean losslessOwnerFlag) {
        this.value = value;
        this.ownerFlag = losslessOwnerFlag;
        this.label = null;
        this.sampled = false;
    }

    private final String label;
    private final boolean ownerFlag;
    private final boolean sampled;
}
