package com.cysafen.cbp.sps.app.mobile.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.FullScreenBottomSheetFragment
import com.cysafen.cbp.sps.app.mobile.home.legal.LegalFragment
import com.cysafen.cbp.sps.app.mobile.home.settings.SettingsFragment
import com.cysafen.cbp.sps.app.mobile.home.settings.SettingsPrinterFragment
import com.cysafen.cbp.sps.app.mobile.home.settings.adapter.SettingsItem
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.PrinterController

/** The settings screen lists its entries (account, tips, receipts, reference, FAQ, contact, legal...). */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The legal sheet needs the app's activity: ReceiptScreensTest's host, and its reset of what that host's onCreate sets. */
    @After
    fun forgetHost() = ReceiptScreensTest().forgetUser()

    @Test
    fun settingsListsItsEntries() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SettingsFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.findViewById<View>(android.R.id.content)
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        val shown = texts(root)
        for (item in listOf(SettingsItem.TIP, SettingsItem.SEND_RECEIPT, SettingsItem.FAQ, SettingsItem.CONTACT, SettingsItem.LEGALS)) {
            val label = activity.getString(item.title)
            assertTrue("$label in $shown", shown.contains(label))
        }
    }

    @Test
    fun printerStateAfterLeavingItsScreenIsIgnored() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SettingsPrinterFragment()).commitNow()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        PrinterController.connect()
        shadowOf(Looper.getMainLooper()).idle()
        PrinterController.unregister()
    }

    @Test
    fun legalsSheetStaysOpenWhenTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(ReceiptScreensTest.Host::class.java).setup()
        val settings = SettingsFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        settings.handleItemClick(SettingsItem.LEGALS, controller.get(), NavController(controller.get()))
        shadowOf(Looper.getMainLooper()).idle()
        // A rotation: the system recreates the activity and its fragments, the open sheet among them.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = controller.get().supportFragmentManager.findFragmentByTag("legals") as FullScreenBottomSheetFragment
        assertTrue(sheet.dialog!!.isShowing)
        assertTrue(sheet.childFragmentManager.fragments.single { it is LegalFragment }.view!!.isAttachedToWindow)
    }
}
