/*
 * Drives a contactless card transaction as a state machine kept in the shared KernelSession.
 * initiateTransaction resets the session and returns the first SELECT command. Each
 * processTransaction call then takes the card's reply, moves session().dataSource through Initiate
 * or Partial, Select, GPO, Read and GenAC, and returns either the next command in cardData with
 * result CARD_READ or a final outcome. loadConfiguration installs a parsed configuration and
 * stores a fingerprint of the applet and base-value maps; checkSession and initiateTransaction
 * compare against that fingerprint, and initiateTransaction also requires state Open.
 * selectNextAid consumes candidate AIDs in ascending key order and applies each applet's floor
 * limit.
 */
package app.payment;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import app.ui.JsonContext;
import app.ui.TypeToken2;

import static app.payment.EmvErrorCode.API_ERROR_02;
import static app.payment.EmvErrorCode.API_ERROR_03;
import static app.payment.EmvErrorCode.API_ERROR_04;
import static app.payment.EmvErrorCode.FAIL_01;
import static app.payment.EmvErrorCode.READ_ERROR_07;
import static app.payment.EmvErrorCode.SELECT_ERROR_13;
import static app.payment.EmvErrorCode.SUCCESS_00;
import static app.payment.KernelSession.buildSelectApdu;
import static app.payment.KernelSession.buildSelectNextApdu;
import static app.payment.KernelSession.session;

public class PosKernel3 {
    /**
     * Maximum milliseconds allowed between the last recorded update and a GPO, Read or GenAC
     * reply; it is set by the constructor.
     */
    public long timeoutMillis;
    /**
     * Set when the fixed partial AID is sent after a 6A82 directory reply. While it is set, the
     * Partial case requires the selected AID to be an active applet. It is cleared once the
     * select-next command goes out.
     */
    public boolean partialAidSelected;
    /**
     * Takes one response APDU from the card and returns what to send next, or the final outcome.
     * Example path: a 9000 directory reply in Initiate gives a SELECT for the first candidate
     * (state Select). Its 9000 reply returns the next command from session().response (state GPO).
     * The GPO reply gives the first record command (state Read). Reads repeat until
     * session().verified, then the GenAC command is sent, and the GenAC reply ends with
     * CARD_READ_OK, RETRY or another result.
     */
    public TransactionResponse processTransaction(byte[] data) {
        EmvLogger.logInfo("softposkernel","start");
        TransactionResponse transactionResponse = new TransactionResponse();
        // Captured before any processing, so the accepted-state check uses the state left by the
        // previous call.
        RequestResult current = session().dataSource;
        try {

            // Open, Close and any other state go to the EmvException handler below, which resets
            // the state to Open.
            if(current == RequestResult.Initiate || current == RequestResult.Partial
                    || current == RequestResult.Select || current == RequestResult.GPO
                    || current == RequestResult.Read || current == RequestResult.GenAC) {

                // Only replies after application selection are timed. The reference is
                // TimeoutKind.TIMEOUT.lastUpdateTime, which this method refreshes after the
                // switch. For example, with timeoutMillis 3000, a reply 3001 ms after that update
                // throws a plain Exception. The generic catch then declines it unless the mapped
                // code is TRY_AGAIN.
                if(current==RequestResult.GPO || current == RequestResult.Read
                        || current == RequestResult.GenAC) {
                    // The card must answer within the configured time since the last command
                    if(System.currentTimeMillis() - TimeoutKind.TIMEOUT.lastUpdateTime > timeoutMillis){
                        throw new Exception("Timeout: Response received too late");
                    }
                }
            }
            else{
                throw new EmvException(API_ERROR_02,"processTransaction");
            }
            // Wraps the raw card bytes; in the selection states its status word picks the branch.
            ResponseApdu response = new ResponseApdu(data);
            switch (session().dataSource) {
                case Initiate: {
                    if (session().dataSource != RequestResult.Initiate) {
                        throw new EmvException(
                                API_ERROR_02,
                                "processTransaction:Initiate"
                        );
                    }

                    // 9000 is the ISO 7816 success status. The directory reply is parsed by
                    // readPpse, and the first entry of recordsByIndex is then selected below.
                    if (response.getStatusWord() == 0x9000) {
                        PosKernel2.readPpse(response);
                    } else if (response.getStatusWord() == 0x6A82) {
                        // 6A82 is the ISO 7816 file or application not found status. Instead of
                        // failing, a fixed partial AID is selected directly and the state moves to
                        // Partial; any other status ends with SELECT_ERROR_13.
                        EmvLogger.logInfo("softposkernel","Trying to select the Amex App directly using partial aid :A00000002501");
                        byte[] ppseSelect =
                                ByteUtils.hexToBytes("A00000002501");
                        if (ppseSelect == null) {
                            throw new IllegalArgumentException("Argument 'aid' cannot be null");
                        }
                        // Applies the same 5 to 16 byte AID rule as selectNextAid; the fixed
                        // 12-character hex value gives 6 bytes, so these checks pass.
                        if (ppseSelect.length < 5) {
                            throw new IllegalArgumentException("AID length < 5. Length=" + ppseSelect.length);
                        } else if (ppseSelect.length > 16) {
                            throw new IllegalArgumentException("AID length > 16. Length=" + ppseSelect.length);
                        }
                        // The AID is split into its first five bytes and the rest, then rejoined,
                        // so selectAid holds the same six bytes in the same order.
                        byte[] part1 = new byte[5];
                        System.arraycopy(ppseSelect, 0, part1, 0, 5);

                        byte[] part2 = new byte[ppseSelect.length - 5];
                        System.arraycopy(ppseSelect, 5, part2, 0, part2.length);

                        byte[] selectAid = new byte[part1.length + part2.length];

                        System.arraycopy(part1, 0, selectAid, 0, part1.length);
                        System.arraycopy(part2, 0, selectAid, part1.length, part2.length);

                        transactionResponse.setCardData(buildSelectApdu(
                                selectAid
                        ).getBytes());
                        // Partial combined with partialAidSelected tells the next call to check
                        // that the card's answer names an active applet.
                        session().dataSource = RequestResult.Partial;
                        transactionResponse.setResult(GenAcResult.CARD_READ);
                        partialAidSelected = true;
                        return transactionResponse;
                    } else {
                        throw new EmvException(SELECT_ERROR_13);
                    }
                    // Reached only after a 9000 directory reply; an empty candidate list means
                    // there is nothing to select.
                    if (session().recordsByIndex.size() > 0) {
                        transactionResponse = selectNextAid(transactionResponse);
                        // A declined candidate sends no SELECT and has reopened the session.
                        if (transactionResponse.getResult() != GenAcResult.DECLINE) {
                            session().dataSource = RequestResult.Select;
                        }
                        return transactionResponse;
                    } else {
                        throw new EmvException(SELECT_ERROR_13);
                    }
                }
                case Partial: {
                    if (session().dataSource != RequestResult.Partial) {
                        throw new EmvException(
                                API_ERROR_02,
                                "processTransaction:Partial"
                        );
                    }
                    // A non-9000 reply, or an EmvException from the selection or the applet check,
                    // falls through to the candidate list. Other exceptions go to the outer
                    // handlers.
                    if (response.getStatusWord() == 0x9000) {
                        try {
                            byte[] partialAID = PosKernel2.selectApplication(response, false);
                            // On the first Partial reply the selected AID must name an active
                            // applet. After the select-next command below clears the flag, this
                            // check is skipped.
                            if (partialAidSelected && !session().isAppletActive(ByteUtils.toHex(partialAID))) {
                                throw new EmvException(SELECT_ERROR_13);
                            }
                            byte[] ppseSelect = ByteUtils.hexToBytes("A00000002501");
                            if (ppseSelect == null) {
                                throw new IllegalArgumentException("Argument 'aid' cannot be null");
                            }
                            if (ppseSelect.length < 5) {
                                throw new IllegalArgumentException("AID length < 5. Length=" + ppseSelect.length);
                            } else if (ppseSelect.length > 16) {
                                throw new IllegalArgumentException("AID length > 16. Length=" + ppseSelect.length);
                            }
                            byte[] part1 = new byte[5];
                            System.arraycopy(ppseSelect, 0, part1, 0, 5);

                            byte[] part2 = new byte[ppseSelect.length - 5];
                            System.arraycopy(ppseSelect, 5, part2, 0, part2.length);

                            byte[] selectAid = new byte[part1.length + part2.length];

                            System.arraycopy(part1, 0, selectAid, 0, part1.length);
                            System.arraycopy(part2, 0, selectAid, part1.length, part2.length);

                            // Re-sends the same partial AID as a select-next command and stays in
                            // Partial, so the following reply is handled in this case again.
                            transactionResponse.setCardData(buildSelectNextApdu(
                                    selectAid
                            ).getBytes());
                            session().dataSource = RequestResult.Partial;
                            transactionResponse.setResult(GenAcResult.CARD_READ);
                            partialAidSelected = false;
                            return transactionResponse;
                        }catch (EmvException to){
                            EmvLogger.logError("softposkernel",to);
                        }
                    }
                    if (session().recordsByIndex.size() > 0) {
                        transactionResponse = selectNextAid(transactionResponse);
                        if (transactionResponse.getResult() != GenAcResult.DECLINE) {
                            session().dataSource = RequestResult.Select;
                        }
                        return transactionResponse;
                    } else {
                        throw new EmvException(SELECT_ERROR_13);
                    }
                }
                case Select: {
                    if (session().dataSource != RequestResult.Select) {
                        throw new EmvException(
                                API_ERROR_02,
                                "processTransaction:Select"
                        );
                    }
                    // On 9000 the application is selected, and the next command held by
                    // session().response is returned with tag 22. On failure the next candidate is
                    // tried, so each failed SELECT consumes one entry of recordsByIndex until the
                    // list is empty and SELECT_ERROR_13 is thrown.
                    if (response.getStatusWord() == 0x9000) {
                        PosKernel2.selectApplication(response, true);

                        transactionResponse.setCardData(session().response.getResponse());

                        transactionResponse.setResult(GenAcResult.CARD_READ);
                        transactionResponse.getTags().add(22);

                        session().dataSource = RequestResult.GPO;
                    } else {
                        if (session().recordsByIndex.size() > 0) {
                            transactionResponse = selectNextAid(transactionResponse);
                            if (transactionResponse.getResult() != GenAcResult.DECLINE) {
                                session().dataSource = RequestResult.Select;
                            }
                            return transactionResponse;
                        } else {
                            throw new EmvException(SELECT_ERROR_13);
                        }
                    }
                    break;
                }

                case GPO: {
                    if (session().dataSource != RequestResult.GPO) {
                        throw new EmvException(
                                API_ERROR_02,
                                "processTransaction:GPO"
                        );
                    }
                    // The state moves to Read whatever bytes handleGpoResponse returns; its
                    // failures are left to the exception handlers.
                    transactionResponse.setCardData(
                            session().response.handleGpoResponse(response)
                    );
                    transactionResponse.setResult(GenAcResult.CARD_READ);
                    session().dataSource = RequestResult.Read;
                    break;
                }

                case Read: {
                    if (session().dataSource != RequestResult.Read) {
                        throw new EmvException(
                                API_ERROR_02,
                                "processTransaction:Read"
                        );
                    }
                    // The reply is stored first, then readNextRecord builds the next record
                    // command, which is used only if reading continues.
                    session().response.readRecord(response);
                    byte[] p2Command = session().response.readNextRecord();

                    // session().verified decides whether reading is finished. When it is set, the
                    // final checks run and the GenAC command replaces the pending record command.
                    if (session().verified) {

                        // A missing mandatory data object ends the card attempt with READ_ERROR_07
                        // before any of the checks below run.
                        if(PosKernel2.isMissingMandatory()){
                            throw new EmvException(READ_ERROR_07);
                        }
                        // These steps run in this order before evaluateOutcome, whose result is
                        // passed to buildGenAcCommand. The signature and online flags are read
                        // after them.
                        session().response.checkAppDataAndDates();
                        session().getResponse().processAfterRead();
                        session().getResponse().performCardAuth();
                        session().getResponse().updateAipFlags();
                        byte[] genAcCommand = session().getResponse().buildGenAcCommand(
                                session().getResponse().evaluateOutcome()
                        );

                        transactionResponse.setCardData(genAcCommand);
                        transactionResponse.setResult(GenAcResult.CARD_READ);
                        transactionResponse.setSignatureRequired(session().getResponse().isSignatureRequired());
                        transactionResponse.setOnlineRequired(session().getResponse().isOnlineRequired());
                        session().dataSource = RequestResult.GenAC;
                    } else {

                        // When not yet verified, the next record command is sent and the state
                        // stays Read, so the next reply returns to this case.
                        transactionResponse.setCardData(p2Command);

                        transactionResponse.setResult(GenAcResult.CARD_READ);
                        session().dataSource = RequestResult.Read;
                    }
                    break;
                }

                case GenAC: {
                    if (session().dataSource != RequestResult.GenAC) {
                        throw new EmvException(
                                API_ERROR_02,
                                "processTransaction:GenAC"
                        );
                    }
                    // The GenAC reply yields the final result; this case leaves the state at
                    // GenAC.
                    GenAcResult result = session().response.handleGenAcResponse(response);
                    transactionResponse.setValues(session().collectValues());
                    transactionResponse.getTags().add(23);
                    transactionResponse.setResult(result);
                    // On CARD_READ_OK the tag list is replaced by buildTagSummary, which drops the
                    // 23 added above. RETRY adds 32 and 33. Any other result is returned with tag
                    // 23 added.
                    if (result == GenAcResult.CARD_READ_OK) {
                        transactionResponse.setCode(SUCCESS_00.code);
                        transactionResponse.setMessage(SUCCESS_00.getMessage());
                        transactionResponse.setSignatureRequired(session().getResponse().isSignatureRequired());
                        transactionResponse.setOnlineRequired(session().getResponse().isOnlineRequired());
                        transactionResponse.setTags(session().getResponse().buildTagSummary());
                        return transactionResponse;
                    }else if(result == GenAcResult.RETRY){
                        transactionResponse.getTags().add(32);
                        transactionResponse.getTags().add(33);
                    }
                    return transactionResponse;
                }

                default:
                    return transactionResponse;
            }
            // Runs only for cases that break out of the switch: a successful Select, GPO and Read.
            // It sets the reference time for the next timeout check.
            TimeoutKind.TIMEOUT.lastUpdateTime = System.currentTimeMillis();
        }
        catch (EmvException e) {
            // Any EmvException ends the card attempt, and the state returns to Open so
            // initiateTransaction accepts a new start.
            session().dataSource = RequestResult.Open;
            // A TRY_AGAIN code maps to RETRY with tags 32 and 33; every other code maps to
            // TRY_ANOTHER_CARD with tags 15 and 28.
            if(e.getApiError().getCode() == EmvErrorCode.TRY_AGAIN.code){
                transactionResponse.getTags().add(32);
                transactionResponse.getTags().add(33);
                transactionResponse.setResult(GenAcResult.RETRY);
            }
            else {
                transactionResponse.getTags().add(15);
                transactionResponse.getTags().add(28);
                transactionResponse.setResult(GenAcResult.TRY_ANOTHER_CARD);
            }

            // Code and message come from the exception's ApiError, and the session's collected
            // values are attached for the caller.
            transactionResponse.setCode(e.getApiError().getCode());
            transactionResponse.setMessage(e.getApiError().getMessage());
            transactionResponse.setValues(session().collectValues());

            e.getMessage();
        }
        catch (Exception e) {
            e.getMessage();
            // Other failures, such as the timeout or a bad AID length, are mapped by fromException
            // and declined. The state is reset to Open only when the mapped code equals TRY_AGAIN;
            // otherwise it stays where it was.
            transactionResponse.setCode(EmvException.fromException(e, null).getCode());
            transactionResponse.setMessage(EmvException.fromException(e, null).getMessage() + ":processTransaction");
            transactionResponse.setResult(GenAcResult.DECLINE);
            transactionResponse.setValues(session().collectValues());
            if(transactionResponse.getCode() == EmvErrorCode.TRY_AGAIN.code){
                session().dataSource = RequestResult.Open;
                transactionResponse.getTags().add(32);
                transactionResponse.getTags().add(33);
                transactionResponse.setResult(GenAcResult.RETRY);
            }

            e.getMessage();
        }
        return transactionResponse;
    }

     /**
      * Resets the session store when one exists, then sets state Close and reports SUCCESS_00 in
      * every case.
      */
     public CloseResult close() {
         EmvLogger.logInfo("softposkernel","start");
        KernelStore store = KernelSession.instance;
        if (store != null) {
            store.reset();
        }
        session().dataSource = RequestResult.Close;

        CloseResult closeResult = new CloseResult();
        closeResult.setCode(SUCCESS_00.code);
        closeResult.setMessage(SUCCESS_00.message);
        return closeResult;
    }

    /**
     * Takes the first AID under the lowest key of recordsByIndex and returns a SELECT for it, or a
     * DECLINE if the amount exceeds that applet's floor limit. Callers check that recordsByIndex
     * is not empty first, because firstKey throws NoSuchElementException on an empty TreeMap. The
     * AID is removed before it is validated, so a rejected AID is not offered again.
     */
    public final TransactionResponse selectNextAid(TransactionResponse transactionResponse) {

        KernelStore tagStore = session();
        TreeMap<Integer, List<byte[]>> records = tagStore.recordsByIndex;
        Integer first = records.firstKey();
        byte[] aid = records.get(first).get(0);
        // List.remove(Object) matches byte arrays by reference, so this removes exactly the
        // element just read. An emptied key is dropped so that firstKey moves on to the next
        // index.
        records.get(first).remove(aid);
        if (records.get(first).size() == 0) {
            records.remove(first);
        }

        // Valid AIDs are 5 to 16 bytes; anything else throws IllegalArgumentException, which
        // processTransaction handles in its generic catch.
        if (aid == null) {
            throw new IllegalArgumentException("Argument 'aid' cannot be null");
        }
        if (aid.length < 5) {
            throw new IllegalArgumentException("AID length < 5. Length=" + aid.length);
        } else if (aid.length > 16) {
            throw new IllegalArgumentException("AID length > 16. Length=" + aid.length);
        }

        // The same split and rejoin as in processTransaction, so selectAid ends up equal to aid.
        byte[] part1 = new byte[5];
        System.arraycopy(aid, 0, part1, 0, 5);

        byte[] part2 = new byte[aid.length - 5];
        System.arraycopy(aid, 5, part2, 0, part2.length);

        // The hex AID is resolved to an applet entry whose limit is then read directly, so the
        // lookup must find an entry.
        AidConfig config =
                session().applets.get(PosKernel2.findSelectableName(ByteUtils.toHex(part1) + ByteUtils.toHex(part2)));
        // Decline when the authorised amount exceeds the applet's limit
        if (config.getFloorLimit() != null && config.getFloorLimit().length() == 12) {
            // The 12-character limit becomes 6 bytes, and both it and the amount are decoded over
            // 6 bytes. Example: if the amount decodes to 15000 and the limit to 10000, the
            // candidate is declined, the state goes to Open and no command is returned. Equal
            // values pass.
            byte[] floorLimit = ByteUtils.hexToBytes(config.getFloorLimit());
            int amountAuthorised = ByteUtils.decodeNumber(
                    session().getValue(EmvTags.amountAuthorisedNumeric),
                    0,
                    6
            );
            int floor = ByteUtils.decodeNumber(floorLimit, 0, 6);
            if (amountAuthorised > floor) {
                transactionResponse.setResult(GenAcResult.DECLINE);
                session().dataSource = RequestResult.Open;
                transactionResponse.setValues(session().collectValues());
                return transactionResponse;
            }
        }

        // A candidate that passes gets a SELECT with result CARD_READ; the caller sets state
        // Select.
        byte[] selectAid = new byte[part1.length + part2.length];

        System.arraycopy(part1, 0, selectAid, 0, part1.length);
        System.arraycopy(part2, 0, selectAid, part1.length, part2.length);

        transactionResponse.setCardData(buildSelectApdu(selectAid).getBytes());
        transactionResponse.setResult(GenAcResult.CARD_READ);
        return transactionResponse;
    }

    /**
     * Returns FAIL_01 on a rooted device. Otherwise it runs the given bytes through the session
     * cipher to get configuration JSON and installs it. The output buffer is sized to data.length,
     * and endIndex is passed as the length argument. After validation, applets.hashCode() +
     * baseValues.hashCode() is stored in timestamp as the fingerprint that later calls compare
     * against. Any exception is mapped through fromException with API_ERROR_04.
     */
    public ApiError loadConfiguration(byte[] data, int startIndex, int endIndex) {
        EmvLogger.logInfo("softposkernel","start");

        try {
            if (RootDetector.isRooted()) {
                Log.e("softposkernel", "Rooted Device not allowed");
                return new ApiError(FAIL_01);
            } else {

                byte[] decryptByte = new byte[data.length];
                int decryptLen = session().cipher.encryptWithLength(data, decryptByte, endIndex);
                // A zero or negative length means there is no usable output; it is raised as a
                // plain Exception and mapped in the catch.
                if (decryptLen <= 0) {
                    throw new Exception("not able to decrypt the configuration data");
                }
                // Create a new byte array with the actual length of decrypted data
                byte[] seedValue = new byte[decryptLen];
                // Only the first decryptLen bytes hold output. new String decodes them with the
                // platform default charset.
                System.arraycopy(decryptByte, 0, seedValue, 0, decryptLen);
                // Convert the new byte array to a string
                String jsonData = new String(seedValue);

                // The parsed EmvConfig is stored as session().transport and then validated; a
                // validation failure returns an error through the catch.
                EmvConfig data1 = new JsonContext().fromJson(jsonData, EmvConfig.class);
                session().transport = data1;
                session().transport.validate();
                // Computed after validate, so the fingerprint reflects the applet and base-value
                // maps as they stand once the configuration is installed.
                session().timestamp = session().applets.hashCode() + session().baseValues.hashCode();
                return new ApiError(SUCCESS_00);
            }
        } catch (Exception e) {
            ApiError apiError = EmvException.fromException(e, API_ERROR_04);
            e.getMessage();
            return apiError;
        }
    }

    public void setFlagState(boolean flag) {
        session().enabled = flag;
    }

    /**
     * Passes a null preferred AID, so this overload always starts with the directory select.
     */
    public TransactionResponse initiateTransaction(String apps2, boolean isTestCard) {
        return initiateTransaction(apps2,null,isTestCard);
    }

    /**
     * Starts a transaction. It resets the session and loads tag values from apps2, a JSON list of
     * tag, name and hex value. It then returns either a SELECT for PreferredAid with state Select,
     * or the directory select with state Initiate. Every failure becomes a DECLINE with the mapped
     * code and " :initiateTransaction" appended to the message.
     */
    public TransactionResponse initiateTransaction(String apps2,String PreferredAid, boolean isTestCard) {
        EmvLogger.logInfo("softposkernel","start");
        TransactionResponse transactionResponse = new TransactionResponse();
        KernelStore store = KernelSession.instance;
        // The store and the per-transaction objects are replaced before the state check, so even a
        // rejected call discards the previous transaction's objects.
        if (store != null) {
            store.reset();
        }
        session().terminalData =
                new PosKernel();
        session().response =
                new EmvKernel();
        session().featureFlags = new HashMap<>();
        try {
            // Requires state Open, which checkSession and the error and decline paths set, and an
            // unchanged configuration fingerprint.
            if (session().dataSource != RequestResult.Open) {
                throw new EmvException(API_ERROR_02, "initiateTransaction");
            } else if (session().timestamp != session().applets.hashCode() + session().baseValues.hashCode()) {
                throw new EmvException(EmvErrorCode.UnknownError, "initiateTransaction: generic processing error ");
            }
            session().initialized = isTestCard;
            List<TagList> data = new JsonContext().fromJson(apps2, new TypeToken2<List<TagList>>() {});
            for (TagList e : data) {
                // Every entry needs a tag of at least 2 characters and a hex value of at least 2.
                // The first bad entry aborts with API_ERROR_03, and the entries stored before it
                // stay in the session.
                if (e != null&& e.getTag().length() >= 2 && (e.getTagValue() != null) && e.getTagValue().length()>=2) {
                    session().putValue(new EmvTag(e.getTag(), e.getTagName()), ByteUtils.hexToBytes(e.getTagValue()));
                } else {
                    throw new EmvException(
                            API_ERROR_03,
                            "initiateTransaction"
                    );
                }
            }
            // A preferred AID longer than 10 characters skips the directory step; a null or
            // shorter value falls back to the directory select.
            if(PreferredAid !=null && PreferredAid.length()>10){
                // Applies the same floor-limit rule as selectNextAid: if the amount exceeds the
                // applet limit, the transaction is declined, the state is set to Open and no
                // command is returned.
                AidConfig config =session().applets.get(PosKernel2.findSelectableName(PreferredAid.toUpperCase()));
                // Decline when the authorised amount exceeds the applet's limit
                if (config.getFloorLimit() != null && config.getFloorLimit().length() == 12) {
                    byte[] floorLimit = ByteUtils.hexToBytes(config.getFloorLimit());
                    int amountAuthorised = ByteUtils.decodeNumber(
                            session().getValue(EmvTags.amountAuthorisedNumeric),
                            0,
                            6
                    );
                    int floor = ByteUtils.decodeNumber(floorLimit, 0, 6);
                    if (amountAuthorised > floor) {
                        transactionResponse.setResult(GenAcResult.DECLINE);
                        session().dataSource = RequestResult.Open;
                        transactionResponse.setValues(session().collectValues());
                        return transactionResponse;
                    }
                }
                // The preferred AID must decode to 5 to 16 bytes, or the IllegalArgumentException
                // becomes a DECLINE in the catch.
                byte[] aidbyte = ByteUtils.hexToBytes(PreferredAid);
                if (aidbyte == null) {
                    throw new IllegalArgumentException("Argument 'aid' cannot be null");
                }
                if (aidbyte.length < 5) {
                    throw new IllegalArgumentException("AID length < 5. Length=" + aidbyte.length);
                } else if (aidbyte.length > 16) {
                    throw new IllegalArgumentException("AID length > 16. Length=" + aidbyte.length);
                }

                byte[] part1 = new byte[5];
                System.arraycopy(aidbyte, 0, part1, 0, 5);

                byte[] part2 = new byte[aidbyte.length - 5];
                System.arraycopy(aidbyte, 5, part2, 0, part2.length);

                byte[] selectAid = new byte[part1.length + part2.length];

                System.arraycopy(part1, 0, selectAid, 0, part1.length);
                System.arraycopy(part2, 0, selectAid, part1.length, part2.length);

                transactionResponse.setCardData(buildSelectApdu(selectAid).getBytes());
                // The state jumps straight to Select, so the card's reply is handled as an
                // application selection.
                session().dataSource = RequestResult.Select;
                transactionResponse.setResult(GenAcResult.CARD_READ);
            }
            else {
                // The fixed PPSE name decodes to 14 bytes, within the 5 to 16 byte check. State
                // Initiate makes the next reply be parsed by readPpse.
                byte[] ppseSelect = ByteUtils.hexToBytes("325041592e5359532e4444463031");
                if (ppseSelect == null) {
                    throw new IllegalArgumentException("Argument 'aid' cannot be null");
                }
                if (ppseSelect.length < 5) {
                    throw new IllegalArgumentException("AID length < 5. Length=" + ppseSelect.length);
                } else if (ppseSelect.length > 16) {
                    throw new IllegalArgumentException("AID length > 16. Length=" + ppseSelect.length);
                }
                byte[] part1 = new byte[5];
                System.arraycopy(ppseSelect, 0, part1, 0, 5);

                byte[] part2 = new byte[ppseSelect.length - 5];
                System.arraycopy(ppseSelect, 5, part2, 0, part2.length);

                byte[] selectAid = new byte[part1.length + part2.length];

                System.arraycopy(part1, 0, selectAid, 0, part1.length);
                System.arraycopy(part2, 0, selectAid, part1.length, part2.length);

                transactionResponse.setCardData(buildSelectApdu(selectAid).getBytes());
                session().dataSource = RequestResult.Initiate;
                transactionResponse.setResult(GenAcResult.CARD_READ);
            }

        } catch (Exception e) {
            // All exceptions, including the EmvExceptions thrown above, are declined with the
            // mapped code; dataSource is not changed here.
            transactionResponse.setCode(EmvException.fromException(e, null).getCode());
            transactionResponse.setMessage(EmvException.fromException(e, null).getMessage() + " :initiateTransaction");
            transactionResponse.setResult(GenAcResult.DECLINE);
            e.getMessage();
        }
        return transactionResponse;
    }

    /**
     * Compares the stored configuration fingerprint with the current applet and base-value hashes.
     * A match opens the session for initiateTransaction; a mismatch closes it and returns FAIL_01.
     * Example: adding an applet entry after loadConfiguration usually changes applets.hashCode(),
     * so the sums differ and the session closes.
     */
    public ApiError checkSession(int startIndex, byte[] data) {
        EmvLogger.logInfo("softposkernel","start");
        if (session().timestamp != session().applets.hashCode() + session().baseValues.hashCode()) {
            session().dataSource = RequestResult.Close;
            return new ApiError(FAIL_01);
        } else {
            session().dataSource = RequestResult.Open;
            return new ApiError(SUCCESS_00);
        }
    }
    /**
     * Clears the shared session, its base values and its applets, then installs the cipher pair
     * and the timeout. Exceptions are logged and swallowed. A failure before the last assignment
     * therefore leaves timeoutMillis at 0, and then any GPO, Read or GenAC reply arriving one
     * millisecond or more after the last update times out.
     */
    public PosKernel3(
            CryptoOperation cryptoOperation,
            Availability decryptor,
            long timeoutMillis
    ) {
        EmvLogger.logInfo("softposkernel","start");
        try
        {
            session().reset();
            session().getBaseValues().clear();
            session().getApplets().clear();

            session().setCipher(cryptoOperation);
            session().setDecipher(decryptor);
            this.timeoutMillis = timeoutMillis;
        } catch (Exception e) {
            EmvLogger.logInfo("softposkernel",e.getMessage());
        }
        EmvLogger.logInfo("softposkernel","end");
    }
}
