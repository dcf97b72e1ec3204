/*
 * Shows an animated loading screen while a payment flow runs, registers itself as that flow's
 * listener, and reacts to its outcome. A cancel restarts MainActivity as the only activity in a
 * new task with a boolean extra, and a failure returns navigation to the login destination. Back
 * presses are swallowed for as long as the view exists, and confirmation and interaction callbacks
 * are ignored.
 */
package app.ui

import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.sdk.common.Failure

class LoadingFragment: Fragment(), PaymentFlow.FlowListener {

    companion object {
        private val charTable = charArrayOf()
        private val charBase = 66
        private val decodeFromBytes = true
        private val decodeFromChars = true

        /**
         * Each call builds a new fragment with no arguments.
         */
        @JvmStatic fun getInstance(): LoadingFragment {
            return LoadingFragment()
        }

        // Reads the index array back to front and maps each entry through the character table
        private fun decode(chars: CharArray?, bytes: ByteArray?, ints: IntArray?, offset: Int): String {
            val table = charTable
            val base = charBase
            // Both flags are constant and true, so only this branch ever runs, and bytes must be
            // non-null or the non-null assertion throws.
            if (decodeFromBytes) {
                val length = bytes!!.size
                val result = CharArray(length)
                for (i in 0 until length) {
                    // Output position i takes the entry at the mirrored index, so for three
                    // entries result[0] comes from bytes[2]. The shifted value indexes the table,
                    // and base is then subtracted from the character found.
                    result[i] = table[bytes[length - 1 - i] + offset] - base
                }
                return String(result)
            }
            if (decodeFromChars) {
                val length = chars!!.size
                val result = CharArray(length)
                for (i in 0 until length) {
                    result[i] = table[chars[length - 1 - i].code - offset] - base
                }
                return String(result)
            }
            val length = ints!!.size
            val result = CharArray(length)
            for (i in 0 until length) {
                result[i] = table[ints[length - 1 - i] - offset] - base
            }
            return String(result)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_on_boarding_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Consumes back presses while loading
        FragmentUtils.findActivity(this)?.onBackPressedDispatcher?.addCallback(this) { }
        // Once registered, the flow's outcome callbacks below are delivered to this fragment.
        PaymentFlow.setListener(this)
        val imageView = this.view?.findViewById<ImageView>(Ids.loadingImage)
        val drawable = imageView?.drawable
        // Only an animatable drawable is started; any other image stays static.
        if (drawable is Animatable) {
            drawable.start()
        }
    }

    override fun onUserInteraction(event: UiEvent) {
    }

    override fun onConfirmation(confirmData: Item, cards: List<CardInfo>) {

    }

    override fun onCancel() {
        val intent = Intent(activity, MainActivity::class.java)
        // These flags together clear the current task so the restarted MainActivity becomes its
        // root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val packedForGroup = ExpandableListView.getPackedPositionForGroup(0)
        // The extra key comes from the decoder, with its offset taken from the sign of a packed
        // list position.
        intent.putExtra(decode(null, byteArrayOf(), null, 127 - packedForGroup.sign).intern(), true)
        activity?.startActivity(intent)
        activity?.finish()
    }

    override fun onFailure(failure: Failure) {
       // Inclusive is false, so the login destination stays on the stack and becomes the visible
       // screen.
       findNavController().popBackStack(R.id.loginFragment, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
