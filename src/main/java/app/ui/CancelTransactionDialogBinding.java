/*
 * Holds the views of the cancel-payment dialog layout in final fields, so callers reach the button
 * row, both buttons, the image and the text without repeated lookups. Creation runs through
 * inflate, which calls inflateWithParent with no parent. That method inflates the layout,
 * optionally attaches it, and hands the root to bind. bind looks up each child by id and builds an
 * instance only when every one is found. Apart from the constructor, each method also advances the
 * shared counters scratch and cursor modulo 128, and some throw when a sum has a given parity, so
 * results depend on the order of earlier calls.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class CancelTransactionDialogBinding implements ViewBinding {
    /**
     * Shared with cursor by every method except the constructor; each write is reduced modulo 128.
     */
    private static int scratch;
    /**
     * One of four keys handed to StringCipher.decipherPair; decodeChars is the only reader.
     */
    private static char keyOne = '\u64a4';
    private static char keyTwo = '\uea33';
    private static int cursor = 1;
    private static char keyThree = '\u70f4';
    private static char keyFour = '\ua0aa';

    /**
     * The inflated root itself, cast to ConstraintLayout in bind, and returned by both getRoot and
     * getRootLayout.
     */
    private final ConstraintLayout rootLayout;
    public final LinearLayout buttonContainer;
    public final Button cancelButton;
    public final Button confirmButton;
    public final ImageView imageView;
    public final TextView textView;

    @Override
    public View getRoot() {
        // Delegates to getRootLayout. The later block computes cursor + 125 by bit arithmetic:
        // cursor 77 gives 202, stored as 74, and an odd sum throws instead of returning.
        int wrapped = scratch + 77;
        cursor = wrapped % 128;
        int parity = wrapped % 2;
        ConstraintLayout layout = getRootLayout();
        int mix = (cursor ^ 125 | cursor & 125) << 1;
        int neg = -(~cursor & 125 | cursor & ~125);
        int mix2 = ((mix | neg) << 1) - (neg ^ mix);
        scratch = mix2 % 128;
        if (mix2 % 2 != 0) {
            throw null;
        }
        return layout;
    }

    private CancelTransactionDialogBinding(
            ConstraintLayout rootLayout,
            LinearLayout buttonContainer,
            Button cancelButton,
            Button confirmButton,
            ImageView imageView,
            TextView textView
    ) {
        this.rootLayout = rootLayout;
        this.buttonContainer = buttonContainer;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.imageView = imageView;
        this.textView = textView;
    }

    public ConstraintLayout getRootLayout() {
        // These steps equal cursor + 53 and throw when the sum is odd. For example, cursor 77
        // gives 130 and scratch 2, so the call continues; the next block stores cursor + 1 before
        // returning.
        int mix0 = (cursor | 53) << 1;
        int neg0 = -(~cursor & 53 | cursor & ~53);
        int wrapped = (mix0 & neg0) + (neg0 | mix0);
        scratch = wrapped % 128;
        if (wrapped % 2 != 0) {
            throw null;
        }
        int mix = cursor;
        int mix2 = ((mix | 1) << 1) - (mix ^ 1);
        scratch = mix2 % 128;
        int parity2 = mix2 % 2;
        return rootLayout;
    }

    public static CancelTransactionDialogBinding inflate(
            LayoutInflater inflater
    ) {
        int mix1 = (scratch & 19) + (scratch | 19);
        cursor = mix1 % 128;
        boolean isEven = mix1 % 2 == 0;
        // Inflates without a parent and without attaching, so the caller must place the returned
        // root itself.
        CancelTransactionDialogBinding binding = inflateWithParent(inflater, null, false);
        // Xor plus the doubled carry computes cursor + 93. An odd sum throws after the binding has
        // already been built.
        int mix2 = cursor & ~93 | ~cursor & 93;
        int carry = (cursor & 93) << 1;
        int wrapped = ((mix2 | carry) << 1) - (carry ^ mix2);
        scratch = wrapped % 128;
        if (wrapped % 2 != 0) {
            throw null;
        }
        return binding;
    }

    public static CancelTransactionDialogBinding inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        int mix = scratch & 119;
        int mix2 = ((scratch ^ 119 | mix) << 1) - ~-((scratch | 119) & ~mix) - 1;
        cursor = mix2 % 128;
        int parity2 = mix2 % 2;
        // The inflater itself never attaches. When attachToParent is set, the root is added with
        // addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_cancel_payment, parent, false);
        if (attachToParent) {
            int mix5 = cursor;
            int mix6 = ((mix5 ^ 105 | mix5 & 105) << 1) - ~-(~mix5 & 105 | mix5 & ~105) - 1;
            scratch = mix6 % 128;
            int parity3 = mix6 % 2;
            parent.addView(root);
            int mix7 = cursor & 73;
            int mix8 = ((cursor | 73) & ~mix7) - ~(mix7 << 1) - 1;
            scratch = mix8 % 128;
            int parity4 = mix8 % 2;
        }
        // bind runs whether or not the root was attached.
        CancelTransactionDialogBinding binding = bind(root);
        int mix9 = scratch;
        int low = mix9 & 107;
        int mix10 = low - ~-(-(mix9 ^ 107 | low)) - 1;
        cursor = mix10 % 128;
        int parity5 = mix10 % 2;
        return binding;
    }

    public static CancelTransactionDialogBinding bind(
            View root
    ) {
        // The three steps compute scratch + 79. An even sum throws before any lookup result is
        // checked; for example, scratch 0 gives 79, which is odd, so the lookups proceed.
        int mix1 = scratch & ~79 | ~scratch & 79;
        int carry = (scratch & 79) << 1;
        int mix2 = ((mix1 | carry) << 1) - (carry ^ mix1);
        cursor = mix2 % 128;
        // id starts as the button row's id and is overwritten at each failed lookup. After the
        // nested checks, it therefore names the first view that was missing.
        int id = R.id.dialog_cancel_transaction_buttons;
        LinearLayout buttonContainer = root.findViewById(R.id.dialog_cancel_transaction_buttons);
        if (mix2 % 2 == 0) {
            throw null;
        }
        // The lookups are nested so each view is fetched only when the previous one exists; the
        // first null stops the chain.
        if (buttonContainer != null) {
            int mix3 = (scratch ^ 47 | scratch & 47) << 1;
            int neg = -(~scratch & 47 | scratch & ~47);
            int mix4 = (mix3 & neg) + (neg | mix3);
            cursor = mix4 % 128;
            int parity2 = mix4 % 2;
            Button cancelButton = root.findViewById(R.id.dialog_cancel_transaction_cancelButon);
            int mix5 = (cursor ^ 103) + ((cursor & 103) << 1);
            scratch = mix5 % 128;
            int parity3 = mix5 % 2;
            if (cancelButton != null) {
                int mix6 = cursor ^ 105;
                int mix7 = ((cursor & 105 | mix6) << 1) - ~-mix6 - 1;
                scratch = mix7 % 128;
                Button confirmButton = root.findViewById(R.id.dialog_cancel_transaction_confirmButon);
                if (mix7 % 2 != 0) {
                    throw null;
                }
                if (confirmButton != null) {
                    int mix8 = scratch + 39;
                    cursor = mix8 % 128;
                    int parity4 = mix8 % 2;
                    ImageView imageView = root.findViewById(R.id.imageView2);
                    if (imageView != null) {
                        int mix9 = (cursor ^ 75) + ((cursor & 75) << 1);
                        scratch = mix9 % 128;
                        int parity5 = mix9 % 2;
                        TextView textView = root.findViewById(R.id.textView3);
                        int mix10 = cursor & 65;
                        int mix11 = (cursor | 65) & ~mix10;
                        int doubled = mix10 << 1;
                        int mix12 = ((mix11 | doubled) << 1) - (mix11 ^ doubled);
                        scratch = mix12 % 128;
                        if (mix12 % 2 != 0) {
                            throw null;
                        }
                        if (textView != null) {
                            // The cast assumes the layout's top element is a ConstraintLayout; any
                            // other type fails with ClassCastException.
                            CancelTransactionDialogBinding binding = new CancelTransactionDialogBinding(
                                    (ConstraintLayout) root,
                                    buttonContainer,
                                    cancelButton,
                                    confirmButton,
                                    imageView,
                                    textView
                            );
                            int mix13 = (cursor | 51) << 1;
                            int neg2 = -(cursor ^ 51);
                            int mix14 = (mix13 ^ neg2) + ((neg2 & mix13) << 1);
                            scratch = mix14 % 128;
                            int parity6 = mix14 % 2;
                            return binding;
                        }
                        id = R.id.textView3;
                    } else {
                        id = R.id.imageView2;
                    }
                } else {
                    id = R.id.dialog_cancel_transaction_confirmButon;
                }
            } else {
                id = R.id.dialog_cancel_transaction_cancelButon;
            }
        }
        // getResourceName turns the failing id into its full resource name, which ends the
        // exception message.
        String resourceName = root.getResources().getResourceName(id);
        // The message is a decoded prefix followed by the missing view's resource name.
        throw new NullPointerException(decodeChars(new char[0]).intern().concat(resourceName));
    }

    /**
     * Decodes the array two chars at a time through StringCipher.decipherPair with the four static
     * keys. The first decoded char is a length, and the result is that many chars following it.
     */
    private static String decodeChars(char[] cs) {
        int wrapped = (cursor + 99) % 128;
        scratch = wrapped;
        char[] out;
        char[] buf;
        int index;
        // The start index depends on the parity of cursor + 99: an odd sum starts at 1, an even
        // sum at 0.
        if (wrapped % 2 != 0) {
            out = new char[cs.length];
            buf = new char[2];
            index = 1;
        } else {
            out = new char[cs.length];
            buf = new char[2];
            index = 0;
        }
        while (index < cs.length) {
            int mix = cursor + 63;
            scratch = mix % 128;
            int parity = mix % 2;
            buf[0] = cs[index];
            // Reading index + 1 requires the input to hold complete pairs from the start index
            // onward.
            buf[1] = cs[index + 1];
            StringCipher.decipherPair(buf, keyThree, keyOne, keyTwo, keyFour);
            out[index] = buf[0];
            out[index + 1] = buf[1];
            int mix2 = cursor + 17;
            scratch = mix2 % 128;
            int parity2 = mix2 % 2;
            index += 2;
        }
        // The first decoded char serves as the string length; new String throws if count runs past
        // the array.
        int count = out[0];
        return new String(out, 1, count);
    }
}
