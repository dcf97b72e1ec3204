package ui

import android.view.View
import android.widget.CompoundButton
import com.skydoves.balloon.Balloon

/** An option row of the transaction settings: its switch, and the explanation balloon shown under the row. */
class TransactionInputState(
    val anchorLayout: View,
    val infoTarget: View,
    val toggle: CompoundButton,
    val isChecked: Boolean,
    val isAnchorVisible: Boolean,
) {
    var balloon: Balloon? = null
    var isShowing = false
}
