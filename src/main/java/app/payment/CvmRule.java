/*
 * Models one cardholder verification rule built from a method byte, a condition byte and two
 * amount byte arrays. The constructor turns both amounts into two-decimal text and classifies the
 * method byte once into a CvmOutcome, which dump later prints alongside a condition description
 * and the fail-or-continue line. meetsAmountCondition compares a transaction amount against X or Y
 * for condition codes 0x06 to 0x09 and returns false for every other code. The is* predicates read
 * only cvmCode: its low six bits pick the method and bit 0x40 says whether a failed method ends
 * verification.
 */
package app.payment;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CvmRule {
    /**
     * Description of each possible CVM outcome
     */
    public enum CvmOutcome {
        FAIL_PROCESSING("Fail CVM processing"),
        NO_CVM_REQUIRED("No CVM required"),
        PLAINTEXT_PIN_VERIFIED_BY_ICC("Plaintext PIN verification performed by ICC"),
        PLAINTEXT_PIN_VERIFIED_BY_ICC_AND_SIGNATURE_ON_PAPER("Plaintext PIN verification performed by ICC and signature (paper)"),
        ENCIPHERED_PIN_VERIFIED_ONLINE("Enciphered PIN verified online"),
        ENCIPHERED_PIN_VERIFIED_BY_ICC("Enciphered PIN verification performed by ICC"),
        ENCIPHERED_PIN_VERIFIED_BY_ICC_AND_SIGNATURE_ON_PAPER("Enciphered PIN verification performed by ICC and signature (paper)"),
        SIGNATURE_ON_PAPER("Signature (paper)"),

        RESERVED_FOR_USE_BY_THE_INDIVIDUAL_PAYMENT_SYSTEMS("Reserved for use by individual payment systems"),
        RESERVED_FOR_USE_BY_THE_ISSUER("Reserved for use by the issuer"),
        NOT_AVAILABLE_FOR_USE("Value is not available for use"),
        RFU("Reserved for future use");

        /**
         * Read by dump for the Rule line; it is public and not final, so assigning it changes the
         * printed text for every rule that shares that outcome.
         */
        public String description; //for printing purpose

        CvmOutcome(String description) {
            this.description = description;
        }
    }

    /**
     * The low six bits select the verification method and bit 0x40 chooses between failing and
     * trying the next rule; outcome is derived from this only in the constructor, so assigning the
     * field later leaves outcome unchanged.
     */
    public byte cvmCode = 0;
    /**
     * Codes 0x06 to 0x09 refer to amountX or amountY, and codes with the top bit set read as
     * negative in this signed byte.
     */
    public byte conditionCode = 0;

    

    /**
     * meetsAmountCondition passes offset 0 and length 4 when reading these, while decodeAmount
     * reads the whole array.
     */
    public byte[] amountX;
    public byte[] amountY;

    /**
     * Filled once from the raw amounts in the constructor and shown only by the amount conditions
     * in dump.
     */
    public String amountXText;        // for printing
    public String amountYText;        // for printing

    public CvmOutcome outcome;



    /**
     * Writes a header at the given indent, then the rule, condition and failure-handling lines at
     * indent plus two; outcome must be set, which the constructor does on every path.
     */
    public void dump(PrintWriter dump, int indent) {
        String indentStr = ByteUtils.indent(indent);
        String indentStr2 = ByteUtils.indent(indent + 2);

        dump.println(indentStr + "Cardholder Verification Rule");
        dump.println(indentStr2 + "Rule: " + this.outcome.description);

        String sCondition = "";

        String format;
        switch (conditionCode) {
        case (byte) 0x00:
            sCondition = "Always";
            break;
        case (byte) 0x01:
            sCondition = "If unattended cash";
            break;
        case (byte) 0x02:
            sCondition = "If not unattended cash and not manual cash and not purchase with cashback";
            break;
        case (byte) 0x03:
            sCondition = "If terminal supports the CVM";
            break;
        case (byte) 0x04:
            sCondition = "If manual cash";
            break;
        case (byte) 0x05:
            sCondition = "If purchase with cashback";
            break;
        case (byte) 0x06:
            sCondition = "If transaction is in the application currency and is under " +
                        amountXText + " value";
            break;
        case (byte) 0x07:
            sCondition = "If transaction is in the application currency and is over " +
                         amountXText + " value";
            break;
        case (byte) 0x08:
            sCondition = "If transaction is in the application currency and is under " +
                         amountYText + " value";
            break;
        case (byte) 0x09:
            sCondition = "If transaction is in the application currency and is over " +
                         amountYText + " value";
            break;
        // Unlisted codes split on the unsigned value: 0x0A up to 0x7F print as RFU, and 0x80 and
        // above, negative as a signed byte and hence the 0xFF mask, print as reserved for payment
        // systems.
        default:
            sCondition = (((conditionCode & 0xFF) <= 0x7F) ?
                            "RFU" :
                            "Reserved for use by individual payment systems");
            break;
        }

        dump.println(indentStr2 + "Condition Code: " + sCondition);
        // Bit 0x40 picks the line, so a code of 0x02 prints the fail text and 0x42 prints the
        // succeeding-rule text.
        format = isFailIfUnsuccessful() ?
                    "Fail cardholder verification if this CVM is unsuccessful" :
                    "Apply succeeding CV Rule if this CVM is unsuccessful";

        dump.println(indentStr2 + format);
    }

    /**
     * amountX and amountY must be non-null because decodeAmount reads their length; the amount
     * texts are derived before classification, and each branch of the chain below assigns outcome.
     */
    public CvmRule(byte cvmCode, byte conditionCode, byte[] amountX, byte[] amountY) {
        this.cvmCode = cvmCode;
        this.conditionCode = conditionCode;
        this.amountX = amountX;
        this.amountXText = decodeAmount(amountX);; 
        this.amountY = amountY;
        this.amountYText = decodeAmount(amountY);;

        // The predicates compare the same six bits against distinct values, so at most one matches
        // and their order does not change the result; for example 0x42 masks to 2 and yields
        // ENCIPHERED_PIN_VERIFIED_ONLINE.
        if (isFailProcessing()) {

            this.outcome = CvmOutcome.FAIL_PROCESSING;

        } else if (isNoCvmRequired()) {
            
            this.outcome = CvmOutcome.NO_CVM_REQUIRED;

        } else if (isPlaintextPinByIcc()) {
            
            this.outcome = CvmOutcome.PLAINTEXT_PIN_VERIFIED_BY_ICC;

        } else if (isPlaintextPinByIccAndSignature()) {
            
            this.outcome = CvmOutcome.PLAINTEXT_PIN_VERIFIED_BY_ICC_AND_SIGNATURE_ON_PAPER;

        } else if (isEncipheredPinOnline()) {
            
            this.outcome = CvmOutcome.ENCIPHERED_PIN_VERIFIED_ONLINE;

        } else if (isEncipheredPinByIcc()) {
            
            this.outcome = CvmOutcome.ENCIPHERED_PIN_VERIFIED_BY_ICC;

        } else if (isEncipheredPinByIccAndSignature()) {
            
            this.outcome = CvmOutcome.ENCIPHERED_PIN_VERIFIED_BY_ICC_AND_SIGNATURE_ON_PAPER;

        } else if (isSignatureOnPaper()) {
            
            this.outcome = CvmOutcome.SIGNATURE_ON_PAPER;

        } else {
            
            //otherwise the CVM is not defined by EMV: classify it by its reserved range

            switch (cvmCode & 0x30) {
                // Only bits 0x30 of an unmatched code are inspected: 0x25 gives 0x20 and payment
                // systems, 0x3A gives 0x30 and issuer, while 0x06 and 0x15 fall to RFU.
                case 0x20:
                    this.outcome = CvmOutcome.RESERVED_FOR_USE_BY_THE_INDIVIDUAL_PAYMENT_SYSTEMS ;
                    break;
                case 0x30:
                    this.outcome = CvmOutcome.RESERVED_FOR_USE_BY_THE_ISSUER ;
                    break;
                default:
                    this.outcome = CvmOutcome.RFU;
                    break;

            }

        }
    }

    /**
     * Formats the whole array as a number with two decimals: the digits are padded with leading
     * zeros to at least three and a point goes before the last two, so 5 becomes 0.05 and 1234
     * becomes 12.34.
     */
    public static String decodeAmount(byte[] amount) {
        StringBuilder strAmount = new StringBuilder(String.valueOf(ByteUtils.toLong(amount, 0, amount.length)));
        while (strAmount.length() < 3) {
            strAmount.insert(0, '0');
        }
        strAmount.insert(strAmount.length() - 2, ".");
        return strAmount.toString();
    }


    /**
     * Renders the same text as dump at indent 0.
     */
    @Override
    public String toString() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        dump(pw, 0);
        return sw.toString();
    }

    public final boolean isEncipheredPinByIcc() {
        return (cvmCode & 0x3F) == 4;
    }
    public final boolean isSignatureOnPaper() {
        return (cvmCode & 0x3F) == 0x1E;
    }
    public final boolean isPlaintextPinByIcc() {
        return (cvmCode & 0x3F) == 1;
    }
    public final boolean isFailIfUnsuccessful() {
        // "0" means fail
        return (cvmCode & 0x40) == 0x00;
    }
    public final boolean isPlaintextPinByIccAndSignature() {
        return (cvmCode & 0x3F) == 3;
    }
    public final boolean isFailProcessing() {
        return (cvmCode & 0x3F) == 0;
    }
    public final boolean isEncipheredPinByIccAndSignature() {
        return (cvmCode & 0x3F) == 5;
    }
    public final boolean isEncipheredPinOnline() {
        return (cvmCode & 0x3F) == 2;
    }

    /**
     * Only condition codes 0x06 to 0x09 can pass; because conditionCode is a signed byte, codes
     * 0x80 and above are negative and are rejected by the first test together with 0x00 to 0x05
     * and 0x0A to 0x7F.
     */
    public boolean meetsAmountCondition(byte[] amt) {

        boolean result = true;

        if (conditionCode <= 0x05 || conditionCode >= 0x0A) {
            return false; 
        }

        // The amount is parsed once and compared strictly, so an amount equal to the threshold
        // fails both directions: with X of 1000, an amount of 1000 returns false for 0x06 and for
        // 0x07.
        long amtXn = ByteUtils.parseAmount(amt);
        switch(conditionCode) {
            case ((byte) 0x06) :
                // amount < X
                if (amtXn >= ByteUtils.toLong(amountX,0,4)) {
                    result = false;
                }
                break;
            case ((byte) 0x07) :
                // amount > X
                if (amtXn <= ByteUtils.toLong(amountX,0,4)) {
                    result = false;
                }
                break;
            case ((byte) 0x08) :
                // amount < Y
                if (amtXn >= ByteUtils.toLong(amountY,0,4)) {
                    result = false;
                }
                break;
            case ((byte) 0x09) :
                // amount > Y
                if (amtXn <= ByteUtils.toLong(amountY,0,4)) {
                    result = false;
                }
                break;
        }

        return result;
    }

    public final boolean isNoCvmRequired() {
        return (cvmCode & 0x3F) == 0x1F;
    }
}
