/*
 * Binds the item_toggleable_text layout to typed fields. inflate inflates the layout, optionally
 * adds it to a parent, and hands the root to bind. bind looks up the indicator ImageView, the text
 * TextView and the title TextView by id and passes them to the private constructor. When a lookup
 * returns null, bind throws a NullPointerException whose message is a decoded text prefix followed
 * by the missing view's resource name. Two static counters, shared by every instance and method,
 * are advanced modulo 128 on most calls, and their parity picks branches.
 */
package app.ui;

import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.payment.BlockCipher2;

import com.cysafen.cbp.sps.app.R;

public final class ToggleableTextBinding implements ViewBinding {

    // Counters whose parity decides the checks below.
    private static int sequence = 1;

    private static int lastSequence = 0;

    // Key for decoding the obfuscated strings.
    private static int[] keyTable = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Root of the bound hierarchy. bind casts the inflated root view to LinearLayout, so the
     * layout's top element must be one.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ImageView indicator;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView title;

    @Override
    @NonNull
    public View getRoot() {
        // Every counter update is reduced modulo 128, which keeps both counters in 0..127. The
        // returned view comes from getRootLayout.
        int i = sequence + 97;
        lastSequence = i % 128;
        LinearLayout root = getRootLayout();
        lastSequence = (sequence + 105) % 128;
        return root;
    }

    private ToggleableTextBinding(@NonNull final LinearLayout rootLayout, @NonNull final ImageView indicator, @NonNull final TextView text, @NonNull final TextView title) {
        this.rootLayout = rootLayout;
        this.indicator = indicator;
        this.text = text;
        this.title = title;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        int i = lastSequence + 47;
        sequence = i % 128;
        if (i % 2 != 0) {
            return rootLayout;
        }
        LinearLayout layout = rootLayout;
        int i2 = 5 / 0;
        return layout;
    }

    @NonNull
    public static ToggleableTextBinding inflate(@NonNull LayoutInflater inflater) {
        sequence = (lastSequence + 85) % 128;
        ToggleableTextBinding inflate = inflate(inflater, null, false);
        int i = lastSequence + 75;
        sequence = i % 128;
        if (i % 2 != 0) {
            return inflate;
        }
        ((ToggleableTextBinding) null).hashCode();
        return inflate;
    }

    @NonNull
    public static ToggleableTextBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        lastSequence = (sequence + 61) % 128;
        // Inflates without attaching and adds the view below only when requested, so
        // attachToParent true needs a non-null parent or addView fails.
        View root = inflater.inflate(R.layout.item_toggleable_text, parent, false);
        if (attachToParent) {
            lastSequence = (sequence + 17) % 128;
            parent.addView(root);
            lastSequence = (sequence + 5) % 128;
        }
        ToggleableTextBinding bind = bind(root);
        lastSequence = (sequence + 81) % 128;
        return bind;
    }

    @NonNull
    public static ToggleableTextBinding bind(@NonNull View rootView) {
        int i = lastSequence + 107;
        sequence = i % 128;
        // Starts as the indicator id and is replaced by the text or title id when that later
        // lookup is the one that returns null.
        int missingId = R.id.item_toggleable_indicator;
        ImageView indicator = (ImageView) rootView.findViewById(R.id.item_toggleable_indicator);
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        lastSequence = (sequence + 107) % 128;
        // Lookups run in the order indicator, text, title and stop at the first null, so only the
        // first missing view is named. For example, a found indicator with no text leaves
        // missingId at item_toggleable_text.
        if (indicator != null) {
            lastSequence = (sequence + 117) % 128;
            TextView text = (TextView) rootView.findViewById(R.id.item_toggleable_text);
            int i2 = lastSequence + 65;
            sequence = i2 % 128;
            if (text != null) {
                int i3 = lastSequence + 125;
                sequence = i3 % 128;
                TextView title = (TextView) rootView.findViewById(R.id.item_toggleable_title);
                if (i3 % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                int i4 = lastSequence + 45;
                sequence = i4 % 128;
                if (i4 % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                if (title != null) {
                    ToggleableTextBinding toggleableTextBinding = new ToggleableTextBinding((LinearLayout) rootView, indicator, text, title);
                    lastSequence = (sequence + 53) % 128;
                    return toggleableTextBinding;
                }
                missingId = R.id.item_toggleable_title;
            } else {
                missingId = R.id.item_toggleable_text;
            }
        }
        // getResourceName gives the full package:type/entry name of the missing id, which is
        // appended to the interned decoded prefix.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException(decodeString(new int[]{857567641, -1807160873, -935752525, -1060262854, -170467679,
                1445281334, 1622082451, -1542766447, -1326083576, 2084095192, -599368042, -1732613390, 479955343,
                67530410, 1564299792, 489687703}, PhoneNumberUtils.toaFromString("") - 98).intern().concat(resourceName));
    }

    // Decodes the blocks of data with the key table and keeps the first numChars chars.
    private static String decodeString(int[] data, int numChars) {
        char[] result;
        char[] decoded;
        int[] key;
        int index;

        int i = lastSequence + 103;
        sequence = i % 128;
        if (i % 2 != 0) {
            result = new char[4];
            decoded = new char[data.length << 1];
            // Cloning gives process its own copy, so nothing it does to the key reaches the shared
            // keyTable.
            key = keyTable.clone();
            index = 0;
        } else {
            result = new char[2];
            decoded = new char[data.length];
            key = keyTable.clone();
            index = 1;
        }

        lastSequence = (sequence + 7) % 128;

        // Each pass splits two ints into four 16-bit chars, high half before low half, and runs
        // them through BlockCipher2.process with the cloned key. It then copies the four results
        // into decoded starting at index*2. With 16 ints, the passes use index 0, 2, ..., 14 and
        // fill decoded[0..31]. Because data[index + 1] is read, data must hold an even count.
        while (index < data.length) {
            result[0] = (char) (data[index] >> 16);
            result[1] = (char) (data[index]);
            result[2] = (char) (data[index + 1] >> 16);
            result[3] = (char) (data[index + 1]);
            BlockCipher2.process(result, key, false);
            decoded[index << 1] = result[0];
            decoded[(index << 1) + 1] = result[1];
            decoded[(index << 1) + 2] = result[2];
            decoded[(index << 1) + 3] = result[3];
            index += 2;
        }
        // numChars must not exceed decoded's length, or the String constructor throws
        // StringIndexOutOfBoundsException.
        return new String(decoded, 0, numChars);
    }
}
