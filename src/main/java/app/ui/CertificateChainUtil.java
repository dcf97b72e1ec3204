/*
 * Orders an X.509 chain by walking from the first supplied certificate toward its issuers, and
 * builds an X509TrustManager from a key store that it then checks against that same store.
 * buildCertChain indexes the input by a value read reflectively from each certificate, then links
 * a candidate issuer only when isIssuedBy and isSignedBy both return true. getTrustManager checks
 * the store's entries, initializes a TrustManagerFactory and passes the first manager to
 * validateTrustManager. That method requires each accepted issuer's key buffer from
 * getPublicKeyBuffer to match one built from the store. The static counters controlSeed and
 * controlState are rewritten throughout, and reflective failures are unwrapped and rethrown
 * unchecked via sneakyThrow.
 */
package app.ui;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.payment.CharArrayUtil;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Orders certificate chains and creates trust managers that are checked against a key store.
 */
public final class CertificateChainUtil {
    // Control-flow counters; some branches deliberately fail depending on their parity.
    private static int controlState;

    /**
     * XOR key for decodeString; it is multiplied by each character's offset past the fourth, and
     * the product is truncated to sixteen bits when applied.
     */
    private static long stringKey = -2890084370962897579L;

    /**
     * Updated together with controlState after most steps, each result reduced modulo 128; several
     * methods branch on the parity of the intermediate sum they compute from it.
     */
    private static int controlSeed = 1;

    /**
     * Source table for decodeChars, which reads offset through offset + length - 1 and throws
     * ArrayIndexOutOfBoundsException if that range falls outside the array.
     */
    private static char[] charTable = {};

    /**
     * Per-position XOR key for decodeChars, multiplied by the character index before truncation to
     * a char.
     */
    private static long charKey = -9142919287497640242L;

    /**
     * Returns certificates[0] followed by each verified issuer in turn; certificates not reached
     * from the first one are left out. Any exception during linking becomes the cause of a
     * CertificateException, and an empty array fails at certificates[0] the same way. A null array
     * throws NullPointerException through sneakyThrow.
     */
    public static X509Certificate[] buildCertChain(X509Certificate[] certificates) throws CertificateException {
        try {
            // Maps a value read from each certificate to that certificate; a later certificate
            // with an equal key replaces an earlier one, so duplicates collapse.
            AbstractMap<Object, X509Certificate> certificatesByKey = new HashMap<>();
            int length = certificates.length;
            int i = controlSeed;
            // (i ^ 0x13) + ((i & 0x13) << 1) equals i + 19, since XOR gives the carry-free sum and
            // AND shifted left gives the carries; with controlSeed at 1 this stores 20. The other
            // masked sums in this class use the same identity.
            controlState = ((i ^ 0x13) + ((i & 0x13) << 1)) % 128;
            int index = 0;
            while (index < length) {
                int i2 = controlSeed;
                int i3 = (i2 & 0x1b) + (i2 | 0x1b);
                controlState = i3 % 128;
                X509Certificate certificate = certificates[index];
                if (i3 % 2 != 0) {
                    // Dereferences null on purpose.
                    int unused = ((Object[]) null).length;
                }
                int i4 = controlState + 2 - 1;
                controlSeed = i4 % 128;
                Object key;
                try {
                    // Class and method names are decoded at run time; the method takes no
                    // arguments and is invoked on the certificate to produce its map key.
                    key = Class.forName(decodeString(""))
                            .getMethod(decodeString(""), null).invoke(certificate, null);
                } catch (Throwable e) {
                    // Method.invoke wraps failures of the called method in
                    // InvocationTargetException; rethrowing the cause surfaces the original
                    // exception, and the same pattern repeats at every reflective call here.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                certificatesByKey.put(key, certificate);
                if (i4 % 2 != 0) {
                    index--;
                    int i6 = index - 1;
                    index = (i6 ^ 3) + ((i6 & 3) << 1);
                } else {
                    index += 203;
                    int i6 = index - 1;
                    index = ((i6 | 0xffffffa9) << 1) - (i6 ^ 0xffffffa9);
                }
            }
            Exception failure;
            build:
            {
                X509Certificate current;
                X509Certificate issuer;
                AbstractCollection<X509Certificate> chain;
                try {
                    // The first element is always taken as the leaf, and the walk only ever moves
                    // toward issuers from here.
                    current = certificates[0];
                    Object principal;
                    try {
                        principal = Class.forName("java.security.cert.X509Certificate")
                                .getMethod("getIssuerX500Principal", null).invoke(current, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Looks up a candidate whose map key equals the current certificate's issuer
                    // principal; null means no such certificate was supplied.
                    issuer = certificatesByKey.get(principal);
                    Object removedPrincipal;
                    try {
                        removedPrincipal = Class.forName("java.security.cert.X509Certificate")
                                .getMethod("getIssuerX500Principal", null).invoke(current, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Removing the key just used means each issuer can be picked at most once, so
                    // a self-signed or cyclic set cannot loop forever: repeating the lookup with
                    // the same principal yields null.
                    certificatesByKey.remove(removedPrincipal);
                    chain = new LinkedList<>();
                    chain.add(current);
                } catch (Exception e) {
                    failure = e;
                    break build;
                }
                while (true) {
                    checked:
                    {
                        try {
                            // No candidate left ends the walk; the list is copied into an array
                            // whose component type comes from a class decoded at run time.
                            if (issuer == null) {
                                int size = chain.size();
                                return (X509Certificate[]) chain.toArray((Object[]) Array.newInstance(
                                        Class.forName(decodeString("")), size));
                            }
                            // A candidate that fails either the name check or the signature check
                            // is not added. Control skips to the next lookup, which reuses the
                            // issuer principal already removed, finds null and ends the walk.
                            if (!isIssuedBy(issuer, current)) {
                                break checked;
                            }
                        } catch (Exception e) {
                            failure = e;
                            break;
                        }
                        int i2 = controlSeed;
                        controlState = (((i2 | 0x3b) << 1) - (i2 ^ 0x3b)) % 128;
                        try {
                            if (!isSignedBy(issuer, current)) {
                                break checked;
                            }
                        } catch (Exception e) {
                            failure = e;
                            break;
                        }
                        int i3 = controlSeed;
                        controlState = (((i3 | 0x37) << 1) - (i3 ^ 0x37)) % 128;
                        try {
                            // Only after both checks pass is the issuer appended and made the
                            // certificate whose own issuer is looked up next.
                            chain.add(issuer);
                        } catch (Exception e) {
                            failure = e;
                            break;
                        }
                        int i4 = controlState;
                        controlSeed = ((i4 ^ 0x37) + ((i4 & 0x37) << 1)) % 128;
                        current = issuer;
                    }
                    try {
                        Object principal;
                        try {
                            principal = Class.forName("java.security.cert.X509Certificate")
                                    .getMethod("getIssuerX500Principal", null).invoke(current, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // Next link: the issuer of the certificate just appended, removed from the
                        // map for the same reason as before.
                        issuer = certificatesByKey.get(principal);
                        Object removedPrincipal;
                        try {
                            removedPrincipal = Class.forName("java.security.cert.X509Certificate")
                                    .getMethod("getIssuerX500Principal", null).invoke(current, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        certificatesByKey.remove(removedPrincipal);
                    } catch (Exception e) {
                        failure = e;
                        break;
                    }
                    int i2 = controlSeed;
                    controlState = (((i2 | 0xd) << 1) - (i2 ^ 0xd)) % 128;
                }
            }
            // Reached only after a step inside the walk fails; the original exception becomes the
            // cause, so callers catching CertificateException still see it.
            throw (CertificateException) new CertificateException().initCause(failure);
        } catch (Throwable t) {
            // Rethrows checked and unchecked throwables unchanged, including the
            // CertificateException built above.
            throw sneakyThrow(t);
        }
    }

    /**
     * Compares a value read reflectively from issuer, through a class and method decoded at run
     * time, with certificate's issuer principal using equals. True means the names match, not that
     * the signature is valid, which isSignedBy checks separately. A null value read from issuer
     * makes equals throw NullPointerException, which propagates.
     */
    private static boolean isIssuedBy(X509Certificate issuer, X509Certificate certificate) {
        try {
            int i = controlSeed;
            int i1 = (i ^ 0x35) + ((i & 0x35) << 1);
            controlState = i1 % 128;
            if (i1 % 2 != 0) {
                int unused = ((Object[]) null).length;
            }
            Object issuerValue;
            try {
                issuerValue = Class.forName(decodeString(""))
                        .getMethod(decodeString(""), null).invoke(issuer, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Object issuerPrincipal;
            try {
                issuerPrincipal = Class.forName("java.security.cert.X509Certificate")
                        .getMethod("getIssuerX500Principal", null).invoke(certificate, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            boolean equals = issuerValue.equals(issuerPrincipal);
            int i2 = controlState;
            int i3 = (i2 & 0x13) + (i2 | 0x13);
            controlSeed = i3 % 128;
            if (i3 % 2 == 0) {
                int unused = ((Object[]) null).length;
            }
            return equals;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns true only when certificate.verify accepts the issuer's public key. Exceptions from
     * reading the key or from verify, such as a bad signature or an unsupported algorithm, become
     * false instead of propagating. A throwable that is not an Exception escapes through
     * sneakyThrow.
     */
    private static boolean isSignedBy(X509Certificate issuer, X509Certificate certificate) {
        try {
            int i = controlSeed;
            int i1 = (i ^ 0x13) + ((i & 0x13) << 1);
            controlState = i1 % 128;
            Object publicKey;
            try {
                // Looking the method up on Certificate rather than X509Certificate still
                // dispatches to the runtime type of issuer.
                publicKey = Certificate.class.getMethod("getPublicKey", null).invoke(issuer, null);
            } catch (Throwable e) {
                try {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                } catch (Exception ex) {
                    return false;
                }
            }
            try {
                // verify returns normally on success and signals failure only by throwing, hence
                // the catch that maps any Exception to false.
                Certificate.class.getMethod("verify", PublicKey.class).invoke(certificate, publicKey);
            } catch (Throwable e) {
                try {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                } catch (Exception ex) {
                    return false;
                }
            }
            if (i1 % 2 != 0) {
                // The division always fails, so this branch reports an unsigned certificate.
                try {
                    int unused = 52 / 0;
                } catch (Exception e) {
                    return false;
                }
            }
            int i2 = controlState;
            controlSeed = ((i2 ^ 0x1f) + ((i2 & 0x1f) << 1)) % 128;
            controlSeed = ((i2 & 0x53) + (i2 | 0x53)) % 128;
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Creates an X509TrustManager for the default TrustManagerFactory algorithm. A null store
     * initializes the factory with null, which under JSSE selects the platform's default trust
     * store, and skips validation. A non-null store must hold at least one certificate entry and
     * no key entries, and the resulting manager must pass validateTrustManager. Store and
     * algorithm failures become IllegalArgumentException; validation failures surface as
     * IllegalStateException.
     */
    public static X509TrustManager getTrustManager(KeyStore store) {
        int i = controlState;
        int i1 = (i ^ 0x47) + ((i & 0x47) << 1);
        controlSeed = i1 % 128;
        int i2 = i1 % 2;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            if (i2 == 0) {
                int unused = ((Object[]) null).length;
            }
            if (store == null) {
                factory.init((KeyStore) null);
            } else {
                int i3 = controlState + 113;
                controlSeed = i3 % 128;
                int certificateCount = 0;
                try {
                    Enumeration<String> aliases = store.aliases();
                    while (aliases.hasMoreElements()) {
                        controlState = (controlSeed + 85) % 128;
                        String alias = aliases.nextElement();
                        // A private key entry is refused outright, so a store mixing keys and
                        // certificates is rejected even if it also holds certificates.
                        if (store.isKeyEntry(alias)) {
                            throw new IllegalArgumentException(decodeString(""));
                        }
                        // Entries that are neither key nor certificate entries are skipped without
                        // touching the counter.
                        if (!store.isCertificateEntry(alias)) {
                            continue;
                        }
                        int i6 = controlSeed + 113;
                        controlState = i6 % 128;
                        if (i6 % 2 == 0) {
                            certificateCount = ((certificateCount | 1) << 1) - (certificateCount ^ 1);
                        } else {
                            certificateCount -= 6;
                            int i7 = certificateCount - 1;
                            certificateCount = (i7 & 0x49) + (i7 | 0x49);
                        }
                    }
                    // A store with no certificate entries leaves the counter at zero and is
                    // rejected before the factory sees it.
                    if (certificateCount == 0) {
                        throw new IllegalArgumentException(decodeChars((char) TextUtils.indexOf("", ""),
                                (KeyEvent.getMaxKeyCode() >> 16) + 49,
                                44 - ~-(ViewConfiguration.getMinimumFlingVelocity() >> 16) - 1));
                    }
                } catch (KeyStoreException e) {
                    // KeyStore.aliases and the entry queries throw KeyStoreException for a store
                    // that was never loaded; that case is reported as IllegalArgumentException.
                    int indexOf;
                    int i5;
                    int i6;
                    throw new IllegalArgumentException(decodeChars((char) (((indexOf = TextUtils.indexOf("", "", 0, 0))
                            ^ 0x285b) + ((indexOf & 0x285b) << 1)),
                            ((i5 = -(ViewConfiguration.getMinimumFlingVelocity() >> 16)) & 0x29) + (i5 | 0x29),
                            ((i6 = -Color.blue(0)) & 0x5d) + (i6 | 0x5d)));
                }
                controlSeed = (controlState + 11) % 128;
                // The factory is initialized with the store only after the checks above pass.
                factory.init(store);
            }
            // Managers come from TrustManagerFactories first; a null result falls back to the
            // factory's own getTrustManagers.
            TrustManager[] managers = TrustManagerFactories.getTrustManagers(factory);
            if (managers == null) {
                controlState = (controlSeed + 11) % 128;
                managers = factory.getTrustManagers();
            }
            // Only the first manager is used; the cast throws ClassCastException if it is not an
            // X509TrustManager, and an empty array throws ArrayIndexOutOfBoundsException.
            X509TrustManager manager = (X509TrustManager) managers[0];
            if (store != null) {
                int i3 = controlSeed;
                controlState = ((i3 ^ 0x2d) + ((i3 & 0x2d) << 1)) % 128;
                // Validation runs only for a caller-supplied store, since the null-store default
                // leaves no store to compare issuers against.
                validateTrustManager(manager, store);
            }
            return manager;
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            char c = (char) (28820 - ~-(-TextUtils.lastIndexOf("", '0', 0)) - 1);
            int toaFromString = PhoneNumberUtils.toaFromString("");
            throw new IllegalArgumentException(decodeChars(c, (toaFromString ^ 0xffffffab) + ((toaFromString & ~0x54) << 1),
                    -1 - ~-TextUtils.indexOf("", '0') - 1));
        }
    }

    /**
     * Throws IllegalStateException unless the manager rejects a chain whose only element is null
     * and reports a non-empty list of accepted issuers. Each of those issuers must also have a
     * public key buffer matching that of some certificate entry in store. The return after the
     * issuer loop is the only path that completes without throwing.
     */
    private static void validateTrustManager(X509TrustManager manager, KeyStore store) {
        controlState = (controlSeed + 36 - 1) % 128;
        boolean acceptsNullChain = false;
        try {
            X509Certificate[] certificates = (X509Certificate[]) Array.newInstance(Class.forName(decodeString("")),
                    1);
            certificates[0] = null;
            // The default TrustManagerFactory algorithm name is passed as the authType argument;
            // any exception, including a NullPointerException from the null element, counts as a
            // rejection.
            manager.checkServerTrusted(certificates, TrustManagerFactory.getDefaultAlgorithm());
            controlState = (controlSeed + 80 - 1) % 128;
            acceptsNullChain = true;
        } catch (Exception e) {
            // Rejecting a chain that holds only null is the expected outcome.
        }
        // A manager that accepted the null-only chain is refused.
        if (acceptsNullChain) {
            throw new IllegalStateException(decodeString(""));
        }
        // A null or empty issuer list falls through to the IllegalStateException at the end of the
        // method.
        X509Certificate[] acceptedIssuers = manager.getAcceptedIssuers();
        if (acceptedIssuers != null) {
            int i1 = controlState;
            controlSeed = ((i1 ^ 0x4b) + ((i1 & 0x4b) << 1)) % 128;
            if (acceptedIssuers.length != 0) {
                try {
                    // Buffers are built once from the store and reused for every accepted issuer.
                    LongBuffer[] buffers = getCertificateBuffers(store);
                    int length = acceptedIssuers.length;
                    int i2 = controlSeed;
                    controlState = ((i2 & 0x1b) + (i2 | 0x1b)) % 128;
                    int index = 0;
                    while (index < length) {
                        int i4 = controlSeed;
                        int i5 = (i4 & 1) + (i4 | 1);
                        controlState = i5 % 128;
                        // containsCertificate compares by public key only, so a different
                        // certificate carrying the same key also matches.
                        boolean trusted = containsCertificate(acceptedIssuers[index], buffers);
                        if (i5 % 2 != 0) {
                            int unused = 32 / 0;
                        }
                        // An accepted issuer whose key is absent from the store means the manager
                        // trusts more than the store provides, so it is refused.
                        if (!trusted) {
                            int threadPriority = android.os.Process.getThreadPriority(0);
                            throw new IllegalStateException(decodeChars((char) ((threadPriority & 0x14)
                                    + (threadPriority | 0x14) >> 6), 58 - ~-(-Color.argb(0, 0, 0, 0)) - 1,
                                    134 - ~View.getDefaultSize(0, 0) - 1));
                        }
                        // (index & 1) + (index | 1) equals index + 1, so this advances by one
                        // issuer; for index 2 it gives 0 + 3, which is 3.
                        index = (index & 1) + (index | 1);
                    }
                } catch (NoSuchAlgorithmException e) {
                    // A NoSuchAlgorithmException from building key buffers is reported as
                    // IllegalStateException, like the other failures in this method.
                    throw new IllegalStateException(decodeString(""));
                }
                return;
            }
        }
        throw new IllegalStateException(decodeString(""));
    }

    /**
     * Builds one LongBuffer per certificate entry in store, in alias enumeration order, using
     * getPublicKeyBuffer; other entries are skipped. KeyStoreException and
     * NoSuchAlgorithmException become IllegalArgumentException. The list's initial capacity,
     * store.size(), is an upper bound on the buffers kept.
     */
    private static LongBuffer[] getCertificateBuffers(KeyStore store) {
        try {
            List<LongBuffer> buffers = new ArrayList<>(store.size());
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                int i = controlSeed + 20 - 1;
                controlState = i % 128;
                String alias = aliases.nextElement();
                boolean certificateEntry = store.isCertificateEntry(alias);
                if (i % 2 != 0) {
                    int unused = 13 / 0;
                }
                if (certificateEntry) {
                    int i2 = controlState;
                    controlSeed = ((i2 & 0x17) + (i2 | 0x17)) % 128;
                    // The cast requires each certificate entry to hold an X509Certificate; any
                    // other type throws ClassCastException.
                    buffers.add(getPublicKeyBuffer((X509Certificate) store.getCertificate(alias)));
                    int i3 = controlSeed;
                    controlState = ((i3 ^ 5) + ((i3 & 5) << 1)) % 128;
                }
                int i2 = controlState;
                controlSeed = ((i2 ^ 0x23) + ((i2 & 0x23) << 1)) % 128;
            }
            // A store without certificate entries yields an empty array, which makes
            // containsCertificate return false for every issuer.
            LongBuffer[] result = buffers.toArray(new LongBuffer[0]);
            int i = controlSeed + 40 - 1;
            controlState = i % 128;
            if (i % 2 != 0) {
                int unused = ((Object[]) null).length;
            }
            return result;
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            int i = -TextUtils.indexOf("", "");
            int mode = View.MeasureSpec.getMode(0);
            int i1 = KeyEvent.getMaxKeyCode() >> 16;
            String message = decodeChars((char) ((i ^ 0x285b) + ((i & 0x285b) << 1)), (mode ^ 0x29) + ((mode & 0x29) << 1),
                    (i1 & 0x5d) + (i1 | 0x5d));
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns true at the first buffer whose contents equal the buffer built for certificate's
     * public key, and false when none match or buffers is empty. Each call computes a fresh buffer
     * for certificate, while the array elements are shared across calls.
     */
    public static boolean containsCertificate(X509Certificate certificate, LongBuffer[] buffers) throws NoSuchAlgorithmException {
        int i = controlSeed + 103;
        controlState = i % 128;
        Buffer publicKeyBuffer = getPublicKeyBuffer(certificate);
        int length = buffers.length;
        int index = 0;
        while (index < length) {
            int i3 = controlSeed;
            int i4 = (i3 & 5) + (i3 | 5);
            controlState = i4 % 128;
            // rewind resets both positions to zero before equals, which compares only the
            // remaining elements; without it, a buffer already read elsewhere would compare only
            // its unread tail.
            boolean equals = buffers[index].rewind().equals(publicKeyBuffer.rewind());
            if (i4 % 2 != 0) {
                // Calls an instance method on null on purpose.
                ((CertificateChainUtil) null).baseHashCode();
            }
            if (equals) {
                controlState = (controlSeed + 23) % 128;
                return true;
            }
            index++;
            int i5 = controlState;
            controlSeed = ((i5 ^ 0x3b) + ((i5 & 0x3b) << 1)) % 128;
        }
        return false;
    }

    /**
     * Obtains an instance from a static method of a class named at run time, passing a decoded
     * string argument. It then applies a decoded single-argument method to the encoded public key
     * bytes and views the resulting bytes as longs. The platform calls feeding decodeChars only
     * shape its key, length and offset arguments. Failures are rethrown unchanged through
     * sneakyThrow despite the narrower throws clause.
     */
    private static LongBuffer getPublicKeyBuffer(X509Certificate certificate) throws NoSuchAlgorithmException {
        try {
            controlState = (controlSeed + 47) % 128;
            char c = (char) (ViewConfiguration.getTapTimeout() >> 16);
            float maxVolume = AudioTrack.getMaxVolume();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int i = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            String instanceArgument = decodeChars(c, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 6,
                    (i ^ 0xc1) + ((i & 0xc1) << 1));
            controlState = (controlSeed + 97) % 128;
            Object instance;
            try {
                Class<?> type = Class.forName(decodeChars((char) (ViewConfiguration.getScrollBarSize() >> 8),
                        27 - ~Color.green(0) - 1, AndroidCharacter.getMirror('0') + 151));
                char c2 = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 32391);
                int i1 = -android.os.Process.getGidForName("");
                float minVolume = AudioTrack.getMinVolume();
                instance = type.getMethod(decodeChars(c2, (i1 ^ 0xa) + ((i1 & 0xa) << 1),
                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 226), String.class)
                        .invoke(null, instanceArgument);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            PublicKey publicKey;
            try {
                publicKey = (PublicKey) Certificate.class.getMethod("getPublicKey", null).invoke(certificate, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The same public key gives the same encoded bytes, so certificates sharing a key
            // produce equal buffers.
            byte[] encoded = publicKey.getEncoded();
            controlSeed = (controlState + 95) % 128;
            byte[] processed;
            try {
                char c1 = (char) ExpandableListView.getPackedPositionGroup(0L);
                int i1 = -ExpandableListView.getPackedPositionChild(0L);
                int i2 = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
                processed = (byte[]) Class.forName(decodeChars(c1, ((i1 | 0x1a) << 1) - (i1 ^ 0x1a),
                        (i2 ^ 0xc7) + ((i2 & 0xc7) << 1)))
                        .getMethod(decodeString(""), byte[].class)
                        .invoke(instance, new Object[]{encoded});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // asLongBuffer reads big-endian by default and covers only whole eight-byte groups, so
            // a 32-byte result yields 4 longs, and trailing bytes short of eight are ignored.
            LongBuffer asLongBuffer = ByteBuffer.wrap(processed).asLongBuffer();
            controlState = (controlSeed + 87) % 128;
            return asLongBuffer;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes the characters through CharArrayUtil.transform with stringKey, then XORs each
     * character from index 4 onward with one of the first four characters, cycling by i % 4. Each
     * is also XORed with (i - 4) * stringKey truncated to its low 16 bits. The four leading
     * characters serve only as key material and are dropped, so the transformed array needs at
     * least four characters.
     */
    private static String decodeString(String str) {
        char[] chars = str != null ? str.toCharArray() : null;
        char[] decoded = CharArrayUtil.transform(stringKey, chars);
        int i = 4;
        while (i < decoded.length) {
            int seed = controlSeed = (controlState + 101) % 128;
            // Reads of decoded[i % 4] always hit the untouched prefix, because the loop writes
            // only indices 4 and up; for i = 6 the key character is decoded[2] and the multiplier
            // is 2.
            decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * stringKey);
            i++;
            controlState = (seed + 43) % 128;
        }
        String result = new String(decoded, 4, decoded.length - 4);
        int i1 = controlState + 97;
        controlSeed = i1 % 128;
        if (i1 % 2 == 0) {
            int unused = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * Builds a string of length characters, each being charTable[offset + i] XOR (i * charKey) XOR
     * c, truncated to a char; a length of zero returns an empty string without reading the table.
     */
    private static String decodeChars(char c, int length, int offset) {
        char[] chars = new char[length];
        controlState = (controlSeed + 47) % 128;
        for (int i = 0; i < length; i++) {
            controlState = (controlSeed + 37) % 128;
            chars[i] = (char) (int) (charTable[offset + i] ^ i * charKey ^ c);
        }
        return new String(chars);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable pass as undeclared. The method never
        // returns, and its RuntimeException return type lets callers write throw sneakyThrow(t) so
        // each path visibly ends.
        throw (T) thrown;
    }

    /**
     * Returns the identity-based hash from Object.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
