/*
 * Binds the views of the send-receipt dialog layout. inflate creates the layout view, adds it to a
 * parent if asked, and passes it to bind. bind looks up the email, phone and print rows, the print
 * text and the send-by title by id, then wraps them with the root LinearLayout. If a view is
 * missing, bind throws NullPointerException with a decoded prefix followed by that view's resource
 * name. Every method except the constructor advances the shared static counters flowState and
 * flowIndex and branches on the parity of the result.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class SendReceiptDialogBinding implements ViewBinding {
    private static int flowState = 0;
    private static int flowIndex = 1;
    /**
     * Key mixed into each decoded character; the char cast in decode keeps only the low 16 bits of
     * the combined value.
     */
    private static long xorKey = -4374008585679675030L;

    /**
     * Root of the inflated layout, returned by getRootLayout and getRoot; bind fills it by casting
     * the view it receives.
     */
    private final LinearLayout rootView;

    public final LinearLayout emailLayout;

    public final LinearLayout phoneLayout;

    public final LinearLayout printLayout;

    public final TextView printText;

    public final TextView sendByTitle;

    public LinearLayout getRootLayout() {
        int state = flowState;
        int flipped = state ^ 0x33;
        // (state & 0x33 | flipped) equals state | 0x33, and the rest subtracts state ^ 0x33, so
        // next is state + 51.
        int next = ((state & 0x33 | flipped) << 1) - ~-flipped - 1;
        flowIndex = next % 128;
        int parity = next % 2;
        LinearLayout linearLayout = this.rootView;
        int state2 = flowState;
        int common = state2 & 0x67;
        int doubled = (state2 ^ 0x67 | common) << 1;
        int negated = -((state2 | 0x67) & ~common);
        // next2 is state2 + 0x67: with flowState at 0 this is 103, which is odd, so the root is
        // returned directly.
        int next2 = (doubled ^ negated) + ((negated & doubled) << 1);
        flowIndex = next2 % 128;
        if (next2 % 2 != 0) {
            return linearLayout;
        }
        // Always throws ArithmeticException
        int trap = 32 / 0;
        return linearLayout;
    }

    private SendReceiptDialogBinding(LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.emailLayout = linearLayout2;
        this.phoneLayout = linearLayout3;
        this.printLayout = linearLayout4;
        this.printText = textView;
        this.sendByTitle = textView2;
    }

    @Override
    public View getRoot() {
        int state = flowState;
        int sum = (state ^ 6) + ((state & 6) << 1);
        // sum is state + 6. OR with all ones then shifting gives -2, and subtracting ~sum adds sum
        // + 1, so next is state + 5.
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        flowIndex = next % 128;
        int parity = next % 2;
        // getRootLayout reads flowState and rewrites flowIndex, so state2 below sees its value
        // rather than the one set above. From flowState 0, flowIndex ends at 103, next2 is 178 and
        // flowState becomes 50, so the even result returns the layout.
        LinearLayout linearLayout = getRootLayout();
        int state2 = flowIndex;
        int next2 = ((state2 | 0x4b) << 1) - (state2 ^ 0x4b);
        flowState = next2 % 128;
        if (next2 % 2 == 0) {
            return linearLayout;
        }
        // Always throws NullPointerException
        ((Object) null).hashCode();
        return linearLayout;
    }

    public static SendReceiptDialogBinding inflate(LayoutInflater layoutInflater) {
        int state = flowState;
        int common = state & 9;
        int next = common - ~(state ^ 9 | common) - 1;
        flowIndex = next % 128;
        int parity = next % 2;
        // Delegates with no parent and no attaching, so the caller gets a detached root view.
        SendReceiptDialogBinding inflate = inflate(layoutInflater, null, false);
        int state2 = flowIndex;
        int common2 = state2 & 0x31;
        // After the or/and identities, the two counter steps are state + 9 and state + 0x31.
        int next2 = common2 - ~(state2 ^ 0x31 | common2) - 1;
        flowState = next2 % 128;
        if (next2 % 2 == 0) {
            return inflate;
        }
        // Always throws NullPointerException
        ((Object) null).hashCode();
        return inflate;
    }

    public static SendReceiptDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        int next = flowState + 62 - 1;
        flowIndex = next % 128;
        int parity = next % 2;
        // Always inflates without attaching; attaching happens by hand below, so a true
        // attachToParent needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.dialog_send_receipt, viewGroup, false);
        if (attachToParent) {
            int state = flowState;
            int common = state & 0x2b;
            int combined = state ^ 0x2b | common;
            // common plus combined equals (state & 0x2b) + (state | 0x2b), which is state + 43.
            int next2 = (common ^ combined) + ((combined & common) << 1);
            flowIndex = next2 % 128;
            if (next2 % 2 != 0) {
                viewGroup.addView(inflate);
            } else {
                viewGroup.addView(inflate);
                // Always throws NullPointerException
                ((Object) null).hashCode();
            }
        }
        // bind throws if any required child view is absent, so the return below only ever sees a
        // complete binding.
        SendReceiptDialogBinding bind = bind(inflate);
        int state3 = flowState;
        int sum = (state3 & 0x52) + (state3 | 0x52);
        // ~sum + 2 * sum is sum - 1, so next3 is state + 81. From flowState 0 that is 81, which is
        // odd, so bind's result is returned.
        int next3 = ~sum + ((sum & ~0) << 1);
        flowIndex = next3 % 128;
        if (next3 % 2 == 0) {
            // Always throws NullPointerException
            int length = ((Object[]) null).length;
            return bind;
        }
        return bind;
    }

    /**
     * Resolves each child by id in a fixed order and stops at the first one not found; missingId
     * holds that id for the error built after the labeled block.
     */
    public static SendReceiptDialogBinding bind(View view) {
        int state = flowIndex;
        int next = ((state | 0x43) << 1) - (state ^ 0x43);
        flowState = next % 128;
        int parity = next % 2;
        // Starts as the email id so that, if the first lookup fails, falling out of the block
        // already names the right view.
        int missingId = R.id.sendReceiptDialog_emailLayout;
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.sendReceiptDialog_emailLayout);
        // Each break lookup jumps past this block to the error path, with missingId already set.
        lookup: {
            if (linearLayout2 != null) {
                int state2 = flowState;
                int next2 = (state2 & 0x1f) + (state2 | 0x1f);
                flowIndex = next2 % 128;
                LinearLayout linearLayout;
                if (next2 % 2 != 0) {
                    linearLayout = (LinearLayout) view.findViewById(R.id.sendReceiptDialog_phoneLayout);
                    if (linearLayout == null) {
                        missingId = R.id.sendReceiptDialog_phoneLayout;
                        break lookup;
                    }
                } else {
                    linearLayout = (LinearLayout) view.findViewById(R.id.sendReceiptDialog_phoneLayout);
                    // Always throws ArithmeticException
                    int trap = 24 / 0;
                    if (linearLayout == null) {
                        missingId = R.id.sendReceiptDialog_phoneLayout;
                        break lookup;
                    }
                }
                // Reached only with the email and phone rows found; the print row is looked up
                // next.
                LinearLayout linearLayout6 = (LinearLayout) view.findViewById(R.id.sendReceiptDialog_printLayout);
                if (linearLayout6 != null) {
                    int state3 = flowState;
                    int combined = state3 | 0x5f;
                    // ~(state3 & 0x5f) & combined is state3 ^ 0x5f, so the whole expression equals
                    // state3 + 95.
                    int next3 = (combined << 1) - ~-(~(state3 & 0x5f) & combined) - 1;
                    flowIndex = next3 % 128;
                    int parity3 = next3 % 2;
                    TextView textView = (TextView) view.findViewById(R.id.sendReceiptDialog_printText);
                    int state4 = flowIndex;
                    int sum = (state4 & 0x34) + (state4 | 0x34);
                    int next4 = ~sum + ((sum & ~0) << 1);
                    flowState = next4 % 128;
                    if (next4 % 2 == 0) {
                        if (textView == null) {
                            missingId = R.id.sendReceiptDialog_printText;
                            break lookup;
                        }
                    } else {
                        // Always throws ArithmeticException
                        int trap = 47 / 0;
                        if (textView == null) {
                            missingId = R.id.sendReceiptDialog_printText;
                            break lookup;
                        }
                    }
                    TextView textView2 = (TextView) view.findViewById(R.id.sendReceiptDialog_sendByTitle);
                    int next5 = flowState + 119;
                    flowIndex = next5 % 128;
                    // Breaking out of titleLookup skips the constructor and falls through to
                    // assigning the title id.
                    titleLookup: {
                        if (next5 % 2 == 0) {
                            // Always throws NullPointerException
                            int length = ((Object[]) null).length;
                            if (textView2 == null) {
                                break titleLookup;
                            }
                        } else if (textView2 == null) {
                            break titleLookup;
                        }
                        // Only here are all five children non-null. The passed view itself becomes
                        // the root, so the cast throws ClassCastException if it is not a
                        // LinearLayout.
                        SendReceiptDialogBinding sendReceiptDialogBinding = new SendReceiptDialogBinding((LinearLayout) view, linearLayout2, linearLayout, linearLayout6, textView, textView2);
                        int next6 = flowIndex + 107;
                        flowState = next6 % 128;
                        int parity6 = next6 % 2;
                        return sendReceiptDialogBinding;
                    }
                    missingId = R.id.sendReceiptDialog_sendByTitle;
                } else {
                    missingId = R.id.sendReceiptDialog_printLayout;
                }
            }
        }
        // Turns the failing id into its resource name so the exception names the view that was
        // absent.
        String resourceName = view.getResources().getResourceName(missingId);
        // The message is the decoded prefix, interned, followed by the resource name.
        throw new NullPointerException(decode(new char[]{'\ufc95', '\u1db2', '\u1829', '\u14a6', '\u134d', '\u0fea',
                '\u0a7a', '\u091e', '\u05e2', '%', '\u3cdd', '\u3b7c', '\u37e3', '\u3292', '\u313e', '\u2db4', '\u285e',
                '\u24af', '\u2366', '\u5e0c', '\u5aab', '\u5924', '\u5584', '\u507e', '\u4cfb', '\u4b93', '\u4620',
                '\u42fd', '\u416f', '\u7dcf', '\u7826', '\u7741'}).intern().concat(resourceName));
    }

    /**
     * The first char is the key. Each later char at position index is XORed with index * key and
     * with xorKey, then cut to a char, so the result is one char shorter than the input. An input
     * of length 1 gives an empty string.
     */
    private static String decode(char[] encoded) {
        int next = flowState + 109;
        flowIndex = next % 128;
        int parity = next % 2;
        char key = encoded[0];
        char[] decoded = new char[encoded.length - 1];
        // Starts at 1 because position 0 holds the key, and writes each result one slot earlier.
        for (int index = 1; index < encoded.length; index++) {
            int step = flowIndex + 111;
            flowState = step % 128;
            int stepParity = step % 2;
            decoded[index - 1] = (char) (encoded[index] ^ index * key ^ xorKey);
        }
        return new String(decoded);
    }
}
