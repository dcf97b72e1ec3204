package com.zalrotix.softpos;

/** Callback receiving data together with its tag code. */
public interface DataCallback {

    /** Receives a data tag code with its data bytes.
     * @param tagCode debug code of the field
     * @param data data bytes
     */
    void onData(String tagCode, byte[] data);

}
