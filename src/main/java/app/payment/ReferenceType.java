/*
 * Two reference kinds, each carrying a fixed integer code, 0 or 1.
 */
package app.payment;

public enum ReferenceType {
    CHILD_OF(0),
    FOLLOWS_FROM(1);

    private final int code;

    ReferenceType(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
