package com.cysafen.cbp.sps.app.mobile.home

import android.os.Looper
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.home.settings.contact.SettingsContactFragment
import com.cysafen.cbp.sps.app.mobile.home.settings.faq.SettingsFaqFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.FeatureFlags

/** The FAQ lists its questions from the raw FAQ texts; the contact form offers its subjects or direct links. */
@RunWith(RobolectricTestRunner::class)
class HelpPagesTest {
    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun faqListsItsQuestions() {
        val activity = host(SettingsFaqFragment())
        val list = activity.findViewById<RecyclerView>(R.id.faqList)
        assertTrue("FAQ sections shown", (list.adapter?.itemCount ?: 0) > 0)
    }

    @Test
    fun contactFormOffersItsSubjects() {
        val activity = host(SettingsContactFragment())
        if (FeatureFlags.CONTACT_USE_DIRECT_LINKS) {
            val links = activity.findViewById<RecyclerView>(R.id.directLinksList)
            assertTrue("contact links shown", (links.adapter?.itemCount ?: 0) > 0)
        } else {
            val spinner = activity.findViewById<Spinner>(R.id.subjectSpinner)
            assertEquals(activity.resources.getStringArray(R.array.contact_subject).size, spinner.adapter.count)
        }
    }
}
