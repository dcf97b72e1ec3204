/*
 * Ignores the PAN text and returns one fixed asterisk mask.
 */
package com.cysafen.cbp.sps.app.model.receipt

internal object MaskedPanFunction : (String) -> CharSequence {
    override fun invoke(panInfo: String): CharSequence = "****"
}
