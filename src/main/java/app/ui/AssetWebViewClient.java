/*
 * Serves WebView requests whose URL starts with a configured prefix from the app's assets, and
 * hands every other request to the Cordova parent client. interceptRequest strips the prefix,
 * looks up a MIME type from the path's extension and asks an AssetOpener for the stream.
 * DefaultAssetOpener is installed when none is supplied, and it reaches its opener through a class
 * and method resolved by reflection. decodeString builds the response's encoding string from the
 * static table. The static counters seed and opCount are shared by every instance and by both
 * methods, and each call rewrites them.
 */
package app.ui;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.payment.ClassDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class AssetWebViewClient extends SystemWebViewClient {

    /**
     * Its four static counters are read or updated only inside open.
     */
    static final class DefaultAssetOpener implements AssetOpener {
        private static int parityState;
        private static int roundState = 1;
        private static int entryState = 1;
        private static int stepState;

        private DefaultAssetOpener() {}

        @Override
        public InputStream open(AssetManager assets, String assetName) throws IOException {
            try {
                int entry = entryState;
                int step = (entry ^ 0xb) + ((entry & 0xb) << 1);
                stepState = step % 128;
                boolean trap;
                if (step % 2 == 0) {
                    trap = false;
                    parityState = (roundState + 119) % 128;
                } else {
                    trap = true;
                }
                InputStream stream;
                try {
                    // the asset is opened through a method resolved at runtime
                    stream = (InputStream) ((Class<?>) ClassDecoder.decode(TextUtils.getTrimmedLength("") + 4,
                            (char) (42799 - TextUtils.indexOf("", '0', 0, 0)),
                            ViewConfiguration.getMinimumFlingVelocity() >> 16))
                            .getMethod("", AssetManager.class, String.class).invoke(null, assets, assetName);
                } catch (Throwable e) {
                    // Reflection wraps the target's own failure in InvocationTargetException, so
                    // rethrowing its cause lets an IOException from the real opener reach callers
                    // as itself.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                if (trap) {
                    ((DefaultAssetOpener) null).superHashCode();
                }
                int next = roundState + 1;
                parityState = next % 128;
                if (next % 2 != 0) {
                    ((DefaultAssetOpener) null).superHashCode();
                }
                return stream;
            } catch (Throwable t) {
                // Any throwable, checked or not, leaves through rethrow unchanged, so an
                // IOException still arrives as an IOException.
                throw rethrow(t);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Source chars for decodeString, which copies them out by offset and length.
     */
    private static char[] table = {};
    /**
     * These counters are kept in 0..127 by modulo 128, and their parity picks between branches.
     */
    private static int seed = 1;
    private static int opCount = 0;

    /**
     * These three are fixed at construction, and interceptRequest reads all of them.
     */
    private AssetManager assets;
    private String prefix;
    private AssetOpener opener;

    public AssetWebViewClient(SystemWebViewEngine parentEngine, AssetManager assets, String prefix, AssetOpener opener) {
        super(parentEngine);
        this.assets = assets;
        this.prefix = prefix;
        this.opener = opener;
    }

    /**
     * Convenience form that installs DefaultAssetOpener.
     */
    public AssetWebViewClient(SystemWebViewEngine parentEngine, AssetManager assets, String prefix) {
        this(parentEngine, assets, prefix, new DefaultAssetOpener());
    }

    public WebResourceResponse interceptRequest(WebView view, String url) {
        int step = seed + 49;
        opCount = step % 128;
        boolean matches;
        if (step % 2 == 0) {
            matches = url.startsWith(prefix);
        } else {
            matches = url.startsWith(prefix);
            int length = ((Object[]) null).length;
        }
        // URLs outside the prefix go to the Cordova client unchanged.
        if (!matches) {
            WebResourceResponse response = super.shouldInterceptRequest(view, url);
            int next = opCount + 83;
            seed = next % 128;
            if (next % 2 == 0) {
                int trap = 50 / 0;
            }
            return response;
        }
        String mimeType = null;
        MimeTypeMap map = MimeTypeMap.getSingleton();
        // Stripping the prefix leaves the asset path; a URL equal to the prefix yields an empty
        // path.
        String urlPath = url.substring(prefix.length());
        // A path without a dot keeps mimeType null, and that null is passed into the response.
        if (urlPath.lastIndexOf('.') >= 0) {
            int next = opCount + 5;
            seed = next % 128;
            if (next % 2 != 0) {
                // Takes the text after the last dot: for "css/a.css" it is "css".
                mimeType = map.getMimeTypeFromExtension(urlPath.substring(urlPath.lastIndexOf('.') + 1));
            } else {
                mimeType = map.getMimeTypeFromExtension(urlPath.substring(urlPath.lastIndexOf('v')<<1));
            }
        }
        InputStream stream;
        try {
            // The stream is not closed here; it becomes the response body.
            stream = opener.open(assets, urlPath);
            return new WebResourceResponse(mimeType, decodeString("", Gravity.isHorizontal(0), new int[] {}), stream);
        } catch (IOException e) {
            // Returns null when the opener throws IOException.
            return null;
        }
    }

    /**
     * Builds a string from table in a fixed order. It copies data[1] chars starting at data[0],
     * then undoes a running delta using one flag byte per char from reification. It then rotates
     * left by data[3], reverses when isMgmt is set, and subtracts data[2] from each char when that
     * value is positive.
     */
    private static String decodeString(String reification, boolean isMgmt, int[] data) {
        try {
            int step = opCount + 37;
            seed = step % 128;
            if (step % 2 == 0) {
                int trap = ((Object[]) null).length;
            }
            byte[] bytes = null;
            if (reification != null) {
                seed = (opCount + 11) % 128;
                bytes = reification.getBytes("ISO-8859-1");
                opCount = (seed + 75) % 128;
            }
            int offset = data[0];
            int length = data[1];
            int gap = data[2];
            int diff = data[3];
            char[] decoded = new char[length];
            System.arraycopy(table, offset, decoded, 0, length);
            if (bytes != null) {
                // Each output char is twice the stored char minus the previous output char, plus
                // the flag bit. For example, stored 5 with flag 1 and previous 0 gives 11; then
                // stored 7 with flag 0 gives 14 - 11 = 3.
                char[] deobus = new char[length];
                char a = (char)0;
                for (int i = 0 ; i < length; i++) {
                    seed = (opCount + 47) % 128;
                    if (bytes[i] == 1) {
                        deobus[i] = (char)(2 * (int)decoded[i] + 1 - (int)a);
                    } else {
                        deobus[i] = (char)(2 * (int)decoded[i] - (int)a);
                    }
                    a = deobus[i];
                }
                decoded = deobus;
            }
            // Rotates left by diff: for "abcde" with diff 2 the head "ab" moves to the end, giving
            // "cdeab".
            if (diff > 0) {
                char[] buf = new char[length];
                System.arraycopy(decoded, 0, buf, 0, length);
                System.arraycopy(buf, 0, decoded, length - diff, diff);
                System.arraycopy(buf, diff, decoded, 0, length - diff);
            }
            if (isMgmt) {
                // Reversing into a fresh array keeps reads from seeing slots already overwritten.
                char[] temp = new char[length];
                for (int i = 0 ; i < length; i++) {
                    opCount = (seed + 81) % 128;
                    temp[i] = decoded[length - i - 1];
                }
                decoded = temp;
            }
            if (gap > 0) {
                int i = 0;
                while (i < length) {
                    int next = opCount + 93;
                    seed = next % 128;
                    if (next % 2 == 0) {
                        decoded[i] >>= data[5];
                        i += 124;
                    } else {
                        // Lowers the char by the gap; values below the gap wrap around modulo
                        // 65536.
                        decoded[i] -= data[2];
                        i++;
                    }
                }
            }

            String tmp = new String(decoded);
            seed = (opCount + 49) % 128;
            return tmp;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
