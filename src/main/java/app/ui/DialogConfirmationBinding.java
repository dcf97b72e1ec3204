/*
 * Inflates the dialog_confirmation layout and holds direct references to its root
 * ConstraintLayout, close button, message text and title text. The one-argument inflate delegates
 * to the three-argument one with no parent. That inflates without attaching, optionally adds the
 * view to the parent itself, then hands the view to bind. bind looks each child up by id and
 * builds the binding only when all three are found. Otherwise it throws NullPointerException
 * naming the missing id's resource. Static counters cursor and lastCursor are updated modulo 128
 * throughout and only decide between branches.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.payment.CharCipher2;

import com.cysafen.cbp.sps.app.R;

public final class DialogConfirmationBinding implements ViewBinding {
    private static int cursor = 1;
    /**
     * Key handed to CharCipher2.decrypt and mixed into every character that decode's loop
     * rewrites.
     */
    private static long decodeKey = -6835007373672612470L;
    private static int lastCursor;
    public final Button closeButton;
    public final TextView messageText;
    private final ConstraintLayout rootView;
    public final TextView titleText;

    /**
     * Private, so within this class instances come only from bind, after it has found all three
     * child views.
     */
    private DialogConfirmationBinding(ConstraintLayout rootView2, Button closeButton2, TextView messageText2, TextView titleText2) {
        this.rootView = rootView2;
        this.closeButton = closeButton2;
        this.messageText = messageText2;
        this.titleText = titleText2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        int i = cursor + 59;
        lastCursor = i % 128;
        // getRoot returns the same layout that getRootView gives.
        ConstraintLayout constraintLayout = getRootView();
        if (i % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        int i2 = cursor;
        int i3 = (i2 & 117) + (i2 | 117);
        lastCursor = i3 % 128;
        return constraintLayout;
    }

    /**
     * Returns the root layout captured by bind.
     */
    public ConstraintLayout getRootView() {
        int i2 = lastCursor;
        int i3 = (i2 & 105) + (i2 | 105);
        cursor = i3 % 128;
        if ((i3 % 2 == 0 ? 'J' : 'C') != 'J') {
            return this.rootView;
        }
        ConstraintLayout constraintLayout = this.rootView;
        Object[] objArr = null;
        int length = objArr.length;
        return constraintLayout;
    }

    /**
     * Overload for the common case: no parent and nothing attached.
     */
    public static DialogConfirmationBinding inflate(LayoutInflater layoutInflater) {
        int i = lastCursor + 15;
        cursor = i % 128;
        DialogConfirmationBinding inflate = inflate(layoutInflater, null, false);
        int i2 = cursor;
        int i3 = (i2 & 1) + (i2 | 1);
        lastCursor = i3 % 128;
        if ((i3 % 2 != 0 ? '$' : 26) == 26) {
            return inflate;
        }
        try {
            int i4 = 89 / 0;
            return inflate;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * The layout is always inflated with attachToRoot false, so the returned view is the layout
     * root rather than the parent. When z is true it is then added to viewGroup by hand, which
     * requires viewGroup to be non-null.
     */
    public static DialogConfirmationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        int i = cursor;
        // (i ^ 49) + ((i & 49) << 1) is another way of writing i + 49.
        lastCursor = ((i ^ 49) + ((i & 49) << 1)) % 128;
        View inflate = layoutInflater.inflate(R.layout.dialog_confirmation, viewGroup, false);
        if (z) {
            int i2 = cursor + 123;
            lastCursor = i2 % 128;
            viewGroup.addView(inflate);
            if (i2 % 2 != 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
            int i3 = cursor + 33;
            lastCursor = i3 % 128;
        }
        DialogConfirmationBinding bind = bind(inflate);
        int i4 = cursor;
        lastCursor = ((i4 & 9) + (i4 | 9)) % 128;
        return bind;
    }

    /**
     * Children are checked in the order close button, message text, title. i2 holds the id of the
     * first missing one and starts at the close button's id, so a missing button reports that id.
     */
    public static DialogConfirmationBinding bind(View view) {
        int i = lastCursor;
        cursor = ((i & 7) + (i | 7)) % 128;
        int i2 = R.id.confirmation_close;
        Button button = (Button) view.findViewById(R.id.confirmation_close);
        if (button != null) {
            int i3 = lastCursor;
            int i4 = (i3 ^ 7) + ((i3 & 7) << 1);
            cursor = i4 % 128;
            TextView textView = (TextView) view.findViewById(R.id.confirmation_text);
            if (i4 % 2 == 0) {
                int i5 = 70 / 0;
            }
            if (textView == null) {
                // Records the message text id so the exception names it.
                i2 = R.id.confirmation_text;
            } else {
                TextView textView2 = (TextView) view.findViewById(R.id.confirmation_title);
                int i6 = cursor;
                int i7 = (i6 ^ 121) + ((i6 & 121) << 1);
                lastCursor = i7 % 128;
                if (i7 % 2 != 0) {
                    int i8 = 11 / 0;
                }
                if (textView2 != null) {
                    // The given view is cast to ConstraintLayout, so it must be the root of this
                    // layout.
                    DialogConfirmationBinding dialogConfirmationBinding = new DialogConfirmationBinding((ConstraintLayout) view, button, textView, textView2);
                    int i9 = lastCursor;
                    int i10 = ((i9 ^ 113) + ((i9 & 113) << 1)) % 128;
                    cursor = i10;
                    if ((i10 % 2 == 0 ? '2' : 'U') != '2') {
                        return dialogConfirmationBinding;
                    }
                    int i11 = 15 / 0;
                    return dialogConfirmationBinding;
                }
                // Reached when the title lookup returned null, so the title id is reported.
                i2 = R.id.confirmation_title;
            }
        }
        // Reached only when a lookup returned null. The message joins decode's output with the
        // resource name of i2.
        throw new NullPointerException(decode(new char[0]).intern().concat((view.getResources().getResourceName(i2))));
    }

    // Deciphers a string; the first four characters serve as the XOR prefix and are left out of the result.
    private static String decode(char[] cArr) {
        int i;
        boolean z = true;
        int i2 = lastCursor + 45;
        cursor = i2 % 128;
        if (i2 % 2 == 0) {
            z = false;
        }
        // CharCipher2.decrypt first transforms the whole array with decodeKey, and the loop below
        // then rewrites characters from the start index on.
        char[] chars = CharCipher2.decrypt(decodeKey, cArr);
        // z is false when lastCursor + 45 is even. The loop then starts at index 5, leaving index
        // 4 as decrypt returned it.
        if (z) {
            i = 4;
        } else {
            i = 5;
        }
        while(true) {
            boolean z2 = false;
            if (i >= chars.length) {
                z2 = true;
            }
            if (z2) {
                return new String(chars, 4, chars.length - 4);
            }
            lastCursor = (cursor + 73) % 128;
            // Each character is XORed with prefix character i % 4 and with (i - 4) * decodeKey cut
            // down to a char. For example, index 6 uses prefix character 2 and multiplier 2.
            chars[i] = (char) ((int) ((long) (chars[i] ^ chars[i % 4]) ^ (((long) (i - 4)) * decodeKey)));
            i++;
        }
    }
}
