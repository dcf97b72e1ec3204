package com.cysafen.cbp.sps.app.mobile.home

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.home.settings.SettingsTransactionFragment
import com.cysafen.cbp.sps.app.mobile.home.settings.tips.SettingsTipsUnitFragment
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.model.user.UserConfig
import com.cysafen.cbp.sps.app.shared.DataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.AppContextHolder
import java.util.concurrent.Executors

/** Settings entries show what is stored and save what is chosen: the tips unit and the transaction reference. */
@RunWith(RobolectricTestRunner::class)
class SettingsTipsUnitTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        AppContextHolder.instance.context = context
        DataManager.init(context)
        DataManager.currentUser = User(
            id = 7, firstName = "Anna", lastName = "Martin", email = "anna.martin@bakery.test", token = null,
            refreshToken = null, password = null, role = 0, merchantIdsString = "1",
        ).apply { userConfig = UserConfig(7) }
    }

    @After
    fun stop() {
        DataManager.currentUser = null
        DataManager.database.close()
    }

    @Test
    fun tipsUnitShowsAndSaves() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SettingsTipsUnitFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val percent = activity.findViewById<android.widget.CompoundButton>(R.id.enabledPercentSwitch)
        val currency = activity.findViewById<android.widget.CompoundButton>(R.id.enabledCurrencySwitch)
        assertTrue("percent tips by default", percent.isChecked)
        assertFalse(currency.isChecked)

        currency.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(currency.isChecked)
        assertFalse(DataManager.currentUser!!.userConfig!!.isFirstTipPercent())

        var stored: UserConfig? = null
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            stored = Executors.newSingleThreadExecutor().submit<UserConfig?> { DataManager.database.getUserConfigDao().findByUserId(7) }.get()
            if (stored?.tipsConfigData?.contains("\"_isPercent\":false") == true) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(false, stored?.isFirstTipPercent())
    }

    @Test
    fun transactionReferenceShowsAndSaves() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SettingsTransactionFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val toggle = activity.findViewById<android.widget.CompoundButton>(R.id.enableTransactionRef)
        assertFalse("off by default", toggle.isChecked)

        toggle.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(DataManager.currentUser!!.userConfig!!.transactionConfig().referenceEnabled)

        controller.pause() // the screen saves on leaving
        var stored: UserConfig? = null
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            stored = Executors.newSingleThreadExecutor().submit<UserConfig?> { DataManager.database.getUserConfigDao().findByUserId(7) }.get()
            if (stored?.transactionConfig()?.referenceEnabled == true) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, stored?.transactionConfig()?.referenceEnabled)
    }
}
