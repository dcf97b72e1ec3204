/*
 * A deferred step that initialises the given cipher for encryption with the public key and only
 * then stores it as the manager's rsaCipher, so if init throws nothing is stored.
 */
package com.cysafen.cbp.sps.app.shared

import java.security.PublicKey
import javax.crypto.Cipher

class PrepareCipherAction(
    private val cipher: Cipher,
    private val key: PublicKey,
    private val manager: DataManager
) : () -> Unit {

    override fun invoke() {
        cipher.init(Cipher.ENCRYPT_MODE, key)
        manager.rsaCipher = cipher
    }
}
