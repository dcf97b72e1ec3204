/*
 * Event with two flags fixed at construction and two amounts supplied later; setAmounts first
 * sends a get-amount request built from both amounts through the event's context, then stores them
 * for the getters.
 */
package com.zalrotix.softpos;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Event carrying two amounts, which are written into the frame data.
 */
public class AmountCommand extends Event {
    private BigDecimal firstAmount;
    private BigDecimal secondAmount;
    private boolean firstFlag;
    private boolean secondFlag;

    public AmountCommand(EventContext session, boolean firstFlag, boolean secondFlag) {
        super(session);
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public void setAmounts(BigDecimal firstAmount, BigDecimal secondAmount) throws IOException {
        // Sending comes first, so if send throws, the stored amounts keep their earlier values,
        // which are null before any successful call.
        getContext().send(GetAmountRequestCommand.create(firstAmount, secondAmount));
        this.firstAmount = firstAmount;
        this.secondAmount = secondAmount;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public BigDecimal getFirstAmount() {
        return firstAmount;
    }

    public BigDecimal getSecondAmount() {
        return secondAmount;
    }

    public boolean isSecondFlag() {
        return secondFlag;
    }
}
