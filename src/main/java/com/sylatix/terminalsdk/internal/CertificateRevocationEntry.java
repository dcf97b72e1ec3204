package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;

public final class CertificateRevocationEntry {
    @SerializedName("CA_Public_Key_Index")
    private String mPki;
    @SerializedName("Certificate_Serial_Number")
    private String mCertSerialNumber;
    @SerializedName("Additional_Data")
    private String mAdditionalData;

    /**
     * Plain concatenation with no separator. Additional_Data is not part of the key.
     */
    public final String getRevocationKey() {
        return mPki + mCertSerialNumber;
    }
}
