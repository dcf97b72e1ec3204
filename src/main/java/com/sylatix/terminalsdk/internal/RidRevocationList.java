package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class RidRevocationList {
    @SerializedName("rid")
    private String mRid;
    @SerializedName("CRL")
    private CertificateRevocationEntry[] mCertToRevokeCollection;

    private List<String> revokedKeys;

    final void buildKeys() {
        // Rebuilt from scratch on each call, so calling it again never duplicates keys; a missing
        // CRL array throws NullPointerException.
        revokedKeys = new ArrayList<String>();

        for (CertificateRevocationEntry crl : mCertToRevokeCollection) {
            revokedKeys.add(crl.getRevocationKey());
        }
    }

    public final String getRid() {
        return mRid;
    }

    public final boolean isRevoked(String caPublicKeyIndex, String certSn) {
        // Searches the list in order; index "F1" with serial "001234" looks up "F1001234".
        return revokedKeys.contains(caPublicKeyIndex + certSn);
    }
}
