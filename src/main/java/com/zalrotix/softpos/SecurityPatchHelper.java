package com.zalrotix.softpos;

import android.os.Build;

public class SecurityPatchHelper {

    /**
     * JVM descriptor of a method taking no arguments and returning byte[], the same shape as
     * getSecurityPatchBytes.
     */
    public static final String BYTE_ARRAY_DESCRIPTOR = "()[B";

    /**
     * Security patch date of the operating system, with its dashes removed and decoded from hex digits
     * @return Byte array of the security patch
     */
    public static byte [] getSecurityPatchBytes(){
        // The dashes are removed so only digits are left for the hex decoder. Eight digits give
        // four bytes.
        return BcdUtils.toBcd(Build.VERSION.SECURITY_PATCH.replaceAll("-", ""));
    }
}
