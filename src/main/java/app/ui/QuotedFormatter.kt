/*
 * Function object that returns its String argument surrounded by double quotes.
 */
package app.ui

internal object QuotedFormatter : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Any non-String argument, null included, fails this cast and throws.
        return wrapQuoted(p1 as String)
    }

    fun wrapQuoted(cipher: String): CharSequence {
        return StringBuilder().apply {
            append('"')
            append(cipher)
            append('"')
        }.toString()
    }
}
