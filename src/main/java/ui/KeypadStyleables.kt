package ui

import com.cysafen.cbp.sps.app.R

/** The attributes a keypad button reads from its layout (values/attrs_launch.xml). */
object KeypadStyleables {
    object KeypadButtonStyleable {
        val attributes: IntArray get() = R.styleable.KeypadButton
    }
}
