/*
 * Groups the CA public keys of one rid, as parsed by Gson, and serves them by key index. indexKeys
 * must be called before getKey, because keysByIndex is built only there. CaPublicKeyStore makes
 * that call while registering each set.
 */
package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;

import java.util.HashMap;

final class RidKeySet {
    @com.google.gson.annotations.SerializedName(value="rid")
    private String mRid;

    @com.google.gson.annotations.SerializedName(value = "CAPublicKeys")
    private CaPublicKey[] mCapKeyCollection;

    /**
     * Not read from JSON. indexKeys builds it, and when two keys share an index the later one in
     * array order wins.
     */
    private HashMap<String, CaPublicKey> keysByIndex;

    public final java.lang.String getRid() {
        return mRid;
    }

    @Override
    public final java.lang.String toString() {
        return super.toString();
    }

    protected final CaPublicKey getKey(String index) throws LibraryCheckedException {
        // Every successful lookup runs the checksum check against this set's rid. A key whose data
        // no longer matches its checksum therefore fails with XCA04 on each access, not just once
        // at load.
        CaPublicKey key = keysByIndex.get(index);
        if (key == null) {
            throw new LibraryCheckedException(ExceptionCode.XCA01);
        }

        key.verifyChecksum(mRid);
        return key;
    }

    protected final void indexKeys() {
        keysByIndex = new HashMap<String, CaPublicKey>();

        // A set whose JSON lacks CAPublicKeys leaves this array null, and the loop then throws
        // NullPointerException.
        for (CaPublicKey key : mCapKeyCollection) {
            keysByIndex.put(key.getPublicKeyIndex(), key);
        }
    }
}
