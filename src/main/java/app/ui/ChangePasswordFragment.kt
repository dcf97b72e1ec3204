package app.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R

class ChangePasswordFragment : Fragment() {

    val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_login_reset, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(ResourceIds2.Ids.firstField) as EditText?)?.setOnFocusChangeListener { entity, allocate ->
            onFieldFocusChanged(entity, allocate)
        }
        (findCachedView(ResourceIds2.Ids.secondField) as EditText?)?.setOnFocusChangeListener { entity, allocate ->
            onFieldFocusLost(entity, allocate)
        }
        (findCachedView(ResourceIds2.Ids.keyField) as EditText?)?.setOnKeyListener { entity, i, keyEvent ->
            onEditorKey(entity, i, keyEvent)
        }
        (findCachedView(ResourceIds2.Ids.resetButton) as Button?)?.setOnClickListener { entity ->
            onResetClicked(entity)
        }
        (findCachedView(ResourceIds2.Ids.backLink) as TextView?)?.setOnClickListener { entity ->
            onBackClicked(entity)
        }
    }

    private fun onFieldFocusChanged(view: View, hasFocus: Boolean) {
        validateForm()
    }

    private fun onFieldFocusLost(view: View, hasFocus: Boolean) {
        validateForm()
    }

    // On Enter key press: hide the soft keyboard and validate the form.
    private fun onEditorKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> {
                val imm = requireActivity().getSystemService(decrypt(charArrayOf())) as? InputMethodManager
                val token = view?.windowToken
                if (imm != null && token != null) {
                    imm.hideSoftInputFromWindow(token, 0)
                }
                validateForm()
                true
            }
            else -> false
        }
    }

    private fun onResetClicked(view: View) {
        startPasswordUpdate()
    }

    private fun onBackClicked(view: View) {
        showEmailPrompt()
    }

    companion object {
        private var stateIndex: Int = 1
        private var key: Long = 0

        private var opCounter: Int = 0; init { initSeed() }

        fun dispatchResult(fragment: ChangePasswordFragment, result: UiEvent) {
            fragment.showResult(result)
        }

        fun refresh(fragment: ChangePasswordFragment) {
            fragment.refreshState()
        }
    }
}
