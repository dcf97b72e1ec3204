// Stand-in for the vendor kernel SDK's public API (not served by any registry): the end of a
// transaction, from the first byte of the outcome parameter set (DF8129, EMV Book A).
package com.zalrotix.softpos.payment.model.transaction;

public enum TransactionEndStatus {
    APPROVED(0x10),
    DECLINED(0x20),
    ONLINE(0x30),
    END_APPLICATION(0x40),
    SELECT_NEXT(0x50),
    TRY_ANOTHER_INTERFACE(0x60),
    TRY_AGAIN(0x70),
    COMPLETE(0x80),
    UNKNOW(0xF0);

    private final int value;

    TransactionEndStatus(int value) {
        this.value = value;
    }

    public static TransactionEndStatus getFromValue(byte value) {
        for (TransactionEndStatus status : values()) {
            if (status.value == (value & 0xFF)) {
                return status;
            }
        }
        return UNKNOW;
    }
}
