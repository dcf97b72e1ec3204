/*
 * Tag classes, chosen by TlvTag from the top two bits of a tag's first byte.
 */
package com.zalrotix.utils.tlv;

public enum TlvClass {
    Universal, Application, Context, Private
}
