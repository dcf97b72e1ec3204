/*
 * Event that carries a GetPutData response for a transaction context and gives its data bytes as a
 * hex string through StringUtils.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;

/**
 * Event carrying a response received during the transaction.
 */
public class ResponseEvent extends Event {

    private GetPutData response;

    public ResponseEvent(EventContext transaction, GetPutData response) {

        super(transaction);
        this.response = response;
    }

    public String getDataHex() {
        return StringUtils.convertBytesToHex(response.getData());
    }
}
