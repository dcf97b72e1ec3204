/*
 * Base SDK exception, built from either a message or a cause.
 */
package com.talrolio.mpos.sdk.core.exception

open class MposException : Exception {
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
