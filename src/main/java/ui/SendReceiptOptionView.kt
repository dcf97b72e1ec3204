package ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.cysafen.cbp.sps.app.R

/** One receipt sending method of the settings: its icon, its name and a switch (R.layout.item_send_receipt_option). */
class SendReceiptOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.item_send_receipt_option, this, true)
    }
}
