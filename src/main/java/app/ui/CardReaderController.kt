/*
 * Drives a card-reader fragment that turns transaction results and view events into calls on
 * itself. A transaction request callback hands the result to handleTransaction and then refresh,
 * or on failure builds a fallback Transaction from DataManager's current profile, store and
 * amount. Small handler classes map a view event to refresh, reset or clearSelection. A fade
 * animation sets an image's alpha each frame, and its listener, if the fragment is still visible,
 * locks the card and schedules a later non-animated reset on the UI thread.
 */
package app.ui

import android.view.View
import com.cysafen.cbp.sps.app.shared.DataManager
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

open class CardReaderController : Fragment(), CardReaderView {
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

            // With no current store or profile, the store number and profile name stay null, and
            // the request's transactionId is kept.
            override fun onFailure(error: RequestError) {
                // -1 lorsqu'aucun profil n'est disponible
                val profileNumber = DataManager.currentProfile()?.number() ?: -1
                val storeNumber = DataManager.currentStore()?.number()
                val amount = DataManager.amount()!!
                val profileName = DataManager.currentProfile()?.name()
                val identifier = AppInfo.identifier()
                val transaction = Transaction(
                    transactionId, profileNumber, storeNumber, null, null, null, amount, profileName, identifier, "",
                    true, null, null, null, null, null, null, null
                )
                // Both branches call handleTransaction before refresh, in the same order.
                handleTransaction(transaction)
                refresh()
            }
        }

    private val onTransaction: (Transaction) -> Unit = { handleTransaction(it) }

    /**
     * The clicked view is ignored; every click runs handleClick.
     */
    private val onViewClicked: (View) -> Unit = { handleClick() }

    /**
     * Forwards any view to refresh, whichever view was clicked.
     */
    private class ClickHandler(private val cardReaderController: CardReaderController) : Function1<View, Unit> {
        override fun invoke(p1: View) {
            handleView(p1)
        }

        private fun handleView(view: View) {
            cardReaderController.refresh()
        }
    }

    private class TapHandler(val cardReaderController: CardReaderController) : Function1<View, Unit> {
        override fun invoke(p1: View) {
            handleTap(p1)
        }

        private fun handleTap(view: View) {
            cardReaderController.reset()
        }
    }

    class FadeAnimation(private val cardReaderController: CardReaderController) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // The alpha comes from the range 0.1 to 0.0 and the animation's interpolatedTime.
            val alpha = ClosedFloatRange.lerp(ClosedFloatRange(0.1f, 0.0f), interpolatedTime)
            // The view is looked up on every frame; if no ImageView is found, the frame changes
            // nothing.
            val imageView = cardReaderController.findViewById<View?>(R.id.fadingImage) as ImageView?
            imageView?.alpha = alpha
        }
    }

    private class ViewCallback(private val cardReader: CardReaderController) : Lambda<Unit>(1), (View) -> Unit {
        override fun invoke(view: View) {
            cardReader.clearSelection()
        }
    }

    private class FadeAnimationListener(private val cardReader: CardReaderController) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            // A hidden fragment gets neither the lock nor the scheduled reset.
            if (cardReader.isVisible == false) return
            cardReader.setCardLocked(true)
            val key = decodeString(charArrayOf()).intern()
            val callback: () -> Unit = { showOnActivity() }
            // The delayed callback checks visibility again, since the fragment can be hidden while
            // waiting.
            FragmentUtils.runDelayed(key, 5L, callback)
        }

        private fun showOnActivity() {
            if (!cardReader.isVisible) return
            // Runs nothing when the fragment has no activity.
            cardReader.activity?.runOnUiThread { start() }
        }

        private fun start() {
            cardReader.resetState(animated = false)
        }

    }

    companion object {
            private val xorKey: Long = -6063252379170409360L

            // The first char is the seed; each following char is XORed with (index * seed) and the key.
            private fun decodeString(cs: CharArray): String {
                val c = cs[0]
                val rest = CharArray(cs.size - 1)
                for (i in 1 until cs.size) {
                    // Each later char is XORed with its index times the first char's code, widened
                    // to Long, XORed with xorKey, then cut back to a Char, so the result is one
                    // char shorter than the input.
                    rest[i - 1] = ((cs[i].code xor (i * c.code)).toLong() xor xorKey).toInt().toChar()
                }
                return String(rest)
            }
    }
}
