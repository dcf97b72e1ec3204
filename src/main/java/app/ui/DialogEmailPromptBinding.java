/*
 * Binds the email prompt dialog layout to typed view references. inflate loads
 * R.layout.dialog_email_prompt, may add it to a parent, and hands the root view to bind. bind
 * looks up the done button, the email field, its TextInputLayout and the title, in that order, and
 * stops at the first id it cannot find; only when all four exist does it build the binding around
 * the root cast to LinearLayout. Every public method also steps the shared static fields counter
 * and stateIndex, each reduced modulo 128, and in inflate the parity of that step decides how the
 * layout is inflated.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogEmailPromptBinding implements ViewBinding {
    /**
     * Shared by every instance and static method; the arithmetic steps alternate between this
     * field and stateIndex, and each stored value is taken modulo 128.
     */
    private static int counter = 1;
    private static int stateIndex;
    /**
     * Source table that decodeString copies slices from, by offset and length.
     */
    private static char[] encodedChars = {};
    public final Button doneButton;
    public final EditText emailField;
    public final TextInputLayout emailLayout;
    private final LinearLayout rootView;
    public final TextView titleView;

    /**
     * The parity of stateIndex + 101 picks the inflate mode. For example, stateIndex 0 gives 101,
     * which is odd, so the layout is inflated without attaching and is added to root only when
     * attachToParent is true.
     */
    public static DialogEmailPromptBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        int nextIndex = stateIndex + 102 - 1;
        counter = nextIndex % 128;
        View inflate;
        // The labelled block lets a false attachToParent skip both the addView call and the
        // counter step that follows it.
        attach:
        {
            if (nextIndex % 2 == 0) {
                inflate = inflater.inflate(R.layout.dialog_email_prompt, root, true);
                if (!attachToParent) {
                    break attach;
                }
            } else {
                inflate = inflater.inflate(R.layout.dialog_email_prompt, root, false);
                if (!attachToParent) {
                    break attach;
                }
            }
            // This line is reached only when attachToParent is true, so root must be non-null
            // here.
            root.addView(inflate);
            int attachedValue = stateIndex;
            // (a & 0x7a) + (a | 0x7a) equals a + 122, so this stores (stateIndex + 121) % 128.
            int nextIndex2 = (attachedValue & 0x7a) + (attachedValue | 0x7a) - 0 - 1;
            counter = nextIndex2 % 128;
            int parity = nextIndex2 % 2;
        }
        DialogEmailPromptBinding bind = bind(inflate);
        int current = counter;
        int low = current & 7;
        // current ^ 7 | low reduces to current | 7, so the sum on the next line is (current & 7) +
        // (current | 7), which is current + 7.
        int mixed = -(-(current ^ 7 | low));
        int nextIndex3 = (low & mixed) + (mixed | low);
        stateIndex = nextIndex3 % 128;
        if (nextIndex3 % 2 != 0) {
            int trap = 33 / 0;
        }
        return bind;
    }

    /**
     * Passes a null parent and false, so the returned view hierarchy has no parent until the
     * caller attaches it.
     */
    public static DialogEmailPromptBinding inflate(LayoutInflater inflater) {
        int value = stateIndex + 116;
        // ~value + 2 * value equals value - 1, so nextIndex is stateIndex + 115.
        int nextIndex = ~value + ((value & ~0) << 1);
        counter = nextIndex % 128;
        int parity = nextIndex % 2;
        DialogEmailPromptBinding inflate = inflate(inflater, null, false);
        int current = stateIndex;
        // doubled is 2 * (current | 1) and negated is -(current ^ 1); their sum works out to
        // current + 1.
        int doubled = (current ^ 1 | current & 1) << 1;
        int negated = -(~current & 1 | current & ~1);
        int nextIndex2 = (doubled & negated) + (negated | doubled);
        counter = nextIndex2 % 128;
        int parity2 = nextIndex2 % 2;
        return inflate;
    }

    /**
     * Each lookup is made only after the previous one succeeded, so missingId always names the
     * first absent view. The root is cast to LinearLayout, so a view of any other class fails with
     * ClassCastException rather than NullPointerException.
     */
    public static DialogEmailPromptBinding bind(View view) {
        int nextIndex = counter + 6 - 1;
        stateIndex = nextIndex % 128;
        int parity = nextIndex % 2;
        // Starts at the first lookup's id and is overwritten on each later failure, so on reaching
        // the throw it holds the id whose lookup returned null.
        int missingId = R.id.email_prompt_done;
        Button button = (Button) view.findViewById(R.id.email_prompt_done);
        if (button != null) {
            int nextIndex2 = stateIndex + 40 - 1;
            counter = nextIndex2 % 128;
            int parity2 = nextIndex2 % 2;
            EditText editText = (EditText) view.findViewById(R.id.email_prompt_field);
            if (editText != null) {
                int value = counter;
                int low = value & 0x2b;
                int mixed = value ^ 0x2b | low;
                // 2 * (c | 43) - (c ^ 43) equals c + 43, so stateIndex becomes (counter + 43) %
                // 128.
                int nextIndex3 = ((low | mixed) << 1) - (mixed ^ low);
                stateIndex = nextIndex3 % 128;
                int parity3 = nextIndex3 % 2;
                TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.email_prompt_layout);
                if (textInputLayout != null) {
                    int value2 = counter;
                    int nextIndex4 = (value2 & 0x31) + (value2 | 0x31);
                    stateIndex = nextIndex4 % 128;
                    TextView textView = (TextView) view.findViewById(R.id.email_prompt_title);
                    if (nextIndex4 % 2 != 0) {
                        int trap = 29 / 0;
                    }
                    if (textView != null) {
                        DialogEmailPromptBinding binding = new DialogEmailPromptBinding((LinearLayout) view, button, editText, textInputLayout, textView);
                        int nextIndex5 = stateIndex + 36 - 1;
                        counter = nextIndex5 % 128;
                        int parity5 = nextIndex5 % 2;
                        return binding;
                    }
                    missingId = R.id.email_prompt_title;
                } else {
                    missingId = R.id.email_prompt_layout;
                }
            } else {
                missingId = R.id.email_prompt_field;
            }
        }
        // The full resource name of the missing id is appended to the exception message, so a
        // crash reports which view is absent from the layout.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException(decodeString(null, new int[]{}, URLUtil.isHttpsUrl("https://")).intern()
                .concat(resourceName));
    }

    /**
     * Each catch rethrows the exception it caught, so the nested try blocks leave these five plain
     * field stores unchanged in effect.
     */
    private DialogEmailPromptBinding(LinearLayout linearLayout, Button button, EditText editText, TextInputLayout textInputLayout, TextView textView) {
        RuntimeException error;
        try {
            this.rootView = linearLayout;
        } catch (IllegalStateException caught) {
            error = caught;
            throw error;
        }
        try {
            try {
                this.doneButton = button;
                try {
                    this.emailField = editText;
                    try {
                        this.emailLayout = textInputLayout;
                        try {
                            this.titleView = textView;
                        } catch (ArrayStoreException caught2) {
                            error = caught2;
                            throw error;
                        }
                    } catch (NumberFormatException caught3) {
                        error = caught3;
                        throw error;
                    }
                } catch (NumberFormatException caught4) {
                    error = caught4;
                    throw error;
                }
            } catch (ArrayStoreException caught5) {
                error = caught5;
                throw error;
            }
        } catch (ClassCastException caught6) {
            throw caught6;
        }
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        // mixed plus carry is counter + 45, which the next line computes with XOR and AND.
        int value = counter;
        int mixed = value ^ 0x2d;
        int carry = (value & 0x2d) << 1;
        int nextIndex = (mixed ^ carry) + ((carry & mixed) << 1);
        stateIndex = nextIndex % 128;
        int parity = nextIndex % 2;
        // getRoot returns the same LinearLayout as getRootView, typed as View to satisfy
        // ViewBinding.
        LinearLayout layout = getRootView();
        int current = stateIndex;
        int low = current & 0x39;
        // low and the OR terms reduce to (counter + 57) % 128 for the new counter.
        int nextIndex2 = ((current ^ 0x39 | low) << 1) - ~-((current | 0x39) & ~low) - 1;
        counter = nextIndex2 % 128;
        int parity2 = nextIndex2 % 2;
        return layout;
    }

    public LinearLayout getRootView() {
        int value = counter;
        int mixed = value ^ 0x11;
        int carry = -(-((value & 0x11) << 1));
        // Stores (counter + 17) % 128, but the next step overwrites stateIndex with (counter + 89)
        // % 128, so only that second value lasts.
        int nextIndex = ((mixed | carry) << 1) - (carry ^ mixed);
        stateIndex = nextIndex % 128;
        int parity = nextIndex % 2;
        LinearLayout layout = this.rootView;
        int current = counter;
        int nextIndex2 = (current ^ 0x59) + ((current & 0x59) << 1);
        stateIndex = nextIndex2 % 128;
        int parity2 = nextIndex2 % 2;
        return layout;
    }

    // Rebuilds a string from a slice of the encoded character table.
    private static String decodeString(byte[] bits, int[] params, boolean reverse) {
        // Steps are applied in a fixed order: optional bit decoding, rotation, reversal, then
        // shift.
        int index = 0;
        // params must hold at least four entries: offset, length, shift and rotation, at indices 0
        // to 3.
        int offset = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] source = encodedChars;
        char[] chars = new char[length];
        System.arraycopy(source, offset, chars, 0, length);
        // With bits, each output char is twice the source char minus the previous output char,
        // plus 1 where the bit is 1. For example, source 'A' (65) with bit 1 and no previous char
        // gives 131.
        if (bits != null) {
            char[] decoded = new char[length];
            char previous = '\0';
            for (int position = 0; position < length; position++) {
                if (bits[position] == 1) {
                    int step = counter + 13;
                    stateIndex = step % 128;
                    int stepParity = step % 2;
                    decoded[position] = (char) ((chars[position] << 1) + 1 - previous);
                } else {
                    decoded[position] = (char) ((chars[position] << 1) - previous);
                }
                previous = decoded[position];
            }
            int next = stateIndex + 21;
            counter = next % 128;
            int parity = next % 2;
            chars = decoded;
        }
        // Moves the first rotation chars to the end. For example, length 5 and rotation 2 turn
        // "abcde" into "cdeab".
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int position = 0; position < length; position++) {
                int step = stateIndex + 81;
                counter = step % 128;
                int stepParity = step % 2;
                reversed[position] = chars[length - position - 1];
            }
            chars = reversed;
        }
        // Subtracts params[2] from every char; index starts at 0 and is not used elsewhere, so the
        // loop covers the whole array.
        if (shift > 0) {
            int next = stateIndex + 49;
            counter = next % 128;
            int parity = next % 2;
            for (; index < length; index++) {
                int step = stateIndex + 123;
                counter = step % 128;
                int stepParity = step % 2;
                chars[index] -= params[2];
            }
        }
        return new String(chars);
    }
}
