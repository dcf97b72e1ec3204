/*
 * Inflates an error panel into this ConstraintLayout, fills its title, message and detail text
 * from a resolved failure, wires help and cancel clicks to caller lambdas, and shows or hides the
 * cancel button. Every view lookup goes through a map keyed by view id, whose entries stay until
 * clearViewCache empties it.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysafen.cbp.sps.app.R

class PaymentErrorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    init {
        // Passing true attaches the inflated children under this layout, so findViewById here can
        // reach them.
        LayoutInflater.from(context).inflate(R.layout.payment_additional_error_layout, this, true)
    }

    fun setup(helpAction: (View) -> Unit, cancelAction: (View) -> Unit) {
        (findCachedView(ResourceIds2.Ids.helpButton) as ImageButton?)?.setOnClickListener { helpAction(it) }
        (findCachedView(ResourceIds2.Ids.cancelButton) as Button?)?.setOnClickListener { cancelAction(it) }
    }

    fun setFailure(failure: ErrorMessageResolver.MessageResult) {
        (findCachedView(ResourceIds2.Ids.errorTitle) as TextView?)?.text = failure.title()
        (findCachedView(ResourceIds2.Ids.errorMessage) as TextView?)?.text = failure.message()
        (findCachedView(ResourceIds2.Ids.errorDetail) as TextView?)?.text = failure.detail()
    }

    fun setButtonVisible(visible: Boolean) {
        (findCachedView(ResourceIds2.Ids.cancelButton) as Button?)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    // Looks the view up once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // Ids that aren't found are not cached, so a later call looks them up again; the
            // callers' safe casts make a missing view a no-op.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
