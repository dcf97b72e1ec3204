/*
 * Routes Cordova WebView requests whose URL or scheme matches a decoded string to ResponseBuilder,
 * and leaves the rest to the parent SystemWebViewClient. The request-object path runs only on API
 * 21 and above and goes through RequestRouter, which compares the URL scheme and passes on the
 * request's method and headers. The URL-string path compares a decoded prefix and passes null for
 * both. Both give ResponseBuilder the ResourceResolver, built from a PinnedTrustManager, and the
 * current listener list. Static counters are advanced on each call and their parity picks
 * branches.
 */
package app.ui;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.LinkedList;
import java.util.List;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class InterceptingWebViewClient extends SystemWebViewClient {

    private static int sIndexA = 1;
    private static int sIndexB;
    /**
     * Cloned for every decode, so BlockMixer.mix never receives this shared table itself.
     */
    private static int[] keyTable = new int[] {-1331727805, -1304903222, 1921501715, -1651194282, -1297851261, -878516371, 1909858524, 1096338354, 402256630, -1372978849, -722109699, -351795487, 1508962738, 775070689, -1532545268, 952268876, -769009674, 189647246};

    /**
     * Created once in the constructor; add and remove change it in place, and the same list object
     * is handed to ResponseBuilder.
     */
    private final List<ResourceListener> listeners;
    private ResourceResolver resolver;

    /**
     * Returns the client's own listener list, not a copy, for use by RequestRouter.
     */
    static List<ResourceListener> listenersOf(InterceptingWebViewClient client) {
        int i = sIndexB;
        // (a & b) + (a | b) is i + 49, kept modulo 128.
        sIndexA = ((i & 0x31) + (i | 0x31)) % 128;
        List<ResourceListener> result = client.listeners;
        int next = i + 9;
        sIndexA = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
        }
        return result;
    }

    /**
     * Returns the resolver built in the constructor for use by RequestRouter.
     */
    static ResourceResolver resolverOf(InterceptingWebViewClient client) {
        int i = sIndexB;
        int next = ((i & 1) + (i | 1)) % 128;
        sIndexA = next;
        ResourceResolver result = client.resolver;
        int step = ((next | 0x6b) << 1) - (next ^ 0x6b);
        sIndexB = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * Both public key forms are turned into a PinnedTrustManager that backs the resolver.
     */
    public InterceptingWebViewClient(SystemWebViewEngine engine, int[] publicKeyIds) {
        this(engine, new PinnedTrustManager(publicKeyIds));
    }

    public InterceptingWebViewClient(SystemWebViewEngine engine, String[] publicKeys) {
        this(engine, new PinnedTrustManager(publicKeys));
    }

    public InterceptingWebViewClient(SystemWebViewEngine engine, PinnedTrustManager pinnedTrustManager) {
        super(engine);
        // The resolver and the listener list are created here and reused for every request.
        resolver = new ResourceResolver(pinnedTrustManager);

        listeners = new LinkedList<>();
    }

    /**
     * Adds a resource listener.
     * @param listener A {@link ResourceListener}.
     */
    public void addListener(ResourceListener listener) {
        sIndexA = (sIndexB + 2 - 1) % 128;
        // Duplicates are not checked, so one listener can be added more than once.
        listeners.add(listener);
        int i = sIndexB;
        int matchVar = ((i | 0x6d) << 1) - (i ^ 0x6d);
        sIndexA = matchVar % 128;
        if (matchVar % 2 == 0) {
            int tmpRes = 5 / 0;
        }
    }

    /**
     * Removes a resource listener.
     * @param listener A {@link ResourceListener}.
     */
    public void removeListener(ResourceListener listener) {
        int i = sIndexA;
        sIndexB = (((i | 0x13) << 1) - (i ^ 0x13)) % 128;
        // List.remove(Object) drops only the first equal entry, so a listener added twice stays
        // registered once.
        listeners.remove(listener);
        sIndexB = (sIndexA + 124 - 1) % 128;
    }

    public WebResourceResponse interceptUrlRequest(WebView view, String url) {
        int counter = sIndexA + 83;
        sIndexB = counter % 128;
        if (counter % 2 == 0) {
            // The second decodeString argument is how many decoded chars to keep: PointF.length(0,
            // 0) is 0, its sign is 0, and 5 - ~0 - 1 gives 5.
            float length = PointF.length(0.0F, 0.0F);
            if (!url.startsWith(decodeString(new int[] {747789348, -768125831, -688665221, 715052279},
                    5 - ~(length > 0.0F ? 1 : length == 0.0F ? 0 : -1) - 1))) {
                return super.shouldInterceptRequest(view, url);
            }
        } else {
            float length = PointF.length(1.0F, 1.0F);
            // PointF.length(1, 1) is the square root of 2, which is above 1, so the sign is 1 and
            // 3 << 1 gives a length of 6.
            if (!url.startsWith(decodeString(new int[] {747789348, -768125831, -688665221, 715052279},
                    3 << (length > 1.0F ? 1 : length == 1.0F ? 0 : -1)))) {
                return super.shouldInterceptRequest(view, url);
            }
        }
        int i = sIndexB;
        int next = (i & 0x15) + (i | 0x15);
        sIndexA = next % 128;
        // Only the URL is known here, so the method and headers are passed as null.
        WebResourceResponse response = ResponseBuilder.create(Uri.parse(url), null, null, resolver, listeners);
        if (next % 2 == 0) {
            ((Object) null).hashCode();
        }
        int j = sIndexB;
        sIndexA = ((j ^ 0x3f) + ((j & 0x3f) << 1)) % 128;
        return response;
    }

    public WebResourceResponse interceptResourceRequest(WebView view, WebResourceRequest request) {
        int i = sIndexA;
        sIndexB = (((i | 0x5f) << 1) - (i ^ 0x5f)) % 128;
        // WebResourceRequest exists from API 21; below that, null makes the WebView load the
        // request itself.
        if (Build.VERSION.SDK_INT < 21) {
            sIndexB = (sIndexA + 83) % 128;
            return null;
        }
        sIndexA = (sIndexB + 57) % 128;
        // RequestRouter is tried first, and the parent client handles the request only when the
        // router returns null.
        WebResourceResponse response = RequestRouter.routeRequest(this, request);
        if (response != null) {
            return response;
        }
        int next = sIndexA + 125;
        sIndexB = next % 128;
        WebResourceResponse response2 = super.shouldInterceptRequest(view, request);
        if (next % 2 != 0) {
            int tmpRes5 = ((Object[]) null).length;
        }
        return response2;
    }

    // Decodes an obfuscated string of the given length.
    private static String decodeString(int[] keyInt, int offset) {
        // Each pair of ints becomes four chars, high 16 bits first, and each block is mixed by
        // BlockMixer.mix with the cloned key table before being copied out.
        int counter = sIndexA + 97;
        sIndexB = counter % 128;
        char[] buf;
        char[] out;
        int[] keys;
        if (counter % 2 != 0) {
            buf = new char[2];
            out = new char[keyInt.length % 4];
            keys = keyTable.clone();
        } else {
            buf = new char[4];
            out = new char[keyInt.length * 2];
            keys = keyTable.clone();
        }

        // Steps by two, so keyInt must hold an even number of ints; four ints fill eight chars.
        for (int i = 0; i < keyInt.length; i += 2) {
            sIndexB = (sIndexA + 45) % 128;
            // An int such as 0x00410042 splits into buf[0] = 0x41 from its high half and buf[1] =
            // 0x42 from its low half.
            buf[0] = (char) (keyInt[i] >> 16);
            buf[1] = (char) keyInt[i];
            buf[2] = (char) (keyInt[i + 1] >> 16);
            buf[3] = (char) keyInt[i + 1];
            BlockMixer.mix(buf, keys, false);
            out[i * 2] = buf[0];
            out[i * 2 + 1] = buf[1];
            out[i * 2 + 2] = buf[2];
            out[i * 2 + 3] = buf[3];
            sIndexA = (sIndexB + 75) % 128;
        }
        // Only the first offset chars are kept, for example 5 of the 8 produced.
        return new String(out, 0, offset);
    }

    /**
     * Builds a response from the full request, with its URL, method and headers, when the URL
     * scheme equals a decoded string.
     */
    static final class RequestRouter {
        private static int sStateA = 1;
        private static int sStateB;
        private static long sStateKey = 5015807301272916481L;

        static WebResourceResponse routeRequest(InterceptingWebViewClient client, WebResourceRequest request) {
            int i = sStateB;
            // (i & 0x75) + (i | 0x75) is i + 117, and its parity chooses the branch.
            int next = (i & 0x75) + (i | 0x75);
            sStateA = next % 128;
            if (next % 2 != 0) {
                if (request.getUrl().getScheme().equals(decodeString("\uF74F\u2526\u3CEB\u3798\u0F4D\u06F9"))) {
                    return ResponseBuilder.create(request.getUrl(), request.getMethod(), request.getRequestHeaders(),
                            InterceptingWebViewClient.resolverOf(client), InterceptingWebViewClient.listenersOf(client));
                }
            } else {
                boolean matches = request.getUrl().getScheme().equals(decodeString("\uF74F\u2526\u3CEB\u3798\u0F4D\u06F9"));
                int length = ((Object[]) null).length;
                if (matches) {
                    return ResponseBuilder.create(request.getUrl(), request.getMethod(), request.getRequestHeaders(),
                            InterceptingWebViewClient.resolverOf(client), InterceptingWebViewClient.listenersOf(client));
                }
            }
            int j = sStateA;
            int step = ((j | 0xd) << 1) - (j ^ 0xd);
            sStateB = step % 128;
            if (step % 2 == 0) {
                // No scheme match gives null, so interceptResourceRequest falls back to the parent
                // client.
                return null;
            }
            int tmpRes = 90 / 0;
            return null;
        }

        // Decodes an obfuscated string whose first char is the key.
        private static String decodeString(String s) {
            // s must be non-empty because its first char is read as the key; the output is one
            // char shorter, so a six-char input gives five chars.
            char[] ints = null;
            if (s != null) {
                int counter = sStateA + 97;
                sStateB = counter % 128;
                ints = s.toCharArray();
                if (counter % 2 != 0) {
                    int tmpRes = 27 / 0;
                }
            }
            char firstChar = ints[0];
            char[] decrypted = new char[ints.length - 1];

            sStateA = (sStateB + 67) % 128;
            for (int i = 1; i < ints.length; i++) {
                // Char i is XORed with i * firstChar and with sStateKey; the long result is cast
                // to char, which keeps only the low 16 bits.
                char decRes = (char) (ints[i] ^ i * firstChar ^ sStateKey);
                decrypted[i - 1] = decRes;
                sStateA = (sStateB + 41) % 128;
            }
            return new String(decrypted);
        }
    }
}
