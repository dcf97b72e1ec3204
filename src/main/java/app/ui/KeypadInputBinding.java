/*
 * Looks up and holds the child views of the keypad_input layout so callers reach each one through
 * a field. inflate delegates to inflateInto with no parent; inflateInto inflates the layout,
 * optionally adds it to the given parent, and hands the root to bind. bind finds each child by id
 * in a fixed order, stops at the first one not found, and throws a NullPointerException whose
 * message ends with that id's resource name. Every method also advances the shared static counters
 * guardState and guardValue, each reduced modulo 128, and parity checks on them make behaviour
 * depend on the sequence of earlier calls.
 */
package app.ui;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the {@code keypad_input} layout.
 */
public final class KeypadInputBinding implements ViewBinding {

    /**
     * Static inputs that decodeString mixes into every output character alongside the stream
     * state.
     */
    private static char decodeOffset;
    private static int decodeModulus;
    private static long decodeKey = 953806603842685932L;

    // Rolling guard counters; an unexpected parity deliberately faults.
    private static int guardState = 1;
    /**
     * Updated alternately with guardState, each new value computed from the other's latest value;
     * it starts at the int default of 0.
     */
    private static int guardValue;

    /**
     * The inflated root view; bind passes this same object as contentLayout too.
     */
    private final ConstraintLayout rootLayout;
    public final View bottomSpacer;

    public final TextView currencyView;

    public final TextView currencyBeforeValue;

    public final CachedTextView input;

    /**
     * Found under the id keypad_input_linear_layout, which is also the id bind reports by default.
     */
    public final HorizontalScrollView scrollLayout;

    /**
     * Same object as rootLayout, because bind passes the root cast for both arguments.
     */
    public final ConstraintLayout contentLayout;

    public final View spacer;

    public final LinearLayout referenceLayout;
    public final TextInputLayout referenceAdd;

    public final EditText referenceAddInput;

    public final TextView referenceUpdate;

    /**
     * Stores the references as given without checking them; bind only reaches this after each
     * lookup returned non-null.
     */
    private KeypadInputBinding(ConstraintLayout rootLayout, View bottomSpacer, TextView currencyView, TextView currencyBeforeValue, CachedTextView input, HorizontalScrollView scrollLayout,
                               ConstraintLayout contentLayout, View spacer, LinearLayout referenceLayout, TextInputLayout referenceAdd, EditText referenceAddInput, TextView referenceUpdate) {
        this.rootLayout = rootLayout;
        this.bottomSpacer = bottomSpacer;
        this.currencyView = currencyView;
        this.currencyBeforeValue = currencyBeforeValue;
        this.input = input;
        this.scrollLayout = scrollLayout;
        this.contentLayout = contentLayout;
        this.spacer = spacer;
        this.referenceLayout = referenceLayout;
        this.referenceAdd = referenceAdd;
        this.referenceAddInput = referenceAddInput;
        this.referenceUpdate = referenceUpdate;
    }

    @Override
    public View getRoot() {
        int counter = guardValue;
        // (x ^ m) + ((x & m) << 1) equals x + m, so this is guardValue + 49; from the initial 0 it
        // gives 49.
        int next = (counter ^ 0x31) + ((counter & 0x31) << 1);
        guardState = next % 128;
        ConstraintLayout layout = getRootLayout();
        if (next % 2 == 0) {
            int trap = 63 / 0;
        }
        int state = guardState;
        // 2 * (s | 5) - (s ^ 5) equals s + 5, where s is guardState after getRootLayout has also
        // updated it.
        int next2 = ((state | 5) << 1) - (state ^ 5);
        guardValue = next2 % 128;
        if (next2 % 2 != 0) {
            int trap = ((Object[]) null).length;
        }
        return layout;
    }

    public ConstraintLayout getRootLayout() {
        int counter = guardValue;
        // Simplifies to guardValue + 63: doubling (c | 63), subtracting c ^ 63, then the ~- and -1
        // terms cancel out.
        int next = ((counter ^ 0x3f | counter & 0x3f) << 1) - ~-(~counter & 0x3f | counter & ~0x3f) - 1;
        guardState = next % 128;
        // The field is copied into a local first so the same reference is returned on either exit
        // path.
        ConstraintLayout layout = rootLayout;
        int state = guardState;
        int sum = state + 48;
        // (sum | -1) << 1 is -2 and ~sum is -sum - 1, so this is sum - 1, i.e. guardState + 47.
        int next2 = ((sum | 0xffffffff) << 1) - ~sum;
        guardValue = next2 % 128;
        if (next2 % 2 == 0) {
            return layout;
        }
        int trap = 35 / 0;
        return layout;
    }

    public static KeypadInputBinding inflate(LayoutInflater inflater) {
        int state = guardState;
        int masked = state & 0x73;
        int merged = state ^ 0x73 | masked;
        // masked + merged equals (s & 0x73) + (s | 0x73), which is guardState + 115.
        int next = (masked ^ merged) + ((merged & masked) << 1);
        guardValue = next % 128;
        // A null parent with attach false means the layout is inflated detached, with no parent
        // layout parameters applied.
        KeypadInputBinding keypadInputBinding = inflateInto(inflater, null, false);
        int next2 = guardState + 99 - 1 - 1;
        guardValue = next2 % 128;
        return keypadInputBinding;
    }

    public static KeypadInputBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int counter = guardValue;
        int xored = counter ^ 0x4b;
        int shifted = -(-((counter & 0x4b) << 1));
        // Both terms add back to guardValue + 75, using the identity that (x | y) doubled minus (x
        // ^ y) is x + y.
        int next = ((xored | shifted) << 1) - (shifted ^ xored);
        guardState = next % 128;
        // Inflation never attaches; when attachToParent is true the view is added explicitly
        // below, so parent must then be non-null or addView throws a NullPointerException.
        View view = inflater.inflate(R.layout.keypad_input, parent, false);
        if (attachToParent) {
            int next2 = guardState + 116 - 1;
            guardValue = next2 % 128;
            boolean trap = next2 % 2 != 0;
            parent.addView(view);
            if (trap) {
                ((KeypadInputBinding) null).hashCode();
            }
            int next3 = guardState + 1;
            guardValue = next3 % 128;
        }
        // Binding runs on the inflated root whether or not it was attached.
        KeypadInputBinding keypadInputBinding = bind(view);
        int counter2 = guardValue;
        int next4 = (counter2 ^ 0x39) + ((counter2 & 0x39) << 1);
        guardState = next4 % 128;
        return keypadInputBinding;
    }

    public static KeypadInputBinding bind(View view) {
        int state = guardState;
        // Equivalent to guardState + 117.
        int next = (state ^ 0x75) + ((state & 0x75) << 1);
        guardValue = next % 128;
        boolean trap = next % 2 != 0;

        // Preset to the scroll view's id because the null check for that view breaks out without
        // reassigning it.
        int missingId = R.id.keypad_input_linear_layout;
        // Each break leaves this block, skips the return, and falls through to building the
        // exception with the current missingId.
        missing:
        {
            View bottomSpacerView = view.findViewById(R.id.keypad_input_bottom_spacer);
            if (trap) {
                int fault = 99 / 0;
            }
            if (bottomSpacerView == null) {
                missingId = R.id.keypad_input_bottom_spacer;
                break missing;
            }

            TextView currencyView = (TextView) view.findViewById(R.id.keypad_input_currency);
            int counter = guardValue;
            int sum = (counter ^ 0x26) + ((counter & 0x26) << 1);
            // sum & ~0 is sum and sum | -1 is -1, so this is guardValue + 38 - 1.
            int next2 = (sum & ~0) + (sum | 0xffffffff);
            guardState = next2 % 128;
            if (currencyView == null) {
                missingId = R.id.keypad_input_currency;
                break missing;
            }

            int next3 = guardState + 1;
            guardValue = next3 % 128;
            TextView currencyBeforeView = (TextView) view.findViewById(R.id.keypad_input_currency_before_value);
            if (next3 % 2 != 0) {
                int fault = ((Object[]) null).length;
            }
            if (currencyBeforeView == null) {
                missingId = R.id.keypad_input_currency_before_value;
                break missing;
            }

            int counter2 = guardValue;
            int and2 = counter2 & 0x1d;
            int xor2 = (counter2 | 0x1d) & ~and2;
            int carry2 = and2 << 1;
            int next4 = (xor2 & carry2) + (xor2 | carry2);
            // Overwritten by the next update, which also reads the unchanged guardValue; only the
            // later guardValue + 49 survives.
            guardState = next4 % 128;
            CachedTextView inputView = (CachedTextView) view.findViewById(R.id.keypad_input_input);
            int counter3 = guardValue;
            int and3 = counter3 & 0x31;
            int shifted3 = (counter3 ^ 0x31 | and3) << 1;
            int negated3 = -((counter3 | 0x31) & ~and3);
            int next5 = (shifted3 ^ negated3) + ((negated3 & shifted3) << 1);
            guardState = next5 % 128;
            if (inputView == null) {
                missingId = R.id.keypad_input_input;
                break missing;
            }

            int counter4 = guardValue;
            int and4 = counter4 & 0x59;
            int or4 = -(-(counter4 | 0x59));
            // (c & m) + (c | m) equals c + m, giving guardValue + 89.
            int next6 = (and4 ^ or4) + ((or4 & and4) << 1);
            guardState = next6 % 128;
            HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.keypad_input_linear_layout);
            int next7 = guardState + 69;
            guardValue = next7 % 128;
            if (scrollView == null) {
                break missing;
            }

            int next8 = guardValue + 125;
            guardState = next8 % 128;
            // The root itself must be a ConstraintLayout, otherwise the cast throws
            // ClassCastException before any later lookup.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            if (next8 % 2 == 0) {
                int fault = ((Object[]) null).length;
            }

            // Set before the lookup, so the break below reports this id.
            missingId = R.id.keypad_input_spacer;
            View spacerView = view.findViewById(R.id.keypad_input_spacer);
            if (spacerView == null) {
                break missing;
            }

            int next9 = guardValue + 24 - 1;
            guardState = next9 % 128;
            LinearLayout referenceLayout = (LinearLayout) view.findViewById(R.id.reference);
            if (next9 % 2 == 0) {
                int fault = 25 / 0;
            }
            if (referenceLayout == null) {
                missingId = R.id.reference;
                break missing;
            }

            int counter5 = guardValue;
            int xor5 = counter5 & ~0x11 | ~counter5 & 0x11;
            int carry5 = -(-((counter5 & 0x11) << 1));
            // Sum of c ^ 17 and twice c & 17, which is guardValue + 17.
            int next10 = (xor5 & carry5) + (carry5 | xor5);
            guardState = next10 % 128;
            missingId = R.id.reference_add;
            TextInputLayout referenceAddLayout = (TextInputLayout) view.findViewById(R.id.reference_add);
            int counter6 = guardValue;
            // Equals guardValue + 45 and replaces the guardState written just above.
            int next11 = ((counter6 | 0x2d) << 1) - (~counter6 & 0x2d | counter6 & ~0x2d);
            guardState = next11 % 128;
            if (next11 % 2 == 0) {
                ((KeypadInputBinding) null).hashCode();
            }
            if (referenceAddLayout == null) {
                break missing;
            }

            int counter7 = guardValue;
            int and7 = counter7 & 0x3d;
            int xor7 = (counter7 | 0x3d) & ~and7;
            int carry7 = and7 << 1;
            // Equivalent to guardValue + 61.
            int next12 = (xor7 & carry7) + (xor7 | carry7);
            guardState = next12 % 128;
            missingId = R.id.reference_add_input;
            EditText referenceAddInput = (EditText) view.findViewById(R.id.reference_add_input);
            if (referenceAddInput == null) {
                break missing;
            }

            int state2 = guardState;
            // Equivalent to guardState + 43.
            int next13 = (state2 ^ 0x2b) + ((state2 & 0x2b) << 1);
            guardValue = next13 % 128;
            TextView textView = (TextView) view.findViewById(R.id.reference_update);
            if (next13 % 2 != 0) {
                ((KeypadInputBinding) null).hashCode();
            }
            if (textView == null) {
                missingId = R.id.reference_update;
                break missing;
            }

            // The root is passed twice, filling both rootLayout and contentLayout.
            KeypadInputBinding result = new KeypadInputBinding(
                    constraintLayout, bottomSpacerView, currencyView, currencyBeforeView,
                    inputView, scrollView, constraintLayout,
                    spacerView, referenceLayout, referenceAddLayout, referenceAddInput, textView
            );
            int counter8 = guardValue;
            int and8 = counter8 & 0x73;
            int or8 = -(-(counter8 ^ 0x73 | and8));
            // Since and8 bits all lie within or8, this reduces to or8 + and8, i.e. guardValue +
            // 115.
            int next14 = ((and8 | or8) << 1) - (or8 ^ and8);
            guardState = next14 % 128;
            if (next14 % 2 == 0) {
                ((KeypadInputBinding) null).hashCode();
            }
            return result;
        }

        // The message is whatever decodeString produces from the arrays below, followed by the
        // full resource name of the first id not found.
        String resourceName = view.getResources().getResourceName(missingId);
        int indexValue = -TextUtils.lastIndexOf("", '0', 0);
        // These locals, derived from library call results rather than written as constants, become
        // the mask and offset arguments of decodeString.
        int maskedIndex = indexValue & 0x86ed;
        int mergedIndex = -(-(indexValue ^ 0x86ed | maskedIndex));
        int toaValue = -PhoneNumberUtils.toaFromString("");
        throw new NullPointerException(decodeString(new char[]{},
                new char[]{},
                (char) (((maskedIndex | mergedIndex) << 1) - (mergedIndex ^ maskedIndex)), new char[]{},
                (~toaValue & 0x9f09bec4 | 0x60f6413b & toaValue) - ~((0x9f09bec4 & toaValue) << 1) - 1)
                .intern().concat(resourceName));
    }

    /**
     * Works on clones, so the caller's key and state arrays stay unchanged; the mask is XORed into
     * the first state char and the offset added to the third key char. The result has data.length
     * chars, each taken from a data char combined with a state char after KeyStream.advance, plus
     * the static decode fields.
     */
    private static String decodeString(char[] key, char[] data, char mask, char[] state, int offset) {
        int next = guardValue + 25;
        guardState = next % 128;
        char[] stateCopy = state.clone();
        char[] keyCopy = key.clone();
        stateCopy[0] = (char) (mask ^ stateCopy[0]);
        keyCopy[2] += (char) offset;
        int length = data.length;
        char[] result = new char[length];
        int index = 0;
        while (index < length) {
            // guardValue does not change inside the loop, so every iteration takes the same
            // branch.
            int step = guardValue + 51;
            guardState = step % 128;
            if (step % 2 == 0) {
                KeyStream.advance(stateCopy, keyCopy, index);
                // index % 5 is at most 4, so shifting right by 5 always selects stateCopy[0].
                result[index] = (char) (int) (((data[index] ^ stateCopy[index % 5 >> 5]) & decodeKey) % decodeModulus - decodeOffset);
                // Jumping by 49 writes only every 49th position; all other chars of result keep
                // their default value.
                index += 49;
                continue;
            }
            KeyStream.advance(stateCopy, keyCopy, index);
            // (index + 3) % 4 cycles through state slots 3, 0, 1, 2 for indices 0, 1, 2, 3.
            result[index] = (char) (int) (data[index] ^ stateCopy[(index + 3) % 4] ^ decodeKey ^ decodeModulus ^ decodeOffset);
            index++;
        }
        return new String(result);
    }
}
