/*
 * Copies the chosen item's text into the fragment's message and then makes the message field
 * visible.
 */
package app.ui

import android.view.View
import android.widget.AdapterView
import com.google.android.material.textfield.TextInputLayout

internal class ItemSelectionListener(private val contactFragment: ContactFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is ignored, so choosing the first item leaves both the message and the
        // field's visibility unchanged.
        if (position == 0) return
        contactFragment.setMessage(parent!!.getItemAtPosition(position).toString())
        (contactFragment.findCachedViewById(Ids.messageLayout) as TextInputLayout?)
            ?.visibility = View.VISIBLE
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
