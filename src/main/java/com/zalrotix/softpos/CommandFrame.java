/*
 * Serializable command packet holding a code, an optional sub-code and a payload; code and
 * sub-code stay fixed after construction, while setData can replace the payload.
 */
package com.zalrotix.softpos;

import java.io.Serializable;

/** Basic partly immutable command packet */
public final class CommandFrame implements Serializable {

    private int code;
    private Integer subCode;
    private byte[] data;

    public CommandFrame(int code, Integer subCode, byte[] data) {
        // A null payload becomes an empty array, so getData is non-null unless setData(null) is
        // called later.
        if (data == null) {
            data = new byte[0];
        }

        this.code = code;
        this.subCode = subCode;
        this.data = data;
    }

    public CommandFrame(CommandFrame other) {
      // Shares the other frame's byte array reference rather than copying it.
      this(other.code, other.subCode, other.data);
    }

    public int getCode() {
        return code;
    }

    /** Overwrites the data. */
    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /** Is null if there is no sub-command. */
    public Integer getSubCode() {
        return subCode;
    }
}
