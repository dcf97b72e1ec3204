// Stand-in for the vendor kernel SDK's public API (not served by any registry).
package com.zalrotix.softpos.payment.model.transaction;

import com.zalrotix.utils.tlv.TlvItem;

import java.util.List;

public class TransactionResult {

    private final List<TlvItem> tlvItems;
    private final TransactionEndStatus transactionEndStatus;

    public TransactionResult(List<TlvItem> tlvItems, TransactionEndStatus transactionEndStatus) {
        this.tlvItems = tlvItems;
        this.transactionEndStatus = transactionEndStatus;
    }

    public List<TlvItem> getTlvItems() {
        return tlvItems;
    }

    public TransactionEndStatus getTransactionEndStatus() {
        return transactionEndStatus;
    }
}
