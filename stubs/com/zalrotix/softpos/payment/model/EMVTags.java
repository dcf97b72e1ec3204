// Stand-in for the vendor kernel SDK's public API (not served by any registry): the tags
// TransactionFlow picks out of the kernel's outcome.
package com.zalrotix.softpos.payment.model;

public enum EMVTags {
    OUTCOME_PARAMETER_SET(0xDF8129),
    CLEAR_DATA_EMV_TAG(0xDF8301),
    CYPHERED_DATA_TAG(0xDF8302),
    SIGNED_DATA_TAG(0xDF8303),
    ATTESTATION_ID_TAG(0xDF8304);

    private final int value;

    EMVTags(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
