package com.cysafen.cbp.sps.app

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import android.view.Gravity
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.cysafen.cbp.sps.app.activity.DemoActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.activity.SplashActivity
import com.cysafen.cbp.sps.app.mobile.launch.login.LoginFragment
import com.cysafen.cbp.sps.app.shared.SharedPrefsManager
import com.cysafen.cbp.sps.backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The launch jobs, each driven through the real activities the way a user goes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchJobsTest {
    private lateinit var app: AppDriver

    @Before
    fun device() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        Settings.Global.putInt(context.contentResolver, Settings.Global.AUTO_TIME, 1)
        app = AppDriver()
    }

    private fun startToLogin() {
        app.launch(SplashActivity::class.java)
        assertTrue("the login screen shows", app.waitFor { app.activity is SplashActivity && app.activity!!.findViewById<TextView?>(R.id.login_loginButton)?.isShown == true })
    }

    private fun typeCredentials(email: String, password: String) {
        app.view<TextView>(R.id.login_usernameField).text = email
        app.view<TextView>(R.id.login_passwordField).text = password
        app.click(R.id.login_loginButton)
    }

    /** Logs the stub user in and goes through the on-boarding up to the home screen (demo first). */
    private fun loginToHome() {
        startToLogin()
        typeCredentials(USER, PASSWORD)
        assertTrue("the on-boarding shows", app.waitFor(30_000) { app.activity!!.findViewById<TextView?>(R.id.onboarding_title)?.isShown == true })
        repeat(2) { app.click(R.id.next_button) }
        assertTrue("the SDK is set up", app.waitFor(30_000) { app.activity!!.findViewById<TextView?>(R.id.start_encaissement_button)?.isEnabled == true })
        app.click(R.id.start_encaissement_button)
        assertTrue("the home screen opens", app.waitFor { app.activity is DemoActivity || app.activity is MainActivity })
    }

    /** From the demo a new user lands in, leaves it for the main screen. */
    private fun leaveDemo() {
        app.click(R.id.welcomeDemo_closeButton)
        assertTrue(app.waitFor { app.activity!!.findViewById<TextView?>(R.id.leaveDemo_leaveButton)?.isShown == true })
        app.click(R.id.leaveDemo_leaveButton)
        assertTrue("the main screen opens", app.waitFor { app.activity is MainActivity })
    }

    @Test
    fun newUserSeesTheLoginScreen() {
        startToLogin()
        assertTrue(app.texts().contains(app.activity!!.getString(R.string.login_loginButton)))
    }

    @Test
    fun wrongPasswordShowsTheLoginError() {
        startToLogin()
        typeCredentials(USER, "not-the-password")
        assertTrue("the error shows", app.waitFor { app.view<TextView>(R.id.login_error).isShown })
        assertTrue(app.view<TextView>(R.id.login_error).text.isNotBlank())
        assertTrue(app.activity is SplashActivity)
    }

    @Test
    fun loginGoesThroughOnBoardingWhileTheSdkIsSetUp() {
        loginToHome()
        assertEquals(true, SharedPrefsManager.get(SharedPrefsManager.PrefsKey.OnboardingShown))
    }

    @Test
    fun userLandsOnTheAmountScreen() {
        loginToHome()
        leaveDemo()
        assertTrue(app.waitFor { app.activity!!.findViewById<android.view.View?>(R.id.amountFragment) != null || (app.activity as MainActivity).navController?.currentDestination?.id == R.id.amountFragment })
    }

    @Test
    fun userOpensTheDrawer() {
        loginToHome()
        leaveDemo()
        val drawer = app.view<DrawerLayout>(R.id.main_drawerLayout)
        drawer.openDrawer(Gravity.START)
        app.idle(500)
        assertTrue(drawer.isDrawerOpen(Gravity.START))
        assertTrue(app.texts().contains(app.activity!!.getString(R.string.main_menu_settings)))
    }

    @Test
    fun logoutReturnsToTheLoginScreen() {
        loginToHome()
        leaveDemo()
        app.view<DrawerLayout>(R.id.main_drawerLayout).openDrawer(Gravity.START)
        app.click(R.id.main_logout_button)
        assertTrue(app.waitFor { app.texts().contains(app.activity!!.getString(R.string.logout_confirm)) })
        app.clickText(app.activity!!.getString(R.string.logout_confirm))
        assertTrue("back on the login screen", app.waitFor(30_000) { app.activity is SplashActivity && app.activity!!.findViewById<TextView?>(R.id.login_loginButton)?.isShown == true })
    }

    @Test
    fun demoModeIsEnteredAndLeft() {
        loginToHome()
        assertTrue("a new user lands in the demo", app.activity is DemoActivity)
        leaveDemo()
        assertEquals(true, SharedPrefsManager.get(SharedPrefsManager.PrefsKey.DemoModeAlreadyVisited))
    }

    @Test
    fun updatePromptShowsWhenTheAppIsTooOld() {
        BackendServer.store().config.addProperty("appVersionRecommended", "9.0.0")
        loginToHome()
        leaveDemo()
        assertTrue("the update prompt shows", app.waitFor { app.texts().any { it == app.activity!!.getString(R.string.app_update_available_modal_title) } })
    }

    private companion object {
        const val USER = "anna.martin@bakery.test"
        const val PASSWORD = "Bread&Butter1"
    }
}
