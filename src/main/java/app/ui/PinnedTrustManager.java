/*
 * Validates a server chain in two stages: a delegate X509TrustManager runs the normal checks, then
 * at least one certificate in the chain must match one of a set of pinned 256-bit hashes. Pins
 * arrive as hex strings, longs or ints, and each becomes a LongBuffer of four longs. The
 * single-argument constructors pass a null KeyStore, and the KeyStore forms get the delegate from
 * CertificateUtils.trustManagerOf. checkServerTrusted normalizes the chain before both stages;
 * checkClientTrusted always throws.
 */
package app.ui;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.nio.LongBuffer;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/** accepts a server chain only when the delegate accepts it and one of its
 * certificates matches a pinned hash */
public class PinnedTrustManager
implements X509TrustManager {
    /**
     * One buffer of four longs per pin, compared against chain certificates by
     * CertificateUtils.matches.
     */
    private final LongBuffer[] pinHashes;
    private final X509TrustManager delegate;

    public PinnedTrustManager(String[] pinHashes) {
        this(pinHashes, (KeyStore) null);
    }

    public PinnedTrustManager(String[] pinHashes,
                              KeyStore keyStore) {
        this(pinHashes, CertificateUtils.trustManagerOf(keyStore));
    }

    /** with delegate, normal checks are performed before pinned check */
    public PinnedTrustManager(String[] pinHashes,
                              X509TrustManager delegate) {
        // One pin per string; a null entry fails with a NullPointerException at toLowerCase.
        this.pinHashes = new LongBuffer[pinHashes.length];
        this.delegate = delegate;
        for(int i = 0; (i < this.pinHashes.length ? true : false);
            i++) {
            String pinHash = pinHashes[i],
                pinString;
            BigInteger
                part0,
                part1;
            LongBuffer pinBuffer = LongBuffer.allocate(4);

            // After lowercasing and removing every match of the pattern from decodeString, the
            // text must hold at least 48 hex digits; 64 digits split into four 16-digit groups.
            pinString = pinHash.toLowerCase().replaceAll(
                decodeString(""), "");
            // BigInteger.longValue keeps the low 64 bits, so "ffffffffffffffff" becomes -1; a
            // non-hex digit throws NumberFormatException.
            part0 = new BigInteger(pinString.substring(0, 16), 16);
            part1 = new BigInteger(pinString.substring(16, 32), 16);
            this.pinHashes[i] = pinBuffer
                .put(part0.longValue())
                .put(part1.longValue())
                .put(new BigInteger(pinString.substring(32, 48),
                                    16).longValue())
                .put(new BigInteger(pinString.substring(48),
                                    16).longValue());
        }
    }

    /** each pin hash takes four consecutive longs */
    public PinnedTrustManager(long[] pinHashes) {
        this(pinHashes, (KeyStore) null);
    }

    public PinnedTrustManager(long[] pinHashes,
                              KeyStore keyStore) {
        this(pinHashes, CertificateUtils.trustManagerOf(keyStore));
    }

    public PinnedTrustManager(long[] pinHashes,
                              X509TrustManager delegate) {
        this.delegate = delegate;
        // Integer division drops leftovers: ten longs give two pins and the last two longs are
        // ignored.
        this.pinHashes = new LongBuffer[pinHashes.length / 4];
        for(int i = 0; i < this.pinHashes.length; i++) {
            int j = 4 * i;
            this.pinHashes[i] = LongBuffer.allocate(4)
                .put(pinHashes[j + 0])
                .put(pinHashes[j + 1])
                .put(pinHashes[j + 2])
                .put(pinHashes[j + 3]);
        }
    }

    /** each pin hash takes eight consecutive ints, paired high word first */
    public PinnedTrustManager(int[] pinHashes) {
        this(pinHashes, (KeyStore) null);
    }

    public PinnedTrustManager(int[] pinHashes,
                              KeyStore keyStore) {
        this(pinHashes, CertificateUtils.trustManagerOf(keyStore));
    }

    public PinnedTrustManager(int[] pinHashes,
                              X509TrustManager delegate) {
        this.delegate = delegate;
        // Leftover ints beyond a multiple of eight are ignored.
        this.pinHashes = new LongBuffer[pinHashes.length / 8];
        for(int i = 0; (i < this.pinHashes.length ? true : false);
            i++) {
            // Because j is a multiple of eight, j | k equals j + k and j & ~1 equals j. Each long
            // puts the even-indexed int in the high word and masks the odd-indexed int, so {1,
            // 0x80000000} becomes 0x0000000180000000; without the mask the negative low int would
            // set the high word to all ones.
            int j = 8 * i;
            this.pinHashes[i] = LongBuffer.allocate(4)
                .put((pinHashes[j | 1]&0xffffffffL)
                    |(((long) pinHashes[j & ~1])<<32))
                .put((pinHashes[j | 3]&0xffffffffL)
                    |(((long) pinHashes[j | 2])<<32))
                .put((pinHashes[j | 5]&0xffffffffL)
                    |(((long) pinHashes[j | 4])<<32))
                .put((pinHashes[j | 7]&0xffffffffL)
                    |(((long) pinHashes[j | 6])<<32));
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns a zero-length array whose component type is loaded by name; any failure is
        // rethrown unchanged.
        try {
            return (X509Certificate[])
            Array.newInstance(Class.forName(decodeString("")), 0);
        } catch(Throwable catched) { throw rethrow(catched); }
    }

    /** client authentication is not supported */
    @Override
    public void checkClientTrusted(X509Certificate[] certificateChain,
                                   String authType)
    throws CertificateException {
        // Every call throws, whatever chain or auth type is passed.
        throw new CertificateException(
            decodeString(""));
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificateChain,
                                   String authType)
    throws CertificateException {
        int i = 0;
        X509Certificate[] certificateArray = 
            CertificateUtils.normalize(certificateChain);

        // Runs outside the try, so the delegate's CertificateException propagates with its own
        // message and the pin scan never starts.
        delegate.checkServerTrusted(certificateArray, authType);
        try {
            // Each certificate is tried in order; the first match ends the loop, and running past
            // the end (including on an empty chain) throws.
            while (true) {
                int j = i++;
                if(j >= certificateArray.length) {
                    throw new CertificateException();
                } else if(CertificateUtils.matches(
                    certificateArray[j], pinHashes)) break;
            }
        } catch(Exception catched) {
            // The no-match exception and any runtime exception from matches alike become a new
            // CertificateException with no message or cause.
            throw new CertificateException();
        }
    }

    private static String decodeString(String arg) {
        char[] decoded = arg != null ? arg.toCharArray() : null;
        long digest = -4493526841132508069L;
        decoded = CharArrayUtil.scramble(digest, decoded);
        for(int i = 4; (i < decoded.length ? true : false); i++) {
            decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^
                                 (i - 4) * digest);
        } return new String(decoded, 4, decoded.length - 4);
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause; it never
     * returns, and the return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(
        Throwable catched) throws T { throw (T) catched; }
}
