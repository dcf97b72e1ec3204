/*
 * Declares byte-array cryptographic operations: hashing, optionally into a caller buffer at an
 * offset; public-key encryption, with or without an explicit exponent length; and certificate
 * verification with or without an explicit key. Each returns an int whose meaning the
 * implementation defines.
 */
package app.payment;

import com.sylatix.terminalsdk.exception.LibraryCheckedException;

import java.text.ParseException;

/**
 * Byte-array operations returning an int result.
 */
public interface CryptoOperation {

   int hash(byte[] data);

   int hashInto(byte[] data, byte[] hashOut, int hashOutOffset);

   int encrypt(byte[] data, byte[] publicKey);

   int encryptWithLength(byte[] data, byte[] publicKey, int exponentLength);

   int verify(final byte[] ebPublicKeyCert, final byte[] ebIssuerCert,
                     final byte[] publicKeyParam, final byte[] nParamValue)
           throws LibraryCheckedException, CloneNotSupportedException, java.text.ParseException;

   int verifyWithKey(final byte[] ebPublicKeyCert, final byte[] ebIssuerCert,
                            final byte[] publicKeyParam, final byte[] nParamValue,
                            final byte[] publicKey)
           throws CloneNotSupportedException, ParseException;

}
