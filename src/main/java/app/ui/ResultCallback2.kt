/*
 * Callback interface that hands one Payload to its implementer through onResult.
 */
package app.ui

interface ResultCallback2 { fun onResult(payload: Payload) }
