package ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.home.legal.LegalFragmentType

// Safe Args classes of the settings screens (navigation/main.xml, global actions), written by hand.

/** Directions of settingsFragment: one per settings entry. */
class SettingsDirections private constructor() {
    companion object {
        fun account(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsAccount)

        fun accountMinimal(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsAccountMinimal)

        fun storeInfo(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsAccountStore)

        fun appInfo(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsAccountApp)

        fun dnd(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsDnd)

        fun tip(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsTips)

        fun sendReceipt(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsSendMethod)

        fun reference(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsTransaction)

        fun guide(): NavDirections = Directions(R.id.action_to_onBoarding, OnBoardingFragmentArgs(fromSettings = true).toBundle())

        fun faq(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsFaq)

        fun contact(): NavDirections = ActionOnlyNavDirections(R.id.action_update_to_settingsContact)

        fun feedback(url: String): NavDirections = GenericWebViewArgs(url).directions()

        fun security(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsSecurity)

        fun printer(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsPrinter)

        fun legals(type: LegalFragmentType): NavDirections = LegalFragmentArgs(type).directions()
    }
}

/** Directions of settingsAccountFragment: login details, store and app information. */
class SettingsAccountDirections private constructor() {
    companion object {
        fun login(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsAccountLogin)

        fun store(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsAccountStore)

        fun app(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsAccountApp)

        fun loginReset(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsAccountLoginReset)
    }
}

/** Directions of the tips settings: the unit and the amounts. */
object NavigationTarget {
    fun tipsUnit(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsTipsUnit)

    fun tipsAmount(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsTipsAmount)
}

/** Directions into the settings from outside them (the tips modal). */
object Destinations {
    fun tipsSettings(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsTips)
}

/** Arguments of legalFragment. */
data class LegalFragmentArgs(val type: LegalFragmentType?) : NavArgs {
    fun toBundle() = Bundle().apply { putSerializable("type", type) }

    fun directions(): NavDirections = Directions(R.id.action_to_legal, toBundle())

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LegalFragmentArgs(bundle.getSerializable("type") as LegalFragmentType?)
    }
}

/** Arguments of genericWebView: the page to open. */
data class GenericWebViewArgs(val url: String) : NavArgs {
    fun toBundle() = Bundle().apply { putString("url", url) }

    fun directions(): NavDirections = Directions(R.id.action_to_genericWebView, toBundle())

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = GenericWebViewArgs(bundle.getString("url")!!)
    }
}
