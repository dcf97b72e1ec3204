package app.ui

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.ViewConfiguration
import android.view.autofill.AutofillManager
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R

class RefundAuthenticationFragment : Fragment() {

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
            if (!fragment.isVisible) return
            fragment.activity?.runOnUiThread(
                UiUpdateTask(result, cardInfo, fragment, navRoute, user)
            )
        }

        override fun onEvent(uiEvent: UiEvent) {
            fragment.activity?.runOnUiThread(
                ShowDialogRunnable(uiEvent, fragment)
            )
        }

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

            private fun navigateOnResult(
                result: Item?,
                cardInfo: CardInfo,
                fragment: RefundAuthenticationFragment,
                navRoute: NavRoute,
                user: Item
            ) {
                if (result == null) {
                    fragment.displayMessage(
                        fragment.getString(R.string.error_refund_no_user)
                    )
                    return
                }
                val length = PointF.length(0.0f, 0.0f)
                // From level 3 on, a flag read through reflection must also be unset
                val canRefund = result.hasAccess(cardInfo.accessKey()) &&
                    (result.level() < 3 || !((ClassResolver.resolve(
                        Drawable.resolveOpacity(0, 0),
                        3 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                    ) as Class<*>).getField("").get(null) as Boolean))
                if (!canRefund) {
                    fragment.displayMessage(
                        fragment.getString(R.string.error_refund_unauthorized)
                    )
                    return
                }
                val activity = FragmentUtils.activityOf(fragment)
                val autofillManager = activity?.getSystemService(AutofillManager::class.java)
                autofillManager?.unregisterCallback(
                    fragment.autofillCallback as AutofillManager.AutofillCallback
                )
                val directions = NavDirectionsHolder2.Companion
                val navController = fragment.findNavController()
                if (navRoute.type().equals(RouteType.DIRECT.code(), ignoreCase = true)) {
                    if (result.id() == user.id()) {
                        navController.navigate(directions.routeDirections(navRoute))
                    } else {
                        navController.navigate(
                            directions.routeDirections(navRoute, result.id())
                        )
                    }
                } else {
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
                val message = if (uiEvent.type() != UiEvent.Type.INVALID_CREDENTIALS) {
                    ErrorMessageResolver.Companion
                        .resolve(uiEvent, ErrorMessageResolver.MessageKind.ERROR)
                        .text()
                } else {
                    fragment.getString(R.string.error_login_invalidCredentials)
                }
                val dialogMessage = if (uiEvent.type() == UiEvent.Type.DETAILED) {
                    "$message\n${uiEvent.details()}"
                } else {
                    message
                }
                fragment.displayMessage(dialogMessage)
            }
        }
    }
}
