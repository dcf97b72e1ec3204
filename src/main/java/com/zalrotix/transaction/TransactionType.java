/*
 * Lists transaction types, each pairing a numeric code with a display label. A linear search maps
 * codes back to constants and falls back to CUSTOM. toString yields the label rather than the
 * constant name.
 */
package com.zalrotix.transaction;

import java.util.Arrays;
import java.util.List;

/**
 * Transaction types.
 */
public enum TransactionType {
    PURCHASE(0, "Purchase"),
    CASH(1, "Cash"),
    PURCHASE_CORRECTION(2, "Purchase Correction"),
    PRE_AUTH(3, "Pre-Auth"),
    CASHBACK(9, "Cashback"),
    MANUAL_CASH(18, "Manual Cash"),
    CASH_DISBURSEMENT(23, "Cash Disbursement"),
    REFUND(32, "Refund"),
    CASH_DEPOSIT(33, "Cash deposit"),
    REFUND_CORRECTION(34, "Refund Correction"),
    CUSTOMER_PAYMENT(80, "Customer Payment"),
    GETDATA(120, "Get Data"),
    PUTDATA(121, "Put Data"),
    INVALID(136, "Invalid"),
    CUSTOM(254, "Custom");

    private int value;
    private String label;

    TransactionType(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * Returns labels, not constant names, in declaration order, because toString is overridden;
     * for example, the first entry is "Purchase".
     */
    public static String[] getStringValues() {
        TransactionType[] values = TransactionType.values();
        String[] stringValues = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            stringValues[i] = values[i].toString();
        }
        return stringValues;
    }

    /**
     * An unknown code gives CUSTOM rather than null or INVALID: 5 matches nothing and returns
     * CUSTOM, while 254 returns CUSTOM through a real match.
     */
    public static TransactionType getTransactionTypeFromid(int value) {
        List<TransactionType> types = Arrays.asList(values());
        for (TransactionType type : types) {
            if (type.value == value) {
                return type;
            }
        }
        return TransactionType.CUSTOM;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.format("%s", label);
    }
}
