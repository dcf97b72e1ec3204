/*
 * Holds the state of one kernel run: tag values written during the transaction in values, fixed
 * tag values in baseValues, records by index, feature flags, applet configurations and the
 * terminal and cipher objects. Lookups read values first and fall back to baseValues.
 * collectValues merges terminal results and base values into values and returns that same map.
 * reset clears the per-run state but keeps baseValues, applets, the cipher and enabled.
 */
package app.payment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class to store data of the kernel execution.
 *
 */
public class KernelStore {

    public static KernelStore INSTANCE = new KernelStore();

    public Availability decipher = null;
    public CryptoOperation cipher = null;
    public PosKernel terminalData = null;
    public RequestResult dataSource = null;
    public EmvKernel response = null;
    public AipValue session = null;
    public ProcessingOptions profile = null;
    public EmvConfig transport = null;
    /**
     * Fallback tag values for getValue and hasValue; collectValues copies them over values, so a
     * base entry replaces a runtime entry with the same tag.
     */
    public LinkedHashMap<EmvTag, byte[]> baseValues = null;
    public Map<String,Object> applets = null;


    public LinkedHashMap<EmvTag, byte[]> values;
    public TreeMap<Integer, List<byte[]>> recordsByIndex;
    public boolean initialized;
    /**
     * Must be assigned before isFlagSet is called, including after reset, which sets it to null.
     */
    public HashMap<Integer, Boolean> featureFlags;
    public boolean paused = false;
    public boolean verified = false;
    public int bufferLength;
    public long timestamp;
    public TerminalStatusTracker counters = null;
    public byte[] lastResponse = null;
    public byte[] pendingData = null;
    public boolean enabled = true;

    /**
     * Static, so every instance shares it, and each constructor call replaces it with a fresh
     * 100-byte array; getValue zeroes it after each encryption.
     */
    public static byte[] scratchBuffer;

    public void reset() {
        values.clear();
        terminalData = null;
        response = null;
        verified = false;
        initialized = false;
        featureFlags = null;
        paused = false;
        this.counters.firstByte = 0;
        this.counters.secondByte = 0;
        this.session = null;
        this.profile = null;
        this.recordsByIndex.clear();
        this.pendingData = null;
        this.lastResponse = null;
    }

    /**
     * Builds the outgoing tag set in this order: status bytes from counters, then verification and
     * CVM results, then every base value, so later puts win on duplicate tags. The live values map
     * is returned, not a copy.
     */
    public HashMap<EmvTag, byte[]> collectValues() {
        EmvLogger.logInfo("softposkernel", "start");
        values.put(EmvTags.transactionStatusInformation, new byte[]{counters.firstByte, counters.secondByte});
        // The status entry is already in values when this throws.
        if (terminalData == null) {
            throw new NullPointerException();
        }
        EmvLogger.logInfo("softposkernel", "start");
        LinkedHashMap<EmvTag, byte[]> terminalValues = new LinkedHashMap<>();
        terminalValues.put(EmvTags.terminalVerificationResults, terminalData.verificationResults.toBytes());
        terminalValues.put(EmvTags.cvmResults, terminalData.cvmResults.toBytes());
        values.putAll(terminalValues);
        values.putAll(baseValues);
        // Re-stores card data through getValue, so a 16-byte PAN is replaced by its encrypted form
        // while a 19-byte track 2 stays as it is.
        if (hasValue(EmvTags.pan)) values.put(EmvTags.pan, getValue(EmvTags.pan));
        if (hasValue(EmvTags.track1Data)) values.put(EmvTags.track1Data, getValue(EmvTags.track1Data));
        if (hasValue(EmvTags.track2Data)) values.put(EmvTags.track2Data, getValue(EmvTags.track2Data));
        return values;
    }


    public byte[] getValue(EmvTag name) {
        EmvLogger.logInfo("softposkernel", "start");
        if (values.containsKey(name)) {
            // block-aligned card data is passed through the cipher into the scratch buffer
            if ((name.equals(EmvTags.pan) || name.equals(EmvTags.track1Data) || name.equals(EmvTags.track2Data))
                    && values.get(name).length % 16 == 0) {
                // encryptWithLength writes into the shared scratch buffer and returns the output
                // size; zero or less falls through to the raw value.
                int outSize = cipher.encryptWithLength(values.get(name), scratchBuffer, bufferLength);
                if (outSize > 0) {
                    byte[] ret = new byte[outSize];
                    System.arraycopy(scratchBuffer, 0, ret, 0, outSize);
                    Arrays.fill(scratchBuffer, (byte) 0);
                    return ret;
                }
            }
            return values.get(name);
        } else if (name.equals(EmvTags.applicationVersionNumberTerminal)) {
            byte[] aidRID = getValue(EmvTags.dfName);
            if (aidRID == null) {
                throw new IllegalArgumentException("Argument 'aid' cannot be null");
            } else {
                if (aidRID.length < 5) {
                    throw new IllegalArgumentException("AID length < 5. Length=" + aidRID.length);
                } else if (aidRID.length > 16) {
                    throw new IllegalArgumentException("AID length > 16. Length=" + aidRID.length);
                } else {
                    byte[] rid = new byte[5];
                    System.arraycopy(aidRID, 0, rid, 0, 5);
                    byte[] pix = new byte[aidRID.length - 5];
                    System.arraycopy(aidRID, 5, pix, 0, aidRID.length - 5);
            AidConfig rti = (AidConfig) applets.get(PosKernel2.findSelectableName(ByteUtils.toHexString(rid) + ByteUtils.toHexString(pix)));
            putValue(EmvTags.applicationVersionNumberTerminal, ByteUtils.hexToBytes(rti.getApplicationVersion().substring(0, 4)));
            return ByteUtils.hexToBytes(rti.getApplicationVersion().substring(0, 4));
                }
            }
        }
        // Returns null when the tag is in neither map.
        return baseValues.get(name);
    }

    /**
     * Default constructor.
     */
    public KernelStore() {
        values = new LinkedHashMap<>();
        recordsByIndex = new TreeMap<>();
        counters = new TerminalStatusTracker();
        baseValues = new LinkedHashMap<>();
        applets = new HashMap<>();
        scratchBuffer = new byte[100];
    }


    /**
     * Check feature flag.
     *
     * @param flag the flag
     * @return the boolean
     */
    public boolean isFlagSet(int flag) {
        EmvLogger.logInfo("softposkernel", "start");
        // Unknown flags read as false.
        if (featureFlags.containsKey(flag)) {
            return featureFlags.get(flag);
        } else {
            return false;
        }
    }

    /**
     * Gets applets.
     *
     * @return the applets
     */
    public Map<String, Object> getApplets() {
        return applets;
    }

    /**
     * Walks applets in HashMap order and decides on the first AidConfig whose key equals the name
     * ignoring case or appears inside it. An exact match is active, and a partial one only with
     * selection indicator 1. For key A000000003 and name A0000000031010 the match is partial.
     */
    public boolean isAppletActive(String applet) {
        EmvLogger.logInfo("softposkernel", "start");
        for (String key : applets.keySet()) {
            if (key.equalsIgnoreCase(applet) || applet.contains(key)) {
                Object c = applets.get(key);
                if (c instanceof AidConfig) {
                    AidConfig t = (AidConfig) c;
                    return key.equalsIgnoreCase(applet) || t.getSelectionIndicator() == 1;
                }
            }
        }
        return false;
    }

    /**
     * Sets decipher.
     *
     * @param decipher the decipher
     */
    public void setDecipher(Availability decipher) {
        this.decipher = decipher;
    }

    /**
     * Gets response.
     *
     * @return the response
     */
    public EmvKernel getResponse() {
        return response;
    }

    public void setCipher(CryptoOperation cipher) {
        this.cipher = cipher;
    }

    /**
     * Has value boolean.
     *
     * @param name the name
     * @return the boolean
     */
    public boolean hasValue(EmvTag name) {
        EmvLogger.logInfo("softposkernel", "start");
        return values.containsKey(name) || baseValues.containsKey(name);
    }

    /**
     * Gets base values.
     *
     * @return the base values
     */
    public LinkedHashMap<EmvTag, byte[]> getBaseValues() {
        return baseValues;
    }

    /**
     * Put value.
     *
     * @param name  the name
     * @param value the value
     */
    public void putValue(EmvTag name, byte[] value) {
        EmvLogger.logInfo("softposkernel", "start");
        // Writes only to values, where getValue looks first; a later collectValues overwrites it
        // if baseValues holds the same tag.
        values.put(name, value);
    }
}
