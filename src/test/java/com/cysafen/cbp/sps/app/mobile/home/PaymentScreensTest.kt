package com.cysafen.cbp.sps.app.mobile.home

import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.SsoActivity
import com.cysafen.cbp.sps.app.activity.DemoActivity
import com.cysafen.cbp.sps.app.helpers.PhoneCode
import com.cysafen.cbp.sps.app.mobile.home.payment.phoneCode.PhoneCodesAdapter
import com.cysafen.cbp.sps.app.mobile.home.payment.tips.TipsAdapter
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadAndInput
import com.cysafen.cbp.sps.app.model.user.config.TipsConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import ui.AppLifecycleManager

/** Pieces of the payment screens: the amount keypad's ceiling, tips, the dialling codes and the demo's location ask. */
@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun amountOverTheMaximumIsRefused() {
        val keypad = KeypadAndInput(context)
        keypad.maxValue = 50_000 // 500.00 in minor units
        "5001".forEach { keypad.onDigit(it.toString()) }
        val accepted = keypad.amount
        keypad.onDigit("0") // 500.10 would pass the ceiling
        assertEquals("50.01 typed, kept in minor units", 5001.0, accepted, 0.0)
        assertEquals(accepted, keypad.amount, 0.0)
    }

    @Test
    fun tipsListWithoutConfigurationShowsNoRows() {
        val adapter = TipsAdapter(onItemTap = {}, onOtherTap = {})
        adapter.setTipsList(null)
        assertEquals(0, adapter.itemCount)
        adapter.setTipsList(listOf(TipsConfig(5.0), TipsConfig(10.0)))
        assertEquals("two tips and the other-amount row", 3, adapter.itemCount)
        assertEquals(250.0, TipsConfig(10.0).calculateTip(2500.0), 0.0)
        assertEquals(300.0, TipsConfig(300.0, isPercent = false).calculateTip(2500.0), 0.0)
    }

    @Test
    fun chosenDiallingCodeIsTheCheckedRow() {
        val codes = listOf(
            PhoneCode("Spain", "+34", "ES", ""),
            PhoneCode("Belgium", "+32", "BE", ""),
            PhoneCode("France", "+33", "FR", ""),
        )
        val adapter = PhoneCodesAdapter {}
        adapter.updateList(codes, selectedItem = codes[2])
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val checked = (0 until adapter.itemCount).filter { position ->
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            holder.radioButton.isChecked
        }
        // Sorted by name: Belgium, France, Spain; France is the chosen one.
        assertEquals(listOf(1), checked)
        assertTrue(adapter.itemCount == 3)
        assertFalse(checked.contains(0))
    }

    @After
    fun forgetActivities() {
        // The foreground count follows the activities of the test's application only.
        ReflectionHelpers.setStaticField(AppLifecycleManager::class.java, "callbacksRegistered", false)
        ReflectionHelpers.setStaticField(AppLifecycleManager::class.java, "startedActivities", 0)
    }

    @Test
    fun demoAsksForTheLocationWhileTheAppIsShown() {
        forgetActivities()
        val shown = Robolectric.buildActivity(AppCompatActivity::class.java)
        AppLifecycleManager.register(shown.get())
        shown.setup()
        // Built only: their onCreate stops on the SDK's emptied strings.
        val asking = listOf(Robolectric.buildActivity(DemoActivity::class.java).get(), Robolectric.buildActivity(SsoActivity::class.java).get())
        var goesOn = 0
        asking.forEach { it.displayLocationRationale({ goesOn++ }, {}) }
        assertEquals("waits for the popup's answer", 0, goesOn)
        shown.pause().stop()
        asking.forEach { it.displayLocationRationale({ goesOn++ }, {}) }
        assertEquals("in the background the flow goes on", 2, goesOn)
    }
}
