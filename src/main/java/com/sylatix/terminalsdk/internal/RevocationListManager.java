package com.sylatix.terminalsdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.listeners.ResourceProvider;

import java.util.HashMap;

public final class RevocationListManager extends VerifiedResourceLoader {

    private static RevocationListManager instance;
    /**
     * Keys are the RIDs exactly as they appear in the JSON; a duplicate RID replaces the earlier
     * list.
     */
    private HashMap<String, RidRevocationList> revocationLists = new HashMap<String, RidRevocationList>();

    class RevocationListHolder {
        private RidRevocationList[] CERTIFICATION_REVOCATION_LIST_K;
    }

    private RevocationListManager(ResourceProvider resourceProvider) throws LibraryCheckedException {
        super(resourceProvider);

        RevocationListHolder holder;
        try {
            holder = (new Gson()).fromJson(openReader(HashKind.REVOCATION_LIST), RevocationListHolder.class);
        } catch (JsonIOException e) {
            throw new LibraryCheckedException(ExceptionCode.X0132);
        } catch (JsonSyntaxException e) {
            throw new LibraryCheckedException(ExceptionCode.X0133);
        } catch (NullPointerException e) {
            throw new LibraryCheckedException(ExceptionCode.X6F52);
        }

        verifyDigest(HashKind.REVOCATION_LIST);

        // Outside the try block, so a missing CERTIFICATION_REVOCATION_LIST_K key ends in an
        // unmapped NullPointerException here.
        indexRevocationLists(holder.CERTIFICATION_REVOCATION_LIST_K);
    }

    public static final RevocationListManager getInstance() {
        if (instance == null) {
            throw new LibraryUncheckedException(ExceptionCode.X0120);
        }

        return instance;
    }

    public static final void initialize(ResourceProvider resourceProvider) throws LibraryCheckedException {
        if (instance == null) {
            instance = new RevocationListManager(resourceProvider);
        }
    }

    private final void indexRevocationLists(RidRevocationList[] crlCollection) {
        for (RidRevocationList crl : crlCollection) {
            crl.buildKeys();

            revocationLists.put(crl.getRid(), crl);
        }

    }

    public final boolean isRevoked(String rid, String caPublicKeyIndex, String certSnHex) {
        // Only the first 10 characters are used, so "A0000000041010" looks up "A000000004"; RIDs
        // stored longer than 10 characters can never match.
        String _rid = rid.length() > 10 ? rid.substring(0, 10) : rid;

        RidRevocationList crl = revocationLists.get(_rid);

        // An unknown RID counts as not revoked.
        return (crl != null ? crl.isRevoked(caPublicKeyIndex, certSnHex) : false);
    }

}
