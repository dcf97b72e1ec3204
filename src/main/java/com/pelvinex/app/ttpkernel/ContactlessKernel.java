/*
 * Runs one contactless card transaction through the VACThinClient library and turns its outcome
 * into a ContactlessResult. performTransaction reads the shared ContactlessConfiguration terminal
 * data, builds a Transaction whose KernelEmvReader sends each card command through the
 * NfcTransceiver stored on the kernel, and then starts the client. When the client returns, it
 * maps the transaction's status and CVM strings to TtpOutcome and TtpCVMKernelOutcome and copies
 * the result TLVs into the shared result. getInstance(Context) must be called first, because it
 * stores the context and initialises the client that the no-argument getInstance and
 * performTransaction rely on.
 */
package com.pelvinex.app.ttpkernel;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import com.pelvinex.vac.tc.VACThinClient;
import com.pelvinex.vac.tc.emvconverter.EmvReader;
import com.pelvinex.vac.tc.emvconverter.Transaction;
import com.pelvinex.vac.tc.emvconverter.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContactlessKernel {

    private static final String LOG_TAG = ContactlessKernel.class.getSimpleName();
    private NfcTransceiver nfcTransceiver;
    private static Context context = null;
    private static ContactlessKernel contactlessKernel = null;
    private static ContactlessResult result = null;
    /**
     * Filled once in the constructor with the kernel version. It stays null if an exception is
     * thrown before it is assigned.
     */
    private static HashMap<String, byte[]> kernelInfoData;
    /**
     * Maps the transaction's finalStatus string to an outcome. A status not listed here makes get
     * return null, and that null becomes the final outcome.
     */
    private static HashMap<String, TtpOutcome> responseMap = new HashMap<String, TtpOutcome>() {
        {
            put("COMPLETED", TtpOutcome.COMPLETED);
            put("TERMINATED", TtpOutcome.ABORTED);
            put("DECLINED", TtpOutcome.DECLINED);
            put("TRYAGAIN", TtpOutcome.SELECTAGAIN);
            put("TRYNEXT", TtpOutcome.TRYNEXT);
        }
    };

    /**
     * Maps the transaction's cvm string to a CVM outcome. An unlisted string returns null, so
     * getValue() in performTransaction throws, and the catch there marks the result ABORTED.
     */
    private static HashMap<String, TtpCVMKernelOutcome> cvmResultMap = new HashMap<String, TtpCVMKernelOutcome>() {
        {
            put("CVMNotRequired", TtpCVMKernelOutcome.CVM_NOT_REQUIRED);
            put("CVMSignature", TtpCVMKernelOutcome.SIGNATURE);
            put("CVMOnlinePIN", TtpCVMKernelOutcome.ONLINE_PIN);
            put("CVMDeclined", TtpCVMKernelOutcome.CVM_DECLINED);
        }
    };
    /**
     * Static counters kept in 0..127 by the modulo on each update. They carry no transaction data.
     */
    private static int stateIndex = 1;
    private static int stateCounter;

    static {
        int counter = stateCounter + 27;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            // throws NullPointerException
            ((ContactlessKernel) null).superHashCode();
        }
    }

    /**
     * Static accessor that lets KernelEmvReader reach the transceiver that performTransaction
     * stored on the kernel instance.
     */
    static NfcTransceiver nfcTransceiverOf(ContactlessKernel kernel) {
        int counter = stateCounter = (stateIndex + 31) % 128;
        NfcTransceiver transceiver = kernel.nfcTransceiver;
        stateIndex = (counter + 93) % 128;
        return transceiver;
    }

    /**
     * Returns the static result that performTransaction assigns before it starts the client. It is
     * null if no transaction has run yet.
     */
    static ContactlessResult currentResult() {
        int counter = stateIndex;
        stateCounter = (counter + 103) % 128;
        ContactlessResult current = result;
        int next = counter + 121;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            return current;
        }
        // throws ArithmeticException
        int fault = 35 / 0;
        return current;
    }

    /**
     * Stores the context statically for later startTransaction calls. An exception is only
     * printed, so the kernel can still be created in a partly initialised state.
     */
    private ContactlessKernel(Context context) {
        ContactlessKernel.context = context;
        try {
            VACThinClient.getInstance().init(context, "", "", null);
            kernelInfoData = new HashMap<>();
            // The version is stored under a key built by Utils.shortToString, and getKernelData
            // returns it.
            kernelInfoData.put(Utils.shortToString((short) -8446), Version.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call creates the kernel and keeps its context. Later calls return the same
     * instance and ignore the context they are given.
     */
    public static ContactlessKernel getInstance(Context context) {
        stateIndex = (stateCounter + 85) % 128;
        if (contactlessKernel == null) {
            contactlessKernel = new ContactlessKernel(context);
        }
        ContactlessKernel instance = contactlessKernel;
        int counter = stateCounter + 93;
        stateIndex = counter % 128;
        if (counter % 2 != 0) {
            return instance;
        }
        // throws NullPointerException
        int fault = ((Object[]) null).length;
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has created the kernel.
     */
    public static ContactlessKernel getInstance() {
        int counter = stateCounter;
        stateIndex = (counter + 95) % 128;
        ContactlessKernel instance = contactlessKernel;
        stateIndex = (counter + 3) % 128;
        return instance;
    }

    /**
     * Passed to startTransaction. Its methods only update the counters, and performTransaction
     * reads results from the Transaction fields once startTransaction returns.
     */
    final class TransactionCallbackImpl implements VACThinClient.TransactionCallback {
        private static int stateIndex = 1;
        private static int stateCounter;

        TransactionCallbackImpl() {
        }

        @Override
        public final void onCVM(int i, Transaction transaction) {
            int counter = stateIndex + 43;
            stateCounter = counter % 128;
            if (counter % 2 != 0) {
                // throws NullPointerException
                ((TransactionCallbackImpl) null).superHashCode();
            }
        }

        @Override
        public final void onComplete(int i, Transaction transaction) {
            int counter = stateIndex + 9;
            stateCounter = counter % 128;
            if (counter % 2 != 0) {
                // throws NullPointerException
                ((TransactionCallbackImpl) null).superHashCode();
            }
        }

        @Override
        public final void onFailure(int i, Transaction transaction) {
            stateIndex = (stateCounter + 99) % 128;
        }

        @Override
        public final void onProgress(int i, Transaction transaction) {
            int counter = stateIndex + 3;
            stateCounter = counter % 128;
            if (counter % 2 == 0) {
                return;
            }
            // throws ArithmeticException
            int fault = 25 / 0;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Card I/O adapter handed to the Transaction. It routes every APDU through the outer kernel's
     * transceiver, so performTransaction must set nfcTransceiver before the client uses it.
     */
    final class KernelEmvReader extends EmvReader {
        private static int stateIndex = 1;
        private static int stateCounter;
        private ContactlessKernel outerKernel;

        private KernelEmvReader() {
            this.outerKernel = ContactlessKernel.this;
        }

        /**
         * Records the outgoing command and then the card's response on the current result, so
         * after a failure the result still shows the last exchange.
         */
        @Override
        public final byte[] sendAndReceive(byte[] bArr) throws Exception {
            stateCounter = (stateIndex + 79) % 128;
            ContactlessKernel.currentResult().setLastCommand(bArr);
            byte[] transceive = ContactlessKernel.nfcTransceiverOf(this.outerKernel).transceive(bArr);
            ContactlessKernel.currentResult().setLastSW(transceive);
            int counter = stateIndex + 7;
            stateCounter = counter % 128;
            if (counter % 2 == 0) {
                return transceive;
            }
            // throws ArithmeticException
            int fault = 85 / 0;
            return transceive;
        }

        @Override
        public final void sendCancel() {
            stateCounter = (stateIndex + 81) % 128;
        }

        @Override
        public final int getInterfaceType() {
            int counter = stateIndex + 59;
            stateCounter = counter % 128;
            int type = counter % 2 != 0 ? 0 : 1;
            stateIndex = (stateCounter + 111) % 128;
            return type;
        }

        @Override
        public final int getActiveInterface() {
            stateCounter = (stateIndex + 119) % 128;
            stateIndex = (stateCounter + 125) % 128;
            return 1;
        }

        /**
         * Asks the transceiver of the outer kernel whether a card is present.
         */
        @Override
        public final boolean isCardPresent() {
            int counter = stateCounter + 117;
            stateIndex = counter % 128;
            boolean isCardPresent;
            if (counter % 2 == 0) {
                isCardPresent = ContactlessKernel.nfcTransceiverOf(this.outerKernel).isCardPresent();
                // throws NullPointerException
                int fault = ((Object[]) null).length;
            } else {
                isCardPresent = ContactlessKernel.nfcTransceiverOf(this.outerKernel).isCardPresent();
            }
            stateIndex = (stateCounter + 19) % 128;
            return isCardPresent;
        }

        @Override
        public final void updateActivity(Activity activity) {
            stateIndex = (stateCounter + 43) % 128;
        }

        @Override
        public final boolean start() {
            int counter = stateCounter + 21;
            stateIndex = counter % 128;
            boolean started = counter % 2 != 0;
            stateCounter = (stateIndex + 71) % 128;
            return started;
        }

        @Override
        public final void stop() {
            int counter = stateIndex + 17;
            stateCounter = counter % 128;
            if (counter % 2 != 0) {
                try {
                    // invoking an instance method on null throws
                    ((Integer) Object.class.getMethod("hashCode", (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw rethrow(cause != null ? cause : e);
                }
            }
        }

        /**
         * Declares the throw as the generic type T, which lets a checked Throwable pass up through
         * stop() without a throws clause. The Throwable itself is rethrown unchanged.
         */
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Uses the singleton's terminal data instead of the configuration argument. The shared result
     * is cleared before the try block, so on failure it holds only what was set up to that point.
     */
    public ContactlessResult performTransaction(NfcTransceiver nfcTransceiver, ContactlessConfiguration contactlessConfiguration) {
        this.nfcTransceiver = nfcTransceiver;
        // This is the live map from the configuration singleton, so the default put below stays in
        // it for later transactions.
        HashMap<String, byte[]> terminalData = ContactlessConfiguration.getInstance().getTerminalData();
        result = ContactlessResult.getInstance();
        result.clear();
        try {
            Transaction transaction = new Transaction();
            // The amount entry's bytes are passed to the transaction as a hex string.
            transaction.amount = Utils.getHexString(terminalData.get(Utils.shortToString((short) -24830)));
            transaction.transactionType = getTransactionType(terminalData);
            transaction.emvReader = new KernelEmvReader();
            // When this entry is missing, a fixed six-byte default is written into the shared map
            // before the map is copied and handed to the client.
            if (terminalData.get(Utils.shortToString((short) -8447)) == null) {
                terminalData.put(Utils.shortToString((short) -8447), new byte[]{-103, -103, -103, -103, -103, -103});
                stateIndex = (stateCounter + 95) % 128;
            }
            // Passes the client a copy of the terminal data as an ArrayMap. The cvm, finalStatus
            // and resultTlv fields are read from the transaction after this call returns.
            VACThinClient.getInstance().startTransaction(context, transaction, new TransactionCallbackImpl(), convertToArrayMap(terminalData));
            String shortToString = Utils.shortToString((short) -8445);
            byte[] cvmTlv;
            if (transaction.cvm != null) {
                // Wraps the one-byte CVM outcome value as a TLV under the key made from -8445.
                // When cvm is null, the key is still added with a null value.
                cvmTlv = Utils.toTlv(shortToString, new byte[]{cvmResultMap.get(transaction.cvm).getValue()});
                stateIndex = (stateCounter + 27) % 128;
            } else {
                stateIndex = (stateCounter + 73) % 128;
                cvmTlv = null;
            }
            transaction.resultTlv.put(shortToString, cvmTlv);
            String shortToString2 = Utils.shortToString((short) -8447);
            // Copies the same entry that was defaulted above from the configuration back into the
            // result TLVs.
            transaction.resultTlv.put(shortToString2, ContactlessConfiguration.getInstance().getTerminalData().get(shortToString2));
            result.setData(transaction.resultTlv);
            // Maps the status string to an outcome, for example "TRYAGAIN" to SELECTAGAIN. An
            // unknown status gives a null outcome.
            result.setFinalOutcome(responseMap.get(transaction.finalStatus));
        } catch (Exception e) {
            // Any Exception from the steps above ends here with outcome ABORTED. Data already set
            // on the result is not cleared.
            result = ContactlessResult.getInstance();
            result.setFinalOutcome(TtpOutcome.ABORTED);
            e.printStackTrace();
        }
        // Runs after both the success path and the caught-exception path, so the client's
        // per-transaction data is released before the result is returned.
        VACThinClient.getInstance().clearInternalData();
        return result;
    }

    /**
     * Sets the current result's outcome to ABORTED and keeps the data it already holds.
     */
    private ContactlessResult setTerminate() {
        stateIndex = (stateCounter + 113) % 128;
        ContactlessResult instance = ContactlessResult.getInstance();
        HashMap<String, byte[]> data = instance.getData();
        instance.setFinalOutcome(TtpOutcome.ABORTED);
        instance.setData(data);
        stateCounter = (stateIndex + 125) % 128;
        return instance;
    }

    /**
     * Looks up the type byte under the key made from 156 and, if that is missing, under the same
     * key with a leading zero trimmed. It returns null when neither key is present, when the value
     * is empty, or when the first byte is neither 0 nor 32.
     */
    private String getTransactionType(HashMap<String, byte[]> hashMap) {
        String str = null;
        byte[] bArr = hashMap.get(Utils.shortToString((short) 156));
        // This condition is true only when bArr is null, so the second lookup happens only after
        // the first one misses.
        if ((bArr == null ? ';' : '^') != '^') {
            bArr = hashMap.get(Utils.trimLeadingZero(Utils.shortToString((short) 156)));
        }
        if (!(bArr == null)) {
            int counter = (stateCounter + 77) % 128;
            stateIndex = counter;
            if (bArr.length > 0) {
                // Only the first byte counts: for example {0x20, 0x01} gives "Refund" and {0x00}
                // gives "Payment".
                switch (bArr[0]) {
                    case 0:
                        str = "Payment";
                        break;
                    case 32:
                        counter += 111;
                        stateCounter = counter % 128;
                        str = "Refund";
                        break;
                }
            }
        }
        return str;
    }

    /**
     * Returns the shared static map itself, which is null if the constructor failed before
     * creating it.
     */
    public HashMap<String, byte[]> getKernelData() {
        stateIndex = (stateCounter + 45) % 128;
        HashMap<String, byte[]> hashMap = kernelInfoData;
        stateCounter = (stateIndex + 5) % 128;
        return hashMap;
    }

    /**
     * Builds a new ArrayMap with the same keys, and the byte arrays are shared with the source map
     * rather than copied.
     */
    private ArrayMap<Object, Object> convertToArrayMap(HashMap<String, byte[]> hashMap) {
        ArrayMap<Object, Object> arrayMap = new ArrayMap<>();
        Iterator<Map.Entry<String, byte[]>> it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            int counter = stateCounter + 59;
            stateIndex = counter % 128;
            if (counter % 2 != 0) {
                Map.Entry<String, byte[]> next = it.next();
                arrayMap.put(next.getKey(), next.getValue());
            } else {
                Map.Entry<String, byte[]> next2 = it.next();
                arrayMap.put(next2.getKey(), next2.getValue());
                // throws NullPointerException
                int fault = ((Object[]) null).length;
            }
        }
        return arrayMap;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
