package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;

final class PanEntry {
    @SerializedName("pan")
    private String mPan;

    @SerializedName("psn")
    private String mPanSeqNumber;

    public final String getPan() {
        // An odd-length PAN is padded with a trailing F to whole bytes, so "123" becomes "123F".
        if (mPan.length() % 2 != 0) {
            return mPan + "F";
        }
        return mPan;
    }

    public final String getPanSequenceNumber() {
        // The PSN is forced to two characters: "" stays empty, "1" becomes "01", and "012" is cut
        // to "01"; a null field throws NullPointerException.
        if (mPanSeqNumber.length() == 0 || mPanSeqNumber.length() == 2) {
            return mPanSeqNumber;
        } else {
            if (mPanSeqNumber.length() < 2) {
                return "0" + mPanSeqNumber;
            } else {
                return mPanSeqNumber.substring(0, 2);
            }
        }
    }
}
