/*
 * Inflates the keypad_and_input layout and gathers its views into one holder object. inflate and
 * inflateAndAttach inflate the layout and pass the root to bind. bind looks up seven views by id
 * in a fixed order and either builds the holder or throws a NullPointerException naming the first
 * id it could not find. Two static counters, sequenceFlag and sequenceState, are stepped by
 * additions modulo 128 in every method, so they are shared across all instances and calls.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class KeypadAndInputBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout; getLayout and getRoot return it.
     */
    private final ConstraintLayout rootLayout;
    /**
     * The child found under background_keypad_and_input_input, not the root itself.
     */
    public final ConstraintLayout rootLayout2;
    public final TextView amountText;
    public final AmountInputView amountField;
    public final KeypadView keypad;
    /**
     * Bound to keypad_pre_auto_max_text, while amountText is bound to keypad_and_input_add.
     */
    public final TextView addButton;
    public final TextView preAutoText;
    public final LinearLayout amountButtons;
    /**
     * Each write stores a sum of small non-negative values modulo 128, so both counters stay
     * within 0 to 127.
     */
    private static int sequenceFlag = 1;
    private static int sequenceState = 0;

    private KeypadAndInputBinding(ConstraintLayout rootLayout, ConstraintLayout rootLayout2, TextView amountText, AmountInputView amountField, KeypadView keypad, TextView addButton, TextView preAutoText, LinearLayout amountButtons) {
        this.rootLayout = rootLayout;
        this.rootLayout2 = rootLayout2;
        this.amountText = amountText;
        this.amountField = amountField;
        this.keypad = keypad;
        this.addButton = addButton;
        this.preAutoText = preAutoText;
        this.amountButtons = amountButtons;
    }

    public ConstraintLayout getLayout() {
        // The shifted or minus the xor reduces to sequenceState + 0x43, so the flag becomes (state
        // + 67) % 128, and both branches return the same root.
        int t0 = sequenceState;
        int t1 = t0 ^ 0x43;
        int t2 = (t0 & 0x43 | t1) << 1;
        int t3 = -t1;
        int t5 = ((t2 | t3) << 1) - (t2 ^ t3);
        sequenceFlag = t5 % 128;
        if (t5 % 2 == 0) {
            ((KeypadAndInputBinding) null).hashCode();
            return rootLayout;
        }
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // Steps the state by 27 from the flag, then delegates to getLayout, so the root returned
        // is the view that bind received.
        int t1 = sequenceFlag + 27;
        sequenceState = t1 % 128;
        if (t1 % 2 != 0) {
            ConstraintLayout layout = getLayout();
            ((KeypadAndInputBinding) null).hashCode();
            return layout;
        }
        return getLayout();
    }

    public static KeypadAndInputBinding inflate(LayoutInflater inflater) {
        int t2 = sequenceState;
        // Reduces to sequenceState + 111; from state 0 the sum is 111, which is odd, so the layout
        // is inflated with no parent and left unattached.
        int t5 = (t2 ^ 0x70) + ((t2 & 0x70) << 1) - 1;
        sequenceFlag = t5 % 128;
        if (t5 % 2 != 0) {
            return inflateAndAttach(inflater, null, false);
        }
        return inflateAndAttach(inflater, null, true);
    }

    public static KeypadAndInputBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int t0 = sequenceFlag;
        // (a | b) + (a & b) is a + b, so this sets the state to (flag + 37) % 128.
        int t2 = (t0 | 0x25) + (t0 & 0x25);
        sequenceState = t2 % 128;
        // Inflates without attaching, so a given parent receives the root only through the
        // explicit addView below; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.keypad_and_input, parent, false);
        if (attachToParent) {
            t0 = sequenceFlag;
            t2 = (t0 & 0x45) + (t0 | 0x45);
            sequenceState = t2 % 128;
            if (t2 % 2 != 0) {
                parent.addView(root);
                ((KeypadAndInputBinding) null).hashCode();
            } else {
                parent.addView(root);
            }
            t0 = sequenceState;
            t2 = (t0 ^ 0x69) + ((t0 & 0x69) << 1);
            sequenceFlag = t2 % 128;
        }
        // bind throws instead of returning if an expected view is absent, so the counter below is
        // stepped only after a successful bind.
        KeypadAndInputBinding binding = bind(root);
        int t3 = sequenceState;
        int t5 = (t3 ^ 0x66) + ((t3 & 0x66) << 1);
        int t6 = t5 - 1;
        sequenceFlag = t6 % 128;
        return binding;
    }

    public static KeypadAndInputBinding bind(View view) {
        int t0 = sequenceFlag;
        // The xor plus the doubled and sets the state to (flag + 17) % 128.
        int t2 = t0 & 0x11;
        int t3 = t0 | 0x11;
        int t4 = t3 & ~(t2);
        int t5 = -(-(t2 << 1));
        t2 = (t4 ^ t5) + ((t4 & t5) << 1);
        sequenceState = t2 % 128;
        boolean cond = t2 % 2 != 0;
        // Starts at the background id because a missing root view leaves the block before any
        // other id is recorded.
        int currentId = R.id.background_keypad_and_input_input;

        int rootLayoutId = R.id.background_keypad_and_input_input;
        ConstraintLayout rootLayout;
        if (cond) {
            rootLayout = (ConstraintLayout) view.findViewById(rootLayoutId);
            int trap = 30 / 0;
        } else {
            rootLayout = (ConstraintLayout) view.findViewById(rootLayoutId);
        }

        // Leaves the block with currentId set to the first view that was not found
        missing:
        {
            if (rootLayout == null) {
                break missing;
            }
            t0 = sequenceFlag;
            // Subtracting ~(a | b) and then 1 is the same as adding a | b, so the state becomes
            // (flag + 119) % 128.
            t2 = (t0 & 0x77) - ~(t0 | 0x77) - 1;
            sequenceState = t2 % 128;
            // Each lookup is cast to the type its field holds; a view of another type raises
            // ClassCastException before the null check is reached.
            TextView amountText = (TextView) view.findViewById(R.id.keypad_and_input_add);
            t0 = sequenceFlag;
            t2 = t0 & 0x59;
            t3 = ((t0 | 0x59) & ~t2) + (t2 << 1);
            sequenceState = t3 % 128;
            if (t3 % 2 != 0) {
                int trap = ((Object[]) null).length;
            }
            if (amountText == null) {
                currentId = R.id.keypad_and_input_add;
                break missing;
            }

            AmountInputView amountField = (AmountInputView) view.findViewById(R.id.keypad_and_input_input);
            if (amountField == null) {
                currentId = R.id.keypad_and_input_input;
                break missing;
            }
            t0 = sequenceState;
            t2 = t0 & 0x67;
            t3 = t2 + (t0 ^ 0x67 | t2);
            sequenceFlag = t3 % 128;

            KeypadView keypad = (KeypadView) view.findViewById(R.id.keypad_and_input_keypad);
            t0 = sequenceState;
            t2 = t0 ^ 0x7b;
            t3 = (t0 & 0x7b) << 1;
            t4 = ((t2 | t3) << 1) - (t3 ^ t2);
            sequenceFlag = t4 % 128;
            if (t4 % 2 == 0) {
                int trap = ((Object[]) null).length;
            }
            if (keypad == null) {
                currentId = R.id.keypad_and_input_keypad;
                break missing;
            }

            t0 = sequenceFlag;
            t2 = ((t0 | 0x5c) << 1) - (t0 ^ 0x5c);
            t3 = ~t2 + (t2 << 1);
            sequenceState = t3 % 128;
            // The two-step mix above reduces to flag + 91: doubling the or and subtracting the xor
            // gives flag + 92, and ~x + 2x is x - 1.
            TextView addButton = (TextView) view.findViewById(R.id.keypad_pre_auto_max_text);
            if (t3 % 2 != 0) {
                ((KeypadAndInputBinding) null).hashCode();
            }
            t0 = sequenceFlag;
            t2 = (t0 & 0x35) + (t0 | 0x35);
            sequenceState = t2 % 128;
            if (t2 % 2 != 0) {
                int trap = 60 / 0;
            }
            if (addButton == null) {
                currentId = R.id.keypad_pre_auto_max_text;
                break missing;
            }

            TextView preAutoText = (TextView) view.findViewById(R.id.keypad_pre_auto_text);
            t0 = sequenceFlag;
            t2 = t0 ^ 3;
            // Here ~-x is x - 1, so the sum is 2(flag | 3) - (flag ^ 3), which is flag + 3.
            t3 = ((t0 & 3 | t2) << 1) - ~-t2 - 1;
            sequenceState = t3 % 128;
            if (preAutoText == null) {
                currentId = R.id.keypad_pre_auto_text;
                break missing;
            }

            t2 = sequenceFlag + 53;
            sequenceState = t2 % 128;
            // The state is written twice around this lookup; only the second value, (flag + 107) %
            // 128, remains.
            LinearLayout amountButtons = (LinearLayout) view.findViewById(R.id.list_button_amount);
            t0 = sequenceFlag;
            t2 = t0 ^ 0x6b;
            t3 = (t0 & 0x6b) << 1;
            t4 = ((t2 | t3) << 1) - (t3 ^ t2);
            sequenceState = t4 % 128;
            if (amountButtons == null) {
                currentId = R.id.list_button_amount;
                break missing;
            }

            // The first argument is the whole bound view and the second is its background child,
            // so bind needs the passed view itself to be a ConstraintLayout.
            KeypadAndInputBinding binding = new KeypadAndInputBinding((ConstraintLayout) view, rootLayout, amountText,
                    amountField, keypad, addButton, preAutoText, amountButtons);
            t0 = sequenceFlag;
            t2 = t0 & 0x6d;
            t3 = -(-(t0 ^ 0x6d | t2));
            t4 = ((t2 | t3) << 1) - (t3 ^ t2);
            sequenceState = t4 % 128;
            if (t4 % 2 != 0) {
                int trap = ((Object[]) null).length;
            }
            return binding;
        }

        // Reached only by breaking out of the block; the message is built from the packed ints,
        // cut to length chars, and the missing view's resource name is appended.
        String resourceName = view.getResources().getResourceName(currentId);
        int length = KeyEvent.keyCodeFromString("") + 0x1f;
        throw new NullPointerException(unpackString(new int[]{-1825608233, -1416653886, -1681501064, 1723092960,
                552137168, 1976618316, -2070321630, 2142912138, 137157478, -1297996529, 1898966343, 2102146050,
                -698719444, 1107608561, -1444223074, 973137029}, length).intern().concat(resourceName));
    }

    /**
     * Splits each pair of ints into four 16-bit chars, high half before low half, passes every
     * block through BlockCipher2.transform with a copy of lookupTable and false, and keeps the
     * first length chars; array must hold an even count, and length may not exceed twice that
     * count or the String constructor throws.
     */
    private static String unpackString(int[] array, int length) {
        char[] block = new char[4];
        char[] chars = new char[array.length * 2];
        // Cloning means any change that transform makes to the key stays off the shared static
        // table.
        int[] key = lookupTable.clone();

        for (int i = 0; i < array.length;) {
            int t1 = sequenceState + 87;
            sequenceFlag = t1 % 128;
            // A cast to char keeps the low 16 bits, so >> 16 yields the high half, and the sign
            // bits shifted in are dropped.
            block[0] = (char) (array[i] >> 16);
            block[1] = (char) array[i];
            block[2] = (char) (array[i + 1] >> 16);
            block[3] = (char) array[i + 1];
            BlockCipher2.transform(block, key, false);
            chars[i * 2] = block[0];
            chars[i * 2 + 1] = block[1];
            chars[i * 2 + 2] = block[2];
            chars[i * 2 + 3] = block[3];
            i += 2;
            int t2 = sequenceFlag + 37;
            sequenceState = t2 % 128;
        }

        // chars holds two entries per input int, so 16 ints give 32 chars, of which only the first
        // length are used.
        return new String(chars, 0, length);
    }

    /**
     * Fixed 18-int key, copied at the start of every unpackString call.
     */
    private static int[] lookupTable = new int[]{-1358593111, 663796555, 7006496, 1334077735, 1380146370,
            759655807, -359754031, 4748872, -1623656836, -133702780, 1445854752, -430818121,
            411087942, 486091556, 1988305575, 1370577914, 1700496358, 1013745386};
}
