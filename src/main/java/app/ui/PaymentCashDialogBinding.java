/*
 * View binding for the cash-payment dialog layout. inflate creates the layout, and bind looks up
 * the amount text, done button and title text by id and wraps them with the root LinearLayout;
 * getRoot and getRootLayout return that root. Only bind calls the private constructor, so a
 * binding exists only when all three views were found. If any view is missing, bind throws a
 * NullPointerException whose message ends with that view's resource name. The static methods and
 * getters also advance two static counters shared by all calls.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class PaymentCashDialogBinding implements ViewBinding {
    // Obfuscation counters; some parity outcomes deliberately throw.
    private static int primaryCounter;
    private static int secondaryCounter = 1;
    /**
     * Root of the inflated layout. bind casts the view it receives to LinearLayout, so the
     * layout's root must be one.
     */
    private final LinearLayout rootView;
    public final TextView paymentCashDialogAmount;
    public final Button paymentCashDialogDoneButton;
    public final TextView paymentCashDialogTitle;
    /**
     * stringKey and stringData feed decodeString, which builds the text placed before the resource
     * name in bind's exception message.
     */
    private static long stringKey = -3416312330639609084L;
    private static char[] stringData = {};

    @Override
    public View getRoot() {
        int counter = primaryCounter;
        int next = (counter ^ 0x1d) + ((counter & 0x1d) << 1);
        secondaryCounter = next % 128;
        int parity = next % 2;
        // Both branches call getRootLayout, so the result is the same root either way. next was
        // primaryCounter + 29.
        LinearLayout p = parity == 0 ? getRootLayout() : getRootLayout();
        if (parity == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        int current = primaryCounter;
        // following is current + 1, written as XOR plus the doubled AND.
        int following = (current ^ 1) + ((current & 1) << 1);
        secondaryCounter = following % 128;
        if (following % 2 != 0) {
            return p;
        }
        int zero = 97 / 0;
        return p;
    }

    private PaymentCashDialogBinding(LinearLayout linearLayout, TextView textView, Button button, TextView textView2) {
        this.rootView = linearLayout;
        this.paymentCashDialogAmount = textView;
        this.paymentCashDialogDoneButton = button;
        this.paymentCashDialogTitle = textView2;
    }

    public LinearLayout getRootLayout() {
        int counter = primaryCounter;
        // secondaryCounter becomes primaryCounter + 61, and the later result adds 39 to that. For
        // example, from primaryCounter 0 this gives 61, then 100.
        int next = counter + 62 - 1;
        secondaryCounter = next % 128;
        LinearLayout linearLayout = this.rootView;
        int current = secondaryCounter;
        int common = current & 0x27;
        int doubled = (current ^ 0x27 | common) << 1;
        int negated = -((current | 0x27) & ~common);
        int result = (doubled & negated) + (negated | doubled);
        primaryCounter = result % 128;
        if (result % 2 != 0) {
            ((Object) null).hashCode();
        }
        return linearLayout;
    }

    /**
     * sum is secondaryCounter + 44, and next is sum - 1 because (sum | -1) << 1 is -2. The parity
     * of next decides whether the three-argument form is told to attach. With secondaryCounter at
     * its initial 1, next is 44 and attachToParent is false.
     */
    public static PaymentCashDialogBinding inflate(LayoutInflater layoutInflater) {
        int counter = secondaryCounter;
        int sum = (counter & 0x2c) + (counter | 0x2c);
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        primaryCounter = next % 128;
        if (next % 2 == 0) {
            return inflate(layoutInflater, null, false);
        }
        return inflate(layoutInflater, null, true);
    }

    public static PaymentCashDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        int counter = primaryCounter;
        int sum = (counter ^ 0x38) + ((counter & 0x38) << 1);
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        secondaryCounter = next % 128;
        // The layout is always inflated with attachToRoot false, so the returned view is the
        // layout root itself, which bind needs. Attaching, when asked for, is done by addView
        // below.
        View inflate = layoutInflater.inflate(R.layout.dialog_payment_cash, viewGroup, false);
        // The character comparison is true exactly when attachToParent is true.
        if ((attachToParent ? '4' : (char) 2) != 2) {
            int current = primaryCounter;
            int common = current & 0x4b;
            int combined = current ^ 0x4b | common;
            int result = (common ^ combined) + ((combined & common) << 1);
            secondaryCounter = result % 128;
            // viewGroup must be non-null on this path.
            viewGroup.addView(inflate);
            if (result % 2 == 0) {
                int zero = 69 / 0;
            }
        }
        PaymentCashDialogBinding bind = bind(inflate);
        int last = secondaryCounter;
        // finalStep reduces to last + 101.
        int finalStep = (last & 0x65) - ~-(-(last | 0x65)) - 1;
        primaryCounter = finalStep % 128;
        if (finalStep % 2 != 0) {
            ((Object) null).hashCode();
        }
        return bind;
    }

    public static PaymentCashDialogBinding bind(View view) {
        int counter = secondaryCounter;
        int common = counter & 0x6b;
        int next = ((counter ^ 0x6b | common) << 1) - ((counter | 0x6b) & ~common);
        primaryCounter = next % 128;
        // missingId starts at the first id looked up and moves to a later id only after the
        // previous lookup succeeded. When control reaches the throw, it therefore names the first
        // absent view.
        int missingId = R.id.paymentCash_dialog_amount;
        TextView textView = (TextView) view.findViewById(R.id.paymentCash_dialog_amount);
        int afterAmount = secondaryCounter;
        int amountStep = (afterAmount & ~0x1f | ~afterAmount & 0x1f) + ((afterAmount & 0x1f) << 1);
        primaryCounter = amountStep % 128;
        // The lookups are nested: the button is searched for only if the amount text exists, and
        // the title only if the button exists.
        if (textView != null) {
            int beforeButton = secondaryCounter;
            int buttonStep = (beforeButton ^ 0x35) + ((beforeButton & 0x35) << 1);
            primaryCounter = buttonStep % 128;
            Button button = (Button) view.findViewById(R.id.paymentCash_dialog_doneButton);
            int afterButton = primaryCounter;
            int buttonOr = afterButton | 0xb;
            int checkStep = (buttonOr << 1) - ~-(~(afterButton & 0xb) & buttonOr) - 1;
            secondaryCounter = checkStep % 128;
            if (checkStep % 2 == 0) {
                ((Object) null).hashCode();
            }
            if (!(button != null)) {
                missingId = R.id.paymentCash_dialog_doneButton;
            } else {
                TextView textView2 = (TextView) view.findViewById(R.id.paymentCash_dialog_title);
                int beforeTitle = primaryCounter;
                int titleOr = beforeTitle | 0x63;
                int titleDoubled = titleOr << 1;
                int titleNegated = -(~(beforeTitle & 0x63) & titleOr);
                int titleStep = (titleDoubled ^ titleNegated) + ((titleNegated & titleDoubled) << 1);
                secondaryCounter = titleStep % 128;
                if (textView2 != null) {
                    // The cast requires the view passed to bind to be a LinearLayout.
                    PaymentCashDialogBinding binding = new PaymentCashDialogBinding((LinearLayout) view, textView, button, textView2);
                    int beforeReturn = primaryCounter;
                    int returnCommon = beforeReturn & 0xb;
                    int returnCombined = beforeReturn ^ 0xb | returnCommon;
                    int returnStep = (returnCommon ^ returnCombined) + ((returnCombined & returnCommon) << 1);
                    secondaryCounter = returnStep % 128;
                    if (returnStep % 2 == 0) {
                        ((Object) null).hashCode();
                    }
                    return binding;
                }
                missingId = R.id.paymentCash_dialog_title;
            }
        }
        // Reached only when one of the three lookups returned null. getResourceName turns
        // missingId into its resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        int opacity = -Drawable.resolveOpacity(0, 0);
        int shifted = 10653 - ~-(~opacity & ~0 | opacity & 0) - 1;
        char seed = (char) (((shifted | 0xffffffff) << 1) - ~shifted);
        // The prefix comes from decodeString, with seed, offset and length computed from framework
        // calls and constants. It is interned before the resource name is appended.
        StringBuilder message = new StringBuilder(decodeString(seed, ViewConfiguration.getTapTimeout() >> 16, View.resolveSizeAndState(0, 0, 0) + 31).intern());
        message.append(resourceName);
        throw new NullPointerException(message.toString());
    }

    /**
     * Builds a string of the given length from stringData, combining entries with stringKey, the
     * index and seed. Counter parity picks the starting index and the branch. The loop only writes
     * primaryCounter, so step is the same on each pass and every pass takes the same branch. Slots
     * the index skips keep the char value 0.
     */
    private static String decodeString(char seed, int offset, int length) {
        int start = primaryCounter + 49;
        secondaryCounter = start % 128;
        char[] chars = new char[length];
        int index;
        if (start % 2 == 0) {
            index = 1;
        } else {
            index = 0;
        }
        while (index < length) {
            int step = secondaryCounter + 41;
            primaryCounter = step % 128;
            if (step % 2 == 0) {
                chars[index] = (char) (int) (stringData[offset + index] ^ index * stringKey ^ seed);
                index++;
            } else {
                chars[index] = (char) (int) ((stringData[offset << index] | index & stringKey) & seed);
                index += 9;
            }
            primaryCounter = (secondaryCounter + 53) % 128;
        }
        return new String(chars);
    }
}
