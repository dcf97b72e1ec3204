/*
 * Accepts a server chain only when the delegate trust manager accepts it and a certificate in the
 * rebuilt chain matches one of the pinned keys. Pinned keys arrive as one flat long array, grouped
 * four at a time into buffers. Client chains are always rejected. The static counters are shared
 * by every instance and updated on each call, and decodeString branches on their parity.
 */
package app.payment;

import java.lang.reflect.Array;
import java.nio.LongBuffer;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import app.ui.CertificateChainUtil;

public class PinnedTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;
    private final LongBuffer[] keyBuffers;

    // Control-flow counters; their parity selects the decoding path in decodeString.
    private static int branchState = 1;
    private static int branchCounter = 0;
    /**
     * Fixed key used by every decodeString call, both for KeyedCharCipher.apply and for mixing
     * each later char.
     */
    private static long stringKey = -4493526841132508069L;

    public PinnedTrustManager(long[] pinnedKeys, KeyStore keyStore) {
        // The delegate comes from the key store through CertificateChainUtil.
        this(pinnedKeys, CertificateChainUtil.getTrustManager(keyStore));
    }

    public PinnedTrustManager(long[] pinnedKeys, X509TrustManager delegate) {
        this.delegate = delegate;
        // Integer division drops leftover longs: ten longs give two keys, and the last two are
        // ignored.
        this.keyBuffers = new LongBuffer[pinnedKeys.length / 4];
        LongBuffer[] buffers = this.keyBuffers;
        // Every four consecutive longs form one pinned key.
        for (int i = 0; i < buffers.length; i++) {
            int offset = i * 4;
            buffers[i] = LongBuffer.allocate(4).put(pinnedKeys[offset]).put(pinnedKeys[offset + 1]).put(pinnedKeys[offset + 2]).put(pinnedKeys[offset + 3]);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            branchCounter = (branchState + 117) % 128;
            // Any failure, including an unknown class name, is thrown on unchecked through
            // rethrow.
            return (X509Certificate[]) Array.newInstance(Class.forName(decodeString("")), 0);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        throw new CertificateException(decodeString(""));
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        branchCounter = (branchState + 27) % 128;
        X509Certificate[] buildCertChain = CertificateChainUtil.buildCertChain(certs);
        // The delegate check runs first; if it throws, its exception propagates and no pin is
        // checked.
        this.delegate.checkServerTrusted(buildCertChain, authType);
        try {
            for (int i = 0; i < buildCertChain.length; i++) {
                branchState = (branchCounter + 23) % 128;
                // The first certificate that matches a pinned key accepts the chain.
                if (CertificateChainUtil.containsCertificate(buildCertChain[i], this.keyBuffers)) {
                    branchCounter = (branchState + 79) % 128;
                    return;
                }
            }
            branchState = (branchCounter + 21) % 128;
        } catch (Exception e) {
            // A failing lookup is treated like a chain without a pinned key.
        }
        // Reached when no certificate matched or the lookup threw.
        throw new CertificateException();
    }

    private static String decodeString(String str) {
        branchState = (branchCounter + 35) % 128;
        char[] charArray = str != null ? str.toCharArray() : null;
        char[] decoded = KeyedCharCipher.apply(stringKey, charArray);
        int i = 4;
        while (i < decoded.length) {
            int next = branchState + 91;
            branchCounter = next % 128;
            // branchState is fixed at the top and not changed inside the loop, so every pass takes
            // the same branch; with branchCounter 0, branchState is 35 and next is 126, which is
            // even.
            if (next % 2 == 0) {
                // Each char is mixed with one of the first four chars, cycling by i % 4, and a
                // multiple of the key; the cast keeps the low 16 bits.
                decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * stringKey);
                i++;
                continue;
            }
            decoded[i] = (char) (decoded[i] & decoded[i * 4] & i % 5 * stringKey);
            i += 99;
        }
        // The first four chars only serve as the key for the rest.
        return new String(decoded, 4, decoded.length - 4);
    }

    /**
     * The unchecked cast lets a checked throwable leave without being declared, and the return
     * type lets callers write throw rethrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
