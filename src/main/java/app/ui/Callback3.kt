/*
 * Declares a single-method callback that receives a CallbackResult.
 */
package app.ui

internal interface ResultCallback {
    fun onResult(result: CallbackResult)
}
