/*
 * Reads two hex strings, generateAc and gpo, from JSON, and parseCodes turns them into ints that
 * callers compare with zero; parseCodes must run before the codes are read or toString is called.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;

class CaptureCommandConfig {
    @SerializedName("generateAc")
    protected String mGenerateAc = "";

    @SerializedName("gpo")
    protected String mGpo = "";

    protected int generateAcCode;
    protected int gpoCode;

    protected final void parseCodes() {
        // An empty string gives code 0, which means not requested, and a string that is not hex
        // makes parseInt throw NumberFormatException; for example "80" gives 128.
        if (mGenerateAc.length() != 0) {
            generateAcCode = Integer.parseInt(mGenerateAc, 16);
        } else {
            generateAcCode = 0;
        }

        if (mGpo.length() != 0) {
            gpoCode = Integer.parseInt(mGpo, 16);
        } else {
            gpoCode = 0;
        }
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("\nX-APDU to capture\n\t");
        // The check is on the parsed code, so an explicit "00" is also printed as "!Requested".
        result.append("GenerateAc: ").append(generateAcCode != 0 ? mGenerateAc : "!Requested" );
        result.append("\n\tGPO: ").append(gpoCode != 0 ? mGpo : "!Requested" );


        return result.toString();
    }
}
