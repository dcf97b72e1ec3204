/*
 * Holds the root ConstraintLayout of fragment_payment_qr and its four child views, each found once
 * by id. The one-argument inflate calls the three-argument inflate with no parent. That method
 * inflates the layout detached, adds it to the parent itself when asked, then hands the root to
 * bind. bind looks up the children in a fixed order and stops at the first one absent. It then
 * throws a NullPointerException whose message is a prefix built by decodeString followed by the
 * resource name of the missing id. The static counter and cursor fields are rewritten by most
 * methods and shared across all instances.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class PaymentQrBinding implements ViewBinding {
    private static int counter = 1;

    private static int cursor;

    /**
     * Lookup table for decodeString: each encoded entry, shifted, indexes into it, and offset is
     * subtracted from the value found. An index outside its 18 entries throws
     * ArrayIndexOutOfBoundsException.
     */
    private static char[] charTable = {355, 383, 393, 388, 381, 310, 392, 379, 391, 395, 378, 396, 397, 394, 382, 351, 346, 336};

    /**
     * While true, decodeString reads its byte array and ignores the other two inputs.
     */
    private static boolean useCharTable = true;

    /**
     * Consulted only when useCharTable is false; it picks the char array over the int array.
     */
    private static boolean useFallback = true;

    private static int offset = 278;

    public final TextView amountOwed;

    public final TextView hint;

    /**
     * Kept private and exposed through getRootLayout and getRoot.
     */
    private final ConstraintLayout rootLayout;

    public final TextView owedAmountTitle;

    public final ViewFinderView viewFinder;

    @Override
    public View getRoot() {
        // Returns the same layout as getRootLayout, satisfying the ViewBinding contract.
        int next = counter + 25;
        cursor = next % 128;
        ConstraintLayout layout = this.getRootLayout();
        next = counter + 45;
        cursor = next % 128;
        return layout;
    }

    public ConstraintLayout getRootLayout() {
        int next = counter + 33;
        cursor = next % 128;
        ConstraintLayout layout;
        if (next % 2 != 0) {
            layout = this.rootLayout;
            int crash = 54 / 0;
        } else {
            layout = this.rootLayout;
        }
        return layout;
    }

    /**
     * Private, so instances come only from bind, which calls it only after every child lookup has
     * succeeded.
     */
    private PaymentQrBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, ViewFinderView viewFinderView) {
        this.rootLayout = constraintLayout;
        this.amountOwed = textView;
        this.hint = textView2;
        this.owedAmountTitle = textView3;
        this.viewFinder = viewFinderView;
    }

    public static PaymentQrBinding inflate(LayoutInflater layoutInflater) {
        int next = counter + 23;
        cursor = next % 128;
        // A null parent with attachToParent false returns the root detached, with no parent layout
        // params applied.
        PaymentQrBinding paymentQrBinding = PaymentQrBinding.inflate(layoutInflater, null, false);
        next = counter + 9;
        cursor = next % 128;
        return paymentQrBinding;
    }

    public static PaymentQrBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        int next = cursor + 113;
        counter = next % 128;
        // Passing the parent with attach set to false lets the inflater use the parent's layout
        // params without adding the view. It is added explicitly below only when attachToParent is
        // true, and in that case viewGroup must be non-null.
        View view = layoutInflater.inflate(R.layout.fragment_payment_qr, viewGroup, false);
        if (attachToParent) {
            next = counter + 67;
            cursor = next % 128;
            if (next % 2 == 0) {
                viewGroup.addView(view);
            } else {
                viewGroup.addView(view);
                int crash = 40 / 0;
            }
            next = counter + 3;
            cursor = next % 128;
        }
        // The root must be a ConstraintLayout, because bind casts it to one.
        PaymentQrBinding paymentQrBinding = PaymentQrBinding.bind(view);
        next = cursor + 115;
        counter = next % 128;
        return paymentQrBinding;
    }

    public static PaymentQrBinding bind(View view) {
        int next = cursor + 99;
        counter = next % 128;
        // Set ahead of the lookup so that, if amountOwed is absent, control falls out of the
        // labeled block with the right id already in place. Each later failing lookup overwrites
        // it before breaking out.
        int missingId = R.id.paymentQr_amountOwed;
        TextView textView = (TextView) view.findViewById(R.id.paymentQr_amountOwed);
        next = cursor + 33;
        counter = next % 128;
        // Any break, or falling out of the end, leads to the exception below; only a complete set
        // of four views returns from inside.
        missingView:
        {
            if (textView != null) {
                next = cursor + 93;
                counter = next % 128;
                TextView textView2;
                if (next % 2 == 0) {
                    textView2 = (TextView) view.findViewById(R.id.paymentQr_hint);
                    ((PaymentQrBinding) null).superHashCode();
                    if (textView2 == null) {
                        missingId = R.id.paymentQr_hint;
                        break missingView;
                    }
                } else {
                    textView2 = (TextView) view.findViewById(R.id.paymentQr_hint);
                    if (textView2 == null) {
                        missingId = R.id.paymentQr_hint;
                        break missingView;
                    }
                }
                TextView textView3 = (TextView) view.findViewById(R.id.paymentQr_owedAmountTitle);
                next = cursor + 101;
                counter = next % 128;
                if (next % 2 == 0) {
                    ((PaymentQrBinding) null).superHashCode();
                    if (textView3 == null) {
                        missingId = R.id.paymentQr_owedAmountTitle;
                        break missingView;
                    }
                } else if (textView3 == null) {
                    missingId = R.id.paymentQr_owedAmountTitle;
                    break missingView;
                }
                ViewFinderView viewFinderView = (ViewFinderView) view.findViewById(R.id.paymentQr_viewFinder);
                next = cursor + 79;
                counter = next % 128;
                if (viewFinderView != null) {
                    // A root of any other type throws ClassCastException here instead of the
                    // NullPointerException below.
                    PaymentQrBinding paymentQrBinding = new PaymentQrBinding((ConstraintLayout) view, textView, textView2, textView3, viewFinderView);
                    next = counter + 17;
                    cursor = next % 128;
                    if (next % 2 == 0) {
                        return paymentQrBinding;
                    }
                    ((PaymentQrBinding) null).superHashCode();
                    return paymentQrBinding;
                }
                missingId = R.id.paymentQr_viewFinder;
            }
        }
        // getResourceName yields the full package:type/entry name of whichever id failed, and it
        // forms the tail of the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        int seed;
        // The prefix from decodeString is interned and then joined to the resource name, so the
        // message reads prefix followed by the id name.
        throw new NullPointerException(PaymentQrBinding.decodeString(null,
                new byte[]{-122, -110, -111, -112, -122, -113, -114, -126, -115, -122, -115, -120, -126, -116, -122,
                -117, -120, -121, -126, -118, -119, -120, -121, -122, -123, -124, -126, -125, -125, -126, -127}, null,
                (((seed = 126 - ~-TextUtils.lastIndexOf("", '0', 0, 0)) | 0xffffffff) << 1) - ~seed).intern()
                .concat(resourceName));
    }

    // Decodes an encoded string by reading the source in reverse and mapping each entry through charTable
    private static String decodeString(char[] cArray, byte[] byArray, int[] nArray, int shift) {
        // Output is built back to front: result[i] comes from input entry length-1-i. For a
        // two-entry array {a, b} with shift s, the result is table[b+s]-base followed by
        // table[a+s]-base.
        char[] table = charTable;
        int base = offset;
        int index = 0;
        // The byte path adds shift to each entry, while the char and int paths below subtract it.
        if (useCharTable) {
            int next = counter + 123;
            cursor = next % 128;
            int length = byArray.length;
            char[] result = new char[length];
            while (index < length) {
                result[index] = (char) (table[byArray[length - 1 - index] + shift] - base);
                index++;
            }
            String decoded = new String(result);
            next = cursor + 39;
            counter = next % 128;
            if (next % 2 == 0) {
                int length1 = ((Object[]) null).length;
                return decoded;
            }
            return decoded;
        }
        if (useFallback) {
            int next = cursor + 125;
            counter = next % 128;
            int length;
            char[] result;
            if (next % 2 == 0) {
                length = cArray.length;
                result = new char[length];
                index = 1;
            } else {
                length = cArray.length;
                result = new char[length];
            }
            for (; index < length; index++) {
                result[index] = (char) (table[cArray[length - 1 - index] - shift] - base);
            }
            return new String(result);
        }
        // Reached only when both flags are false; it reads nArray in the same reverse order.
        int length = nArray.length;
        char[] result = new char[length];
        for (; index < length; index++) {
            result[index] = (char) (table[nArray[length - 1 - index] - shift] - base);
        }
        return new String(result);
    }

    /**
     * Returns Object's hashCode for this instance, because the class does not override it.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
