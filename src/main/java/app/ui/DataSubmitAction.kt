/*
 * Hands each string it is invoked with to the shared DataManager instance for storage.
 */
package app.ui

import com.cysafen.cbp.sps.app.shared.DataManager

object DataSubmitAction : (String) -> Unit {

    override fun invoke(p1: String) {
        storeValue(p1)
    }

    fun storeValue(value: String) {
        DataManager.instance.store(value)
    }
}
