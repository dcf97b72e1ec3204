/*
 * Bundles a value, alias, token and the caller's Callback into a ResultBase.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback

internal class CapturedCallback(private val value: String,
                       private val alias: String, private val token: String,
                       private val callback: Callback) : ResultBase()
