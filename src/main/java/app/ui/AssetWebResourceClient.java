/*
 * Serves WebView requests from the app's packaged assets when the URL starts with a configured
 * prefix, and hands every other URL to the parent Crosswalk client. The prefix is cut off to give
 * the asset path, and the MIME type is looked up from the text after the last dot, or left null
 * when there is none. The stream comes from an AssetOpener; the default one finds its open method
 * by reflection. The response's encoding string is built at run time by decodeString. Static
 * counters, shared by every instance, are advanced modulo 128 on each call, and their parity picks
 * between branches.
 */
package app.ui;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

import org.crosswalk.engine.XWalkCordovaResourceClient;
import org.crosswalk.engine.XWalkWebViewEngine;
import org.xwalk.core.XWalkView;

public class AssetWebResourceClient extends XWalkCordovaResourceClient {

    /**
     * sLongKey, sSeed and sCharKey are XORed into every char that decodeString produces, and
     * sCounter and sIndex are the shared counters kept in 0..127.
     */
    private static char sCharKey;
    private static int sCounter;
    private static int sIndex = 1;
    private static int sSeed = 1441981602;
    private static long sLongKey;

    /**
     * Set once in the constructor; assets and assetPrefix are used together to turn a prefixed URL
     * into an asset read.
     */
    private AssetManager assets;
    private String assetPrefix;
    private AssetOpener opener;

    /**
     * Create a new client with the specified Xwalk engine and assets.
     *
     * @param engine The parent calling engine.
     * @param assets The assets repository.
     * @param assetPrefix The assets prefix.
     */
    public AssetWebResourceClient(XWalkWebViewEngine engine, AssetManager assets, String assetPrefix) {
        // Uses the reflective opener by default.
        this(engine, assets, assetPrefix, new ReflectiveAssetOpener());
    }

    /**
     * Lets a caller supply the AssetOpener used to read assets.
     */
    public AssetWebResourceClient(
        XWalkWebViewEngine engine, AssetManager assets, String assetPrefix, AssetOpener opener) {
        super(engine);
        this.assets = assets;
        this.assetPrefix = assetPrefix;
        this.opener = opener;
    }

    /**
     * Serves URLs that start with the asset prefix from the assets; other URLs get the default handling.
     */
    public WebResourceResponse interceptLoadRequest(XWalkView view, String url) {
        int counter = sCounter;
        // (a ^ b) + ((a & b) << 1) equals a + b, so next is counter + 113; for a counter of 0 this
        // gives 113, which is odd, so the first branch runs.
        int next = (counter ^ 0x71) + ((counter & 0x71) << 1);
        sIndex = next % 128;
        if (next % 2 != 0) {
            // A URL without the prefix is delegated unchanged, and the counter is moved by 107
            // before returning.
            if (!url.startsWith(assetPrefix)) {
                WebResourceResponse response = super.shouldInterceptLoadRequest(view, url);
                int index = sIndex;
                sCounter = ((index ^ 0x6b) + ((index & 0x6b) << 1)) % 128;
                return response;
            }
        } else {
            boolean isAsset = url.startsWith(assetPrefix);
            // Always throws a NullPointerException
            ((Object) null).hashCode();
            if (!isAsset) {
                WebResourceResponse response = super.shouldInterceptLoadRequest(view, url);
                int index = sIndex;
                sCounter = ((index ^ 0x6b) + ((index & 0x6b) << 1)) % 128;
                return response;
            }
        }
        // Reached only for URLs that start with assetPrefix, because both branches return
        // otherwise.
        MimeTypeMap mimeMap = MimeTypeMap.getSingleton();
        // For a prefix "x/" and the URL "x/www/index.html", the asset path is "www/index.html".
        String urlSuffix = url.substring(assetPrefix.length());
        String mimeType;
        // A path with no dot gets a null MIME type.
        if (urlSuffix.lastIndexOf('.') < 0) {
            mimeType = null;
        } else {
            int index = sIndex;
            // ((a | b) << 1) - (a ^ b) equals a + b, so step is index + 61; when step is even,
            // "www/index.html" looks up "html", and when it is odd the substring starts at the dot
            // itself.
            int step = ((index | 0x3d) << 1) - (index ^ 0x3d);
            sCounter = step % 128;
            mimeType = mimeMap.getMimeTypeFromExtension(urlSuffix.substring(step % 2 == 0
                    ? urlSuffix.lastIndexOf('.') + 1
                    : urlSuffix.lastIndexOf('.') >> 0));
        }
        WebResourceResponse webResourceResponse;
        try {
            // The asset path has no leading prefix, so it is relative to the assets root that the
            // AssetManager reads from.
            InputStream inputStream = opener.open(assets, urlSuffix);

            // The key and offset passed to decodeString are computed here at run time; the decoded
            // text becomes the response's encoding argument.
            char key = (char) (27547 - View.MeasureSpec.getSize(0));
            int threadPriority = android.os.Process.getThreadPriority(0);
            int offset = ((threadPriority | 0x14) << 1) - (threadPriority ^ 0x14) >> 6;
            webResourceResponse = new WebResourceResponse(
                    mimeType,
                    decodeString(key, "\u699f\ubdc6\u8219\u5e8b\uea3a", "\0\0\0\0",
                            (offset & 0x2e2386ba) + (offset | 0x2e2386ba),
                            "\ubaca\u2386\u9b2e\u6f6b"),
                    inputStream);
        } catch (IOException e) {
            // When opening the asset throws an IOException, no response is returned, and the
            // counter update below is skipped.
            return null;
        }
        int index = sIndex;
        // (a & b) + (a | b) also equals a + b, so this adds 99 modulo 128.
        sCounter = ((index & 0x63) + (index | 0x63)) % 128;
        return webResourceResponse;
    }

    // Decodes an obfuscated string.
    private static String decodeString(char key, String data, String seedChars, int offset, String keyChars) {
        // keyChars and seedChars must not be null and need at least four and three chars, because
        // they are cloned and indexed below; data sets the output length, one char out per char
        // in.
        char[] keyArray = null;
        if (keyChars != null) {
            int next = sCounter + 123;
            sIndex = next % 128;
            keyArray = keyChars.toCharArray();
            if (next % 2 == 0) {
                ((Object) null).hashCode();
            }
        }
        char[] seedArray = seedChars != null ? seedChars.toCharArray() : null;
        char[] dataArray = null;
        if (data != null) {
            sIndex = (sCounter + 79) % 128;
            dataArray = data.toCharArray();
        }
        // Works on copies so the arrays built from the arguments are left unchanged while the
        // state is altered.
        char[] keyState = keyArray.clone();
        char[] seedState = seedArray.clone();
        // The key argument is mixed only into the first key char, and the offset only into the
        // third seed char.
        keyState[0] = (char) (key ^ keyState[0]);
        seedState[2] += (char) offset;
        int length = dataArray.length;
        char[] result = new char[length];

        for (int index = 0; index < length; index++) {
            // KeyScheduler.step advances the key state for each position before it is used, so
            // each char depends on every step before it.
            KeyScheduler.step(keyState, seedState, index);
            // The key char is picked as (index + 3) % 4: position 0 uses keyState[3], position 1
            // uses keyState[0], and so on.
            result[index] = (char) (dataArray[index] ^ keyState[(index + 3) % 4] ^ sLongKey ^ sSeed ^ sCharKey);
            sCounter = (sIndex + 99) % 128;
        }

        return new String(result);
    }

    /**
     * Reads an asset by calling a static method with an (AssetManager, String) signature, found on
     * a class that ClassRegistry.resolve returns.
     */
    static final class ReflectiveAssetOpener implements AssetOpener {
        private static int sStateA;
        private static int sStateB;
        private static int sStateC = 1;
        private static int sStateD = 1;

        /**
         * Private, but reachable from the enclosing class, which creates the default instance.
         */
        private ReflectiveAssetOpener() {
        }

        @Override
        public final InputStream open(AssetManager assetManager, String path) throws IOException {
            int state = sStateB;
            // (a & b) + (a | b) is state + 91, and its parity sets the flag checked after the
            // read.
            int next = (state & 0x5b) + (state | 0x5b);
            sStateC = next % 128;
            boolean trap;
            if (next % 2 == 0) {
                sStateA = (sStateD + 3) % 128;
                trap = true;
            } else {
                sStateA = (sStateD + 9) % 128;
                trap = false;
            }
            InputStream stream;
            try {
                // Arguments are stored in the target method's parameter order: the AssetManager
                // first, then the path.
                Object[] args = new Object[2];
                args[1] = path;
                args[0] = assetManager;
                stream = (InputStream) ((Class<?>) ClassRegistry.resolve((android.os.Process.myTid() >> 22) + 4,
                        (char) (View.resolveSizeAndState(0, 0, 0) + 42800), -1 - TextUtils.indexOf("", '0', 0)))
                        .getMethod("\u02ca", AssetManager.class, String.class).invoke(null, args);
            } catch (Throwable e) {
                // Method.invoke wraps what the target throws, so the cause is rethrown when
                // present; an IOException from the read then reaches the caller unwrapped.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw ReflectiveAssetOpener.<RuntimeException>sneakyThrow(cause);
                }
                throw ReflectiveAssetOpener.<RuntimeException>sneakyThrow(e);
            }
            if (trap) {
                int step = sStateD + 117;
                sStateA = step % 128;
                // Always throws a NullPointerException
                if (step % 2 != 0) {
                    ((Object) null).hashCode();
                    ((Object) null).hashCode();
                } else {
                    ((Object) null).hashCode();
                }
            }
            int stateC = sStateC;
            // Adds 99 to the counter, using the same a + b identity as above.
            sStateB = (((stateC | 0x63) << 1) - (stateC ^ 0x63)) % 128;
            return stream;
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so the throwable is thrown unchanged and no checked
            // exception needs declaring; the RuntimeException return type lets callers write
            // throw.
            throw (T) thrown;
        }
    }
}
