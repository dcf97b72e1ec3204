/*
 * Lists the payment kernels, each with a display name and a one-byte id, and maps an id back to
 * its kernel. FileId builds its group-0 entries from these names and ids.
 */
package com.zalrotix.administrative;

/**
 * This class enumerates the kernels.
 */
public enum Kernel {

    K_VISAP_AP("Visa AP", (byte)1),
    K_MCL("MCL", (byte)2),
    K_PAYWAVE("Paywave", (byte)3),
    K_EXPRESS_PAY("Express Pay", (byte)4),
    K_JCB("JCB", (byte)5),
    K_DISCOVER("Discover", (byte)6),
    K_UNIONPAY("UnionPay", (byte)7),
    K_CONTACT("Contact", (byte)8),
    K_MSR("MSR", (byte)9),
    K_INTERAC("Interac", (byte)10),
    K_PAGOBANCOMAT("PagoBANCOMAT", (byte)11),
    K_EFTPOS("EFTPOS", (byte)12),
    K_GIROCARD("Girocard", (byte)42),
    K_TOTAL("Total", (byte)43),
    K_CPACE("CPACE", (byte)46),
    K_PURE("Pure", (byte)48),
    /**
     * Returned by forId when no id matches; its own id 0 also matches directly.
     */
    K_UNKNOWN("Unknown", (byte)0)
    ;

    private final String name;
    private final byte id;

    Kernel(String name, byte id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Scans values() in declaration order and returns the first kernel with the given id, e.g. 42
     * gives K_GIROCARD, while an unlisted id such as 13 gives K_UNKNOWN.
     */
    public static Kernel forId(byte id) {
        for (Kernel kernel : values()) {
            if (kernel.id == id) {
                return kernel;
            }
        }
        return K_UNKNOWN;
    }

    public byte getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
