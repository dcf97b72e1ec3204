/*
 * Binds the views of the tips-amount settings layout to typed fields so callers reach them without
 * their own lookups. inflate hands off to inflateWithParent, which inflates
 * R.layout.fragment_settings_tips_amount, adds the view to the parent only when asked, and passes
 * it to bind. bind looks up each child by id, stops at the first null, and throws a
 * NullPointerException whose message ends with that view's resource name. Most methods also
 * advance the shared static counters position and rotation, whose parity chooses branches inside
 * them.
 */
package app.ui;

import android.text.AndroidCharacter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TipsAmountBinding implements ViewBinding {
private static int rotation = 0;
/**
 * Lookup table that decode indexes into; decodeOffset is subtracted from the entry it picks to
 * give each output char.
 */
private static char[] decodeTable = new char[]{(char) 303, (char) 331, (char) 341, (char) 336, (char) 329, (char) 258, (char) 340, (char) 327, (char) 339, (char) 343, (char) 326, (char) 344, (char) 345, (char) 342, (char) 330, (char) 299, (char) 294, (char) 284};
/**
 * When true, decode reads the byte array; when false, decodeReverse picks between the int and char
 * paths.
 */
private static boolean decodeForward = true;
private static boolean decodeReverse = true;
/**
 * Subtracted from every table entry in decode.
 */
private static int decodeOffset = 226;
private static int position = 1;
    /**
     * Returned by getRoot; bind fills it with the view it was given.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * bind passes the same root LinearLayout here as for rootLayout, so both fields refer to one
     * view.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView tabletTitleText;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final TextInputLayout optionOneLayout;

    @NonNull
    public final TextInputEditText optionOneField;

    @NonNull
    public final TextInputLayout optionThreeLayout;

    @NonNull
    public final TextInputEditText optionThreeField;

    @NonNull
    public final TextInputLayout optionTwoLayout;

    @NonNull
    public final TextInputEditText optionTwoField;

    @NonNull
    public final TextView updateUnitText;

    /**
     * Private, so instances come only from bind, after every lookup has found its view.
     */
    private TipsAmountBinding(@NonNull LinearLayout rootLayout, @NonNull TextView subtitleText, @NonNull TextView tabletTitleText, @NonNull TextView updateUnitText, @NonNull LinearLayout contentLayout, @NonNull Button confirmButton, @NonNull TextInputLayout optionOneLayout, @NonNull TextInputEditText optionOneField, @NonNull TextInputLayout optionThreeLayout, @NonNull TextInputEditText optionThreeField, @NonNull TextInputLayout optionTwoLayout, @NonNull TextInputEditText optionTwoField) {
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
        this.tabletTitleText = tabletTitleText;
        this.updateUnitText = updateUnitText;
        this.contentLayout = contentLayout;
        this.confirmButton = confirmButton;
        this.optionOneLayout = optionOneLayout;
        this.optionOneField = optionOneField;
        this.optionThreeLayout = optionThreeLayout;
        this.optionThreeField = optionThreeField;
        this.optionTwoLayout = optionTwoLayout;
        this.optionTwoField = optionTwoField;
    }

    @Override
    @NonNull
    public View getRoot() {
        // rotation becomes position + 11 modulo 128; both branches read the root through
        // getRootLayout.
        int value = position + 11;
        rotation = value % 128;
        LinearLayout layout;
        if ((value % 2 != 0 ? 75 : 13) != 13) {
            layout = getRootLayout();
            ((TipsAmountBinding) null).get();
        } else {
            layout = getRootLayout();
        }
        return layout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        try {
            int current = rotation;
            // (current | 80) << 1 minus (current ^ 80) equals current + 80, so value is current +
            // 79; from 0 this gives 79, which is odd, so the 'G' branch returns at once.
            int value = ((current | 80) << 1) - (current ^ 80) - 1;
            position = value % 128;
            if ((value % 2 == 0 ? ':' : 'G') != ':') {
                return this.rootLayout;
            }
            LinearLayout linearLayout = this.rootLayout;
            Object[] objArr = null;
            int length = objArr.length;
            return linearLayout;
        } catch (Exception e) {
            throw e;
        }
    }
    @NonNull
    public static TipsAmountBinding inflate(@NonNull LayoutInflater inflater) {
        try {
            int current = rotation;
            int low = current & 11;
            // low and combined together give current & 11 and current | 11, whose sum is current +
            // 11; from rotation 0, value is 11.
            int combined = (current ^ 11) | low;
            int value = (low & combined) + (combined | low);
            position = value % 128;
            int parity = value % 2;
        } catch (NumberFormatException e) {
            throw e;
        }
        // No parent and no attach, so the view is inflated standalone.
        TipsAmountBinding tipsAmountBinding = inflateWithParent(inflater, null, false);
        // Same or/xor identity: invalidate is rotation + 63.
        int invalidate = ((rotation | 63) << 1) - (rotation ^ 63);
        position = invalidate % 128;
        if ((invalidate % 2 == 0 ? 'Y' : '3') != 'Y') {
            return tipsAmountBinding;
        }
        Object[] objArr = null;
        int length = objArr.length;
        return tipsAmountBinding;
    }

    @NonNull
    public static TipsAmountBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        int rotationor = rotation;
        // (r & 4) + (r | 4) equals r + 4, so position2 is rotation + 3.
        int position2 = (rotationor & 4) + (rotationor | 4) - 1;
        position = position2 % 128;
        View root;
        attach: {
            // inflate never attaches, whatever this parity. attachToParent only decides
            // whether addView runs below.
            if (position2 % 2 != 0) {
                root = inflater.inflate(R.layout.fragment_settings_tips_amount, parent, false);
                if (!attachToParent) {
                    break attach;
                }
            } else {
                root = inflater.inflate(R.layout.fragment_settings_tips_amount, parent, false);
                if (!attachToParent) {
                    break attach;
                }
            }
            // Reached only when attachToParent is true; parent is then dereferenced directly and
            // must be non-null.
            parent.addView(root);
            int current = position;
            // (current & 65) + (current | 65) is current + 65.
            int value = (current & 65) + (current | 65);
            rotation = value % 128;
            int parity = value % 2;
        }
        // Whether or not it was attached, bind receives the inflated root itself.
        TipsAmountBinding binding = bind(root);
        int position4 = rotation + 37;
        position = position4 % 128;
        if (position4 % 2 != 0) {
            return binding;
        }
        int crash = 73 / 0;
        return binding;
    }

    // Looks up every child view; the first one that is missing is reported by its resource name.
    @NonNull
    public static TipsAmountBinding bind(@NonNull View rootView) {
        int current = rotation;
        // step is rotation + 69 by the xor/and-carry identity.
        int step = (current ^ 69) + ((current & 69) << 1);
        position = step % 128;
        int parity = step % 2;
        // Starts as the first lookup's id, so a null subtitle breaks out with no extra assignment.
        int missingId = R.id.information_tips_amount_subtitle;
        TextView textView = (TextView) rootView.findViewById(R.id.information_tips_amount_subtitle);
        // Breaking out of this labeled block skips construction and falls through to the throw
        // below, with missingId naming the view that was null.
        missing: {
            if (textView == null) {
                break missing;
            }
            // Between lookups the counters advance by fixed amounts, alternating which of position
            // and rotation gets the result.
            step = position + 3;
            rotation = step % 128;
            TextView textView2 = (TextView) rootView.findViewById(R.id.information_tips_amount_tablet_title);
            if ((step % 2 != 0 ? 21 : 23) != 23) {
                Object[] objArr = null;
                int length = objArr.length;
            }
            if (textView2 == null) {
                missingId = R.id.information_tips_amount_tablet_title;
                break missing;
            }
            step = position + 1;
            rotation = step % 128;
            parity = step % 2;
            TextView textView3 = (TextView) rootView.findViewById(R.id.text_update_unit);
            step = rotation + 125;
            position = step % 128;
            parity = step % 2;
            if (textView3 == null) {
                missingId = R.id.text_update_unit;
                break missing;
            }
            step = position + 111;
            rotation = step % 128;
            parity = step % 2;
            // The root view itself serves as the content layout; the cast requires the layout's
            // root element to be a LinearLayout.
            LinearLayout contentLayout = (LinearLayout) rootView;
            View findViewById = rootView.findViewById(R.id.tips_confirm);
            step = rotation + 59;
            position = step % 128;
            parity = step % 2;
            Button button = (Button) findViewById;
            if (button == null) {
                missingId = R.id.tips_confirm;
                break missing;
            }
            step = position + 25;
            rotation = step % 128;
            TextInputLayout textInputLayout = (TextInputLayout) rootView.findViewById(R.id.tips_option_one);
            if (step % 2 != 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
            if (textInputLayout == null) {
                missingId = R.id.tips_option_one;
                break missing;
            }
            // Looked up with no counter step before or after.
            TextInputEditText textInputEditText1 = (TextInputEditText) rootView
                    .findViewById(R.id.tips_option_one_field);
            if (textInputEditText1 == null) {
                missingId = R.id.tips_option_one_field;
                break missing;
            }
            step = rotation + 73;
            position = step % 128;
            parity = step % 2;
            TextInputLayout textInputLayout2 = (TextInputLayout) rootView.findViewById(R.id.tips_option_three);
            step = rotation + 69;
            position = step % 128;
            if (step % 2 == 0) {
                int crash = 71 / 0;
            }
            if (textInputLayout2 == null) {
                missingId = R.id.tips_option_three;
                break missing;
            }
            step = rotation + 107;
            position = step % 128;
            parity = step % 2;
            // From here on missingId is set before each lookup, so each null check only needs to
            // break.
            missingId = R.id.tips_option_three_field;
            TextInputEditText textInputEditText = (TextInputEditText) rootView
                    .findViewById(R.id.tips_option_three_field);
            step = rotation + 35;
            position = step % 128;
            if (step % 2 == 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
            if (textInputEditText == null) {
                break missing;
            }
            missingId = R.id.tips_option_two;
            TextInputLayout textInputLayout3 = (TextInputLayout) rootView.findViewById(R.id.tips_option_two);
            if (textInputLayout3 == null) {
                break missing;
            }
            step = rotation + 19;
            position = step % 128;
            missingId = R.id.tips_option_two_field;
            TextInputEditText textInputEditText2 = (TextInputEditText) rootView
                    .findViewById(R.id.tips_option_two_field);
            if (step % 2 == 0) {
                int crash = 48 / 0;
            }
            if (textInputEditText2 == null) {
                break missing;
            }
            // contentLayout fills both the rootLayout and contentLayout parameters.
            TipsAmountBinding tipsAmountBinding = new TipsAmountBinding(
                    contentLayout, textView, textView2, textView3,
                    contentLayout, button, textInputLayout,
                    textInputEditText1, textInputLayout2, textInputEditText,
                    textInputLayout3, textInputEditText2);
            step = position + 17;
            rotation = step % 128;
            parity = step % 2;
            return tipsAmountBinding;
        }
        // getResourceName gives the package:type/entry form of the id, appended to the message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        int mirror;
        // The message prefix comes from decode on the byte array; the offset expression (mirror ^
        // 0xaf) + ((mirror & 0xaf) << 1) equals mirror + 0xaf.
        throw new NullPointerException(decode(null, new byte[]{-122, -110, -111, -112, -122, -113, -114, -126, -115,
                -122, -115, -120, -126, -116, -122, -117, -120, -121, -126, -118, -119, -120, -121, -122, -123, -124,
                -126, -125, -125, -126, -127}, null,
                ((mirror = -AndroidCharacter.getMirror('0')) ^ 0xaf) + ((mirror & 0xaf) << 1)).intern()
                .concat(resourceName));
    }

    // Rebuilds a string from indices into decodeTable, read from the end of the source array.
    private static String decode(char[] chars, byte[] bytes, int[] ints, int offset) {
        // Table and base are read from the static fields, so their values at call time decide the
        // output.
        char[] map = decodeTable;
        int base = decodeOffset;
        int index = 0;
        // On this path only bytes is read; chars and ints may be null.
        if (decodeForward) {
            int step = position + 41;
            rotation = step % 128;
            int parity = step % 2;
            int length = bytes.length;
            char[] result = new char[length];
            for (; index < length; index++) {
                // Output slot index takes the source element counted from the end, adds offset,
                // looks that entry up and subtracts base; for length 3, result[0] comes from
                // bytes[2] and result[2] from bytes[0].
                result[index] = (char) (map[bytes[length - 1 - index] + offset] - base);
            }
            return new String(result);
        }
        // With decodeForward false, decodeReverse false selects the int path and true selects the
        // char path.
        if (!decodeReverse) {
            int length = ints.length;
            char[] result = new char[length];
            int step = rotation + 31;
            position = step % 128;
            int parity = step % 2;
            for (; index < length; index++) {
                // Unlike the byte path, offset is subtracted from each element before the lookup.
                result[index] = (char) (map[ints[length - 1 - index] - offset] - base);
            }
            return new String(result);
        }
        int step = position + 45;
        rotation = step % 128;
        int parity = step % 2;
        int length = chars.length;
        char[] result = new char[length];
        step = rotation + 125;
        position = step % 128;
        parity = step % 2;
        for (; index < length; index++) {
            // Same reversed read as the int path, taking the offset-adjusted value of each char as
            // the table index.
            result[index] = (char) (map[chars[length - 1 - index] - offset] - base);
        }
        return new String(result);
    }

    /**
     * The class extends Object directly, so this is the Object identity hash code.
     */
    private int get() {
        return super.hashCode();
    }
}
