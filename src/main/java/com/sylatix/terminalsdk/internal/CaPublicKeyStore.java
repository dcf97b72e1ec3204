/*
 * Loads the CA public key database once from a ResourceProvider, parses it with Gson into
 * RidKeySet entries and indexes them by rid, so callers can look up a key by rid and key index.
 * openReader and verifyDigest come from VerifiedResourceLoader. verifyDigest runs after parsing
 * and registration, so a digest failure aborts construction and leaves instance null. initialize
 * must run before getInstance, which otherwise throws XCA00.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.listeners.ResourceProvider;

import java.util.HashMap;

final public class CaPublicKeyStore extends VerifiedResourceLoader {

    /* Singleton instance variable */
    static CaPublicKeyStore instance;

    private HashMap<String, RidKeySet> keySetsByRid;

    private CaPublicKeyStore(ResourceProvider resourceProvider) throws LibraryCheckedException {
        super(resourceProvider);

        keySetsByRid = new HashMap<String, RidKeySet>();
        KeyDatabase db;

        Gson gson = new Gson();
        try {
            // JSON I/O errors map to X0132 and syntax errors map to X0133. Any
            // NullPointerException during parsing maps to X6F52.
            db = gson.fromJson(openReader(HashKind.capKeys), KeyDatabase.class);
        } catch (JsonIOException e) {
            throw new LibraryCheckedException(ExceptionCode.X0132);
        } catch (JsonSyntaxException e) {
            throw new LibraryCheckedException(ExceptionCode.X0133);
        } catch (NullPointerException e) {
            throw new LibraryCheckedException(ExceptionCode.X6F52);
        }

        registerKeySets(db.CA_PUBLIC_KEY_DB_K);
        verifyDigest(HashKind.capKeys);
    }

    /**
     * Each set builds its own index before it is stored, and a later set with the same rid
     * replaces the earlier one.
     */
    private final void registerKeySets(RidKeySet[] setArray) {
        for (RidKeySet keySet : setArray) {
            keySet.indexKeys();
            keySetsByRid.put(keySet.getRid(), keySet);
        }
    }

    /* Create the single instance if it does not exist yet */
    public final static void initialize(ResourceProvider resourceProvider) throws LibraryCheckedException {
        // Once a store exists, later calls do nothing, even when given a different provider.
        if (instance == null) {
            instance = new CaPublicKeyStore(resourceProvider);
        }
    }

    public static final CaPublicKeyStore getInstance() throws LibraryCheckedException {
        if (instance == null) {
            throw new LibraryCheckedException(ExceptionCode.XCA00);
        }
        return instance;
    }

    public final CaPublicKey getPublicKey(String rid, String index) throws LibraryCheckedException {
        // Only the first 10 characters are used as the lookup key. For example, a 14-character
        // value is cut to its first 10, while shorter values pass unchanged. A null rid throws
        // NullPointerException here.
        if (rid.length() > 10) {
            rid = rid.substring(0, 10);
        }

        if (!keySetsByRid.containsKey(rid)) {
            throw new LibraryCheckedException(ExceptionCode.XCA05);
        }

        // A missing rid gives XCA05 above. A missing index gives XCA01 from RidKeySet.getKey,
        // which also runs the checksum check on the key it returns.
        return keySetsByRid.get(rid).getKey(index);
    }

    /**
     * Gson's target for the top-level JSON object. The field has no SerializedName, so its name
     * must equal the JSON key exactly.
     */
    final class KeyDatabase {
        private RidKeySet[] CA_PUBLIC_KEY_DB_K;
    }
}
