package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CaptureConfig {
    @SerializedName("captureTags")
    private String[] mTags = new String[] {};
    /**
     * Stays null until init runs, and is filled at most once for each object.
     */
    private List<Integer> intTags;

    @SerializedName("captureCommand")
    private CaptureCommandConfig mCommandsToCapture = new CaptureCommandConfig();

    @SerializedName("captureResponse")
    private CaptureCommandConfig mResponsesToCapture = new CaptureCommandConfig();

    protected void init() {
        // Because of this guard, calling init again does not add duplicate tags, while the command
        // and response codes below are parsed again on every call.
        if (intTags == null) {
            intTags = new ArrayList<Integer>();

            for (String tagToCapture : mTags) {
                // Each tag is read as hex, so "9F26" becomes 40742; a tag that is not hex throws
                // NumberFormatException out of init.
                intTags.add(Integer.parseInt(tagToCapture, 16));
            }

        }

        mCommandsToCapture.parseCodes();
        mResponsesToCapture.parseCodes();
    }


    public final boolean hasCommandGenerateAc() {
        return mCommandsToCapture.generateAcCode != 0;
    }
    public final int getCommandGenerateAc() {
        return mCommandsToCapture.generateAcCode;
    }

    public final boolean hasCommandGpo() {
        return mCommandsToCapture.gpoCode != 0;
    }
    public final int getCommandGpo() {
        return mCommandsToCapture.gpoCode;
    }

    public final boolean hasResponseGenerateAc() {
        return mResponsesToCapture.generateAcCode != 0;
    }
    public final int getResponseGenerateAc() {
        return mResponsesToCapture.generateAcCode;
    }

    public final boolean hasResponseGpo() {
        return mResponsesToCapture.gpoCode != 0;
    }
    public final int getResponseGpo() {
        return mResponsesToCapture.gpoCode;
    }

    public final List<Integer> getIntTags() {
        return intTags;
    }

    public String toString() {
        StringBuffer result = new StringBuffer();

        result.append("Tags to be captured: ");
        for (String tag : mTags) {
            result.append(tag + ", ");
        }

        result.append("\nInt Tags to be captured: ");
        // Throws NullPointerException if init has not run yet.
        for (Integer c : intTags) {
            result.append(c + ", ");
        }

        result.append(mCommandsToCapture.toString()).append(mResponsesToCapture.toString());

        return result.toString();
    }
}
