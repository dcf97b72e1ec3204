/*
 * A function object that returns the tag with its first character upper-cased through Kotlin's
 * capitalize.
 */
package com.cysafen.cbp.sps.sdk.card

internal object CardTagCapitalizer : (String) -> CharSequence {
    override fun invoke(tag: String): CharSequence = capitalize1(tag)

    fun capitalize1(tag: String): CharSequence {
        return tag.capitalize()
    }
}
