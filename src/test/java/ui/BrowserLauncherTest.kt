package ui

import android.os.Looper
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysafen.cbp.sps.app.activity.CommonActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-app web view: Back on a page closes it, whatever page was open before. */
@RunWith(RobolectricTestRunner::class)
class BrowserLauncherTest {

    class Host : CommonActivity(0)

    @After
    fun forget() = BrowserLauncher.reset()

    @Test
    fun backOnTheSecondPageClosesItInsteadOfShowingTheFirst() {
        // Attached but not created: the page only needs the activity's UI thread.
        val activity = Robolectric.buildActivity(Host::class.java).get()
        val webView = WebView(activity)
        BrowserLauncher.setupWebView(activity, ConstraintLayout(activity), webView, ProgressBar(activity))

        fun load(url: String, onClose: () -> Unit) {
            BrowserLauncher.open(activity, url, onClose)
            shadowOf(webView).pushEntryToHistory(url)
            shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
            shadowOf(Looper.getMainLooper()).idle()
        }

        var closed = 0
        load("https://example.com/help") { closed++ }
        BrowserLauncher.close(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, closed)

        load("https://example.com/faq") { closed++ }
        BrowserLauncher.handleBack(activity)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Back on the only page of this opening closes it", 2, closed)
        assertFalse(BrowserLauncher.isWebViewHidden())
        assertEquals("the earlier page is not shown again", 0, shadowOf(webView).goBackInvocations)
    }
}
