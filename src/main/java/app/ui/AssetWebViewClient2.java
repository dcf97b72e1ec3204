/*
 * Serves requests whose URL starts with a configured prefix from the app's AssetManager and
 * forwards its other overridden callbacks to a wrapped WebViewClient. Both shouldInterceptRequest
 * overloads test the prefix; a match goes to openAssetResponse, which strips the prefix, picks a
 * MIME type from the file extension and opens the file through the AssetOpener. Every other
 * override passes its arguments straight to the delegate, except onReceivedLoginRequest, which
 * forwards only on API 12 and above. All four fields are set once in the constructor and read on
 * each request.
 */
package app.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.payment.CharArrayUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetWebViewClient2 extends WebViewClient {
    /**
     * Receives every overridden callback whose URL is not served from assets, and also supplies
     * this object's toString.
     */
    private WebViewClient delegate;
    private AssetManager assets;
    /**
     * The URL part after this prefix is the asset name, so with prefix P the URL P +
     * "css/site.css" opens "css/site.css".
     */
    private String assetPrefix;
    /**
     * Called with the AssetManager and the stripped name on each asset request; its IOException
     * makes the request fall back to WebView.
     */
    private AssetOpener loader;

    public AssetWebViewClient2(WebViewClient delegate,
                               AssetManager assets,
                               String assetPrefix,
                               AssetOpener loader) {
        this.delegate = delegate;
        this.assets = assets;
        this.assetPrefix = assetPrefix;
        this.loader = loader;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        // This overload only exists from API 21; returning null on older levels leaves loading to
        // WebView, and the String overload covers those versions.
        if (Build.VERSION.SDK_INT < 21) {
            return null;
        }
        String url = request.getUrl().toString();
        // The test uses the whole URL string, so any query or fragment after the prefix stays part
        // of the asset name.
        return url.startsWith(assetPrefix) ? openAssetResponse(url) :
            delegate.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      String url) {
        // Same prefix rule as the request overload, applied to the raw URL string.
        return url.startsWith(assetPrefix) ? openAssetResponse(url) :
            delegate.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        return delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view,
                              String url,
                              Bitmap icon) {
        delegate.onPageStarted(view, url, icon);
    }

    @Override
    public void onPageFinished(WebView view,
                               String url) {
        delegate.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view,
                               String url) {
        delegate.onLoadResource(view, url);
    }

    @Override
    public void onTooManyRedirects(WebView view,
                                   Message cancelMsg,
                                   Message continueMsg) {
        delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onReceivedError(WebView view,
                                int errorCode,
                                String description,
                                String failingUrl) {
        delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onFormResubmission(WebView view,
                                   Message dontResend,
                                   Message resend) {
        delegate.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view,
                                       String url,
                                       boolean isReload) {
        delegate.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler,
                                   SslError error) {
        delegate.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler,
                                          String host,
                                          String realm) {
        delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view,
                                          KeyEvent event) {
        return delegate.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view,
                                    KeyEvent event) {
        delegate.onUnhandledKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view,
                               float oldScale,
                               float newScale) {
        delegate.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onReceivedLoginRequest(WebView view,
                                       String realm,
                                       String account,
                                       String args) {
        // Below API 12 the callback is dropped instead of forwarded.
        if(Build.VERSION.SDK_INT >= 12) {
            delegate.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    /** serves the asset named by the URL part after the prefix, typed by its extension */
    private WebResourceResponse openAssetResponse(String requestUrl) {
        // Any IOException yields null, so WebView then handles the URL itself instead of showing
        // an asset.
        try {
            MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
            InputStream in;
            String extension,
                fileName = requestUrl.substring(assetPrefix.length()),
                mimeType;
            // The last dot decides the type: "lib/app.min.js" gives extension "js"; a name without
            // a dot leaves the MIME type null.
            int extensionIndex = fileName.lastIndexOf('.');

            if(extensionIndex >= 0) {
                extension = fileName.substring(extensionIndex + 1);
                mimeType = mimeTypes.getMimeTypeFromExtension(extension);
            } else {
                mimeType = null;
            }
            in = loader.open(assets, fileName);
            // The open stream is handed to the response for WebView to read; the second argument,
            // the encoding, comes from decodeString.
            return new WebResourceResponse(mimeType, decodeString(""), in);
        } catch(IOException catched) { return null; }
    }

    /**
     * Scrambles the characters with a fixed long key through CharArrayUtil, then rewrites each
     * character from index 4 on and returns only the characters from index 4 onward.
     */
    private static String decodeString(String arg) {
        char[] decoded = arg != null ? arg.toCharArray() : null;
        long digest = 3062348232616941998L;
        decoded = CharArrayUtil.scramble(digest, decoded);
        // Each character is XORed with one of the first four characters (index i % 4) and with (i
        // - 4) times the key, then narrowed back to 16 bits by the char cast.
        for(int i = 4; (i < decoded.length ? true : false); i++) {
            decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * digest);
        } return new String(decoded, 4, decoded.length - 4);
    }
}
