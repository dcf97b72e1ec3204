/*
 * Callback with a single no-argument method, called to signal completion.
 */
package app.ui

interface Callback2 {
    fun onDone()
}
