package ui

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysafen.cbp.sps.app.activity.CommonActivity

/**
 * Opens web pages (help, legal, feedback, guide, FAQ) in the activity's own full-screen web view
 * (R.id.webview_layout, webview, webview_progress), set up by CommonActivity.setupWebView.
 */
object BrowserLauncher {
    private var container: ConstraintLayout? = null
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var onClose: (() -> Unit)? = null
    private var loading = false
    private var clearHistoryOnLoad = false

    /** The page currently open, null when the web view is closed. */
    var currentUrl: String? = null
        private set

    fun setupWebView(
        activity: Activity,
        container: ConstraintLayout,
        webView: WebView,
        progressBar: ProgressBar,
        onInterceptRequest: ((request: WebResourceRequest?) -> Boolean)? = null,
    ) {
        this.container = container
        this.webView = webView
        this.progressBar = progressBar
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                onInterceptRequest?.invoke(request) ?: false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                setLoading(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (clearHistoryOnLoad) {
                    clearHistoryOnLoad = false
                    view?.clearHistory()
                }
                setLoading(false)
            }
        }
        container.visibility = View.GONE
    }

    fun reset() {
        container = null
        webView = null
        progressBar = null
        onClose = null
        loading = false
        currentUrl = null
    }

    /** True while a page covers the screen, so the app's own content is hidden. */
    fun isWebViewHidden(): Boolean = currentUrl != null

    fun isBusy(): Boolean = loading

    /**
     * Shows [url] over the screen; [onClose] runs when the page is closed. A blank URL or a host
     * without the web view opens nothing and runs [onClose] at once.
     */
    fun open(activity: CommonActivity?, url: String, onClose: (() -> Unit)? = null) {
        val view = webView
        if (activity == null || view == null || url.isBlank()) {
            onClose?.invoke()
            return
        }
        this.onClose = onClose
        currentUrl = url
        clearHistoryOnLoad = true
        activity.runOnUiThread {
            container?.visibility = View.VISIBLE
            container?.bringToFront()
            view.loadUrl(url)
        }
    }

    /** Back goes back in the page's history, then closes the page. */
    fun handleBack(activity: Activity) {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else close(activity)
    }

    /** A tap on the action bar while a page is open closes it. */
    fun showMenu(activity: Activity) {
        if (isWebViewHidden()) close(activity)
    }

    fun close(activity: Activity) {
        val callback = onClose
        onClose = null
        currentUrl = null
        activity.runOnUiThread {
            container?.visibility = View.GONE
            setLoading(false)
            callback?.invoke()
        }
    }

    private fun setLoading(isLoading: Boolean) {
        loading = isLoading
        progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
