/*
 * Holds typed references to the views of the dialog_tips layout: a LinearLayout root containing a
 * chevron image, info, passed and question texts, a top layout, a BottomBarView and a
 * RecyclerView. Both inflate overloads lead into bind, which looks up each view by id and builds
 * the binding only when all of them are found. If one is absent, bind throws a
 * NullPointerException whose message ends with that view's resource name. getRoot returns the root
 * through getRootLayout.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class TipsDialogBinding implements ViewBinding {
    public final ImageView chevron;

    public final TextView info;

    /**
     * Exposed only through getRoot and getRootLayout; bind fills it with the inflated root view
     * itself, not with a child.
     */
    private final LinearLayout rootLayout;

    public final LinearLayout topLayout;

    public final TextView passed;

    public final BottomBarView pay;

    public final TextView question;

    public final RecyclerView tableItems;

    // Obfuscation counters; certain parities lead to deliberately thrown exceptions.
    private static int stateIndex = 1;
    private static int stateCounter;

    // Key characters handed to the string cipher.
    private static char firstKey = '\u17bb';
    private static char secondKey = '\u625c';
    private static char thirdKey = '\ua3be';
    private static char fourthKey = '\u2e4c';

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private TipsDialogBinding(LinearLayout rootLayout0, ImageView chevron0, TextView info0,
                              LinearLayout topLayout0, TextView passed0, BottomBarView pay0,
                              TextView question0, RecyclerView tableItems0) {
        try {
            this.rootLayout = rootLayout0;
            this.chevron = chevron0;
            this.info = info0;
            this.topLayout = topLayout0;
            this.passed = passed0;
            this.pay = pay0;
            this.question = question0;
            this.tableItems = tableItems0;
        } catch (IndexOutOfBoundsException e) {
            throw e;
        }
    }

    /**
     * Satisfies ViewBinding by delegating, so the View returned is the same LinearLayout that was
     * passed to the constructor.
     */
    @Override
    public View getRoot() {
        int i = stateIndex + 117;
        stateCounter = i % 128;
        LinearLayout linearLayout = getRootLayout();
        int i2 = stateCounter + 79;
        stateIndex = i2 % 128;
        return linearLayout;
    }

    public LinearLayout getRootLayout() {
        int i = stateCounter + 121;
        stateIndex = i % 128;
        LinearLayout linearLayout = this.rootLayout;
        int i2 = stateIndex + 27;
        stateCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int trap = 3 / 0;
        }
        return linearLayout;
    }

    /**
     * Inflates with no parent, so nothing is attached and the caller must add getRoot() to a view
     * hierarchy itself.
     */
    public static TipsDialogBinding inflate(LayoutInflater inflater) {
        int i = stateIndex + 29;
        stateCounter = i % 128;
        TipsDialogBinding bind = inflate(inflater, (ViewGroup) null, false);
        int i2 = stateCounter + 63;
        stateIndex = i2 % 128;
        return bind;
    }

    /**
     * Always inflates with attach false and adds the view to parent afterwards when asked, so the
     * root handed to bind is the inflated LinearLayout rather than parent; attachToParent true
     * with a null parent fails at addView.
     */
    public static TipsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int i = stateCounter + 47;
        stateIndex = i % 128;
        View inflate = inflater.inflate(R.layout.dialog_tips, parent, false);
        if (attachToParent) {
            int i5 = stateCounter + 75;
            stateIndex = i5 % 128;
            parent.addView(inflate);
            if (i5 % 2 == 0) {
                int trap = 93 / 0;
            }
        }
        TipsDialogBinding bind2 = bind(inflate);
        int i8 = stateCounter + 99;
        stateIndex = i8 % 128;
        if (i8 % 2 == 0) {
            int trap = 51 / 0;
        }
        return bind2;
    }

    /**
     * Looks up views in a fixed order and stops at the first absent one, so only that id reaches
     * the exception message even if several are missing.
     */
    public static TipsDialogBinding bind(View rootView) {
        int i = stateIndex + 121;
        stateCounter = i % 128;
        // Starts as the chevron id so the first null check can break without setting it; each
        // later check sets its own id before breaking.
        int missingId = R.id.chevron;
        ImageView imageView = (ImageView) rootView.findViewById(R.id.chevron);
        int i2 = stateIndex + 125;
        stateCounter = i2 % 128;
        // Every break skips the return below and falls through to the exception code after this
        // block.
        missing:
        {
            if (imageView == null) {
                break missing;
            }
            int i3 = stateIndex + 59;
            stateCounter = i3 % 128;
            TextView textView2 = (TextView) rootView.findViewById(R.id.info_tips);
            if (i3 % 2 != 0) {
                ((TipsDialogBinding) null).hashCode();
            }
            if (textView2 == null) {
                missingId = R.id.info_tips;
                break missing;
            }
            LinearLayout linearLayout2 = (LinearLayout) rootView.findViewById(R.id.layout_top);
            int i4 = stateCounter + 99;
            stateIndex = i4 % 128;
            if (linearLayout2 == null) {
                missingId = R.id.layout_top;
                break missing;
            }
            int i5 = stateIndex + 45;
            stateCounter = i5 % 128;
            TextView textView3 = (TextView) rootView.findViewById(R.id.passed);
            if (i5 % 2 != 0) {
                ((TipsDialogBinding) null).hashCode();
            }
            int i6 = stateIndex + 39;
            stateCounter = i6 % 128;
            if (i6 % 2 != 0) {
                int trap = ((Object[]) null).length;
            }
            if (textView3 == null) {
                missingId = R.id.passed;
                break missing;
            }
            BottomBarView bottomBarView = (BottomBarView) rootView.findViewById(R.id.pay);
            int i7 = stateIndex + 59;
            stateCounter = i7 % 128;
            if (i7 % 2 != 0) {
                int trap = 20 / 0;
            }
            if (bottomBarView == null) {
                missingId = R.id.pay;
                break missing;
            }
            int i8 = stateIndex + 121;
            stateCounter = i8 % 128;
            TextView textView4 = (TextView) rootView.findViewById(R.id.question);
            if (i8 % 2 != 0) {
                ((TipsDialogBinding) null).hashCode();
            }
            if (textView4 == null) {
                missingId = R.id.question;
                break missing;
            }
            int i9 = stateIndex + 79;
            stateCounter = i9 % 128;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.table_items);
            if (i9 % 2 != 0) {
                int trap = 36 / 0;
            }
            if (recyclerView == null) {
                missingId = R.id.table_items;
                break missing;
            }
            // The root itself is cast, so rootView must be a LinearLayout; any other root type
            // throws ClassCastException here even after every lookup has succeeded.
            TipsDialogBinding tipsDialogBinding = new TipsDialogBinding((LinearLayout) rootView, imageView, textView2, linearLayout2, textView3, bottomBarView, textView4, recyclerView);
            int i10 = stateIndex + 107;
            stateCounter = i10 % 128;
            if (i10 % 2 != 0) {
                int trap = 40 / 0;
            }
            return tipsDialogBinding;
        }
        // Turns the numeric id into its full package:type/entry name for the message; a missing
        // pay view, for example, gives a name ending in id/pay.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException(decodeString(new char[]{}).intern().concat(resourceName));
    }

    /**
     * Deciphers the input two chars at a time with the four key chars, so the input length must be
     * even. The first output char gives the text length: a six-char result whose first char is 4
     * returns the chars at positions 1 to 4 and drops the last one.
     */
    private static String decodeString(char[] cArr) {
        int i = stateCounter + 31;
        stateIndex = i % 128;
        char[] cArr2 = new char[cArr.length];
        char[] cArr3 = new char[2];
        for (int i2 = 0; i2 < cArr.length; i2 += 2) {
            cArr3[0] = cArr[i2];
            cArr3[1] = cArr[i2 + 1];
            // The pair is decrypted in place in cArr3 and then copied back to the same positions
            // in cArr2, so the output is as long as the input.
            StringCipher2.decrypt(cArr3, firstKey, secondKey, thirdKey, fourthKey);
            cArr2[i2] = cArr3[0];
            cArr2[i2 + 1] = cArr3[1];
            int i4 = stateCounter + 105;
            stateIndex = i4 % 128;
        }
        // The first decoded char holds the length of the text that follows.
        return new String(cArr2, 1, cArr2[0]);
    }
}
