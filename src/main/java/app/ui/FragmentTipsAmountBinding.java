/*
 * A view binding for the tips-amount layout. inflate inflates the layout, adds it to the parent if
 * asked, and passes the root to bind. bind looks up seven child views by ID in a fixed order and
 * builds an instance. The first view it cannot find ends the lookup with a NullPointerException
 * naming that resource. Every method also rewrites one of two static counters from the other, so
 * all instances share that state.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

// currentState always stays odd and pendingState even, so the branches below
// that throw on purpose (null dereference, division by zero) are never taken.
public final class FragmentTipsAmountBinding implements ViewBinding {
    /**
     * The four keys are passed to StringCipher.apply by decodeString in the order B, A, D, C.
     */
    private static char decodeKeyD = '\uc1b8';
    private static char decodeKeyB = '\u80e9';
    private static char decodeKeyC = '\u1da0';
    private static char decodeKeyA = '\u978d';
    /**
     * Each update adds a constant to the other counter and keeps the result mod 128. This holds
     * the value in 0..127.
     */
    private static int currentState = 1;
    private static int pendingState;

    /**
     * This is the root view given to bind. getRoot and getContainer both return it.
     */
    private final ConstraintLayout container;

    public final ImageView image;

    public final LinearLayout layoutBack;

    public final TextView textBack;

    public final BottomBarView chargeButton;

    public final AmountPad keypad;

    public final TextView title;

    public final ConstraintLayout top;

    @Override
    public View getRoot() {
        // shifted is 2(s|0x33) and negated is -(s^0x33). (a^b) + 2(a&b) equals a + b, so sum = s +
        // 0x33. For example, s = 1 gives 102 - 50 = 52.
        int state = currentState;
        int shifted = (state | 0x33) << 1;
        int negated = -(state ^ 0x33);
        int sum = (shifted ^ negated) + ((negated & shifted) << 1);
        pendingState = sum % 128;
        int parity = sum % 2;
        ConstraintLayout layout = this.getContainer();
        state = currentState;
        // The two bracketed groups are s|0x63 and s^0x63, and -~-x - 1 equals -x. So sum =
        // 2(s|0x63) - (s^0x63) = s + 0x63.
        sum = ((state ^ 0x63 | state & 0x63) << 1) - ~-(~state & 0x63 | state & ~0x63) - 1;
        pendingState = sum % 128;
        parity = sum % 2;
        return layout;
    }

    private FragmentTipsAmountBinding(ConstraintLayout container, ImageView image, LinearLayout layoutBack, TextView textBack, BottomBarView chargeButton, AmountPad keypad, TextView title, ConstraintLayout top) {
        this.container = container;
        this.image = image;
        this.layoutBack = layoutBack;
        this.textBack = textBack;
        this.chargeButton = chargeButton;
        this.keypad = keypad;
        this.title = title;
        this.top = top;
    }

    public ConstraintLayout getContainer() {
        // shifted is 2(s|0x2d) and negated is -(s^0x2d). (a&b) + (a|b) equals a + b, so sum = s +
        // 0x2d. With pendingState at its initial 0, sum is 45, which is odd, so the field is
        // returned directly.
        int state = pendingState;
        int common = state & 0x2d;
        int shifted = (state ^ 0x2d | common) << 1;
        int negated = -((state | 0x2d) & ~common);
        int sum = (shifted & negated) + (negated | shifted);
        currentState = sum % 128;
        if (sum % 2 == 0) {
            ConstraintLayout layout = this.container;
            int length = ((Object[]) null).length;
            return layout;
        }
        return this.container;
    }

    /**
     * Both branches make the same call: no parent and no attaching.
     */
    public static FragmentTipsAmountBinding inflate(LayoutInflater inflater) {
        int state = pendingState;
        int sum = ((state | 0x69) << 1) - (state ^ 0x69);
        currentState = sum % 128;
        if (sum % 2 != 0) {
            return inflate(inflater, null, false);
        }
        return inflate(inflater, null, false);
    }

    public static FragmentTipsAmountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int state = pendingState;
        // Works out to pendingState + 0x32 - 1, which is pendingState + 49.
        int sum = (state ^ 0x32) + ((state & 0x32) << 1) - 1;
        currentState = sum % 128;
        int parity = sum % 2;
        // The inflater never attaches the view itself; attaching is done by addView below. So
        // attachToParent = true requires a non-null parent.
        View root = inflater.inflate(com.cysafen.cbp.sps.app.R.layout.fragment_tips_amount, parent, false);
        if (attachToParent) {
            state = currentState;
            int common = state & 0xf;
            int either = state | 0xf;
            // common ^ either equals s^0xf, and either & common equals s&0xf. So sum = s + 15.
            sum = (common ^ either) + ((either & common) << 1);
            pendingState = sum % 128;
            parity = sum % 2;
            parent.addView(root);
            state = currentState;
            // Equals currentState + 0x26 - 1, which is currentState + 37.
            sum = ((state | 0x26) << 1) - (state ^ 0x26) - 1;
            pendingState = sum % 128;
            parity = sum % 2;
        }

        // If a required child is absent, bind throws before any binding is returned.
        FragmentTipsAmountBinding binding = bind(root);
        state = currentState;
        int common = state & 0x77;
        int either = state ^ 0x77 | common;
        // common | either equals s|0x77, and either ^ common equals s^0x77. So sum = s + 0x77.
        sum = ((common | either) << 1) - (either ^ common);
        pendingState = sum % 128;
        if (sum % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return binding;
    }

    /**
     * right is 2(s|0x13) and negated is -(s^0x13). Using 2(a|b) - (a^b) = a + b, sum = s + 0x13.
     */
    public static FragmentTipsAmountBinding bind(View rootView) {
        int state = pendingState;
        int left = state ^ 0x13;
        int right = (state & 0x13 | left) << 1;
        int negated = -left;
        int sum = ((right | negated) << 1) - (right ^ negated);
        currentState = sum % 128;
        int parity = sum % 2;
        // missingId starts as the image ID, so a null image goes straight to the error path. Each
        // later failed lookup overwrites missingId before leaving the labeled block.
        int missingId = com.pelvinex.R.id.image;
        ImageView image = (ImageView) rootView.findViewById(com.pelvinex.R.id.image);
        state = currentState;
        sum = ((state | 0x17) << 1) - (state ^ 0x17);
        pendingState = sum % 128;
        parity = sum % 2;
        // A break out of this block leads only to the error path. A complete lookup returns from
        // inside the block.
        missing: {
            if (image != null) {
                state = pendingState;
                // (s^0x23) + 2(s&0x23) = s + 0x23.
                sum = (state ^ 0x23) + ((state & 0x23) << 1);
                currentState = sum % 128;
                LinearLayout layoutBack;
                if (sum % 2 != 0) {
                    // If layout_back is absent, its ID is recorded and the remaining lookups are
                    // skipped.
                    layoutBack = (LinearLayout) rootView.findViewById(com.cysafen.cbp.sps.app.R.id.layout_back);
                    if (layoutBack == null) {
                        missingId = com.cysafen.cbp.sps.app.R.id.layout_back;
                        break missing;
                    }
                } else {
                    layoutBack = (LinearLayout) rootView.findViewById(com.cysafen.cbp.sps.app.R.id.layout_back);
                    int trap = 12 / 0;
                    if (layoutBack == null) {
                        missingId = com.cysafen.cbp.sps.app.R.id.layout_back;
                        break missing;
                    }
                }

                state = pendingState;
                // left is s&0x4f and right is s|0x4f. Their & plus | equals their sum, s + 0x4f.
                left = state & 0x4f;
                right = state ^ 0x4f | left;
                sum = (left & right) + (right | left);
                currentState = sum % 128;
                TextView textBack;
                if (sum % 2 == 0) {
                    textBack = (TextView) rootView.findViewById(com.cysafen.cbp.sps.app.R.id.text_back);
                    ((FragmentTipsAmountBinding) null).hashCode();
                } else {
                    textBack = (TextView) rootView.findViewById(com.cysafen.cbp.sps.app.R.id.text_back);
                }
                // sum & ~0 is sum and sum | -1 is -1. So the next line subtracts one, giving
                // pendingState + 113.
                sum = pendingState + 115 - 1;
                sum = (sum & ~0) + (sum | 0xffffffff);
                currentState = sum % 128;
                parity = sum % 2;
                // A null text_back falls to the else branch, which records its ID.
                if (textBack != null) {
                    state = currentState;
                    // (s&0x5b) + (s|0x5b) = s + 0x5b.
                    sum = (state & 0x5b) + (state | 0x5b);
                    pendingState = sum % 128;
                    BottomBarView chargeButton;
                    if (sum % 2 == 0) {
                        chargeButton = (BottomBarView) rootView.findViewById(com.cysafen.cbp.sps.app.R.id.tips_chargeButton);
                    } else {
                        chargeButton = (BottomBarView) rootView.findViewById(com.cysafen.cbp.sps.app.R.id.tips_chargeButton);
                        int length = ((Object[]) null).length;
                    }
                    if (chargeButton != null) {
                        state = currentState;
                        // 2(s|0x79) - (s^0x79) = s + 0x79.
                        sum = ((state | 0x79) << 1) - (state ^ 0x79);
                        pendingState = sum % 128;
                        AmountPad keypad;
                        if (sum % 2 != 0) {
                            keypad = (AmountPad) rootView.findViewById(com.cysafen.cbp.sps.app.R.id.tips_keypad);
                            ((FragmentTipsAmountBinding) null).hashCode();
                        } else {
                            keypad = (AmountPad) rootView.findViewById(com.cysafen.cbp.sps.app.R.id.tips_keypad);
                        }
                        // Equals pendingState + 125. If keypad is absent, either branch records
                        // the keypad ID.
                        sum = pendingState + 126 - 1;
                        currentState = sum % 128;
                        if (sum % 2 == 0) {
                            int length = ((Object[]) null).length;
                            if (keypad == null) {
                                missingId = com.cysafen.cbp.sps.app.R.id.tips_keypad;
                                break missing;
                            }
                        } else if (keypad == null) {
                            missingId = com.cysafen.cbp.sps.app.R.id.tips_keypad;
                            break missing;
                        }

                        state = pendingState;
                        // (s&0x5f) + (s|0x5f) = s + 0x5f.
                        sum = (state & 0x5f) + (state | 0x5f);
                        currentState = sum % 128;
                        parity = sum % 2;
                        // title is looked up first and null-checked after the counter update. A
                        // missing title records its ID in the else branch.
                        TextView title = (TextView) rootView.findViewById(com.pelvinex.R.id.title);
                        state = currentState;
                        // right is 2(s|0x7d) and negated is -(s^0x7d). Their sum, via (a&b) +
                        // (a|b), is s + 0x7d.
                        left = state ^ 0x7d;
                        right = (state & 0x7d | left) << 1;
                        negated = -left;
                        sum = (right & negated) + (right | negated);
                        pendingState = sum % 128;
                        parity = sum % 2;
                        if (title != null) {
                            state = pendingState;
                            // s + 0x18 and then minus one, which is s + 23.
                            sum = (state & 0x18) + (state | 0x18);
                            sum = (sum & ~0) + (sum | 0xffffffff);
                            currentState = sum % 128;
                            ConstraintLayout top;
                            if (sum % 2 != 0) {
                                top = (ConstraintLayout) rootView.findViewById(com.pelvinex.R.id.top);
                            } else {
                                top = (ConstraintLayout) rootView.findViewById(com.pelvinex.R.id.top);
                                ((FragmentTipsAmountBinding) null).hashCode();
                            }
                            if (top != null) {
                                // The root is cast to ConstraintLayout, so bind requires a
                                // ConstraintLayout root; any other root type throws
                                // ClassCastException.
                                FragmentTipsAmountBinding binding = new FragmentTipsAmountBinding((ConstraintLayout) rootView, image, layoutBack, textBack, chargeButton, keypad, title, top);
                                // currentState + 107, kept mod 128 in pendingState.
                                sum = currentState + 107;
                                pendingState = sum % 128;
                                if (sum % 2 != 0) {
                                    int trap = 3 / 0;
                                }
                                return binding;
                            }
                            missingId = com.pelvinex.R.id.top;
                        } else {
                            missingId = com.pelvinex.R.id.title;
                        }
                    } else {
                        missingId = com.cysafen.cbp.sps.app.R.id.tips_chargeButton;
                    }
                } else {
                    missingId = com.cysafen.cbp.sps.app.R.id.text_back;
                }
            }
        }

        // getResources().getResourceName turns the recorded ID into its full resource name. It
        // throws Resources.NotFoundException if the ID is unknown.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // The decoded prefix is interned and joined with the resource name to form the exception
        // message.
        throw new NullPointerException(decodeString(new char[]{}).intern().concat(resourceName));
    }

    private static String decodeString(char[] encoded) {
        // The output has the same length as the input. pair is a reused two-char buffer, and the
        // decoded chars are read back from it after StringCipher.apply.
        char[] decoded = new char[encoded.length];
        char[] pair = new char[2];
        // pendingState + 13, kept mod 128 in currentState.
        int step = pendingState + 13;
        currentState = step % 128;
        int parity = step % 2;
        int index = 0;

        // Characters are decoded two at a time.
        while (index < encoded.length) {
            step = pendingState + 41;
            currentState = step % 128;
            parity = step % 2;
            pair[0] = encoded[index];
            int nextIndex = index + 1;
            // Reads index + 1, so the input length must be even; an odd length throws
            // ArrayIndexOutOfBoundsException.
            pair[1] = encoded[nextIndex];
            // The four keys are passed in a fixed order; the same order must be kept for the
            // result to match.
            StringCipher.apply(pair, decodeKeyB, decodeKeyA, decodeKeyD, decodeKeyC);
            decoded[index] = pair[0];
            decoded[nextIndex] = pair[1];
            index += 2;
            step = currentState + 23;
            pendingState = step % 128;
            parity = step % 2;
        }

        // The first decoded char holds the length of the text that follows it.
        String text = new String(decoded, 1, decoded[0]);
        // currentState + 77, kept mod 128 in pendingState.
        step = currentState + 77;
        pendingState = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return text;
    }
}
