package app.ui

import android.view.View
import com.cysafen.cbp.sps.app.shared.DataManager

class CardReaderController {

    /**
     * Rappel de la requête de transaction.
     * En cas d'échec, une transaction par défaut est construite pour [transactionId].
     */
    private fun transactionCallback(transactionId: Int): RequestCallback<Transaction> =
        object : RequestCallback<Transaction> {
            override fun onSuccess(result: Transaction) {
                handleTransaction(result)
                refresh()
            }

            override fun onFailure(error: RequestError) {
                // -1 lorsqu'aucun profil n'est disponible
                val profileNumber = DataManager.currentProfile()?.number() ?: -1
                val storeNumber = DataManager.currentStore()?.number()
                val amount = DataManager.amount()!!
                val profileName = DataManager.currentProfile()!!.name()
                val identifier = AppInfo.identifier()
                val transaction = Transaction(
                    transactionId, profileNumber, storeNumber, null, null, null, amount, profileName, identifier, "",
                    true, null, null, null, null, null, null, null
                )
                handleTransaction(transaction)
                refresh()
            }
        }

    private val onTransaction: (Transaction) -> Unit = { handleTransaction(it) }

    private val onViewClicked: (View) -> Unit = { handleClick() }
}
