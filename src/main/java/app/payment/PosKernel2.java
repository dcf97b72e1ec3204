/*
 * Parses the card's responses in a contactless payment kernel: PPSE select, application select
 * (FCI), GET PROCESSING OPTIONS, READ RECORD and GENERATE AC. Each parser checks the status word
 * through checkStatusWord, walks nested BER-TLV templates with EmvApduUtils.readTlv and stores the
 * values it finds in the shared store from EmvApduUtils.getSession(); processReadRecord instead
 * writes to the store passed to it. readPpse and selectApplication both add active AIDs to the
 * session's recordsByIndex lists, grouped by priority. findSelectableName and isMissingMandatory
 * only read the session, so their answers depend on what earlier calls stored.
 */
package app.payment;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PosKernel2 {

    /**
     * Tags that isMissingMandatory requires in the session. Arrays.asList gives a fixed-size list,
     * so entries can be replaced but not added or removed.
     */
    public static final List<EmvTag> mandatoryTags = Arrays.asList(EmvTags.pan,
            EmvTags.cdol1,
            EmvTags.applicationExpirationDate);
    /**
     * Only the length of this array is used: processReadRecord sizes its own decryption scratch
     * array from it. Assigning a new array here changes that size for later calls.
     */
    public static byte[] buffer = new byte[100];

    /**
     * Accepts two layouts. Format 1 holds two AIP bytes followed by the AFL, for example a 10-byte
     * value gives a 2-byte AIP and two 4-byte AFL entries. Format 2 holds nested TLVs that are
     * stored one by one.
     */
    public static void processGpo(ResponseApdu r) throws EmvException {

        EmvLogger.logInfo("softposkernel", "start");
        try {

            // Strict mode makes any status word other than 9000 throw before any parsing starts.
            PosKernel2.checkStatusWord(r.getRawBytes(), true);

            final TlvData t = EmvApduUtils.parseTlv(r.getData());
            ByteArrayInputStream i = t.getValueStream();

            // A value shorter than two bytes cannot hold even the two-byte AIP.
            if (i.available() < 2) {
                throw new EmvException(EmvErrorCode.GPO_ERROR_02);
            }

            if (t.tag.equals(EmvTags.responseTemplateFormat1)) {

                if (i.available() < 1) {
                    throw new EmvException(EmvErrorCode.GPO_ERROR_04);
                }

                // Java evaluates arguments left to right, so the first value byte becomes byte1
                // and the second becomes byte2.
                AipValue aipVal = new AipValue((byte) i.read(), (byte) i.read());
                // The AIP is kept twice: as an object in session.session and as raw bytes under
                // the AIP tag.
                EmvApduUtils.getSession().session = aipVal;
                EmvApduUtils.getSession().putValue(EmvTags.applicationInterchangeProfile,
                        new byte[] {aipVal.byte1, aipVal.byte2});

                // AFL entries are four bytes each, so the remainder must be non-empty and a
                // multiple of 4. For example, 6 remaining bytes throw GPO_ERROR_04.
                if (i.available() < 1 || i.available() % 4 != 0) {
                    throw new EmvException(EmvErrorCode.GPO_ERROR_04);
                }

                byte[] afBuffer = new byte[i.available()];
                i.read(afBuffer, 0, afBuffer.length);
                EmvApduUtils.getSession().putValue(EmvTags.applicationFileLocator, afBuffer);

            } else if (t.tag.equals(EmvTags.responseTemplateFormat2)) {

                // The stream restarts at the beginning of the value. The loop reads TLVs until
                // only len_1 - len_2 bytes remain, which means valueLength bytes have been
                // consumed. When the stream holds exactly the value, that bound is 0.
                i = t.getValueStream();
                int len_1 = i.available();
                int len_2 = t.valueLength;

                while (i.available() > len_1 - len_2) {
                    TlvData t_1 = EmvApduUtils.readTlv(i);
                    EmvApduUtils.getSession().putValue(t_1.tag,t_1.value);
                }

            } else {
                // Any other outer template is rejected, and its full encoding is included as hex
                // in the error.
                throw new EmvException(EmvErrorCode.GPO_ERROR_03,
                        ByteUtils.toHex(t.toBytes()));
            }

        } catch (Exception e) {
            // EmvExceptions pass through unchanged. Any other failure, such as a truncated TLV,
            // becomes GPO_ERROR_01 and keeps the original message.
            if (e instanceof EmvException)
                throw (EmvException)e;
            else
                throw new EmvException(EmvErrorCode.GPO_ERROR_01, e.getMessage());
        }

    }

    /**
     * Returns the first applet key that equals listName ignoring case, or is a substring of
     * listName, and whose AidConfig has selection flag 1. Returns null when none matches. The
     * contains test is case-sensitive: key "ABC" matches "ABCD" but not "abcd". When several keys
     * qualify, the iteration order of keySet decides which one is returned.
     */
    public static String findSelectableName(String listName) {

        EmvLogger.logInfo("softposkernel", "start");
        KernelStore session = EmvApduUtils.getSession();

        for (String name : session.applets.keySet()) {
            if (name.equalsIgnoreCase(listName) || listName.contains(name)) {
                // Entries that are not AidConfig are skipped even when their name matches.
                if (session.applets.get(name) instanceof AidConfig) {
                    if (((AidConfig) session.applets.get(name)).getSelectionFlag() == 1)
                        return name;
                    else
                        continue;
                }
            }
        }

        return null;
    }

    /**
     * Walks FCI template, then FCI proprietary template, then issuer discretionary data, then each
     * application template. Every active AID found is appended to recordsByIndex under its
     * priority. The method declares no exceptions, so failures leave through sneakyThrow as
     * unchecked-looking EmvExceptions.
     */
    public static void readPpse(ResponseApdu r) {

        EmvLogger.logInfo("softposkernel", "start");
        try {

            byte[] ppse = r.getData();
            // This check runs before checkStatusWord so that a failed select reports
            // SELECT_ERROR_00 instead of checkStatusWord's GENAC_ERROR_08.
            if (r.getSw() != 0x9000)
                throw new EmvException(EmvErrorCode.SELECT_ERROR_00, "No PPSE Response");

            checkStatusWord(r.getRawBytes(), true);

            // findTlv only confirms that each tag exists somewhere in the response, not that it
            // sits at the nesting level the loops below expect.
            if (EmvApduUtils.findTlv(ppse, EmvTags.fciTemplate) == null
                || EmvApduUtils.findTlv(ppse, EmvTags.dfName) == null
                || EmvApduUtils.findTlv(ppse, EmvTags.fciProprietaryTemplate) == null
                || EmvApduUtils.findTlv(ppse, EmvTags.fciIssuerDiscretionaryData) == null
                || EmvApduUtils.findTlv(ppse, EmvTags.applicationTemplate) == null)
                throw new EmvException(EmvErrorCode.SELECT_ERROR_03,
                        "Missing Mandatory Tags: "+ByteUtils.toHexString(ppse));

            TlvData t = EmvApduUtils.readTlv(new ByteArrayInputStream(ppse));
            if (t.tag.equals(EmvTags.fciTemplate)) {

                ByteArrayInputStream i = t.getValueStream();
                // At least two bytes are needed to read a tag byte and a length byte.
                while (i.available() >= 2) {

                    t = EmvApduUtils.readTlv(i);
                    if (t.tag.equals(EmvTags.dfName)) {

                        // The DF name must equal this fixed byte constant exactly. Otherwise the
                        // response is rejected with SELECT_ERROR_03.
                        byte[] dfNameSelectPpse = ByteUtils.hexToBytes("325041592e5359532e4444463031");
                        if (!Arrays.equals(t.value,dfNameSelectPpse)) {
                            throw new EmvException(EmvErrorCode.SELECT_ERROR_03, "PPSE DF Name incorrect");
                        }
                    } else if (t.tag.equals(EmvTags.fciProprietaryTemplate)) {

                        // Same bound as in processGpo: reading stops once valueLength bytes of the
                        // template have been consumed.
                        ByteArrayInputStream i_len1 = new ByteArrayInputStream(t.value);
                        int len_1 = i_len1.available();
                        // An empty proprietary template is treated as missing mandatory data.
                        if (len_1 == 0)
                            throw new EmvException(EmvErrorCode.SELECT_ERROR_03,
                                    "Missing Mandatory Tags: "+ByteUtils.toHexString(ppse));

                        int len_2 = t.valueLength;
                        while (i_len1.available() > len_1 - len_2) {

                            t = EmvApduUtils.readTlv(i_len1);
                            if (t.tag.equals(EmvTags.fciIssuerDiscretionaryData)) {

                                ByteArrayInputStream i_len2 = new ByteArrayInputStream(t.value);
                                int len_3 = i_len2.available();
                                if (len_3 == 0)
                                    throw new EmvException(EmvErrorCode.SELECT_ERROR_03,
                                            "Missing Mandatory Tags: "+ByteUtils.toHexString(ppse));

                                int len_4 = t.valueLength;
                                while (i_len2.available() > len_3 - len_4) {

                                    t = EmvApduUtils.readTlv(i_len2);
                                    if (t.tag.equals(EmvTags.applicationTemplate)) {

                                        ByteArrayInputStream i_len3 = new ByteArrayInputStream(t.value);
                                        int len_5 = i_len3.available();
                                        if (len_5 == 0)
                                            throw new EmvException(EmvErrorCode.SELECT_ERROR_03,
                                                    "Missing Mandatory Tags: "+ByteUtils.toHexString(ppse));

                                        int len_6 = t.valueLength;

                                        // These are reset for each application template so that an
                                        // AID or priority cannot carry over to the next one. If a
                                        // tag repeats inside one template, the last value wins.
                                        byte[] aid = null;
                                        AppPriority appPriority = null;
                                        while (i_len3.available() > len_5 - len_6) {

                                            t = EmvApduUtils.readTlv(i_len3);

                                            if (t.tag.equals(EmvTags.aidCard)) {
                                                aid = t.value;
                                            } else if (t.tag.equals(EmvTags.applicationPriorityIndicator)) {
                                                // Only the first byte is used. An empty value would
                                                // throw an index error, which is wrapped as
                                                // SELECT_ERROR_00.
                                                appPriority = new AppPriority(t.value[0]);
                                            }

                                        }

                                        if (aid != null) {
                                            // 16 is the key for AIDs without a valid priority
                                            // indicator, so all of them share one bucket.
                                            int index = 16;
                                            if (appPriority!=null && appPriority.isValid()) {
                                                index = appPriority.getPriority();
                                            }
                                            if (EmvApduUtils.getSession().isAppletActive(ByteUtils.toHexString(aid))) {
                                                List<byte[]> list = new ArrayList<>();
                                                // Gets or creates the list, then puts it back; the
                                                // put is what registers a newly created list. The
                                                // same AID is appended again if it is seen twice.
                                                if (EmvApduUtils.getSession().recordsByIndex.containsKey(index))
                                                    list = EmvApduUtils.getSession().recordsByIndex.get(index);
                                                list.add(aid);
                                                EmvApduUtils.getSession().recordsByIndex.put(index, list);
                                            }
                                        } else {
                                            // A template without an AID is skipped with a warning
                                            // instead of failing the whole PPSE.
                                            Log.w("softposkernel", EmvErrorCode.SELECT_ERROR_02.message+" Ignoring the missing AID");
                                        }

                                    }

                                }
                            }

                        }

                    }
                }

            }

        } catch (Exception e) {
            // Because sneakyThrow never returns, writing throw in front of the call satisfies the
            // compiler. The checked EmvException then propagates without a throws clause.
            if (e instanceof EmvException)
                throw sneakyThrow(e);
            else
                throw sneakyThrow(new EmvException(EmvErrorCode.SELECT_ERROR_00, e.getMessage()));
        }

    }

    /**
     * Parses an application's FCI and returns the DF name value. When isTransaction is true, it
     * also stores the DF name, the priority, each issuer-discretionary child and other proprietary
     * children in the session, and stores the DF name as aidTerminal. Registration in
     * recordsByIndex happens whether or not the flag is set.
     */
    public static byte[] selectApplication(ResponseApdu r, boolean isTransaction) {

        EmvLogger.logInfo("softposkernel", "start");
        TlvData t_2 = null;
        try {
            TlvData t;

            byte [] fci = r.getData();
            if (r.getSw() != 0x9000) {

                throw new EmvException(EmvErrorCode.SELECT_ERROR_00, "FCI response failed");

            }

            checkStatusWord(r.getRawBytes(), true);

            if (EmvApduUtils.findTlv(fci, EmvTags.fciTemplate) == null
                    || EmvApduUtils.findTlv(fci, EmvTags.dfName) == null
                    || EmvApduUtils.findTlv(fci, EmvTags.fciProprietaryTemplate) == null) {
                throw new EmvException(EmvErrorCode.SELECT_ERROR_04,
                        "Missing Mandatory Tags: "+ByteUtils.toHexString(fci));
            }

            t = EmvApduUtils.parseTlv(fci);
            if (t.tag.equals(EmvTags.fciTemplate)) {

                ByteArrayInputStream i = t.getValueStream();
                AppPriority appPriority = null;
                while (i.available() >= 2) {

                    t = EmvApduUtils.readTlv(i);

                    if (t.tag.equals(EmvTags.dfName)) {
                        if (isTransaction) {
                            EmvApduUtils.getSession().putValue(t.tag, t.value);
                        }
                        // t_2 keeps the DF name, because t is reused by every later readTlv call.
                        t_2 = t;
                    } else if (t.tag.equals(EmvTags.fciProprietaryTemplate)) {

                        ByteArrayInputStream i_proprietary = t.getValueStream();
                        int len_1 = i_proprietary.available();
                        int len_2 = t.valueLength;
                        while (i_proprietary.available() > len_1 - len_2) {

                            t = EmvApduUtils.readTlv(i_proprietary);

                            if (t.tag.equals(EmvTags.applicationPriorityIndicator)) {
                                // The priority indicator must be exactly one byte. For example, a
                                // 2-byte value throws SELECT_ERROR_04.
                                if (t.value.length != 1) {
                                    throw new EmvException(EmvErrorCode.SELECT_ERROR_04,
                                            "Invalid length for application priority indicator "+ByteUtils.toHexString(t.value));
                                }
                                appPriority = new AppPriority(t.value[0]);
                                if (isTransaction) {
                                    EmvApduUtils.getSession().putValue(t.tag, t.value);
                                }
                            } else if (t.tag.equals(EmvTags.fciIssuerDiscretionaryData)) {

                                ByteArrayInputStream i_discretionary = t.getValueStream();
                                int len_3 = i_discretionary.available();
                                int len_4 = t.valueLength;
                                // The children of the discretionary template are stored
                                // individually; the template itself is not stored.
                                while (i_discretionary.available() > len_3 - len_4) {

                                    t = EmvApduUtils.readTlv(i_discretionary);

                                    if (isTransaction) {
                                        EmvApduUtils.getSession().putValue(t.tag, t.value);
                                    }
                                }

                            } else {
                                // Proprietary children other than the priority and discretionary
                                // data are stored as read.
                                if (isTransaction) {
                                    EmvApduUtils.getSession().putValue(t.tag, t.value);
                                }
                            }

                        }

                    }

                }

                // Same priority bucketing as readPpse. An AID added there is appended again here,
                // even if it is already listed.
                int index = 16;
                if (appPriority!=null && appPriority.isValid()) {
                    index = appPriority.getPriority();
                }
                if (EmvApduUtils.getSession().isAppletActive(ByteUtils.toHexString(t_2.value))) {
                    List<byte[]> list = new ArrayList<>();
                    if (EmvApduUtils.getSession().recordsByIndex.containsKey(index))
                        list = EmvApduUtils.getSession().recordsByIndex.get(index);
                    list.add(t_2.value);
                    EmvApduUtils.getSession().recordsByIndex.put(index, list);
                }
                if (isTransaction) {
                    // The selected DF name becomes the terminal-side AID for the rest of the
                    // transaction.
                    EmvApduUtils.getSession().putValue(EmvTags.aidTerminal, t_2.value);
                }

            }

        }  catch (Exception e) {
            if (e instanceof EmvException)
                throw sneakyThrow(e);
            else
                throw sneakyThrow(new EmvException(EmvErrorCode.SELECT_ERROR_00, e.getMessage()));
        }

        return t_2.value;

    }

    /**
     * Parses one READ RECORD response into the given session. PAN, track 1 and track 2 values are
     * passed through session.cipher.decrypt, and the decrypted bytes are stored in place of the
     * raw ones. A primitive tag that the session already holds fails with READ_ERROR_08.
     */
    public static void processReadRecord(ResponseApdu r, KernelStore session)
            throws EmvException {

        EmvLogger.logInfo("softposkernel", "start");
        try {

            PosKernel2.checkStatusWord(r.getRawBytes(), true);

            byte[] data = r.getData();
            ByteArrayInputStream i_len1 = new ByteArrayInputStream(data);

            // Fewer than two bytes cannot form a TLV, so the response is rejected with its hex.
            if (i_len1.available() < 2) {
                throw new EmvException(EmvErrorCode.READ_ERROR_01,
                        ByteUtils.toHexString(data));
            }

            TlvData t = EmvApduUtils.readTlv(i_len1);
            if (t.tag.equals(EmvTags.recordTemplate)) {
                i_len1 = new ByteArrayInputStream(t.value);
                // This local array hides the static field and takes only its length.
                byte[] buffer = new byte[PosKernel2.buffer.length];

                byte[] b = new byte[1];
                // A fresh random byte, ranging from -128 to 127, is drawn for each record, stored
                // in session.bufferLength and passed to each decrypt call below.
                session.cipher.fillRandom(b);
                session.bufferLength = b[0];

                while (i_len1.available() >= 2) {

                    t = EmvApduUtils.readTlv(i_len1);
                    if (t.tag.equals(EmvTags.pan)) {
                        // The first four bytes of the value as read are kept as the PAN prefix
                        // before decryption. A value shorter than four bytes makes arraycopy
                        // throw, which is wrapped as READ_ERROR_01.
                        byte[] panPrefix = new byte[4];
                        System.arraycopy(t.value, 0, panPrefix, 0, panPrefix.length);
                        session.response.panPrefix = panPrefix;

                        int l = session.cipher.decrypt(t.value, buffer, session.bufferLength);
                        // Only a positive length replaces the TLV. For example, l = 8 copies
                        // buffer[0..7]. When l is 0 or less, the value read from the card is
                        // stored unchanged.
                        if (l > 0) {
                            byte[] decrypted = new byte[l];
                            System.arraycopy(buffer,
                                    0,
                                    decrypted,
                                    0,
                                    decrypted.length);
                            t = new TlvData(EmvTags.pan, decrypted);
                        }
                    } else if (t.tag.equals(EmvTags.track1Data)) {
                        int l = session.cipher.decrypt(t.value, buffer, session.bufferLength);
                        if (l > 0) {
                            byte[] decrypted = new byte[l];
                            System.arraycopy(buffer,
                                    0,
                                    decrypted,
                                    0,
                                    decrypted.length);
                            t = new TlvData(EmvTags.track1Data, decrypted);
                        }
                    } else if (t.tag.equals(EmvTags.track2Data)) {
                        int l = session.cipher.decrypt(t.value, buffer, session.bufferLength);
                        if (l > 0) {
                            byte[] decrypted = new byte[l];
                            System.arraycopy(buffer,
                                    0,
                                    decrypted,
                                    0,
                                    decrypted.length);
                            t = new TlvData(EmvTags.track2Data, decrypted);
                        }
                    }
                    // The scratch array is cleared after every TLV so that decrypted bytes do not
                    // remain in it.
                    Arrays.fill(buffer, (byte) 0);

                    // The inner if is the body of the outer one, so putValue runs for every tag
                    // that does not throw. Constructed tags may repeat.
                    if (t.tag.BYTE_TYPE == EmvTag.TagType.PRIMITIVE)
                        if (session.hasValue(t.tag)) {
                            throw new EmvException(EmvErrorCode.READ_ERROR_08,
                                    " Tag: "+ByteUtils.toHexString(t.tag.bytes));
                        }
                    session.putValue(t.tag,t.value);

                }

            } else {
                // Any outer tag other than the record template fails with READ_ERROR_02.
                throw new EmvException(EmvErrorCode.READ_ERROR_02,
                        ByteUtils.toHexString(t.value));
            }

        } catch (Exception e) {
            if (e instanceof EmvException)
                throw (EmvException)e;
            else
                throw new EmvException(EmvErrorCode.READ_ERROR_01, e.getMessage());
        }

    }

    /**
     * Parses a GENERATE AC response. Format 1 is split into fixed fields and the method returns
     * null. Format 2 stores every child TLV and returns their concatenated encodings without the
     * signed dynamic data. When isCAR is true, only format 2 is accepted.
     */
    public static byte[] generateAc(ResponseApdu r, boolean isCAR) throws EmvException {

        EmvLogger.logInfo("softposkernel", "start");

        try {

            TlvData t = EmvApduUtils.parseTlv(r.getData());
            ByteArrayInputStream i = t.getValueStream();
            if (i.available() < 2) {
                throw new EmvException(EmvErrorCode.GENAC_ERROR_02);
            }

            byte[] buffer = null;
            // This rejection happens before the status word has been checked.
            if (isCAR &&
                    !t.tag.equals(EmvTags.responseTemplateFormat2)) {
                throw new EmvException(EmvErrorCode.GENAC_ERROR_04,
                        "Format 2 is required when CDA requested");
            } else if (t.tag.equals(EmvTags.responseTemplateFormat1)) {

                checkStatusWord(r.getRawBytes(), true);

                try {
                    int size = i.available();
                    // Format 1 layout is CID 1 + ATC 2 + AC 8 + IAD length 1 = 12 bytes minimum.
                    // The total must equal 12 plus the IAD length, and the IAD may be at most 32
                    // bytes. For example, size 20 requires an IAD length of 8.
                    if(size < 12) {
                        throw new EmvException(EmvErrorCode.GENAC_ERROR_03);
                    }

                    byte[] buffer1 = new byte[1];
                    buffer1[0] = (byte)i.read();
                    EmvApduUtils.getSession().putValue(EmvTags.cryptogramInformationData,
                            buffer1);


                    byte[] buffer2 = new byte[2];
                    i.read(buffer2);
                    EmvApduUtils.getSession().putValue(EmvTags.applicationTransactionCounter,
                            buffer2);

                    byte[] buffer3 = new byte[8];
                    i.read(buffer3);
                    EmvApduUtils.getSession().putValue(EmvTags.applicationCryptogram,
                            buffer3);

                    byte[] buffer4 = new byte[1];
                    i.read(buffer4);

                    // The length byte is signed, so a value of 0x80 or more is negative. Then 12 +
                    // length falls below 12 and can never equal size, so such responses are
                    // rejected.
                    if(size != 12 + buffer4[0]
                            || buffer4[0] > 32) {
                        throw new EmvException(EmvErrorCode.GENAC_ERROR_03);
                    }

                    buffer3 = new byte[buffer4[0]];
                    i.read(buffer3);

                    // The IAD is stored with its length byte in front; for example, an 8-byte IAD
                    // becomes a 9-byte value.
                    byte[] iadBuffer = new byte[buffer3.length+1];
                    iadBuffer[0] = buffer4[0];
                    System.arraycopy(buffer3,
                            0, iadBuffer,
                            1, buffer4[0]);

                    EmvApduUtils.getSession().putValue(EmvTags.issuerApplicationData,
                            iadBuffer);

                } catch (Exception e) {
                    // This also re-wraps the EmvExceptions thrown above, so every format-1 parse
                    // failure surfaces as GENAC_ERROR_03.
                    throw new EmvException(EmvErrorCode.GENAC_ERROR_03, e);
                }

            } else if (t.tag.equals(EmvTags.responseTemplateFormat2)) {

                checkStatusWord(r.getRawBytes(), true);

                ByteArrayOutputStream output = new ByteArrayOutputStream();

                while (i.available() >= 2) {

                    t = EmvApduUtils.readTlv(i);

                    EmvApduUtils.getSession().putValue(t.tag, t.value);

                    try {
                        // Signed dynamic application data is stored but left out of the returned
                        // bytes. The other TLVs keep the order in which the response gives them.
                        if (!t.tag.equals(EmvTags.signedDynamicApplicationData))
                            output.write(t.toBytes());
                    } catch (IOException e) {
                        throw new EmvException(EmvErrorCode.GENAC_ERROR_04);
                    }
                }

                buffer = output.toByteArray();

            } else {
                throw new EmvException(EmvErrorCode.GENAC_ERROR_04);
            }

            // ATC and CID are always required, and the application cryptogram only when isCAR is
            // false. The check reads the session, so values stored earlier in the transaction also
            // satisfy it.
            if (!(EmvApduUtils.getSession().hasValue(EmvTags.applicationTransactionCounter)
                    && (isCAR
                        || EmvApduUtils.getSession().hasValue(EmvTags.applicationCryptogram))
                    && EmvApduUtils.getSession().hasValue(EmvTags.cryptogramInformationData))) {
                throw new EmvException(EmvErrorCode.GENAC_ERROR_08,
                        "Mandatory tags are missing from response");
            }

            // This is null after a format-1 response.
            return buffer;

        }  catch (Exception e) {
            if (e instanceof EmvException)
                throw (EmvException)e;
            else
                throw new EmvException(EmvErrorCode.GENAC_ERROR_08, e.getMessage());
        }

    }

    /**
     * Treats the last two bytes as the status word and looks up its StatusWord description for the
     * error text. In non-strict mode the method returns normally for any status word. A response
     * shorter than two bytes makes the array size negative, and that error is wrapped as
     * GENAC_ERROR_08.
     */
    public static void checkStatusWord(byte[] response, boolean strict)
            throws EmvException
    {

        EmvLogger.logInfo("softposkernel", "start");
        try {
            String fetchMessage = "";
            byte[] statusBytes = new byte[response.length - 2];
            System.arraycopy(response, 0, statusBytes, 0, statusBytes.length);

            short sw = ByteUtils.toShort(response[response.length - 2], response[response.length - 1]);
            for (StatusWord s : StatusWord.values()) {
                if (s.code == sw) {
                    fetchMessage = s.description;
                    break;
                }
            }

            // In strict mode only a normal completion (9000) is accepted.
            if (strict && sw != (short) 0x9000) {
                // The (short) cast on 0x9000 matters: 0x9000 does not fit in a positive short, so
                // without the cast the int literal could never equal the sign-extended short, and
                // 9000 responses would be rejected.
                throw new EmvException(EmvErrorCode.GENAC_ERROR_08,
                        "Status word " + ByteUtils.toHexString(new byte[] {
                                response[response.length - 2], response[response.length - 1]})
                                + " " + fetchMessage);
            }
            if (!(fetchMessage == null || fetchMessage.trim().length() == 0)) {
                return;
            }
        } catch (Exception e) {
            if (e instanceof EmvException)
                throw (EmvException)e;
            else
                throw new EmvException(EmvErrorCode.GENAC_ERROR_08, e.getMessage());
        }

    }

    /**
     * Returns true as soon as one tag in mandatoryTags is absent from the session, and false only
     * when all of them are present.
     */
    public static boolean isMissingMandatory() {

        EmvLogger.logInfo("softposkernel", "start");
        for (EmvTag mandatoryTag : mandatoryTags) {
            if (!EmvApduUtils.getSession().hasValue(mandatoryTag)) {
                return true;
            }
        }
        return false;

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased, so no cast is performed at runtime and the original Throwable
        // propagates unchanged. The declared RuntimeException return value is never produced.
        throw (T) thrown;
    }

}
