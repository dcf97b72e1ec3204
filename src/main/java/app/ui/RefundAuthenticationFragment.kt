/*
 * Runs a refund authentication screen: it asks for the current user's password, or for a manager
 * login when the current item has three or more attempts and a runtime flag is set. It sends the
 * username and encrypted password to AuthRepository, then navigates on success. onViewCreated
 * fills the form from DataManager's current item and wires the submit, keyboard and autofill
 * listeners. submitAuthentication builds a RefundResultObserver that carries the card, navigation
 * route and current item; the observer moves to the UI thread and either shows an error or checks
 * access before navigating. Views come from a per-fragment cache that is cleared when the view is
 * destroyed.
 */
package app.ui

import android.os.Bundle
import android.text.AndroidCharacter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager
import android.graphics.PointF
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

class RefundAuthenticationFragment : androidx.fragment.app.Fragment() {
    /**
     * Receives the login outcome for one submit. It keeps the card, route and submitting user so
     * the UI-thread tasks can decide where to navigate.
     */
    private class RefundResultObserver(
        private val fragment: RefundAuthenticationFragment,
        private val cardInfo: CardInfo,
        private val navRoute: NavRoute,
        private val user: Item
    ) : ResultCallback<Item?> {

        override fun onChanged(result: Item?) {
            handleResult(result)
        }

        fun handleResult(result: Item?) {
            // A result that arrives while the fragment is not visible is dropped; onEvent has no
            // such check and still shows its dialog.
            if (!fragment.isVisible) return
            // Navigation and dialogs must run on the main thread; if the fragment is detached and
            // activity is null, nothing happens.
            fragment.activity?.runOnUiThread(
                UiUpdateTask(result, cardInfo, fragment, navRoute, user)
            )
        }

        override fun onEvent(uiEvent: UiEvent) {
            fragment.activity?.runOnUiThread(
                ShowDialogRunnable(uiEvent, fragment)
            )
        }

        /**
         * Carries the result and context onto the UI thread, so the values are captured when the
         * callback fires, not when the task runs.
         */
        private class UiUpdateTask(
            private val result: Item?,
            private val cardInfo: CardInfo,
            private val fragment: RefundAuthenticationFragment,
            private val navRoute: NavRoute,
            private val user: Item
        ) : Runnable {
            override fun run() = 
                handleRequest(result, cardInfo, fragment, navRoute, user)
        }

        private class ShowDialogRunnable(
            private val uiEvent: UiEvent,
            private val fragment: RefundAuthenticationFragment
        ) : Runnable {
            override fun run() = handleEvent(uiEvent, fragment)
        }

        companion object {

            fun handleRequest(
                result: Item?,
                cardInfo: CardInfo,
                fragment: RefundAuthenticationFragment,
                navRoute: NavRoute,
                user: Item
            ) = navigateOnResult(result, cardInfo, fragment, navRoute, user)

            fun handleEvent(
                uiEvent: UiEvent,
                fragment: RefundAuthenticationFragment
            ) = showEventMessage(uiEvent, fragment)

            /**
             * Checks, in order: that a user came back, that it may refund, and then which
             * navigation shape to use; each failure shows one message and stops.
             */
            private fun navigateOnResult(
                result: Item?,
                cardInfo: CardInfo,
                fragment: RefundAuthenticationFragment,
                navRoute: NavRoute,
                user: Item
            ) {
                // A null result means the login produced no user, so the no-user message is shown
                // instead of navigating.
                if (result == null) {
                    fragment.displayMessage(
                        fragment.getString(R.string.error_refund_no_user)
                    )
                    return
                }
                // PointF.length(0, 0) is 0, so the ternary below yields 0 and the second resolve
                // argument is 3.
                val length = PointF.length(0.0f, 0.0f)
                // From level 3 on, a flag read through reflection must also be unset
                val canRefund = result.hasAccess(cardInfo.accessKey()) &&
                    (result.level() < 3 || !((ClassResolver.resolve(
                        Drawable.resolveOpacity(0, 0),
                        3 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                    ) as Class<*>).getField("").get(null) as Boolean))
                // Refused when the user lacks access for the card's key, or when its level is 3 or
                // more and the resolved flag is true.
                if (!canRefund) {
                    fragment.displayMessage(
                        fragment.getString(R.string.error_refund_unauthorized)
                    )
                    return
                }
                // The autofill callback is unregistered before leaving the screen; onDestroy
                // unregisters it again later.
                val activity = FragmentUtils.activityOf(fragment)
                val autofillManager = activity?.getSystemService(AutofillManager::class.java)
                autofillManager?.unregisterCallback(
                    fragment.autofillCallback as AutofillManager.AutofillCallback
                )
                val directions = NavDirectionsHolder2.Companion
                val navController = fragment.findNavController()
                // Route types match RouteType.DIRECT case-insensitively; direct routes build
                // directions from the route itself, and all others use its destination id.
                if (navRoute.type().equals(RouteType.DIRECT.code(), ignoreCase = true)) {
                    // When the authenticated id equals the submitting user's id, navigation
                    // carries no id; otherwise the authenticated user's id is passed along, for
                    // example when a manager logs in for someone else.
                    if (result.id() == user.id()) {
                        navController.navigate(directions.routeDirections(navRoute))
                    } else {
                        navController.navigate(
                            directions.routeDirections(navRoute, result.id())
                        )
                    }
                } else {
                    // Non-direct routes must carry a destination id; a null one throws
                    // NullPointerException here.
                    val destinationId = navRoute.destinationId()!!
                    if (result.id() == user.id()) {
                        navController.navigate(directions.indexedDirections(destinationId))
                    } else {
                        navController.navigate(
                            directions.indexedDirections(destinationId, result.id())
                        )
                    }
                }
            }

            private fun showEventMessage(
                uiEvent: UiEvent,
                fragment: RefundAuthenticationFragment
            ) {
                // Invalid credentials get the fixed login string; every other event type gets its
                // text from ErrorMessageResolver as an error.
                val message = if (uiEvent.type() != UiEvent.Type.INVALID_CREDENTIALS) {
                    ErrorMessageResolver.Companion
                        .resolve(uiEvent, ErrorMessageResolver.MessageKind.ERROR)
                        .text()
                } else {
                    fragment.getString(R.string.error_login_invalidCredentials)
                }
                // Only DETAILED events append their details on a second line after the message.
                val dialogMessage = if (uiEvent.type() == UiEvent.Type.DETAILED) {
                    "$message\n${uiEvent.details()}"
                } else {
                    message
                }
                fragment.displayMessage(dialogMessage)
            }
        }
    }

    /**
     * Holds the navigation arguments; args.msg supplies the route and login mode used on submit.
     */
    private val args: RefundAuthenticationFragmentArgs by navArgs()
    /**
     * Last known password text, compared in onFocusChange to detect edits made while the field had
     * no focus.
     */
    private var mCurrentText: String? = null

    /**
     * Maps view ids to views already found; it must be cleared with the view hierarchy so
     * destroyed views are not returned.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_refund_authentication, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedViewById(ResourceIds2.Ids.submitButton) as Button?)?.setOnClickListener { onSubmitClick(it) }

        // Compares two results of the same decode call ignoring case; the long-click handler is
        // bound only when the first does not contain the second.
        if (!decode(null, byteArrayOf(), null, 127)
                .contains(decode(null, byteArrayOf(), null, 127), ignoreCase = true)
        ) {
            bindLongClick()
        }

        // DataManager must have a current item here, or this throws. Its attempt count and the
        // resolved flag choose between a manager login with an empty editable username and a
        // password confirmation with the username prefilled and locked.
        val currentItem = DataManager.getCurrentItem()!!
        // The second condition reads a static boolean flag from a class resolved at runtime.
        if (currentItem.attempts >= 3 && (ClassResolver.resolve(
                4 - AndroidCharacter.getEastAsianWidth('0'),
                3 - (ViewConfiguration.getPressedStateDuration() shr 16),
                (android.os.Process.myTid() shr 22).toChar()
            ) as Class<*>).getField("")
                .get(null) as Boolean
        ) {
            (findCachedViewById(ResourceIds2.Ids.messageText) as TextView?)?.setText(
                try {
                    // getText returns a CharSequence; the cast to String can fail for styled text,
                    // and the catch then leaves the message empty.
                    FragmentUtils.findActivity(this)?.resources
                        ?.getText(R.string.manager_login_before_refund) as String?
                } catch (e: Throwable) {
                    null
                }
            )
            (findCachedViewById(ResourceIds2.Ids.usernameInput) as EditText?)?.setText(null)
            (findCachedViewById(ResourceIds2.Ids.usernameInput) as EditText?)?.setEnabled(true)
        } else {
            (findCachedViewById(ResourceIds2.Ids.messageText) as TextView?)?.setText(
                try {
                    FragmentUtils.findActivity(this)?.resources
                        ?.getText(R.string.confirm_password_before_refund) as String?
                } catch (e: Throwable) {
                    null
                }
            )
            (findCachedViewById(ResourceIds2.Ids.usernameInput) as EditText?)?.setText(
                currentItem.getDisplayText()
            )
            (findCachedViewById(ResourceIds2.Ids.usernameInput) as EditText?)?.setEnabled(false)
        }

        // Snapshots the password text before the focus listener starts comparing against it.
        mCurrentText = (findCachedViewById(ResourceIds2.Ids.passwordInput) as EditText?)?.getText().toString()
        (findCachedViewById(ResourceIds2.Ids.passwordInput) as EditText?)?.setOnFocusChangeListener { v, hasFocus ->
            onFocusChange(v, hasFocus)
        }
        (findCachedViewById(ResourceIds2.Ids.passwordInput) as EditText)
            .setOnEditorActionListener { textView, i, keyEvent ->
                var hideKeyboard = false
                // Acts only for a real key event with IME_NULL and the Enter key, which hides the
                // soft keyboard; errors are swallowed.
                if (textView != null && keyEvent != null) {
                    if (i == EditorInfo.IME_NULL) {
                        try {
                            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                val imm = FragmentUtils.findActivity(this)?.getSystemService(
                                    decode(null, byteArrayOf(), null, 127)
                                ) as? InputMethodManager

                                val token = textView.getWindowToken()
                                if (imm != null && token != null) {
                                    imm.hideSoftInputFromWindow(token, 0)
                                }

                            }
                        } catch (e: Exception) {
                            // Failures while hiding the keyboard are ignored.
                        }
                    }
                }
                // Always false here, so the editor action is never reported as consumed.
                hideKeyboard
            }


        (findCachedViewById(ResourceIds2.Ids.passwordInput) as EditText?)?.let {
            it.setOnKeyListener { v, keyCode, event -> onKeyPressed(v, keyCode, event) }
            FragmentUtils.configure(it)
        }

        // Registers the same callback instance that navigateOnResult and onDestroy later
        // unregister.
        FragmentUtils.findActivity(this)?.getSystemService(AutofillManager::class.java)
            ?.registerCallback(autofillCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here keeps findCachedViewById from handing out views of the
        // destroyed hierarchy.
        clearFindViewByIdCache()
    }

    /**
     * One listener per fragment, tied to this fragment, so registering and unregistering refer to
     * the same object.
     */
    private val autofillCallback = AutofillListener(this)

    override fun onDestroy() {
        super.onDestroy()

        FragmentUtils.findActivity(this)?.getSystemService(AutofillManager::class.java)
            ?.unregisterCallback(autofillCallback)
    }

    /**
     * Makes the error text visible and sets it; it throws if the view is absent, since the cast is
     * not nullable.
     */
    fun showError(msg: String) {
        (findCachedViewById(ResourceIds2.Ids.errorText) as TextView).setVisibility(View.VISIBLE)
        (findCachedViewById(ResourceIds2.Ids.errorText) as TextView).setText(msg)
    }

    private fun bindLongClick() {
        (findCachedViewById(ResourceIds2.Ids.submitButton) as Button)
            .setOnLongClickListener { onViewClicked(it) }
    }

    /**
     * Reads both fields, encrypts the password through DataManager, and starts a login whose
     * outcome reaches RefundResultObserver. The current item, card info and login mode must all be
     * non-null, or it throws before any request.
     */
    private fun submitAuthentication() {
        FragmentUtils.prepare(this)
        val username: String =
            (findCachedViewById(ResourceIds2.Ids.usernameInput) as EditText).getText().toString()
        val cipherTest: String = DataManager.encrypt(
            (findCachedViewById(ResourceIds2.Ids.passwordInput) as EditText).text.toString()
        )

        // The plaintext is stored as the new snapshot, so a later focus gain without edits will
        // not hide the keyboard.
        mCurrentText =
            (findCachedViewById(ResourceIds2.Ids.passwordInput) as EditText?)?.getText()
                .toString()

        val result = DataManager.getCurrentItem()!!
        val currentCard = DataManager.getCardInfo()!!

        val currentArgs: RefundAuthenticationFragmentArgs = args
        val authData = currentArgs.msg

        // The current item goes in as the user, which navigateOnResult compares with the
        // authenticated id.
        val loginObserver = RefundResultObserver(
            this,
            currentCard,
            authData,
            result
        )

        AuthRepository(loginObserver).loginWithMode(
            username,
            cipherTest,
            authData.getMode()!!
        )
    }

    private fun onSubmitClick(v: View?) {
        submitAuthentication()
    }

    /**
     * Long-press on submit replaces the password field and snapshot with the same decoded string
     * and consumes the gesture.
     */
    private fun onViewClicked(v: View?): Boolean {
        val field: EditText = findCachedViewById(ResourceIds2.Ids.passwordInput) as EditText
        field.setText(decode(null, byteArrayOf(), null, 127))
        mCurrentText = decode(null, byteArrayOf(), null, 127)
        return true
    }

    /**
     * On gaining focus, it hides the keyboard only if the text changed since the last snapshot;
     * the snapshot is updated on every focus change.
     */
    private fun onFocusChange(v: View?, hasFocus: Boolean) {
        var inputText: String? = (findCachedViewById(ResourceIds2.Ids.passwordInput) as EditText?)?.getText().toString()

        if (hasFocus) {
            if (mCurrentText != inputText) {
                val check = FragmentUtils.findActivity(this)?.getSystemService(
                    decode(null, byteArrayOf(), null, 127)
                )
                val mgr = check as InputMethodManager
                mgr.hideSoftInputFromWindow(
                    (findCachedViewById(ResourceIds2.Ids.passwordInput) as EditText).getWindowToken(),
                    0
                )
            }
        }
        mCurrentText = inputText
    }

    /**
     * Only an Enter key-down hides the keyboard and submits, returning true; the matching key-up
     * and all other keys fall through unconsumed.
     */
    private fun onKeyPressed(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                val service = FragmentUtils.findActivity(this)?.getSystemService(
                    decode(null, byteArrayOf(), null, 127)
                )
                val imm = service as? InputMethodManager
                val token = v?.getWindowToken()
                if (imm != null && token != null) {
                    imm.hideSoftInputFromWindow(token, 0)
                }
                submitAuthentication()
                return true
            }
        }
        return false
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * Returns null before the view exists or after it is destroyed. Misses are not cached, so a
     * missing id is looked up again on every call.
     */
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

    companion object {
        private var decodeTable: CharArray = charArrayOf()
        private var decodeFromBytes = false
        private var decodeFromChars = false
        private var decodeShift = 0

        init {
            initDecoder()
        }

        /**
         * Each access builds a new fragment rather than returning a shared one.
         */
        val INSTANCE: RefundAuthenticationFragment
            @JvmStatic
            get() = RefundAuthenticationFragment()

        /**
         * Sets the byte branch on, so decode always reads its byte array and never looks at the
         * other inputs.
         */
        private fun initDecoder() {
            decodeTable = charArrayOf()
            decodeFromBytes = true
            decodeFromChars = true
            decodeShift = 63
        }

        // Rebuilds a string by reading the index array backwards through the lookup table.
        private fun decode(chars: CharArray?, bytes: ByteArray?, ints: IntArray?, offset: Int): String {
            val table = decodeTable
            val shift = decodeShift
            // Output character i comes from the byte at index length-1-i, so for two bytes
            // result[0] uses bytes[1]. That byte plus offset indexes the table, and shift is
            // subtracted from the table character's code.
            if (decodeFromBytes) {
                val length = bytes!!.size
                val result = CharArray(length)
                for (i in 0 until length) {
                    result[i] = (table[bytes[length - 1 - i] + offset].code - shift).toChar()
                }
                return String(result)
            }
            // Same reversed walk over chars, but offset is subtracted from each char code before
            // the table lookup.
            if (decodeFromChars) {
                val length = chars!!.size
                val result = CharArray(length)
                for (i in 0 until length) {
                    result[i] = (table[chars[length - 1 - i].code - offset].code - shift).toChar()
                }
                return String(result)
            }
            // Fallback path over ints; the array must be non-null or the !! throws.
            val length = ints!!.size
            val result = CharArray(length)
            for (i in 0 until length) {
                result[i] = (table[ints[length - 1 - i] - offset].code - shift).toChar()
            }
            return String(result)
        }
    }
}
