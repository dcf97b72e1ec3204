package ui

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.skydoves.balloon.Balloon

/** A tip value field of the tips settings, with the error balloon it may show. */
class TipsInput(val layout: TextInputLayout, val editText: TextInputEditText) {
    var balloon: Balloon? = null

    /** The bare number typed, without the unit the field shows. */
    var text: String = ""
}
