// Stand-in for the vendor kernel SDK's public API (not served by any registry): the card
// states the NFC bridge reports to the kernel (0xF4 0x93), by their byte value.
package com.zalrotix.softpos.payment.model;

public enum CardStatus {
    NO_CARD(0),
    CARD_PRESENT(1),
    CARD_REMOVED(2);

    private final int val;

    CardStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
