// Stand-in for the vendor kernel SDK's public API (not served by any registry): what a
// transaction starts from (TransactionFlow copies it into the TransactionCore).
package com.zalrotix.softpos.payment.model.transaction;

import com.neovisionaries.i18n.CurrencyCode;
import com.zalrotix.transaction.TransactionType;

import java.math.BigDecimal;

public class TransactionParameters {

    private final int cardInteractionWaitingTime;
    private final BigDecimal amount;
    private final BigDecimal amountOther;
    private final BigDecimal balanceBefore;
    private final BigDecimal balanceAfter;
    private final TransactionType type;
    private final CurrencyCode currencyCode;
    private final String categoryCode;
    private final String merchantData;
    private boolean ledDelayEnable;

    public TransactionParameters(int cardInteractionWaitingTime, BigDecimal amount, BigDecimal amountOther,
            BigDecimal balanceBefore, BigDecimal balanceAfter, TransactionType type, CurrencyCode currencyCode,
            String categoryCode, String merchantData) {
        this.cardInteractionWaitingTime = cardInteractionWaitingTime;
        this.amount = amount;
        this.amountOther = amountOther;
        this.balanceBefore = balanceBefore;
        this.balanceAfter = balanceAfter;
        this.type = type;
        this.currencyCode = currencyCode;
        this.categoryCode = categoryCode;
        this.merchantData = merchantData;
    }

    public int getCardInteractionWaitingTime() { return cardInteractionWaitingTime; }
    public BigDecimal getAmount() { return amount; }
    public BigDecimal getAmountOther() { return amountOther; }
    public BigDecimal getBalanceBefore() { return balanceBefore; }
    public BigDecimal getBalanceAfter() { return balanceAfter; }
    public TransactionType getType() { return type; }
    public CurrencyCode getCurrencyCode() { return currencyCode; }
    public String getCategoryCode() { return categoryCode; }
    public String getMerchantData() { return merchantData; }
    public boolean isLedDelayEnable() { return ledDelayEnable; }
    public void setLedDelayEnable(boolean ledDelayEnable) { this.ledDelayEnable = ledDelayEnable; }
}
