/*
 * Binds the views of the item_cart layout to typed fields. inflate creates the layout and passes
 * its root to bind. bind looks up the image, name, price and mainView children by ID and builds
 * the binding only when all four are found. Otherwise it throws a NullPointerException whose
 * message ends with the missing view's resource name. Each method also steps the shared static
 * counters guardState and guardIndex, reducing them modulo 128.
 */
package app.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

/**
 * Holds the root layout and its four children; instances come only from bind, because the
 * constructor is private.
 */
public final class CartItemBinding implements ViewBinding {
    /**
     * Inflates with attachToRoot false and then attaches by hand when z is true, so attachment
     * stays in the caller's hands; with z true the parent must be non-null because addView is
     * called on it.
     */
    public static CartItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        int i = guardState;
        int i2 = (i & ~113 | ~i & 113) - ~((i & 113) << 1) - 1;
        guardIndex = i2 % 128;
        int i3 = i2 % 2;
        View view = layoutInflater.inflate(R.layout.item_cart, viewGroup, false);
        if (z) {
            int i4 = guardState;
            int i5 = (i4 ^ 5) + ((i4 & 5) << 1);
            guardIndex = i5 % 128;
            viewGroup.addView(view);
            if (i5 % 2 == 0) {
                int i6 = 87 / 0;
            }
            int i7 = guardState;
            int i8 = ((i7 | 88) << 1) - (i7 ^ 88);
            int i9 = ~i8 + ((i8 & ~0) << 1);
            guardIndex = i9 % 128;
            int i10 = i9 % 2;
        }
        // bind runs whether or not the view was attached, so the returned binding always wraps the
        // freshly inflated root.
        CartItemBinding bind = bind(view);
        int i11 = guardState;
        int i12 = (i11 & 69) + (i11 | 69);
        guardIndex = i12 % 128;
        if (i12 % 2 == 0) {
            int i13 = 36 / 0;
        }
        return bind;
    }

    /**
     * Checks children in the order image, name, price, mainView and stops at the first one that is
     * missing, recording its ID for the error message.
     */
    public static CartItemBinding bind(View view) {
        int i = guardState;
        int i2 = i & 99;
        int i3 = i ^ 99 | i2;
        int i4 = (i2 & i3) + (i3 | i2);
        guardIndex = i4 % 128;
        // Preset to the image ID so that a missing image, which skips every inner branch, still
        // reports the right resource name.
        int id = R.id.cartItem_image;
        ImageView imageView = (ImageView) view.findViewById(R.id.cartItem_image);
        if (i4 % 2 == 0) {
            int i5 = 75 / 0;
        }
        if (imageView != null) {
            int i6 = guardState;
            int i7 = i6 & 119;
            int i8 = i7 + (i6 ^ 119 | i7);
            guardIndex = i8 % 128;
            int i9 = i8 % 2;
            TextView textView = (TextView) view.findViewById(R.id.cartItem_name);
            if (textView != null) {
                int i10 = guardState;
                int i11 = (i10 & 29) + (i10 | 29);
                guardIndex = i11 % 128;
                int i12 = i11 % 2;
                TextView textView2 = (TextView) view.findViewById(R.id.cartItem_price);
                if (textView2 != null) {
                    int i13 = guardState;
                    int i14 = (i13 & 47) + (i13 | 47);
                    guardIndex = i14 % 128;
                    ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.mainView);
                    if (i14 % 2 == 0) {
                        int i15 = 55 / 0;
                    }
                    if (constraintLayout != null) {
                        // The root itself is cast to ConstraintLayout, so the view given to bind
                        // must be of that type or the cast throws ClassCastException.
                        CartItemBinding cartItemBinding = new CartItemBinding((ConstraintLayout) view, imageView, textView, textView2, constraintLayout);
                        int i16 = guardIndex;
                        int i17 = ((i16 | 19) << 1) - (i16 ^ 19);
                        guardState = i17 % 128;
                        if (i17 % 2 == 0) {
                            return cartItemBinding;
                        }
                        throw null;
                    }
                    id = R.id.mainView;
                } else {
                    id = R.id.cartItem_price;
                }
            } else {
                id = R.id.cartItem_name;
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the recorded ID into its
        // full resource name, for example the name for cartItem_price when only the price view is
        // absent.
        String resourceName = view.getResources().getResourceName(id);
        int i18 = ViewConfiguration.getScrollDefaultDelay() >> 16;
        int i19 = i18 & 0xf7ba1551;
        int i20 = -Color.argb(0, 0, 0, 0);
        int i21 = (i20 | 0x81469801) << 1;
        int i22 = -(0x81469801 & ~i20 | i20 & 0x7eb967fe);
        int i23 = -(-(ViewConfiguration.getKeyRepeatDelay() >> 16));
        int i24 = i23 & 83;
        int i25 = (i23 ^ 83 | i24) << 1;
        int i26 = -((i23 | 83) & ~i24);
        int i27 = -KeyEvent.normalizeMetaState(0);
        // The exception message is a decoded, interned prefix followed directly by the missing
        // view's resource name.
        throw new NullPointerException(decodeString(i19 + (0xf7ba1551 ^ i18 | i19),
                (i21 & i22) + (i22 | i21),
                (short) (((i25 | i26) << 1) - (i26 ^ i25)),
                (i27 ^ 0xffffffc6) + ((i27 & ~57) << 1),
                (byte) (android.os.Process.myPid() >> 22)).intern().concat(resourceName));
    }

    /**
     * Convenience form with no parent and no attachment, so the caller must add getRoot() to a
     * container itself.
     */
    public static CartItemBinding inflate(LayoutInflater layoutInflater) {
        int i = guardIndex + 61;
        guardState = i % 128;
        int i2 = i % 2;
        CartItemBinding inflate = inflate(layoutInflater, null, false);
        int i3 = guardState;
        int i4 = ((i3 | 120) << 1) - (i3 ^ 120) - 1;
        guardIndex = i4 % 128;
        int i5 = i4 % 2;
        return inflate;
    }

    static {
        // Decoding constants read only by decodeString; they are set once when the class loads,
        // before any bind call can build its error message.
        decodeOffset = 2126079999;
        decodeShift = 89;
        charBase = 138799868;
        byteKeyTable = new byte[]{-109, -93, -88, -42, 101, -95, -72, -97, 4, 86, -65, -87, -96, 3, 105, -84, -96, -74, -95, -79, -71, -96, -1, 102, -90, -78, -93, -83, -73, -55, 0};
    }

    private CartItemBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, TextView textView2, ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.imageView = imageView;
        this.nameView = textView;
        this.priceView = textView2;
        this.mainLayout = constraintLayout2;
    }
    
    /**
     * The view that was passed to bind, which getRoot also returns; mainLayout is a separate child
     * found by the mainView ID.
     */
    private final ConstraintLayout rootView;
    public final ImageView imageView;
    public final ConstraintLayout mainLayout;
    public final TextView nameView;
    public final TextView priceView;
    /**
     * Shared counters that each method updates through add and xor arithmetic, reducing the result
     * modulo 128.
     */
    private static int guardIndex = 1;
    private static int guardState = 0;

    /**
     * Satisfies ViewBinding by returning the same object as getRootLayout.
     */
    @Override
    public View getRoot() {
        int i = guardState;
        int i2 = ((i | 83) << 1) - (i ^ 83);
        guardIndex = i2 % 128;
        int i3 = i2 % 2;
        ConstraintLayout rootLayout = getRootLayout();
        int i4 = guardIndex;
        int i5 = ((i4 | 61) << 1) - (~i4 & 61 | i4 & ~61);
        guardState = i5 % 128;
        int i6 = i5 % 2;
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        int i = guardState + 123;
        guardIndex = i % 128;
        boolean z = i % 2 != 0;
        ConstraintLayout constraintLayout = this.rootView;
        if (!z) {
            throw null;
        }
        int i2 = guardState;
        int i3 = (i2 ^ 125) + ((i2 & 125) << 1);
        guardIndex = i3 % 128;
        boolean z2 = i3 % 2 != 0;
        return constraintLayout;
    }

    // Builds a string from the key tables; the first char comes from charBase, the rest from table entries.
    private static String decodeString(int i, int i2, short s, int i3, byte b) {
        StringBuilder sb = new StringBuilder();
        // The output length is i3 plus decodeShift; a sum of -1 instead means the length is read
        // from a key table at decodeOffset plus i2.
        int i4 = i3 + decodeShift;
        boolean z = (i4 == -1);
        if (z) {
            if (byteKeyTable != null) {
                int i6 = guardIndex + 85;
                guardState = i6 % 128;
                if ((i6 % 2 != 0)) {
                    byte b2 = byteKeyTable[decodeOffset * i2];
                    int i7 = decodeShift;
                    i4 = (byte) (b2 + i7);
                } else {
                    i4 = (byte) (byteKeyTable[decodeOffset + i2] + decodeShift);
                }
                int i12 = guardState + 73;
                guardIndex = i12 % 128;
                int i13 = i12 % 2;
            } else {
                i4 = (short) (shortKeyTable[decodeOffset + i2] + decodeShift);
            }
        }
        // A zero or negative length yields an empty string.
        if (i4 > 0) {
            // i8 is the starting table index; the loop walks backwards from it, taking one entry
            // for each character after the first.
            int i8 = i2 + i4 - 2 + decodeOffset + (z ? 1 : 0);
            char c = (char) (i + charBase);
            sb.append(c);
            int i10 = 1;
            while (i10 < i4) {
                short s2;
                // The byte table takes priority; the short table is read only when the byte table
                // is null.
                int i11 = byteKeyTable == null ? 1 : 0;
                if (i11 != 0) {
                    s2 = (short) (shortKeyTable[i8] + s);
                } else {
                    s2 = (byte) (byteKeyTable[i8] + s);
                }
                // Each character is the previous one plus the table entry shifted by s and xored
                // with b, so every output char depends on all earlier ones.
                c = (char) (((int) (c + (s2 ^ b))) );
                i8--;
                sb.append(c);
                i10++;
            }
        }
        return sb.toString();
    }

    private static byte[] byteKeyTable;
    private static int charBase;
    private static int decodeOffset;
    private static int decodeShift;

    private static short[] shortKeyTable;
}
