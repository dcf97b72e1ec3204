/*
 * Holds one certificate-authority public key read from JSON by Gson and hands out its modulus and
 * exponent as bytes decoded from hex text. verifyChecksum builds a hex string from the caller's
 * rid, the key index, the modulus and the exponent. It decodes that string to bytes, runs them
 * through a digest engine reached by reflection, and compares the result with the stored checksum.
 * Hex decoding failures become XCA02 when ByteUtility throws its own LibraryUncheckedException and
 * XCA03 for any other exception, in both getters and in the checksum path.
 */
package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.utility.ByteUtility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

final public class CaPublicKey {

    /**
     * No code in this class assigns these fields: Gson fills them from the JSON keys named in the
     * annotations, and all six stay as strings until a getter or verifyChecksum decodes them.
     */
    @com.google.gson.annotations.SerializedName(value="CA_Public_Key_Checksum")
    private String mChecksum;

    @com.google.gson.annotations.SerializedName(value = "CA_Public_Key_Exponent")
    private String mExponent;

    @com.google.gson.annotations.SerializedName(value = "CA_Public_Key_Modulus")
    private String mModulus;

    @com.google.gson.annotations.SerializedName(value = "CA_Hash_Algorithm_Indicator")
    private String mHashAlgorithm;

    @com.google.gson.annotations.SerializedName(value = "CA_Public_Key_Index")
    private String mPublicKeyIndex;

    @com.google.gson.annotations.SerializedName(value = "CA_Public_Key_Algorithm_Indicator")
    private String mPublicKeyAlgorithm;

    /**
     * Decoding happens on every call, and a failure inside ByteUtility is turned into a checked
     * exception: XCA02 for its own unchecked exception and XCA03 for anything else.
     */
    public final byte[] getModulus() throws LibraryCheckedException {
        try {
            return ByteUtility.hexStringToByteArray(mModulus);
        } catch (LibraryUncheckedException e) {
            throw new LibraryCheckedException(ExceptionCode.XCA02);
        } catch (Exception e) {
            throw new LibraryCheckedException(ExceptionCode.XCA03);
        }
    }

    /**
     * Uses the same decoding and error mapping as getModulus, applied to the exponent.
     */
    public final byte[] getExponent() throws LibraryCheckedException {
        try {
            return ByteUtility.hexStringToByteArray(mExponent);
        } catch (LibraryUncheckedException e) {
            throw new LibraryCheckedException(ExceptionCode.XCA02);
        } catch (Exception e) {
            throw new LibraryCheckedException(ExceptionCode.XCA03);
        }
    }

    public final String getPublicKeyIndex() {
        return mPublicKeyIndex;
    }

    /**
     * Verify that the public key has not been altered
     */
    final void verifyChecksum(String rid) throws LibraryCheckedException, LibraryCheckedException {
        try {
            // The order rid, index, modulus, exponent must match the way the stored checksum was
            // produced, or every key fails with XCA04. A null field would append the four
            // characters null to the input.
            StringBuffer buf = new StringBuffer();

            buf.append(rid);
            buf.append(mPublicKeyIndex);
            buf.append(mModulus);
            buf.append(mExponent);

            // A class and its static field c are fetched reflectively, and the field value is
            // passed to the factory method d below to obtain the engine that computes the
            // checksum.
            Class algorithmClass = (Class) ReflectionHelper.callCharArgs(6912, '\u30cd', 40);

            Field field = algorithmClass.getField("c");
            Object algorithm = field.get(null);

            Method method;
            Object engine = null;
            try {
                Class factoryClass = (Class) ReflectionHelper.callCharArgs(6756, '\uf94c', 38);
                method = factoryClass.getMethod("d", (Class) ReflectionHelper.callCharArgs(6912, '\u30cd', 40));
                engine = method.invoke(null, algorithm);
            } catch (Throwable t) {
                if (t.getCause() != null) throw t.getCause();
                else throw t;
            }

            byte[] buffer;
            try {
                buffer = ByteUtility.hexStringToByteArray(buf.toString());
            } catch (LibraryUncheckedException e) {
                throw new LibraryCheckedException(ExceptionCode.XCA02);
            } catch (Exception e) {
                throw new LibraryCheckedException(ExceptionCode.XCA03);
            }

            byte[] checksum;

            Object digestEngine = engine;
            // length counts hex characters, so length / 2 is the byte count. For example, a
            // 10-character rid, a 2-character index, a 256-character modulus and a 2-character
            // exponent give 270 characters, so 135 bytes are digested.
            int length = buf.length();
            byte[] bytes = buffer;
            byte[] bytes2;
            try {
                Class engineClass = (Class) ReflectionHelper.callCharArgs(6874, '\uc753', 38);
                // The engine method c takes the buffer, a start offset of 0 and a byte count, and
                // returns the digest bytes compared below.
                method = engineClass.getMethod("c", byte[].class, int.class, int.class);
                bytes2 = (byte[]) method.invoke(digestEngine, bytes, 0, length / 2);
            } catch (Throwable t) {
                if (t.getCause() != null) throw t.getCause();
                else throw t;
            }
            checksum = bytes2;

            // Convert the checksum to a byte array and compare to the checksum read from the key file
            if (!Arrays.equals(checksum, ByteUtility.hexStringToByteArray(mChecksum))) {
                // XCA04 marks a digest mismatch, kept distinct from the decoding errors XCA02 and
                // XCA03.
                throw new LibraryCheckedException(ExceptionCode.XCA04);
            }
        } catch (Throwable t) {
            // Any Throwable, including the LibraryCheckedException thrown above, leaves through
            // sneakyThrow unchanged, so callers see the original exception type.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final java.lang.String toString() {
        return describe(0);
    }

    /**
     * The lb argument is ignored, and the result is Object's default class-name-and-hash text.
     */
    public final java.lang.String describe(int lb) {
        return super.toString();
    }

    /**
     * The cast to the type parameter is unchecked under erasure, so a checked exception can escape
     * without being declared. The return type only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
