/*
 * Runs one contactless EMV card transaction as a series of steps. The steps are building the GPO
 * command and reading its response, reading each record listed in the AFL, checking application
 * version, usage and dates, authenticating the card by CDA or SDA, processing the CVM list,
 * choosing an outcome, and building and checking GENERATE AC. Every step works on the shared
 * KernelStore from EmvApduUtils.getSession(), plus this object's cached tag arrays and decision
 * flags. The calls must come in order: sendGpoCommand resets the state that handleGpoResponse
 * needs, handleGpoResponse and readNextRecord set the paused and verified flags that
 * checkAppDataAndDates requires, and evaluateOutcome and buildGenAcCommand set what
 * handleGenAcResponse checks. Most steps rethrow EmvException as it is and wrap any other failure
 * in an EmvException with an error code of their own.
 */
package app.payment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

public class EmvKernel {
    /**
     * Terminal capabilities array loaded in sendGpoCommand. Bit 3 of byte 0 is cleared there and
     * set again when the amount reaches the floor limit.
     */
    public byte[] cachedStatus = null;
    /**
     * Terminal transaction capabilities array loaded in sendGpoCommand. handleGpoResponse reads
     * bit 6 of byte 0 from it. While it is still null, handleGpoResponse fails with a
     * NullPointerException that is wrapped as GPO_ERROR_01, so sendGpoCommand must run first.
     */
    public byte[] cachedFlags = null;
    /**
     * Set by applyCvmAction when an ordinal 4 rule is performed by the terminal, cleared by
     * sendGpoCommand, and read through isOnlineRequired.
     */
    public boolean onlineRequired = false;
    /**
     * Set by applyCvmAction when an ordinal 7 rule is accepted because the terminal supports
     * signature, cleared by sendGpoCommand, and read through isSignatureRequired.
     */
    public boolean signatureRequired = false;
    /**
     * Set to true only when evaluateOutcome returns ONLINE_CDA, and cleared by sendGpoCommand.
     * handleGenAcResponse passes it to PosKernel2.generateAc and, when it is true, requires and
     * verifies Signed Dynamic Application Data.
     */
    public boolean outcomeForced = false;
    /**
     * Passed as the last argument of cipher.recoverIssuerKey in both the CDA and SDA paths. No
     * method in this class assigns it.
     */
    public byte[] recoveryBuffer = null;

    /**
     * Decides, after the records are read, whether CVM list processing runs. The inputs are the
     * authorised amount compared with the floor limit, the AIP bits for mobile CVM and offline
     * support, and whether the card supplied a non-empty CVM list. Every early exit writes the
     * three bytes 3F 00 00 to terminalData. Below the floor limit, a non-empty list is processed
     * unchanged. At or above it, the list is filtered first.
     */
    @SneakyThrows
    public void processAfterRead() {
        EmvLogger.logInfo("softposkernel", "start");

        try {
            KernelStore session = EmvApduUtils.getSession();
            byte[] aidBytes = session.getValue(EmvTags.dfName);

            // The DF name is used as the AID and must be 5 to 16 bytes long. The first 5 bytes
            // form the RID and the rest form the PIX. For a 7-byte AID, rid gets 5 bytes and pix
            // gets 2. The same checks and split appear in every method that looks up
            // configuration.
            if (aidBytes == null) {
                throw new IllegalArgumentException("Argument 'aid' cannot be null");
            }
            if (aidBytes.length < 5) {
                throw new IllegalArgumentException("AID length < 5. Length=" + aidBytes.length);
            }
            if (aidBytes.length > 16) {
                throw new IllegalArgumentException("AID length > 16. Length=" + aidBytes.length);
            }

            byte[] rid = new byte[5];
            System.arraycopy(aidBytes, 0, rid, 0, 5);

            byte[] pix = new byte[aidBytes.length - 5];
            System.arraycopy(aidBytes, 5, pix, 0, aidBytes.length - 5);

            // RID hex followed by PIX hex is the hex of the whole AID.
            // PosKernel2.findSelectableName maps it to the key of the AidConfig. If no entry
            // matches, config is null and the next call fails, which surfaces as READ_ERROR_13.
            String aid = ByteUtils.toHex(rid);
            String pixStr = ByteUtils.toHex(pix);

            AidConfig config = (AidConfig) EmvApduUtils.getSession().applets.get(
                    PosKernel2.findSelectableName(aid + pixStr)
            );

            // Terminal floor limit
            String floorLimit = config.getFloorLimitHex();

            // A floor limit is used only when it is exactly 12 hex digits, which is 6 bytes. Any
            // other value, including null, falls back to ByteConstants.FILL_99. Both the limit and
            // the amount are decoded by the same bytesToLong call, so they compare on the same
            // scale.
            byte[] floorLimitBytes = (floorLimit == null || floorLimit.length() != 12)
                    ? ByteConstants.FILL_99
                    : ByteUtils.hexToBytes(floorLimit);

            long floorLimitValue = ByteUtils.bytesToLong(floorLimitBytes, 0, 6);

            // Amount, Authorised (Numeric)
            long amount = ByteUtils.bytesToLong(
                    EmvApduUtils.getSession().getValue(EmvTags.amountAuthorisedNumeric), 0, 6);

            // The CVM list stays null when the card did not supply the tag. Each branch below
            // treats a null list and a list with no rules the same way.
            byte[] cvmListValue = null;

            AipValue aip = session.session;

            cvmListValue = session.getValue(EmvTags.cvmList);

            CvmList cvmList = null;

            if (cvmListValue != null) {
                cvmList = new CvmList(cvmListValue);
            }

            // Below the floor limit, the AIP mobile CVM bit picks between two parallel branches.
            // The only difference is that the mobile branch also clears the onlineRequired counter
            // on its early exits.
            if (amount < floorLimitValue) {
                if (aip.isMobileCvmSupported()) {
                    byte[] mobileCvmResultsValue = session.getValue(EmvTags.mobileCvmResults);

                    // When mobile CVM results report 1 in byte 0 and 1 in byte 2 and the session
                    // is not yet initialized, the user is asked to retry. The value must be at
                    // least 3 bytes long. A shorter value throws an index exception, which becomes
                    // READ_ERROR_13.
                    if (mobileCvmResultsValue != null && mobileCvmResultsValue[0] == 1 && mobileCvmResultsValue[2] == 1) {
                        if (!EmvApduUtils.getSession().initialized) {
                            throw new EmvException(EmvErrorCode.TRY_AGAIN);
                        }
                    }

                    // With offline support and at least one rule, none of the early returns fire
                    // and control reaches the processCvmList call after the branches.
                    if (aip.isOfflineSupported()) {
                        // No CVM List: set the failure flag and stop
                        if (cvmList == null || cvmList.getRules().isEmpty()) {
                            session.terminalData.cardData.setFailed(true);
                            session.counters.setOnlineRequired(false);
                            session.terminalData.terminalData.write(ByteUtils.hexToBytes("3F0000"));
                            return;
                        }
                        // Otherwise perform CVM list processing
                    } else {
                        // Without offline support, no CVM is processed and no failure flag is set.
                        // Only the result bytes and the counter change.
                        session.counters.setOnlineRequired(false);
                        session.terminalData.terminalData.write(ByteUtils.hexToBytes("3F0000"));
                        return;
                    }
                } else {
                    if (aip.isOfflineSupported()) {
                        // No CVM List: set the failure flag and stop
                        if (cvmList == null || cvmList.getRules().isEmpty()) {
                            session.terminalData.cardData.setFailed(true);
                            session.terminalData.terminalData.write(ByteUtils.hexToBytes("3F0000"));
                            return;
                        }
                        // Otherwise perform CVM list processing
                    } else {
                        // Non-mobile, no offline support: this path writes the result bytes and
                        // leaves both the flags and the counters untouched.
                        session.terminalData.terminalData.write(ByteUtils.hexToBytes("3F0000"));
                        return;
                    }
                }
            } else {
                // At or above the floor limit, a card without offline support sets the abort flag
                // instead of the failure flag.
                if (!aip.isOfflineSupported()) {
                    session.terminalData.cardData.setAbort(true);
                    session.terminalData.terminalData.write(ByteUtils.hexToBytes("3F0000"));
                    session.counters.setOnlineRequired(false);
                    return;
                }

                if (cvmList == null || cvmList.getRules().isEmpty()) {
                    session.terminalData.cardData.setFailed(true);
                    session.counters.setOnlineRequired(false);
                    session.terminalData.terminalData.write(ByteUtils.hexToBytes("3F0000"));
                    return;
                }

                // Otherwise perform CVM list processing

                List<CvmRule> rules = new ArrayList<>();
                // The filtered list starts from the same raw bytes, so it still passes the length
                // checks in processCvmList. Its rule list is then replaced by the kept rules.
                // processCvmList checks only the raw bytes and evaluates getRules(), so these
                // filtered rules are what it runs.
                CvmList filteredList = new CvmList(cvmList.raw);

                // Example: for the rules [No CVM required, enciphered PIN online, signature] on a
                // terminal that does not perform the CVM, only the signature rule is kept.
                for (CvmRule rule : cvmList.getRules()) {
                    // Remove all rules that specify "No CVM required" as CVM method
                    if (rule.isNoCvmRequired())
                        continue;

                    // Remove all rules that specify "Enciphered PIN verified online"
                    // unless the terminal performs that CVM
                    if (!session.terminalData.isCvmPerformed() && rule.isEncipheredPinOnline())
                        continue;

                    rules.add(new CvmRule(
                            rule.cvmCode,
                            rule.conditionCode,
                            rule.amountX,
                            rule.amountY
                    ));
                }

                filteredList.getRules().clear();

                for (CvmRule rule : rules) {
                    filteredList.getRules().add(rule);
                }

                // Go to CVM processing
                processCvmList(filteredList);
                // This return keeps the unfiltered call below from also running at or above the
                // floor limit.
                return;
            }

            // Only the below-floor-limit paths that kept a non-empty list reach this call.
            processCvmList(cvmList);
        } catch (Exception e) {
            // An EmvException such as TRY_AGAIN is rethrown unchanged so its code survives.
            // Anything else, including a missing configuration, becomes READ_ERROR_13.
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.READ_ERROR_13, e.getMessage());
        }
    }

    /**
     * Chooses the transaction outcome. The first five card-data bytes are compared with the issuer
     * denial action code and with the default action code from the RID's IssuerCertEntry. Any
     * shared set bit means DECLINE. Otherwise the result is ONLINE or ONLINE_CDA when
     * session.decipher is ready, and DECLINE when it is not.
     */
    @SneakyThrows
    public EmvApduUtils.TransactionOutcome evaluateOutcome() {
        EmvLogger.logInfo("softposkernel", "start");

        try {
            KernelStore session = EmvApduUtils.getSession();
            byte[] iacDenial = session.getValue(EmvTags.issuerActionCodeDenial);

            // A missing denial code becomes five zero bytes, so it cannot cause a decline.
            if (iacDenial == null) {
                iacDenial = new byte[5];
                Arrays.fill(iacDenial, (byte) 0);
            }

            byte[] aidBytes = session.getValue(EmvTags.dfName);

            if (aidBytes == null) {
                throw new IllegalArgumentException("Argument 'aid' cannot be null");
            }

            if (aidBytes.length < 5) {
                throw new IllegalArgumentException("AID length < 5. Length=" + aidBytes.length);
            }

            if (aidBytes.length > 16) {
                throw new IllegalArgumentException("AID length > 16. Length=" + aidBytes.length);
            }

            byte[] rid = new byte[5];
            System.arraycopy(aidBytes, 0, rid, 0, 5);

            byte[] pix = new byte[aidBytes.length - 5];
            System.arraycopy(aidBytes, 5, pix, 0, aidBytes.length - 5);

            // This lookup is keyed by the RID hex alone, while AidConfig lookups use the whole AID
            // through findSelectableName. A missing entry makes certEntry null and is reported as
            // READ_ERROR_15.
            IssuerCertEntry certEntry = (IssuerCertEntry)
                    EmvApduUtils.getSession().applets.get(
                            ByteUtils.toHex(rid)
                    );

            byte[] iacDefault = null;

            // The default action code is used only when its hex is exactly 10 digits, which is 5
            // bytes. Any other value counts as all zeros.
            if (certEntry.getValueHex() == null || certEntry.getValueHex().length() != 10) {
                iacDefault = new byte[5];
                Arrays.fill(iacDefault, (byte) 0);
            } else {
                iacDefault = ByteUtils.hexToBytes(certEntry.getValueHex());
            }

            // Reject when any bit set in the card data is also set in one of the action codes
            boolean reject = false;

            // Each of the five bytes is tested at bits 1 to 8, and the outer loop stops at the
            // first match. For example, if bit 3 of card-data byte 2 is set and the same bit is
            // set in either action code, the result is DECLINE. The card-data bytes must hold at
            // least five entries.
            for (int i = 0; i < 5 && !reject; i++) {
                for (int bit = 1; bit < 9; bit++) {
                    if (ByteUtils.isBitSet(session.terminalData.cardData.getBytes()[i], bit)
                            && (ByteUtils.isBitSet(iacDenial[i], bit) || ByteUtils.isBitSet(iacDefault[i], bit))) {
                        reject = true;
                        break;
                    }
                }
            }

            if (reject) {
                return EmvApduUtils.TransactionOutcome.DECLINE;
            } else {
                // When the decipher is not ready, control falls through to the DECLINE below even
                // though no bit matched.
                if (session.decipher.isReady()) {
                    // ONLINE_CDA needs AIP CDA support, terminal enciphered PIN support, and
                    // card-data flag (1,3) clear. This is the only place outcomeForced becomes
                    // true, and that makes handleGenAcResponse verify CDA.
                    if (session.session.isCdaSupported()
                            && session.terminalData.isEncipheredPinSupported()
                            && !session.terminalData.cardData.flags.get(session.terminalData.cardData.flagIndex(1, 3))) {

                        outcomeForced = true;
                        return EmvApduUtils.TransactionOutcome.ONLINE_CDA;
                    }

                    return EmvApduUtils.TransactionOutcome.ONLINE;
                }
            }

            return EmvApduUtils.TransactionOutcome.DECLINE;
        } catch (Exception e) {
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.READ_ERROR_15, e.getMessage());
        }
    }

    /**
     * Checks card data after all records are read. It sets the mismatch flag when the card's
     * application version is not one the configuration lists. It sets the violation flag when the
     * Application Usage Control does not allow the transaction type for a domestic or
     * international transaction. It sets card-data flags (2,6) and (2,7) when the transaction date
     * is before the effective date or after the expiration date.
     */
    @SneakyThrows
    public void checkAppDataAndDates() {
        EmvLogger.logInfo("softposkernel", "start");

        try {
            KernelStore session = EmvApduUtils.getSession();

            {
                boolean paused = session.paused;

                // session.paused is set at the end of handleGpoResponse, and session.verified is
                // set when readNextRecord finds no unread record. Calling this method before
                // either step fails with READ_ERROR_03 or READ_ERROR_04.
                if (!paused) {
                    throw new EmvException(EmvErrorCode.READ_ERROR_03, ByteUtils.padHex(ByteUtils.toHex(session.getValue(EmvTags.dfName)), 0, false));
                }

                if (!session.verified) {
                    throw new EmvException(EmvErrorCode.READ_ERROR_04);
                }
            }

            byte[] aidBytes = session.getValue(EmvTags.dfName);

            if (aidBytes == null) {
                throw new IllegalArgumentException("Argument 'aid' cannot be null");
            }
            if (aidBytes.length < 5) {
                throw new IllegalArgumentException("AID length < 5. Length=" + aidBytes.length);
            }
            if (aidBytes.length > 16) {
                throw new IllegalArgumentException("AID length > 16. Length=" + aidBytes.length);
            }

            byte[] rid = new byte[5];
            System.arraycopy(aidBytes, 0, rid, 0, 5);

            byte[] pix = new byte[aidBytes.length - 5];
            System.arraycopy(aidBytes, 5, pix, 0, aidBytes.length - 5);

            AidConfig config = (AidConfig)
                    EmvApduUtils.getSession().applets.get(
                            PosKernel2.findSelectableName(ByteUtils.toHex(rid) + ByteUtils.toHex(pix))
                    );

            // The configured version hex holds one, two or three 2-byte versions. The card's
            // version must equal one of them. For example, "00020003" gives 00 02 and 00 03, so a
            // card reporting 00 03 passes. Any other length, or a card without a version, skips
            // the check. A null configured version makes hexToBytes fail, which becomes
            // READ_ERROR_10.
            String version = config.getVersionHex();
            byte[] appVerTerminal = ByteUtils.hexToBytes(version);
            session.getValue(EmvTags.applicationVersionNumberTerminal);

            // Application Version Number

            if (appVerTerminal.length == 2) {
                if (session.getValue(EmvTags.applicationVersionNumberCard) != null &&
                        !Arrays.equals(session.getValue(EmvTags.applicationVersionNumberCard), appVerTerminal)) {
                    session.terminalData.cardData.setMismatch(true);
                }
            } else if (appVerTerminal.length == 4) {
                if (session.getValue(EmvTags.applicationVersionNumberCard) != null &&
                        !Arrays.equals(session.getValue(EmvTags.applicationVersionNumberCard), Arrays.copyOfRange(appVerTerminal, 0, 2)) &&
                        !Arrays.equals(session.getValue(EmvTags.applicationVersionNumberCard), Arrays.copyOfRange(appVerTerminal, 2, 4))) {
                    session.terminalData.cardData.setMismatch(true);
                }
            } else if (appVerTerminal.length == 6) {
                byte[] approvedAppVer1 = Arrays.copyOfRange(appVerTerminal, 0, 2);
                byte[] approvedAppVer2 = Arrays.copyOfRange(appVerTerminal, 2, 4);
                byte[] approvedAppVer3 = Arrays.copyOfRange(appVerTerminal, 4, 6);
                if (session.getValue(EmvTags.applicationVersionNumberCard) != null &&
                        !Arrays.equals(session.getValue(EmvTags.applicationVersionNumberCard), approvedAppVer1) &&
                        !Arrays.equals(session.getValue(EmvTags.applicationVersionNumberCard), approvedAppVer2) &&
                        !Arrays.equals(session.getValue(EmvTags.applicationVersionNumberCard), approvedAppVer3)) {
                    session.terminalData.cardData.setMismatch(true);
                }
            }

            // Application Usage Control

            EmvApduUtils.getSession().getValue(EmvTags.terminalType);
            // Usage Control is checked only when the card supplied it, and it must be exactly 2
            // bytes. Otherwise the IllegalArgumentException is reported as READ_ERROR_10.
            if (session.hasValue(EmvTags.applicationUsageControl)) {
                byte[] applicationUsageControl = session.getValue(EmvTags.applicationUsageControl);

                if (applicationUsageControl.length != 2) {
                    throw new IllegalArgumentException("Application Usage Control length must be 2 bytes long");
                }

                byte byte1 = applicationUsageControl[0];
                byte byte2 = applicationUsageControl[1];

                byte[] transactionType = EmvApduUtils.getSession().getValue(EmvTags.transactionType);

                if ((byte1 & 0b00000001) <= 0) { // not supported
                    session.terminalData.cardData.setViolation(true);
                }

                byte[] issuerCountryCode = session.getValue(EmvTags.issuerCountryCode);
                byte[] terminalCountryCode = EmvApduUtils.getSession().getValue(EmvTags.terminalCountryCode);

                // Skipped when the issuer country code is missing
                if (issuerCountryCode != null) {
                    if (Arrays.equals(terminalCountryCode, issuerCountryCode)) {
                        // Domestic transaction
                        switch (transactionType[0]) {
                            case 0:
                                if (((byte1 & 0b00100000) > 0) || ((byte1 & 0b00001000) > 0)) {
                                    // allowed
                                } else {
                                    session.terminalData.cardData.setViolation(true);
                                }
                                break;
                            case 1:
                                session.terminalData.cardData.setViolation(true);
                                break;
                            case 32:
                                if ((byte2 & 0b11111111 & ~(0b01111111)) > 0) {
                                    // allowed
                                } else {
                                    session.terminalData.cardData.setViolation(true);
                                }
                                break;
                            default:
                                session.terminalData.cardData.setViolation(true);
                                break;
                        }
                    } else {
                        // International transaction
                        switch (transactionType[0]) {
                            case 0:
                                if (((byte1 & 0b00010000) > 0) || ((byte1 & 0b00000100) > 0)) {
                                    // allowed
                                } else {
                                    session.terminalData.cardData.setViolation(true);
                                }
                                break;
                            case 1:
                                session.terminalData.cardData.setViolation(true);
                                break;
                            case 32:
                                if ((byte2 & 0b01000000) > 0) {
                                    // allowed
                                } else {
                                    session.terminalData.cardData.setViolation(true);
                                }
                                break;
                            default:
                                session.terminalData.cardData.setViolation(true);
                                break;
                        }
                    }
                }
            }

            // Transaction date, today when missing

            byte[] txDateBytes = EmvApduUtils.getSession().getValue(EmvTags.transactionDate);

            // A missing date is built from today's date as yyMMdd. Each pair of decimal digits
            // becomes one byte whose hex digits are those digits. The value is stored back in the
            // session, so later readers such as buildTagSummary find the tag.
            if (txDateBytes == null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
                txDateBytes = ByteUtils.hexToBytes(sdf.format(new Date()));
                session.putValue(EmvTags.transactionDate, txDateBytes);
            }

            // Every failure in this block is wrapped as READ_ERROR_05, including the EmvException
            // thrown for a bad date length. The outer catch rethrows that wrapper unchanged.
            try {
                Date txDate = ByteUtils.parseDate(txDateBytes);

                // Application Effective Date
                // This check is skipped if there is no value specified
                if (session.getValue(EmvTags.applicationEffectiveDate) != null) {
                    if (session.getValue(EmvTags.applicationEffectiveDate).length != 3) {
                        throw new EmvException(EmvErrorCode.READ_ERROR_05, " Effective date length is not 3 bytes");
                    } else {
                        Date terminalDate = txDate;
                        Date cardDate = ByteUtils.parseDate(session.getValue(EmvTags.applicationEffectiveDate));

                        // The comparison is strict, so a transaction on the effective date itself
                        // does not set flag (2,6).
                        if (terminalDate.before(cardDate)) {
                            session.terminalData.cardData.flags.set(
                                    session.terminalData.cardData.flagIndex(2, 6),
                                    true
                            );
                        }
                    }
                }

                // Application Expiration Date
                // This check is skipped if there is no value specified

                if (session.getValue(EmvTags.applicationExpirationDate) != null) {
                    if (session.getValue(EmvTags.applicationExpirationDate).length != 3) {
                        throw new EmvException(EmvErrorCode.READ_ERROR_05, " Expiry date length is not 3 bytes");
                    } else {
                        Date terminalDate = txDate;
                        Date cardDate = ByteUtils.parseDate(session.getValue(EmvTags.applicationExpirationDate));

                        // The comparison is strict, so a transaction on the expiration date itself
                        // does not set flag (2,7).
                        if (terminalDate.after(cardDate)) {
                            session.terminalData.cardData.flags.set(
                                    session.terminalData.cardData.flagIndex(2, 7),
                                    true
                            );
                        }
                    }
                }
            } catch (Exception e) {
                throw new EmvException(EmvErrorCode.READ_ERROR_05, e);
            }
        } catch (Exception e) {
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.READ_ERROR_10, e.getMessage());
        }
    }

    /**
     * Decides whether a CVM rule's condition code applies to this transaction. Only 0x00, 0x03 and
     * 0x06 to 0x09 can return true. conditionCode is a byte, so a value of 0x80 or more is
     * negative and lands in the default branch.
     */
    public final boolean isCvmRuleApplicable(CvmRule rule) {
        switch (rule.conditionCode) {
            // Always == true
            case 0x00:
                return true;

            // Terminal supports the CVM
            case 0x03:
                return EmvApduUtils.getSession().terminalData.isCvmAcceptable(rule);

            // Apply if a specified amount limit and
            // Application Currency Code == Transaction Currency Code
            case 0x06:
            case 0x07:
            case 0x08:
            case 0x09:
                // Both currency codes must be present, exactly 2 bytes long and equal before the
                // amount condition is checked. Any failure makes the rule not applicable and does
                // not throw.
                byte[] application_currency = EmvApduUtils.getSession().getValue(EmvTags.applicationCurrencyCode);
                byte[] transaction_currency = EmvApduUtils.getSession().getValue(EmvTags.transactionCurrencyCode);

                // Ensure Application Currency and Transaction Currency codes
                // are set and have correct length
                if (application_currency == null || application_currency.length != 2 ||
                        transaction_currency == null || transaction_currency.length != 2)
                    return false;

                // Ensure Application Currency and Transaction Currency are equal
                if (!Arrays.equals(application_currency, transaction_currency))
                    return false;

                return rule.meetsAmountCondition(EmvApduUtils.getSession().getValue(EmvTags.amountAuthorisedNumeric));

            // Not supported
            case 0x01:
            case 0x02:
            case 0x04:
            case 0x05:
            case 0x0A:
            case 0x0B:
            default:
                return false;
        }
    }

    /**
     * Authenticates the card offline. When the AIP supports CDA and the terminal supports
     * enciphered PIN, it recovers the issuer key and verifies the ICC certificate against the
     * static record data. Every failure there is absorbed by setting the missing flag. After the
     * CDA attempt, pending is cleared and data is marked ready. Otherwise it hands over to
     * recoverSignedStaticData, or marks authentication pending with no data ready.
     */
    @SneakyThrows
    public void performCardAuth() {
        EmvLogger.logInfo("softposkernel", "start");

        try {
            KernelStore session = EmvApduUtils.getSession();

            boolean isCda = session.session.isCdaSupported() &&
                    session.terminalData.isEncipheredPinSupported();

            byte[] uncompressedStaticDataForCda = null;

            // Combined DDA/Application Cryptogram Generation (CDA)
            if (isCda) {
                try {
                    // Check required data
                    if ((session.getValue(EmvTags.issuerPublicKeyRemainder) == null ||
                            session.getValue(EmvTags.issuerPublicKeyRemainder).length < 1) ||
                            (session.getValue(EmvTags.issuerPublicKeyCertificate) == null ||
                                    session.getValue(EmvTags.issuerPublicKeyCertificate).length < 1) ||
                            (session.getValue(EmvTags.issuerPublicKeyExponent) == null ||
                                    session.getValue(EmvTags.issuerPublicKeyExponent).length < 1) ||
                            (session.getValue(EmvTags.iccPublicKeyCertificate) == null ||
                                    session.getValue(EmvTags.iccPublicKeyCertificate).length < 1) ||
                            (session.getValue(EmvTags.iccPublicKeyExponent) == null ||
                                    session.getValue(EmvTags.iccPublicKeyExponent).length < 1)) {
                        session.terminalData.cardData.setMissing(true);

                        session.terminalData.cardData.setFailed(true);
                    }

                    byte[] aidBytes = session.getValue(EmvTags.dfName);

                    if (aidBytes == null) {
                        throw new IllegalArgumentException("Argument 'aid' cannot be null");
                    }

                    if (aidBytes.length < 5) {
                        throw new IllegalArgumentException("AID length < 5. Length=" + aidBytes.length);
                    }

                    if (aidBytes.length > 16) {
                        throw new IllegalArgumentException("AID length > 16. Length=" + aidBytes.length);
                    }

                    byte[] rid = new byte[5];
                    System.arraycopy(aidBytes, 0, rid, 0, 5);

                    byte[] pix = new byte[aidBytes.length - 5];
                    System.arraycopy(aidBytes, 5, pix, 0, aidBytes.length - 5);

                    int result = 0;

                    // RID followed by the first byte of the remainder tag
                    byte[] prevModulus = new byte[rid.length + 1];

                    int offset = 0;

                    System.arraycopy(rid, 0, prevModulus, offset, rid.length);
                    offset += rid.length;

                    prevModulus[offset] = session.getValue(EmvTags.issuerPublicKeyRemainder)[0];

                    result = session.cipher.recoverIssuerKey(prevModulus,
                            session.getValue(EmvTags.issuerPublicKeyCertificate),
                            session.getValue(EmvTags.issuerPublicKeyData),
                            session.getValue(EmvTags.issuerPublicKeyExponent),
                            recoveryBuffer);

                    // Any negative result fails the attempt. The code -10 also sets the failed
                    // flag before the exception is thrown.
                    if (result < 0) {
                        if (result == -10) {
                            session.terminalData.cardData.setFailed(true);
                        }

                        throw new Exception("CDA Failed");
                    }

                    uncompressedStaticDataForCda = collectStaticRecords();

                    byte[] sdad = uncompressedStaticDataForCda;

                    // Empty static data is passed to the cipher as null instead of as an empty
                    // array.
                    if (sdad.length < 1)
                        sdad = null;

                    result = session.cipher.verifyIccCert(
                            session.getValue(EmvTags.iccPublicKeyCertificate),
                            sdad,
                            session.getValue(EmvTags.iccPublicKeyRemainder),
                            session.getValue(EmvTags.iccPublicKeyExponent));

                    if (result < 0) {
                        if (result == -10) {
                            session.terminalData.cardData.setFailed(true);
                        }
                        throw new Exception("CDA Failed");
                    }
                } catch (Exception e) {
                    // Every exception in the CDA attempt, including one from collectStaticRecords,
                    // ends here. It only sets the missing flag, so performCardAuth does not throw
                    // because CDA failed.
                    session.terminalData.cardData.setMissing(true); //Set Missing bit and ignore

                    e.getMessage();
                }

                session.terminalData.cardData.setPending(false);
                session.counters.setDataReady(true);
            } else {
                // Offline Data Authentication
                if ((session.session.byte1 & 0b01000000) > 0) {
                    // SDA is expected only when bit 8 of terminal capabilities byte 2 is set. A
                    // missing tag or a value shorter than 3 bytes lands in the catch and counts as
                    // not expected.
                    boolean sdaExpected;

                    try {
                        sdaExpected = ByteUtils.isBitSet(
                                EmvApduUtils.getSession().getValue(EmvTags.terminalCapabilities)[2], 8);
                    } catch (Exception e) {
                        sdaExpected = false;
                    }

                    // In this branch isCda is false, so the second part of the condition holds and
                    // the choice rests on sdaExpected alone.
                    if (sdaExpected && (!session.session.isCdaSupported()
                            || !session.terminalData.isEncipheredPinSupported())) {
                        // Do SDA
                        this.recoverSignedStaticData();
                        // recoverSignedStaticData sets pending and data-ready itself, so this path
                        // returns without touching them here.
                        return;
                    } else {
                        session.terminalData.cardData.setPending(true);
                        session.counters.setDataReady(false);
                    }
                } else {
                    session.terminalData.cardData.setPending(true);
                    session.counters.setDataReady(false);
                }
            }
        } catch (Exception e) {
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.READ_ERROR_12, e.getMessage());
        }
    }

    /**
     * Starts a transaction and returns the GET PROCESSING OPTIONS template. It clears the
     * card-data flags, counters and this object's decision fields. It resets two terminal
     * capability tags and sets bits in them according to the floor limit and terminal type.
     * Finally it encodes PDOL data when the card asked for it. handleGpoResponse depends on the
     * cachedFlags loaded here.
     */
    @SneakyThrows
    public byte[] sendGpoCommand() {
        EmvLogger.logInfo("softposkernel", "start");

        try {
            KernelStore session = EmvApduUtils.getSession();

            // Session data
            session.terminalData.cardData.flags.clear();
            session.counters.statusBits = 0;
            session.counters.auxiliaryBits = 0;
            outcomeForced = false;
            onlineRequired = signatureRequired = false;

            // Terminal Risk Management
            cachedStatus = session.getValue(EmvTags.expresspayTerminalCapabilities);

            // Restore terminal mask
            byte limitExceeded = (1 << 3);
            // limitExceeded is 0x08, so this ANDs byte 0 with 0xF7 and clears only bit 3. A
            // missing tag makes this throw, which becomes GPO_ERROR_07.
            cachedStatus[0] &= (~limitExceeded);

            session.putValue(EmvTags.expresspayTerminalCapabilities, cachedStatus);

            cachedFlags = session.getValue(EmvTags.terminalTransactionCapabilities);

            // Restore terminal mask
            cachedFlags[2] = 0x00;

            session.putValue(EmvTags.terminalTransactionCapabilities, cachedFlags);

            byte[] aidBytes = session.getValue(EmvTags.dfName);

            if (aidBytes == null) {
                throw new IllegalArgumentException("Argument 'aid' cannot be null");
            }

            if (aidBytes.length < 5) {
                throw new IllegalArgumentException("AID length < 5. Length=" + aidBytes.length);
            }

            if (aidBytes.length > 16) {
                throw new IllegalArgumentException("AID length > 16. Length=" + aidBytes.length);
            }

            byte[] rid = new byte[5];
            System.arraycopy(aidBytes, 0, rid, 0, 5);

            byte[] pix = new byte[aidBytes.length - 5];
            System.arraycopy(aidBytes, 5, pix, 0, aidBytes.length - 5);

            String aid = ByteUtils.toHex(rid);
            String pixStr = ByteUtils.toHex(pix);

            AidConfig config = (AidConfig) session.applets.get(
                    PosKernel2.findSelectableName(aid + pixStr)
            );

            // Terminal floor limit

            byte[] ffBytes = ByteConstants.FILL_99;
            // Only a null floor limit falls back to FILL_99 here. processAfterRead also falls back
            // when the hex is not 12 digits.
            ffBytes = config.getFloorLimitHex() == null ?
                    ByteConstants.FILL_99 : ByteUtils.hexToBytes(config.getFloorLimitHex());

            long floorLimit = ByteUtils.bytesToLong(ffBytes, 0, 6);

            // Amount, Authorised (Numeric)

            long amount = ByteUtils.bytesToLong(
                    session.getValue(EmvTags.amountAuthorisedNumeric), 0, 6);

            // If equal or exceeds Floor Limit:
            // - Set the "Limit exceeded" bit of the status
            if (amount >= floorLimit) {
                cachedStatus[0] |= (1 <<3);

                cachedFlags[2] |= (1 << 6);

                cachedFlags = session.getValue(EmvTags.terminalTransactionCapabilities);

                session.putValue(EmvTags.terminalTransactionCapabilities, cachedFlags);
            }

            byte[] terminalType = session.getValue(EmvTags.terminalType);
            // The terminal type's low bits decide this. 0x23 gives 0x23 & 0x3 = 0x3 and 0x26 gives
            // 0x26 & 0x6 = 0x6, so both set bit 0x80 of byte 2. 0x22 matches neither test, so it
            // sets the bit only when the decipher is not ready.
            if ((terminalType[0] & 0x3) == 0x3 || (terminalType[0] & 0x6) == 0x6 ||
                    !session.decipher.isReady()) {
                // Do not perform Terminal Risk Management
                cachedFlags[2] |= 0x80;
                session.putValue(EmvTags.terminalTransactionCapabilities, cachedFlags);
            }

            DataObjectList response = null;
            byte[] pdolValue = session.getValue(EmvTags.processingOptionsDol);

            // Without a PDOL the list stays null, and encodeTemplate is called with null.
            if (pdolValue != null) {
                response = new DataObjectList(DataObjectList.DolType.PDOL, pdolValue);
            }

            return EmvApduUtils.encodeTemplate(response).toBytes();
        } catch (Exception e) {
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.GPO_ERROR_07, e.getMessage());
        }
    }

    /**
     * Returns the next READ RECORD command that has not been answered yet, or null once every
     * record in the AFL is read. Reaching null sets session.verified, which checkAppDataAndDates
     * requires. readRecord marks a record as read, so calling this again before the response is
     * handled returns the same command.
     */
    @SneakyThrows
    public byte[] readNextRecord() {
        EmvLogger.logInfo("softposkernel", "start");

        try {
            for (RecordFileInfo r : Collections.unmodifiableList(EmvApduUtils.getSession().profile.recordFiles)) {
                int firstIndex = r.firstRecord;
                int lastIndex = r.lastRecord;

                for (int i = firstIndex; i <= lastIndex; i++) {
                    byte[] apduBytes = EmvApduUtils.buildReadRecord(i, r.descriptor.sfi).toBytes();
                    // The read flag key is P1 shifted left 8 bits, ORed with P2 of the built
                    // command. For example, P1 0x02 and P2 0x0C give 0x020C. readRecord builds the
                    // same key to mark the record read.
                    int flagId = (((apduBytes[2] & 0xFF) << 8) | (apduBytes[3] & 0xFF));

                    if (!EmvApduUtils.getSession().isFlagSet(flagId)) {
                        return apduBytes;
                    }
                }
            }

            // All records read
            KernelStore session = EmvApduUtils.getSession();
            EmvLogger.logInfo("softposkernel", "start");
            session.verified = true;

            return null;
        } catch (Exception e) {
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.READ_ERROR_09, e.getMessage());
        }
    }

    /**
     * Performs Static Data Authentication. It sets card-data flag (1,2), recovers the issuer key
     * and then the Signed Static Application Data. It checks the header, format, hash algorithm,
     * SHA-1 hash and trailer, and stores the Data Authentication Code only when every check
     * passes. Any failure sets flag (1,7) and is absorbed. Pending is always cleared and data
     * always marked ready afterwards.
     */
    public void recoverSignedStaticData() {
        EmvLogger.logInfo("softposkernel", "start");

        byte[] localBuffer = new byte[300];
        KernelStore session = EmvApduUtils.getSession();
        int result;

        try {
            session.terminalData.cardData.flags.set(
                    session.terminalData.cardData.flagIndex(1, 2),
                    true);
            // Session data
            if ((session.getValue(EmvTags.signedStaticApplicationData) == null ||
                    session.getValue(EmvTags.signedStaticApplicationData).length < 1) ||
                    (session.getValue(EmvTags.issuerPublicKeyRemainder) == null ||
                            session.getValue(EmvTags.issuerPublicKeyRemainder).length < 1) ||
                    (session.getValue(EmvTags.issuerPublicKeyCertificate) == null ||
                            session.getValue(EmvTags.issuerPublicKeyCertificate).length < 1) ||
                    (session.getValue(EmvTags.issuerPublicKeyExponent) == null ||
                            session.getValue(EmvTags.issuerPublicKeyExponent).length < 1) ||
                    (session.getValue(EmvTags.staticDataAuthenticationTagList) != null &&
                            session.getValue(EmvTags.staticDataAuthenticationTagList).length < 1)) {
                session.terminalData.cardData.flags.set(
                        session.terminalData.cardData.flagIndex(1, 7),
                        true);

                session.terminalData.cardData.setFailed(true);
            }
            byte[] aidBytes = session.getValue(EmvTags.dfName);

            if (aidBytes == null) {
                throw new IllegalArgumentException("Argument 'aid' cannot be null");
            }

            if (aidBytes.length < 5) {
                throw new IllegalArgumentException("AID length < 5. Length=" + aidBytes.length);
            }

            if (aidBytes.length > 16) {
                throw new IllegalArgumentException("AID length > 16. Length=" + aidBytes.length);
            }

            byte[] rid = new byte[5];
            System.arraycopy(aidBytes, 0, rid, 0, 5);

            byte[] pix = new byte[aidBytes.length - 5];
            System.arraycopy(aidBytes, 5, pix, 0, aidBytes.length - 5);

            // RID followed by the first byte of the remainder tag
            byte[] prevModulus = new byte[rid.length + 1];
            int offset = 0;

            System.arraycopy(rid, 0, prevModulus, offset, rid.length);
            offset += rid.length;

            prevModulus[offset] = session.getValue(EmvTags.issuerPublicKeyRemainder)[0];

            result = session.cipher.recoverIssuerKey(prevModulus,
                    session.getValue(EmvTags.issuerPublicKeyCertificate),
                    session.getValue(EmvTags.issuerPublicKeyData),
                    session.getValue(EmvTags.issuerPublicKeyExponent),
                    recoveryBuffer);

            if (result < 0) {
                if (result == -10) {
                    session.terminalData.cardData.setFailed(true);
                }

                throw new Exception("Error while recovering Issuer Key: SDA Failed");
            }

            // The recovered bytes go into a fixed 300-byte buffer. A non-negative result is the
            // number of valid bytes, and only that many are parsed below.
            result = session.cipher.recoverSignedData(session.getValue(EmvTags.signedStaticApplicationData), localBuffer);

            if (result < 0) {
                throw new Exception("Error while recovering Validatin Singed Static Application Data: SDA Failed");
            }

            // Layout: 0x6A, format 0x03, hash algorithm 0x01, a 2-byte Data Authentication Code,
            // padding, a 20-byte hash and trailer 0xBC. For 128 recovered bytes, 5 bytes are read
            // first, leaving 123. The padding is 123 - 21 = 102 bytes, followed by the 20 hash
            // bytes and 1 trailer byte.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(Arrays.copyOf(localBuffer, result));
            ByteUtils.toHex(Arrays.copyOf(localBuffer, result));

            // 6A Header
            if (inputStream.read() != 0x6A) {
                throw new Exception("Header != 0x6a");
            }

            byte spacketFormat = (byte) inputStream.read(); //0x03 Signed Static Application Data Format
            if (spacketFormat != 0x03) {
                throw new Exception("Signed Static Application Data format != 0x03");
            }

            byte hashAlgorithm = (byte) inputStream.read(); //0x01 Hash Algorithm Indicator
            if (hashAlgorithm != 0x01) {
                throw new Exception("Hash algorithm Indicator is not SHA-1");
            }

            byte dataAuthenticationCode[] = new byte[2];
            inputStream.read(dataAuthenticationCode);

            // At least 21 bytes must remain, for the 20-byte hash and the trailer.
            if (inputStream.available() < 21) {
                throw new Exception("Signed Static Application Data is too short");
            }

            byte padding[] = new byte[inputStream.available() - 21];
            inputStream.read(padding, 0, padding.length);

            byte recoveredHash[] = new byte[20];
            inputStream.read(recoveredHash, 0, recoveredHash.length);

            // The hash covers the format, hash algorithm, Data Authentication Code, padding and
            // the static record data from collectStaticRecords. The 0x6A header, the recovered
            // hash and the trailer are left out.
            ByteArrayOutputStream hashObject = new ByteArrayOutputStream();

            hashObject.write(spacketFormat);
            hashObject.write(hashAlgorithm);
            hashObject.write(dataAuthenticationCode);
            hashObject.write(padding);
            hashObject.write(collectStaticRecords());

            try {
                byte[] calculatedHash = ByteUtils.sha1(hashObject.toByteArray());

                if (!Arrays.equals(calculatedHash, recoveredHash)) {
                    throw new Exception("Hash is not valid");
                }
            } catch (NoSuchAlgorithmException e) {
                throw new Exception("SHA-1 hash algorithm not available", e);
            }

            // BC Trailer
            if (inputStream.read() != 0xBC) {
                throw new Exception("Trailer != 0xbc");
            }

            session.putValue(EmvTags.dataAuthenticationCode, dataAuthenticationCode);
        } catch (Exception e) {
            // Any exception here, including an EmvException from collectStaticRecords, sets flag
            // (1,7) and is not rethrown.
            session.terminalData.cardData.flags.set(
                    session.terminalData.cardData.flagIndex(1, 7),
                    true);

            e.getMessage();
        }

        session.terminalData.cardData.setPending(false);
        session.counters.setDataReady(true);
    }

    /**
     * Applies the contactless ceiling limit and the PAN match check, then sets bit 4 of
     * statusBits. Card-data flag (4,8) is set when the configured ceiling is zero or the amount is
     * above it. The check is skipped unless the ceiling hex is exactly 12 digits. Failures that
     * are not EmvException become READ_ERROR_14.
     */
    @SneakyThrows
    public void updateAipFlags() {
        try {
            EmvLogger.logInfo("softposkernel", "start");
            KernelStore session = EmvApduUtils.getSession();

            byte[] aidBytes = session.getValue(EmvTags.dfName);

            if (aidBytes == null) {
                throw new IllegalArgumentException("Argument 'aid' cannot be null");
            }

            if (aidBytes.length < 5) {
                throw new IllegalArgumentException("AID length < 5. Length=" + aidBytes.length);
            }

            if (aidBytes.length > 16) {
                throw new IllegalArgumentException("AID length > 16. Length=" + aidBytes.length);
            }

            byte[] rid = new byte[5];
            System.arraycopy(aidBytes, 0, rid, 0, 5);

            byte[] pix = new byte[aidBytes.length - 5];
            System.arraycopy(aidBytes, 5, pix, 0, aidBytes.length - 5);

            String aid = ByteUtils.toHex(rid);
            String pixStr = ByteUtils.toHex(pix);

            AidConfig config = (AidConfig) EmvApduUtils.getSession().applets.get(
                    PosKernel2.findSelectableName(aid + pixStr)
            );

            String ceilingLimit = config.getCeilingHex();

            if (ceilingLimit != null && ceilingLimit.length() == 12) {
                byte[] ceilingLimitBytes = ByteUtils.hexToBytes(ceilingLimit);
                byte[] amountBytes = EmvApduUtils.getSession().getValue(EmvTags.amountAuthorisedNumeric);

                // A zero ceiling or an amount above it sets the flag
                boolean mismatch;

                // Example: with ceiling 000000005000, an amount of 000000005000 passes because the
                // test is "less than or equal". An amount of 000000006000 sets the flag. A ceiling
                // of all zeros sets the flag for any amount.
                if (ByteUtils.bytesToLong(ceilingLimitBytes, 0, 6) != 0L
                        && ByteUtils.bytesToLong(amountBytes, 0, 6) <= ByteUtils.bytesToLong(ceilingLimitBytes, 0, 6)) {
                    mismatch = false;
                } else {
                    session.terminalData.cardData.flags.set(
                            session.terminalData.cardData.flagIndex(4, 8),
                            true
                    );
                    mismatch = true;
                }

                if (mismatch) {
                    session.terminalData.cardData.flags.set(
                            session.terminalData.cardData.flagIndex(4, 8),
                            true
                    );
                }
            }

            AidSelectionEntry[] partialSelectionEntries = null;

            partialSelectionEntries = session.transport.getEntries();

            // The entries are compared only when session.enabled is true. Flag (1,5) is set when
            // the PAN equals an entry's getAid bytes and the PAN sequence number equals its
            // getPartialAid bytes.
            if (session.enabled) {
                for (AidSelectionEntry e : partialSelectionEntries) {
                    if (Arrays.equals(session.getValue(EmvTags.pan),
                            ByteUtils.hexToBytes(e.getAid()))) {

                        if (Arrays.equals(session.getValue(EmvTags.panSequenceNumber),
                                ByteUtils.hexToBytes(e.getPartialAid()))) {

                            session.terminalData.cardData.flags.set(
                                    session.terminalData.cardData.flagIndex(1, 5),
                                    true);
                        }
                    }
                }
            }

            session.counters.statusBits = ByteUtils.setBit(session.counters.statusBits, 4, true);
        } catch (Exception e) {
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.READ_ERROR_14, e.getMessage());
        }
    }

    /**
     * Writes the final CVM result and ends CVM processing. A successful rule writes its code, its
     * condition and 1. A failure replaces the whole result with 3F 00 01. Both cases set the abort
     * flag and the onlineRequired counter. forceOnline only matters when success is true, where it
     * stops flag (3,7) from being set.
     */
    public final void finishCvm(CvmRule rule, boolean success, boolean forceOnline) {
        EmvLogger.logInfo("softposkernel", "start");
        KernelStore session = EmvApduUtils.getSession();
        byte[] data = session.terminalData.terminalData.read();

        if (success) {
            data[0] = rule.cvmCode;
            data[1] = rule.conditionCode;
            data[2] = 1;

            if (!forceOnline) {
                session.terminalData.cardData.flags.set(
                        session.terminalData.cardData.flagIndex(3, 7),
                        true);
            }
        } else {
            // CVM processing failure
            data = ByteUtils.hexToBytes("3F0001");
        }

        session.terminalData.cardData.setAbort(true);

        session.counters.setOnlineRequired(true);

        session.terminalData.terminalData.write(data);
    }

    /**
     * Checks the GENERATE AC response. It handles a retry status and checks the Cryptogram
     * Information Data. When outcomeForced is set, it verifies the CDA signature and both SHA-1
     * hashes before storing the ICC dynamic number and cryptogram. A CID of AAC or TC gives
     * OFFLINE_DECLINE. Only CID top bits 0x80 can reach CARD_READ_OK.
     */
    @SneakyThrows
    public GenAcResult handleGenAcResponse(ResponseApdu rapdu) {
        EmvLogger.logInfo("softposkernel", "start");

        KernelStore session = EmvApduUtils.getSession();

        // With mobile CVM support, status 0x6984 means RETRY while the session is not initialized,
        // and GENAC_ERROR_01 once it is. Any other status except 0x9000 fails with the response
        // data in hex.
        if (session.session.isMobileCvmSupported() && rapdu.getStatusWord() == 0x6984) {
            if (EmvApduUtils.getSession().initialized) {
                throw new EmvException(EmvErrorCode.GENAC_ERROR_01);
            }

            return GenAcResult.RETRY;
        }

        if (rapdu.getStatusWord() != 0x9000) {
            throw new EmvException(EmvErrorCode.GENAC_ERROR_00, ByteUtils.toHexString(rapdu.getData()));
        }

        EmvApduUtils.getSession().counters.statusBits =
                ByteUtils.setBit(EmvApduUtils.getSession().counters.statusBits, 6, true);

        // The returned bytes are the last input to the transaction data hash in the CDA check
        // below. A null value fails that check.
        byte[] data = PosKernel2.generateAc(rapdu, outcomeForced);

        byte cid = session.getValue(EmvTags.cryptogramInformationData)[0];

        // Only the top two CID bits count. 0x00 is AAC and 0x40 is TC, 0xC0 is rejected here, and
        // 0x80 continues.
        int cidCode = cid & 0xC0;
        boolean tc = cidCode == 0x40;
        boolean aac = cidCode == 0x00;

        if (cidCode == 0xC0) {
            throw new EmvException(EmvErrorCode.GENAC_ERROR_08, " Incorrect CID value");
        }

        // When CDA was forced and the cryptogram is not AAC, Signed Dynamic Application Data must
        // be present and non-empty. Otherwise the response fails with GENAC_ERROR_05.
        if (outcomeForced && !(session.hasValue(EmvTags.signedDynamicApplicationData) &&
                session.getValue(EmvTags.signedDynamicApplicationData) != null &&
                session.getValue(EmvTags.signedDynamicApplicationData).length >= 1) && !aac) {
            // CDA - missing
            // Signed Dynamic Application Data
            throw new EmvException(EmvErrorCode.GENAC_ERROR_05, "Missing mandatory tags for CDA");
        }

        if (outcomeForced) {
            // AAC or TC -> Offline Decline
            if (aac || tc) {
                return GenAcResult.OFFLINE_DECLINE;
            }

            try {
                byte[] localBuffer = new byte[300];

                // A negative recovery result sets the missing flag and gives OFFLINE_DECLINE
                // without throwing. The pending flag is already cleared either way.
                int result = session.cipher.recoverSignedData(session.getValue(EmvTags.signedDynamicApplicationData), localBuffer);

                session.terminalData.cardData.setPending(false);

                if (result < 0) {
                    session.terminalData.cardData.setMissing(true);

                    session.counters.setDataReady(true);
                    return GenAcResult.OFFLINE_DECLINE;
                }

                // Layout: 0x6A, format 0x05, hash algorithm 0x01, ICC dynamic data length L, the L
                // bytes of dynamic data, padding, a 20-byte hash and trailer 0xBC. For 128
                // recovered bytes and L = 38, 124 bytes remain after the length byte. 38 is within
                // 124 - 21 = 103, and after the dynamic data the padding is 86 - 21 = 65 bytes.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(Arrays.copyOf(localBuffer, result));
                ByteUtils.toHex(Arrays.copyOf(localBuffer, result));

                byte header = (byte) inputStream.read();
                if (header != 0x6A) {
                    throw new Exception("Singed Dynamic Application Data Header != 0x6a");
                }

                byte spacketFormat = (byte) inputStream.read(); //0x05 Signed Dynamic Application Data Format
                if (spacketFormat != 0x05) {
                    throw new Exception("Singed Dynamic Application Data Format != 0x05");
                }

                byte hashAlgorithm = (byte) inputStream.read(); //0x01 Hash Algorithm Indicator
                if (hashAlgorithm != 0x01) {
                    throw new Exception("Hash algorithm Indicator is not SHA-1");
                }

                byte iccDDLen = (byte) inputStream.read(); // ICC Dynamic Data Length

                int iccDDLength = iccDDLen & 0xFF;
                if (iccDDLength > inputStream.available() - 21) {
                    throw new Exception("ICC Dynamic Data Length exceeds Signed Dynamic Application Data");
                }

                byte[] iccDDL = new byte[iccDDLength];
                inputStream.read(iccDDL);

                // The ICC dynamic data holds a length byte that must be 8, an 8-byte dynamic
                // number, a CID byte that must equal the response's CID, an 8-byte cryptogram and
                // a 20-byte transaction data hash.
                ByteArrayInputStream iccDDLStream = new ByteArrayInputStream(iccDDL);

                byte iccDNLen = (byte) iccDDLStream.read(); // ICC Dynamic Number Length
                if (iccDNLen != 0x08) {
                    throw new Exception("ICC Dynamic Number Length must be 8 bytes");
                }

                byte iccDynamicNumber[] = new byte[iccDNLen];
                byte cryptogram[] = new byte[8];
                byte hashResult[] = new byte[20];

                iccDDLStream.read(iccDynamicNumber);

                if ((byte) iccDDLStream.read() != cid) {
                    throw new Exception("CID Received from response is different than retrieved from Signed Dynamic Application Data");
                }

                iccDDLStream.read(cryptogram);
                iccDDLStream.read(hashResult);
                iccDDLStream.close();

                if (inputStream.available() < 21) {
                    throw new Exception("Signed Dynamic Application Data is too short");
                }

                byte padding[] = new byte[inputStream.available() - 21];
                inputStream.read(padding, 0, padding.length);

                byte[] recoveredHash = new byte[20];
                inputStream.read(recoveredHash, 0, recoveredHash.length);

                // The first hash covers format, algorithm, the length byte, the dynamic data, the
                // padding and the session's unpredictable number. It must equal the 20 recovered
                // bytes that follow the padding.
                ByteArrayOutputStream hashObject = new ByteArrayOutputStream();

                byte[] ucn = EmvApduUtils.getSession().getValue(EmvTags.unpredictableNumber);

                hashObject.write(spacketFormat); // 0x05
                hashObject.write(hashAlgorithm); // 0x01
                hashObject.write(iccDDLen);
                hashObject.write(iccDDL);
                hashObject.write(padding, 0, padding.length);
                hashObject.write(ucn);

                byte[] calculatedHash = null;

                try {
                    calculatedHash = ByteUtils.sha1(hashObject.toByteArray());

                    if (!Arrays.equals(calculatedHash, recoveredHash)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("Hash is not valid");
                        builder.append(", recovered hash: ");
                        builder.append(ByteUtils.toHex(recoveredHash));
                        builder.append(" calculated hash: ");
                        builder.append(ByteUtils.toHex(calculatedHash));

                        throw new Exception(builder.toString());
                    }
                } catch (NoSuchAlgorithmException e) {
                    throw new Exception("SHA-1 hash algorithm not available", e);
                }

                // The second hash covers the last response (when one is stored), the CDOL1 data
                // saved by buildGenAcCommand as pendingData, and the bytes from generateAc. It
                // must equal the hash carried inside the dynamic data.
                ByteArrayOutputStream hashObject2 = new ByteArrayOutputStream();

                if (session.lastResponse != null) {
                    hashObject2.write(session.lastResponse);
                }

                hashObject2.write(session.pendingData);

                if (data == null) {
                    throw new Exception("Transaction Data Hash Code is not valid");
                }

                hashObject2.write(data);

                byte[] calculatedHash2 = null;

                try {
                    ByteUtils.toHex(hashObject2.toByteArray());
                    calculatedHash2 = ByteUtils.sha1(hashObject2.toByteArray());

                    if (!Arrays.equals(calculatedHash2, hashResult)) {
                        StringBuilder builder = new StringBuilder();

                        builder.append("Transaction Data Hash Code is not valid");
                        builder.append(", recovered hash: ");
                        builder.append(ByteUtils.toHex(hashResult));
                        builder.append(" calculated hash: ");
                        builder.append(ByteUtils.toHex(calculatedHash2));

                        throw new Exception(builder.toString());
                    }
                } catch (NoSuchAlgorithmException e) {
                    throw new Exception("SHA-1 hash algorithm not available", e);
                }

                byte trailer = (byte) inputStream.read();
                if (trailer != (byte) 0xBC) {
                    throw new Exception("Trailer != 0xbc");
                }

                session.counters.setDataReady(true);
                session.putValue(EmvTags.iccDynamicNumber, iccDynamicNumber);
                session.putValue(EmvTags.applicationCryptogram, cryptogram);
            } catch (Exception e) {
                e.getMessage();

                session.terminalData.cardData.setMissing(true);

                session.counters.setDataReady(true);
                return GenAcResult.OFFLINE_DECLINE;
            }
        } else {
            // CDA - not needed
            // AAC or TC -> Offline Decline
            if (aac || tc) {
                return GenAcResult.OFFLINE_DECLINE;
            }
        }

        return GenAcResult.CARD_READ_OK;
    }

    /**
     * Handles the GET PROCESSING OPTIONS response. Status must be 0x9000 and the AIP and AFL must
     * be present. Their values are turned into session.session and session.profile, which later
     * steps read. The method sets session.paused and then returns the first READ RECORD command.
     * readNextRecord runs outside the try, so its errors keep their READ codes instead of a GPO
     * code.
     */
    @SneakyThrows
    public byte[] handleGpoResponse(ResponseApdu rapdu) {
        EmvLogger.logInfo("softposkernel", "start");

        try {
            KernelStore session = EmvApduUtils.getSession();

            if (rapdu.getStatusWord() != 0x9000) {
                throw new EmvException(EmvErrorCode.GPO_ERROR_00);
            }

            PosKernel2.checkStatusWord(rapdu);

            byte[] aip = session.getValue(EmvTags.applicationInterchangeProfile);
            byte[] afl = session.getValue(EmvTags.applicationFileLocator);

            if (aip == null || afl == null) {
                throw new EmvException(EmvErrorCode.GPO_ERROR_05);
            }

            session.session = new AipValue(
                    session.getValue(EmvTags.applicationInterchangeProfile)[0],
                    session.getValue(EmvTags.applicationInterchangeProfile)[1]
            );

            session.profile = new ProcessingOptions(
                    session.getValue(EmvTags.applicationFileLocator));

            // Unless the status flag is set, the AIP must report support
            if ((cachedFlags[0] & (1 << 6)) == 0) {
                if ((session.session.byte2 & 0b10000000) != 0b10000000) {
                    throw new EmvException(EmvErrorCode.GPO_ERROR_06);
                }
            }

            // Mobile CVM results with byte 2 equal to 3 set card-data flag (3,6) when the AIP
            // supports mobile CVM.
            if (session.session.isMobileCvmSupported() &&
                    session.getValue(EmvTags.mobileCvmResults) != null &&
                    session.getValue(EmvTags.mobileCvmResults)[2] == 3) {
                session.terminalData.cardData.flags.set(
                        session.terminalData.cardData.flagIndex(3, 6),
                        true);
            }

            // Flag needed to continue the flow
            session.paused = true;
        } catch (Exception e) {
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.GPO_ERROR_01, e.getMessage());
        }

        return readNextRecord();
    }

    /**
     * Builds the GENERATE AC command: CLA 0x80, INS 0xAE, P1 from the outcome code, P2 0 and Le
     * 256. The data is the card's CDOL1 filled in by terminalData. The data is also saved as
     * session.pendingData, which the CDA hash check in handleGenAcResponse reads back, so this
     * call must come before that check.
     */
    @SneakyThrows
    public byte[] buildGenAcCommand(EmvApduUtils.TransactionOutcome outcome) {
        EmvLogger.logInfo("softposkernel", "start");
        byte[] data = null;

        try {
            DataObjectList cdol1DolResponse;

            cdol1DolResponse = new DataObjectList(DataObjectList.DolType.CDOL1,
                    EmvApduUtils.getSession().getValue(EmvTags.cdol1)
            );


            data = EmvApduUtils.getSession().terminalData.encodeDataObjects(cdol1DolResponse);
            EmvApduUtils.getSession().pendingData = data;
        } catch (Exception e) {
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.GENAC_ERROR_06, e.getMessage());
        }

        CommandApdu genacCommand;

        try {
            genacCommand = new CommandApdu((byte) 0x80, (byte) 0xAE, outcome.code,
                    0x00, data, 256);
        } catch (Exception e) {
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.GENAC_ERROR_06, e.getMessage());
        }

        return genacCommand.toBytes();
    }

    /**
     * Performs one CVM rule and writes its code, its condition and a result byte to terminalData.
     * It returns true only when the rule succeeded. The case labels are ordinals of rule.outcome,
     * so reordering that enum changes which branch runs.
     */
    @SneakyThrows
    public final boolean applyCvmAction(CvmRule rule) {
        EmvLogger.logInfo("softposkernel", "start");

        KernelStore session = EmvApduUtils.getSession();

        byte[] cvmResultDataBuffer = new byte[3];

        // Save 'rule' parameters to CVM result
        cvmResultDataBuffer[0] = rule.cvmCode;
        cvmResultDataBuffer[1] = rule.conditionCode;

        boolean status = false;

        switch (rule.outcome.ordinal()) {
            case 1:
                cvmResultDataBuffer[2] = 2;
                status = true;
                break;
            // Ordinals 2 and 3 depend on mobile CVM results. Absent results, or byte 2 equal to 3,
            // give result 1 and false. Byte 0 of 1 with byte 2 of 2 gives result 2 and true. In
            // every other case an uninitialized session throws TRY_AGAIN before anything is
            // written, and an initialized one records result 1.
            case 2:
            case 3: {
                byte[] mobileCvmResults = session.getValue(EmvTags.mobileCvmResults);
                if (mobileCvmResults == null || mobileCvmResults[2] == 3) {
                    cvmResultDataBuffer[2] = 1;
                } else {
                    if (mobileCvmResults[0] == 1 && mobileCvmResults[2] == 2) {
                        cvmResultDataBuffer[2] = 2;
                        status = true;
                        break;
                    } else if (mobileCvmResults[0] == 0x3f) {
                        cvmResultDataBuffer[2] = 1;
                    }

                    if (!EmvApduUtils.getSession().initialized) {
                        // Ask the user interface to try again
                        throw new EmvException(EmvErrorCode.TRY_AGAIN);
                    } else {
                        cvmResultDataBuffer[2] = 1;
                    }
                }
                break;
            }
            // Ordinal 4 succeeds only when the terminal performs the CVM. It sets flag (3,3),
            // records result 0 and marks the transaction as needing online.
            case 4:
                if (session.terminalData.isCvmPerformed()) {
                    session.terminalData.cardData.flags.set(
                            session.terminalData.cardData.flagIndex(3, 3),
                            true);

                    cvmResultDataBuffer[2] = 0;
                    onlineRequired = true;
                    status = true;
                } else {
                    cvmResultDataBuffer[2] = 1;
                }
                break;
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
                cvmResultDataBuffer[2] = 1;
                break;
            // Ordinal 7 records result 0 and signatureRequired when the terminal supports
            // signature. Without support the result byte stays 0 but the method returns false.
            case 7:
                if (session.terminalData.isSignatureSupported()) {
                    cvmResultDataBuffer[2] = 0;
                    signatureRequired = true;
                    status = true;
                }
                break;
            default:
                break;
        }

        session.terminalData.terminalData.write(cvmResultDataBuffer);

        return status;
    }

    /**
     * Builds the static data for SDA and CDA. It concatenates every record marked sdaIncluded from
     * files whose sdaRecordCount is not zero. When the card gives a static data tag list, it
     * appends the two AIP bytes. Each record must be at least 2 bytes and begin with 0x70.
     */
    @SneakyThrows
    public final byte[] collectStaticRecords() {
        EmvLogger.logInfo("softposkernel", "start");
        ByteArrayOutputStream sdaStream = new ByteArrayOutputStream();

        try {
            for (RecordFileInfo r : Collections.unmodifiableList(EmvApduUtils.getSession().profile.recordFiles)) {
                int sdaRecords = r.sdaRecordCount;

                if (sdaRecords == 0) {
                    continue;
                }

                for (RecordEntry entry : Collections.unmodifiableCollection(r.records.values())) {
                    if (!entry.sdaIncluded)
                        continue;

                    byte[] rawData = entry.rawData;
                    rawData = Arrays.copyOf(rawData, rawData.length);

                    // Validate record wrapper
                    if (rawData == null || rawData.length < 2) {
                        throw new EmvException(EmvErrorCode.READ_ERROR_01, "File Raw Data was null or invalid length (less than 2): " + (rawData == null ? "null" : "" + rawData.length));
                    }

                    if (rawData[0] != (byte) 0x70) {
                        throw new EmvException(EmvErrorCode.READ_ERROR_02, "Record is not TLV coded");
                    }

                    // Records from SFI 1 to 10 contribute the template value read by readTlv,
                    // without its tag and length, while other SFIs contribute the whole raw record.
                    if (r.descriptor.sfi >= 1 && r.descriptor.sfi <= 10) {
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(rawData);

                        TlvData tlv = EmvApduUtils.readTlv(inputStream);

                        // For SFI 1 to 10, the template tag and length are removed. When
                        // rawData[1] is 0x45, the header is 2 bytes. When it is 0x81, the header
                        // is 2 + 1 = 3 bytes.
                        int headerLength = 2 + (((rawData[1] & 0x80) != 0) ? (rawData[1] & 0x7F) : 0);
                        byte[] trimmedTagData = Arrays.copyOfRange(tlv.encoded, headerLength, tlv.encoded.length);

                        sdaStream.write(trimmedTagData, 0, trimmedTagData.length);
                    } else {
                        sdaStream.write(rawData, 0, rawData.length);
                    }
                }
            }

            // If the SDA tag list exists
            if (EmvApduUtils.getSession().getValue(EmvTags.staticDataAuthenticationTagList) != null) {
                byte[] sdaTagListValue = EmvApduUtils.getSession().getValue(EmvTags.staticDataAuthenticationTagList);

                // Parse full tag list
                List<EmvTag> sdaTagList = new ArrayList<EmvTag>();
                ByteArrayInputStream sdaTagListStream = new ByteArrayInputStream(sdaTagListValue);

                // The tag list may name only the AIP. Any other tag, or more than one tag, fails
                // with READ_ERROR_06.
                while (sdaTagListStream.available() > 0) {
                    EmvTag tag = EmvTags.findTag(EmvApduUtils.readTag(sdaTagListStream));
                    sdaTagList.add(tag);
                }

                // Only the AIP is allowed in the SDA tag list
                if (sdaTagList.size() != 1 || !sdaTagList.get(0).equals(EmvTags.applicationInterchangeProfile)) {
                    throw new EmvException(EmvErrorCode.READ_ERROR_06,
                            "Only ApplicationInterchangeProfile is allowed in the Static Data " +
                                    "Authentication Tag List. List=" + sdaTagList);
                }

                List<EmvTag> sdaTagCollection = Collections.unmodifiableList(sdaTagList);

                if (sdaTagCollection == null || sdaTagCollection.isEmpty()) {
                    return sdaStream.toByteArray();
                }

                if (sdaTagCollection.size() > 1 ||
                        sdaTagCollection.get(0) != EmvTags.applicationInterchangeProfile) {
                    throw new EmvException(EmvErrorCode.READ_ERROR_06,
                            "SDA Tag list must contain only the 'Application Interchange Profile' tag: "
                                    + sdaTagCollection);
                }

                // The appended bytes come from the AipValue built in handleGpoResponse, not from
                // re-reading the AIP tag.
                AipValue aip = EmvApduUtils.getSession().session;

                // Add the AIP value to the SDA data stream
                sdaStream.write(new byte[]{aip.byte1, aip.byte2}, 0, 2);
            }
        } catch (Exception e) {
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.READ_ERROR_11, e.getMessage());
        }

        return sdaStream.toByteArray();
    }

    /**
     * Runs the CVM list. The raw bytes must hold 8 amount bytes followed by an even number of rule
     * bytes. The rules from getRules() whose condition applies are then tried in order. The method
     * ends at the first applicable No CVM rule, at the first rule performed successfully, or
     * through finishCvm on failure. The finally block always sets the onlineRequired counter, even
     * after a successful rule.
     */
    @SneakyThrows
    public final void processCvmList(CvmList cvmList) {

        // Process the Cardholder Verification Method (CVM) List and
        // set corresponding bits in CVM Results.

        List<CvmRule> rules = new ArrayList<CvmRule>();
        byte[] data = cvmList.raw;
        List<CvmRule> filteredCvmRules = new LinkedList<CvmRule>();

        // Parse rules
        if (data.length < 8) {
            throw new IllegalArgumentException("Length of CVM list is less than 8. Length=" + data.length);
        }

        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        byte[] amountX = new byte[4];
        byte[] amountY = new byte[4];

        stream.read(amountX, 0, 4);
        stream.read(amountY, 0, 4);

        // Example: 12 raw bytes leave 4 after the amounts, which is two rules. 13 bytes leave 5
        // and fail with API_ERROR_CVM_00. The list parsed here only validates the layout and is
        // replaced by the filtered rules below.
        if ((stream.available() % 2) != 0) {
            throw new EmvException(EmvErrorCode.API_ERROR_CVM_00, "CMVRules data is not a multiple of 2. Length=" + data.length);
        }

        while (stream.available() > 0) {
            byte[] rule = new byte[2];

            stream.read(rule, 0, 2);

            filteredCvmRules.add(
                    new CvmRule(
                            rule[0],
                            rule[1],
                            amountX,
                            amountY)
            );
        }

        KernelStore session = EmvApduUtils.getSession();

        // Keep only the rules whose condition applies
        {
            for (CvmRule rule : cvmList.getRules()) {
                // An applicable "No CVM required" rule ends processing with a successful result
                if (rule.isNoCvmRequired() && isCvmRuleApplicable(rule)) {
                    int cvmCode = rule.cvmCode & 0xFF;
                    int cvmCond = rule.conditionCode & 0xFF;

                    session.terminalData.terminalData.write(
                            new byte[]{(byte) cvmCode, (byte) cvmCond, 0x02});
                    return;
                } else if (isCvmRuleApplicable(rule)) {
                    rules.add(new CvmRule(rule.cvmCode, rule.conditionCode, rule.amountX, rule.amountY));
                }
            }
        }

        filteredCvmRules.clear();

        for (CvmRule rule : rules) {
            filteredCvmRules.add(rule);
        }

        // Abort if list does not contain rules with applicable condition
        if (filteredCvmRules.size() == 0) {
            session.terminalData.cardData.setAbort(true);
            session.terminalData.terminalData.write(ByteUtils.hexToBytes("3F0001"));
            session.counters.setOnlineRequired(true);

            return;
        }

        // Process CVM
        EmvLogger.logInfo("softposkernel", "start");

        // 3F 00 01 is written first as the default, so it remains when no rule overwrites it.
        session.terminalData.terminalData.write(ByteUtils.hexToBytes("3F0001"));

        CvmRule foundRule = null;
        boolean attempted = false;

        try {
            for (CvmRule rule : filteredCvmRules) {
                foundRule = rule;
                isCvmRuleApplicable(foundRule);
                EmvLogger.logInfo("softposkernel", "start");

                boolean proceed;

                // Ordinals 8 to 11 are not attempted. They set flag (3,7) and move on to the next
                // rule, unless the rule must fail when unsuccessful.
                switch (foundRule.outcome.ordinal()) {
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        proceed = false;
                        break;
                    default:
                        proceed = true;
                        break;
                }

                if (proceed) {
                    if (!session.terminalData.isCvmAcceptable(rule)) {
                        // Terminal does not support CVM
                        boolean noTermSupport =
                                (rule.cvmCode & 0b111111) == 0x04 ||
                                        (rule.cvmCode & 0b111111) == 0x03 ||
                                        (rule.cvmCode & 0b111111) == 0x05 ||
                                        rule.isEncipheredPinOnline() ||
                                        (((rule.cvmCode & 0b111111) == 0x01) && !(EmvApduUtils.getSession().session.isMobileCvmSupported()));

                        if (noTermSupport) {
                            session.terminalData.cardData.flags.set(
                                    session.terminalData.cardData.flagIndex(3, 5),
                                    true
                            );
                        }

                        attempted = true;

                        if (!rule.isFailIfUnsuccessful()) {
                            continue;
                        }
                    } else if (rule.outcome != CvmRule.CvmOutcome.FAIL_PROCESSING) {
                        if (applyCvmAction(rule)) {
                            return;
                        }

                        attempted = true;

                        if (!rule.isFailIfUnsuccessful()) {
                            continue;
                        }
                    } else {
                        attempted = true;
                    }
                } else {
                    session.terminalData.cardData.flags.set(
                            session.terminalData.cardData.flagIndex(3, 7),
                            true
                    );

                    if (!rule.isFailIfUnsuccessful()) {
                        continue;
                    }
                }

                // A failed rule that does not allow moving on ends processing through finishCvm
                // with success false.
                finishCvm(rule, false, attempted);
                return;
            }

            // When every rule was tried without success or a stop, the last rule is passed to
            // finishCvm, and the abort flag is then set again after the finally block.
            finishCvm(foundRule, false, attempted);
        } finally {
            // Mark as online required
            session.counters.setOnlineRequired(true);
        }

        session.terminalData.cardData.setAbort(true);
    }

    /**
     * Stores a READ RECORD response. It repeats the scan order of readNextRecord to find the first
     * unread record. It then parses the response into the session, keeps the raw data with its SDA
     * inclusion, and marks the record's key as read. When no record is unread, the response is
     * ignored.
     */
    @SneakyThrows
    public void readRecord(ResponseApdu rapdu) {
        EmvLogger.logInfo("softposkernel", "start");

        KernelStore session = EmvApduUtils.getSession();
        boolean processed = false;

        try {
            if (rapdu.getStatusWord() != 0x9000) {
                throw new EmvException(EmvErrorCode.READ_ERROR_00, "Error code = " + Integer.toHexString(rapdu.getStatusWord()));
            }


            List<RecordFileInfo> files = Collections.unmodifiableList(
                    session.profile.recordFiles
            );

            for (RecordFileInfo r : files) {
                int firstIndex = r.firstRecord;
                int lastIndex = r.lastRecord;

                for (int i = firstIndex; i <= lastIndex; i++) {
                    byte[] apduBytes = EmvApduUtils.buildReadRecord(i, r.descriptor.sfi).toBytes();
                    int flagId = (((apduBytes[2] & 0xFF) << 8) | (apduBytes[3] & 0xFF));

                    if (!session.isFlagSet(flagId)) {
                        PosKernel2.parseRecordResponse(rapdu, session);

                        // A record is included in SDA when its position within the file is no more
                        // than sdaRecordCount. With records 2 to 4 and a count of 2, records 2 and
                        // 3 are included and record 4 is not.
                        boolean sda = (i - firstIndex + 1) <= r.sdaRecordCount;

                        r.putRecord(i, new RecordEntry(rapdu.getData(), i, sda));
                        session.readRecordFlags.put(flagId, true);

                        processed = true;
                        break;
                    }
                }

                if (processed)
                    break;
            }
        } catch (Exception e) {
            if (e instanceof EmvException) {
                throw e;
            }

            throw new EmvException(EmvErrorCode.READ_ERROR_01, e.getMessage());
        }
    }

    /**
     * Concatenates the hex of fourteen tags in a fixed order and returns null when any of them is
     * missing. The transaction date may be the one filled in by checkAppDataAndDates.
     */
    public String buildTagSummary() {
        EmvLogger.logInfo("softposkernel", "start");
        KernelStore session = EmvApduUtils.getSession();

        // Returns null when any of the following tags is missing
        if ((session.hasValue(EmvTags.applicationCryptogram)
                && session.hasValue(EmvTags.issuerApplicationData)
                && session.hasValue(EmvTags.unpredictableNumber)
                && session.hasValue(EmvTags.applicationTransactionCounter)
                && session.hasValue(EmvTags.terminalVerificationResults))
                && session.hasValue(EmvTags.transactionDate)
                && session.hasValue(EmvTags.transactionType)
                && session.hasValue(EmvTags.amountAuthorisedNumeric)
                && session.hasValue(EmvTags.transactionCurrencyCode)
                && session.hasValue(EmvTags.terminalCountryCode)
                && session.hasValue(EmvTags.applicationInterchangeProfile)
                && session.hasValue(EmvTags.amountOtherNumeric)
                && session.hasValue(EmvTags.panSequenceNumber)
                && session.hasValue(EmvTags.cryptogramInformationData)) {
            // all tags present
        } else {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        builder.append(ByteUtils.toHex(session.getValue(EmvTags.applicationCryptogram)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.issuerApplicationData)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.unpredictableNumber)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.applicationTransactionCounter)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.terminalVerificationResults)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.transactionDate)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.transactionType)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.amountAuthorisedNumeric)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.transactionCurrencyCode)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.terminalCountryCode)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.applicationInterchangeProfile)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.amountOtherNumeric)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.panSequenceNumber)));
        builder.append(ByteUtils.toHex(session.getValue(EmvTags.cryptogramInformationData)));

        return builder.toString();
    }

    /**
     * Both getters report what applyCvmAction decided since the last sendGpoCommand reset.
     */
    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public boolean isOnlineRequired() {
        return onlineRequired;
    }
}
