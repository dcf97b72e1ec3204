/*
 * Holds one hash string per resource kind, filled by Gson from the JSON keys named in the
 * annotations. getHash returns the hash for the given HashKind wrapped in a ByteArrayWrapper. It
 * starts from a decoded constant and overwrites it in the switch, so any kind without a case keeps
 * that decoded value. The static fields are shared by all instances and are rewritten by getHash,
 * toString and decodeString. decodeString reads keyChars, keyOffset and the two decode flags to
 * turn an encoded constant into text.
 */
package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

final class ResourceHashes {
    /**
     * In decodeString, decodeFromBytes selects the byte path. When it is false, decodeFromChars
     * chooses between the char path (true) and the int-code path (false).
     */
    private static boolean decodeFromChars = true;
    private static boolean decodeFromBytes = true;
    /**
     * keyChars is the lookup table that every decode path indexes, and keyOffset is subtracted
     * from each entry it yields.
     */
    private static char[] keyChars = {234};
    private static int keyOffset = 186;
    /**
     * Every update to mixState and scrambleSeed takes a sum modulo 128. Since both start
     * non-negative, they stay in the range 0 to 127.
     */
    private static int mixState = 1;
    private static int scrambleSeed = 0;
    @com.google.gson.annotations.SerializedName(value = "defaultTerminalData")
    private java.lang.String mDefaultTerminalDataHash;
    /**
     * Each annotation value must match the key as written in the JSON resource; if it does not,
     * Gson leaves the field null.
     */
    @com.google.gson.annotations.SerializedName(value = "rederActivate")
    private java.lang.String mReaderActivateHash;
    @com.google.gson.annotations.SerializedName(value = "terminalDictionary")
    private java.lang.String mTerminalDictionaryHash;
    @com.google.gson.annotations.SerializedName(value = "referenceTags")
    private java.lang.String mReferenceTagsHash;
    @com.google.gson.annotations.SerializedName(value = "v3DataDictionary")
    private java.lang.String mV3DataDictionaryHash;
    @com.google.gson.annotations.SerializedName(value = "emvDataDictionary")
    private java.lang.String mEmvDataDictionaryHash;
    @com.google.gson.annotations.SerializedName(value = "readerData")
    private java.lang.String mReaderDataHash;
    @com.google.gson.annotations.SerializedName(value = "capKeys")
    private java.lang.String mCapKeysHash;
    @com.google.gson.annotations.SerializedName(value = "readerProfile")
    private java.lang.String mReaderProfileHash;
    @com.google.gson.annotations.SerializedName(value = "nonv3TagNames")
    private java.lang.String mNonV3TagNamesHash;
    @com.google.gson.annotations.SerializedName(value = "additionalInfo")
    private java.lang.String mAdditionalInformation;
    @com.google.gson.annotations.SerializedName(value = "certificateRevocationList")
    private java.lang.String mCertificateRevocationListHash;
    @com.google.gson.annotations.SerializedName(value = "exceptionFile")
    private java.lang.String mExceptionFileHash;
    @com.google.gson.annotations.SerializedName(value = "readerInit")
    private java.lang.String mReaderInitHash;

    public final com.sylatix.terminalsdk.utility.ByteArrayWrapper getHash(HashKind kind) {
        mixState = (scrambleSeed + 47) % 128;
        // hash starts from a decoded constant, so a kind with no case below still yields a value.
        String hash = decodeString(null, null, "\u0081\u0081\u0081\u0081", 127).intern();
        switch (kind) {
            case capKeys:
                hash = this.mCapKeysHash;
                scrambleSeed = (mixState + 117) % 128;
                break;
            case certificateRevocationList:
                hash = this.mCertificateRevocationListHash;
                mixState = (scrambleSeed + 55) % 128;
                break;
            case readerProfile:
                hash = this.mReaderProfileHash;
                break;
            case readerInit:
                hash = this.mReaderInitHash;
                break;
            case readerData:
                hash = this.mReaderDataHash;
                break;
            case readerActivate:
                hash = this.mReaderActivateHash;
                break;
            case v3DataDictionary:
                hash = this.mV3DataDictionaryHash;
                break;
            case terminalDictionary:
                hash = this.mTerminalDictionaryHash;
                break;
            case emvDataDictionary:
                hash = this.mEmvDataDictionaryHash;
                break;
            case defaultTerminalData:
                hash = this.mDefaultTerminalDataHash;
                break;
            case nonV3TagNames:
                hash = this.mNonV3TagNamesHash;
                break;
            case exceptionFile:
                hash = this.mExceptionFileHash;
                break;
            case referenceTags:
                hash = this.mReferenceTagsHash;
                break;
            case additionalInfo:
                hash = this.mAdditionalInformation;
                break;
            default:
                break;
        }
        // A kind whose JSON key was absent has a null hash, and that null is passed to
        // ByteArrayWrapper as is.
        return new ByteArrayWrapper(hash);
    }

    @Override
    public final java.lang.String toString() {
        // The result is Object's default text. The two mixState writes around it do not change
        // what is returned.
        mixState = (scrambleSeed + 123) % 128;
        java.lang.String b = super.toString();
        mixState = (scrambleSeed + 119) % 128;
        return b;
    }

    /**
     * Rethrows any Throwable without declaring it, by relying on an unchecked generic cast.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes an encoded string constant by looking up each input unit, in reverse order, in the key table
    private static String decodeString(int[] codes, String chars, String bytes, int shift) {
        try {
            byte[] byteInput = null;
            char[] charInput = null;
            int step = scrambleSeed + 59;
            mixState = step % 128;
            if (step % 2 == 0) {
                // Deliberate null dereference; this branch always throws
                int length = ((Object[]) null).length;
            }
            // Each character maps to one byte under ISO-8859-1. Characters from U+0080 to U+00FF
            // become negative bytes, which is why the byte path adds shift to form a table index
            // while the other two paths subtract it.
            if (bytes != null) {
                byteInput = bytes.getBytes("ISO-8859-1");
            }
            if (chars != null) {
                scrambleSeed = (mixState + 39) % 128;
                charInput = chars.toCharArray();
            }
            char[] table = keyChars;
            int offset = keyOffset;
            // Only one path runs per call. The bytes path wins whenever decodeFromBytes is true,
            // even if codes or chars were passed.
            if (decodeFromBytes) {
                mixState = (scrambleSeed + 97) % 128;
                int length = byteInput.length;
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    // Input is read back to front, so result[0] comes from the last input unit.
                    // Each output character is the table entry minus offset, cast to char.
                    result[i] = (char) (table[byteInput[length - 1 - i] + shift] - offset);
                }
                return new String(result);
            }
            if (!decodeFromChars) {
                int length = codes.length;
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = (char) (table[codes[length - 1 - i] - shift] - offset);
                    mixState = (scrambleSeed + 103) % 128;
                }
                return new String(result);
            }
            int length = charInput.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[charInput[length - 1 - i] - shift] - offset);
            }
            return new String(result);
        } catch (Throwable t) {
            // Errors such as an index outside the table leave through sneakyThrow unchanged.
            throw sneakyThrow(t);
        }
    }
}
