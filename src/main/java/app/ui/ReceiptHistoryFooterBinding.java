/*
 * Holds the views of a receipt-history footer list item by inflating a layout and looking up each
 * child view by id. inflate hands off to inflateWithParent, which inflates, optionally adds the
 * view to a parent, and passes the result to bind. bind looks up every child and builds the
 * binding only when all are found. Otherwise it throws a NullPointerException that names the
 * missing id. Every method except the constructor also rewrites the shared static counters stateA
 * and stateB, and the parity of the values derived from them picks the branch each method takes.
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

import com.cysafen.cbp.sps.app.R;

/**
 * View binding for the item_receipt_history_footer layout.
 */
public final class ReceiptHistoryFooterBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot and getRootLayout; bind always fills it
     * with the inflated view itself, cast to LinearLayout.
     */
    private final LinearLayout rootLayout;

    /**
     * The constructor assigns each public view field once. Only bind calls the constructor, and
     * only after every lookup has returned a non-null view, so no field of a bound instance is
     * null.
     */
    public final LinearLayout backgroundLayout;

    public final ImageView backgroundArrow;

    public final ImageView backgroundIcon;
    // State counters updated along every code path
    private static int stateA = 1;

    public final TextView backgroundText;

    public final ConstraintLayout endItemLayout;

    public final ImageView endItemSpacerPoint;

    public final View endItemSpacerTop;

    public final TextView itemTitle;

    public final LinearLayout loadingLayout;
    /**
     * One of the four char keys that decodeMessage passes to CharCipher.decrypt, in the order
     * keyA, keyC, keyD, keyB.
     */
    private static char keyA = (char) 27878;

    public final LinearLayout noResultLayout;

    public final TextView noResultText;
    /**
     * Fourth key argument to CharCipher.decrypt.
     */
    private static char keyB = (char) 7308;

    public final TextView noResultTitle;
    /**
     * Second key argument to CharCipher.decrypt.
     */
    private static char keyC = (char) 63733;

    public final ImageView spacerImage;
    /**
     * Starts at 0 and, like stateA, only ever receives remainders modulo 128; it is the counter
     * that getRoot, inflate and bind read first.
     */
    private static int stateB = 0;
    /**
     * Third key argument to CharCipher.decrypt.
     */
    private static char keyD = (char) 2658;

    /**
     * Takes the root and the thirteen child views in layout order; it does no checks, because bind
     * has already verified each view is non-null.
     */
    private ReceiptHistoryFooterBinding(LinearLayout rootView, LinearLayout backgroundLayout,
            ImageView backgroundArrow, ImageView backgroundIcon,
            TextView backgroundText, ConstraintLayout endItemLayout,
            ImageView endItemSpacerPoint, View endItemSpacerTop,
            TextView itemTitle, LinearLayout loadingLayout,
            LinearLayout noResultLayout, TextView noResultText,
            TextView noResultTitle, ImageView spacerImage) {
        this.rootLayout = rootView;
        this.backgroundLayout = backgroundLayout;
        this.backgroundArrow = backgroundArrow;
        this.backgroundIcon = backgroundIcon;
        this.backgroundText = backgroundText;
        this.endItemLayout = endItemLayout;
        this.endItemSpacerPoint = endItemSpacerPoint;
        this.endItemSpacerTop = endItemSpacerTop;
        this.itemTitle = itemTitle;
        this.loadingLayout = loadingLayout;
        this.noResultLayout = noResultLayout;
        this.noResultText = noResultText;
        this.noResultTitle = noResultTitle;
        this.spacerImage = spacerImage;
    }

    @Override
    public View getRoot() {
        // Writes (stateB + 125) % 128 into stateA. With stateB at its starting 0 the sum is 125,
        // which is odd, so the method returns through the final line.
        int i = stateB + 125;
        stateA = i % 128;
        if (i % 2 == 0) {
            LinearLayout linearLayout = getRootLayout();
            int i3 = 36 / 0;
            return linearLayout;
        }
        return getRootLayout();
    }

    /**
     * Returns rootLayout after two counter updates; the field itself is never changed here.
     */
    public LinearLayout getRootLayout() {
        int i = stateA;
        int i1 = i & 0x4d;
        int i2 = -(-(i ^ 0x4d | i1));
        // The xor-plus-shifted-and form is the carry identity for addition, and i2 equals i |
        // 0x4d, so i4 is simply stateA + 77. For stateA 125, i4 is 202 and stateB becomes 74.
        int i4 = (i1 ^ i2) + ((i2 & i1) << 1);
        stateB = i4 % 128;
        int i6 = i4 % 2;
        LinearLayout linearLayout = this.rootLayout;
        int i9 = stateA;
        // Same identity, giving stateA + 21. For stateA 125 this is 146, which is even, so
        // rootLayout is returned.
        int i7 = (i9 ^ 0x15) + ((i9 & 0x15) << 1);
        stateB = i7 % 128;
        if (i7 % 2 != 0) {
            throw null;
        }
        return linearLayout;
    }

    /**
     * Inflates with no parent by way of inflateWithParent.
     */
    public static ReceiptHistoryFooterBinding inflate(LayoutInflater inflater) {
        int i = stateB;
        int i2 = (i ^ 0x4f | i & 0x4f) << 1;
        int i3 = -(~i & 0x4f | i & ~0x4f);
        // The three bit expressions reduce to stateB + 79, because (a|b) + (a&b) equals a + b.
        // With stateB at 0 the sum is 79, which is odd, so the call passes a null parent and
        // false.
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        stateA = i4 % 128;
        ReceiptHistoryFooterBinding binding;
        if (i4 % 2 != 0) {
            binding = inflateWithParent(inflater, null, false);
        } else {
            binding = inflateWithParent(inflater, null, true);
        }
        // A second parity test on stateB + 57 gates the return of the binding.
        int i6 = stateB + 57;
        stateA = i6 % 128;
        if (i6 % 2 != 0) {
            return binding;
        }
        throw null;
    }

    /**
     * Inflates item_receipt_history_footer and binds it. When attachToParent is true, parent must
     * be non-null because addView is called on it.
     */
    public static ReceiptHistoryFooterBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        int i = stateA;
        // Reduces to stateA + 4 - 1, that is stateA + 3, stored as stateB.
        int i2 = (i ^ 4) + ((i & 4) << 1) - 0 - 1;
        stateB = i2 % 128;
        int i3 = i2 % 2;
        // Passing false keeps the inflater from attaching the view, so it returns the layout's own
        // root rather than the parent. That root is what bind must receive, and parent is still
        // used for layout parameters when non-null.
        View inflate = inflater.inflate(R.layout.item_receipt_history_footer, parent, false);
        if (attachToParent) {
            int i4 = stateA;
            int i5 = i4 & 0x1d;
            // Reduces to stateA + 29, because ((a|b) & ~(a&b)) is a ^ b and subtracting the
            // complement of a value adds one more than it. An even result adds the inflated view
            // to parent and goes on to bind.
            int i6 = ((i4 | 0x1d) & ~i5) - ~(i5 << 1) - 1;
            stateB = i6 % 128;
            if (i6 % 2 == 0) {
                parent.addView(inflate);
            } else {
                parent.addView(inflate);
                throw null;
            }
            int i7 = stateB;
            int i8 = i7 & 0x57;
            int i9 = i7 ^ 0x57 | i8;
            // Since i8 is a subset of the bits of i9, this is i8 + i9, that is stateB + 87, stored
            // as stateA.
            int i10 = (i8 & i9) + (i9 | i8);
            stateA = i10 % 128;
            int i11 = i10 % 2;
        }
        ReceiptHistoryFooterBinding bind = ReceiptHistoryFooterBinding.bind(inflate);
        int i4 = stateA;
        // Further counter update; it does not touch the inflated view or the binding.
        int i5 = (i4 & ~0x3d | ~i4 & 0x3d) - ~-(-((i4 & 0x3d) << 1)) - 1;
        stateB = i5 % 128;
        int i6 = i5 % 2;
        return bind;
    }

    /**
     * Checks the views in layout order, and the first absent one decides the exception message.
     * The root must be a LinearLayout, or the cast at construction throws ClassCastException.
     */
    public static ReceiptHistoryFooterBinding bind(View rootView) {
        int i = stateB;
        int i1 = i & 0x49;
        int i2 = i ^ 0x49 | i1;
        // Reduces to stateB + 73 written into stateA; an odd sum takes the branch that carries on
        // looking up views.
        int i3 = (i1 & i2) + (i2 | i1);
        stateA = i3 % 128;
        int i4 = i3 % 2;
        LinearLayout backgroundLayout;
        if (i4 == 0) {
            backgroundLayout = (LinearLayout) rootView.findViewById(R.id.receiptHistory_bg);
            throw null;
        } else {
            backgroundLayout = (LinearLayout) rootView.findViewById(R.id.receiptHistory_bg);
        }
        // Id of the first required view that is missing from the layout
        int missingId = R.id.receiptHistory_endItem_spacer_top;
        // Breaking out of this labeled block, or reaching its end, leads to the exception below.
        // Only the path where every view was found returns from inside it.
        missing: {
            if (backgroundLayout != null) {
                int i7 = stateA;
                // stateA + 119 into stateB; an even sum continues the lookups without
                // interruption.
                int i8 = (i7 ^ 0x77) + ((i7 & 0x77) << 1);
                stateB = i8 % 128;
                ImageView backgroundArrow;
                if (i8 % 2 != 0) {
                    backgroundArrow = (ImageView) rootView.findViewById(R.id.receiptHistory_bgArrow);
                    int i10 = 35 / 0;
                } else {
                    backgroundArrow = (ImageView) rootView.findViewById(R.id.receiptHistory_bgArrow);
                }
                if (backgroundArrow == null) {
                    missingId = R.id.receiptHistory_bgArrow;
                    break missing;
                }
                int i9 = stateB;
                int i10 = (i9 & 0x20) + (i9 | 0x20);
                // ~x + 2x equals x - 1, so stateA ends up as stateB + 32 - 1 = stateB + 31.
                int i11 = ~i10 + ((i10 & ~0) << 1);
                stateA = i11 % 128;
                int i12 = i11 % 2;
                ImageView backgroundIcon = (ImageView) rootView.findViewById(R.id.receiptHistory_bgIcon);
                int i13 = stateA;
                int i14 = (i13 & 0x76) + (i13 | 0x76);
                int i15 = (i14 & ~0) + (i14 | 0xffffffff);
                stateB = i15 % 128;
                int i16 = i15 % 2;
                if (backgroundIcon != null) {
                    int i17 = stateA + 117;
                    stateB = i17 % 128;
                    int i18 = i17 % 2;
                    TextView backgroundText = (TextView) rootView.findViewById(R.id.receiptHistory_bgText);
                    int i19 = stateB + 108 - 1;
                    stateA = i19 % 128;
                    int i20 = i19 % 2;
                    if (backgroundText != null) {
                        int i21 = stateB;
                        int i22 = (i21 ^ 0x22) + ((i21 & 0x22) << 1);
                        int i23 = ((i22 | 0xffffffff) << 1) - ~i22;
                        stateA = i23 % 128;
                        ConstraintLayout endItemLayout;
                        if (i23 % 2 != 0) {
                            endItemLayout = (ConstraintLayout) rootView.findViewById(R.id.receiptHistory_endItem);
                        } else {
                            endItemLayout = (ConstraintLayout) rootView.findViewById(R.id.receiptHistory_endItem);
                            throw null;
                        }
                        // A missing end-item layout is reported directly by id; the other checks
                        // set missingId either by constant or through pendingId.
                        if (endItemLayout == null) {
                            missingId = R.id.receiptHistory_endItem;
                            break missing;
                        }
                        // pendingId holds the id about to be looked up, so the else branches below
                        // can report it. For example, if the spacer point is null, control falls
                        // to the branch that copies this id into missingId.
                        int pendingId = R.id.receiptHistory_endItem_spacer_point;
                        ImageView endItemSpacerPoint = (ImageView) rootView.findViewById(R.id.receiptHistory_endItem_spacer_point);
                        if (endItemSpacerPoint != null) {
                            int i25 = stateB;
                            int i26 = ((i25 ^ 0x3d | i25 & 0x3d) << 1) - (~i25 & 0x3d | i25 & ~0x3d);
                            stateA = i26 % 128;
                            View endItemSpacerTop;
                            if (i26 % 2 != 0) {
                                endItemSpacerTop = rootView.findViewById(R.id.receiptHistory_endItem_spacer_top);
                            } else {
                                endItemSpacerTop = rootView.findViewById(R.id.receiptHistory_endItem_spacer_top);
                                throw null;
                            }
                            // The break leaves missingId at its initial value, which is already
                            // the spacer-top id, so this check needs no assignment of its own.
                            if (endItemSpacerTop == null) {
                                break missing;
                            }
                            int i27 = stateB;
                            int i28 = i27 ^ 0x2d;
                            int i29 = ((i27 & 0x2d | i28) << 1) - ~-i28 - 1;
                            stateA = i29 % 128;
                            int i30 = i29 % 2;
                            // Moving pendingId forward before the lookup means a null title
                            // reports the title's id and not the spacer point's.
                            pendingId = R.id.receiptHistory_item_title;
                            TextView itemTitle = (TextView) rootView.findViewById(R.id.receiptHistory_item_title);
                            if (itemTitle != null) {
                                int i31 = stateA + 61 - 1;
                                int i32 = ((i31 | 0xffffffff) << 1) - ~i31;
                                stateB = i32 % 128;
                                LinearLayout loadingLayout;
                                if (i32 % 2 != 0) {
                                    loadingLayout = (LinearLayout) rootView.findViewById(R.id.receiptHistory_loading);
                                    throw null;
                                } else {
                                    loadingLayout = (LinearLayout) rootView.findViewById(R.id.receiptHistory_loading);
                                }
                                if (loadingLayout == null) {
                                    missingId = R.id.receiptHistory_loading;
                                    break missing;
                                }
                                int i33 = stateB;
                                int i34 = i33 ^ 0x73;
                                int i35 = (i33 & 0x73 | i34) << 1;
                                int i36 = -i34;
                                int i37 = (i35 & i36) + (i35 | i36);
                                stateA = i37 % 128;
                                LinearLayout noResultLayout;
                                if (i37 % 2 != 0) {
                                    noResultLayout = (LinearLayout) rootView.findViewById(R.id.receiptHistory_noResult);
                                } else {
                                    noResultLayout = (LinearLayout) rootView.findViewById(R.id.receiptHistory_noResult);
                                    int i38 = 27 / 0;
                                }
                                if (noResultLayout != null) {
                                    int i38 = stateA;
                                    int i39 = (i38 ^ 0x4b) - ~((i38 & 0x4b) << 1) - 1;
                                    stateB = i39 % 128;
                                    int i40 = i39 % 2;
                                    // Updated again so a missing no-result text is reported
                                    // through pendingId.
                                    pendingId = R.id.receiptHistory_noResult_text;
                                    TextView noResultText = (TextView) rootView.findViewById(R.id.receiptHistory_noResult_text);
                                    if (noResultText != null) {
                                        int i41 = stateA;
                                        int i42 = (i41 ^ 0x2b) + ((i41 & 0x2b) << 1);
                                        stateB = i42 % 128;
                                        TextView noResultTitle;
                                        if (i42 % 2 == 0) {
                                            noResultTitle = (TextView) rootView.findViewById(R.id.receiptHistory_noResult_title);
                                        } else {
                                            noResultTitle = (TextView) rootView.findViewById(R.id.receiptHistory_noResult_title);
                                            int i43 = 28 / 0;
                                        }
                                        if (noResultTitle != null) {
                                            int i43 = stateB;
                                            int i44 = i43 ^ 0x19;
                                            int i45 = -(-((i43 & 0x19) << 1));
                                            int i46 = ((i44 | i45) << 1) - (i45 ^ i44);
                                            stateA = i46 % 128;
                                            ImageView spacerImage;
                                            if (i46 % 2 != 0) {
                                                pendingId = R.id.receiptHistory_spacer_image;
                                                spacerImage = (ImageView) rootView.findViewById(R.id.receiptHistory_spacer_image);
                                            } else {
                                                pendingId = R.id.receiptHistory_spacer_image;
                                                spacerImage = (ImageView) rootView.findViewById(R.id.receiptHistory_spacer_image);
                                                int i47 = 3 / 0;
                                            }
                                            // At this point pendingId is the spacer-image id, so
                                            // it is copied into missingId.
                                            if (spacerImage == null) {
                                                missingId = pendingId;
                                                break missing;
                                            }
                                            // All thirteen lookups succeeded, so every argument is
                                            // non-null.
                                            ReceiptHistoryFooterBinding receiptHistoryFooterBinding = new ReceiptHistoryFooterBinding(
                                                    (LinearLayout) rootView, backgroundLayout, backgroundArrow, backgroundIcon,
                                                    backgroundText, endItemLayout, endItemSpacerPoint, endItemSpacerTop, itemTitle,
                                                    loadingLayout, noResultLayout, noResultText, noResultTitle, spacerImage);
                                            int i47 = stateB;
                                            // Reduces to stateB + 78 - 1 = stateB + 77, and an odd
                                            // result returns the binding.
                                            int i48 = (i47 & 0x4e) + (i47 | 0x4e) - 0 - 1;
                                            stateA = i48 % 128;
                                            if (i48 % 2 == 0) {
                                                throw null;
                                            }
                                            return receiptHistoryFooterBinding;
                                        }
                                        missingId = R.id.receiptHistory_noResult_title;
                                    } else {
                                        missingId = pendingId;
                                    }
                                } else {
                                    missingId = R.id.receiptHistory_noResult;
                                }
                            } else {
                                missingId = pendingId;
                            }
                        } else {
                            missingId = pendingId;
                        }
                    } else {
                        missingId = R.id.receiptHistory_bgText;
                    }
                } else {
                    missingId = R.id.receiptHistory_bgIcon;
                }
            } else {
                missingId = R.id.receiptHistory_bg;
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // identifies the view the layout lacks.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // The decoded prefix is interned and then concatenated with the resource name to form the
        // exception message.
        throw new NullPointerException(decodeMessage(new char[]{'\u644a', '\u9986', '\u7c8b', '\u056e', '\u3c32', 'H', '\u0d86',
                '\ubfb6', '\u75cf', '\uba28', '\u0c01', '\u36d6', '\u06ec', '\u45dd', '\u1e9a', '\u231c', '\ua15d',
                '\ua1d7', '\u18ae', '\u0db4', '\u7d32', '\u5d94', '\u98bc', '\ufa33', '\u517a', '\ud9d9', '\ucbb5',
                '\uce9c', '\u73ea', '\ue759', '\u59cb', '\u6d50'}).intern().concat(resourceName));
    }

    // Decodes the characters two at a time; the first decoded char holds the text length
    private static String decodeMessage(char[] cArr) {
        int i = stateA + 27;
        stateB = i % 128;
        int i1 = i % 2;
        char[] cArr2 = new char[cArr.length];
        char[] cArr3 = new char[2];
        // Reads two chars per pass and touches cArr[i3 + 1], so the input length must be even. The
        // 32-char array used by bind meets this.
        for (int i3 = 0; i3 < cArr.length; i3 += 2) {
            // The counters are updated on every pass, so a longer input advances them more times.
            int i4 = stateA + 37;
            stateB = i4 % 128;
            int i5 = i4 % 2;
            cArr3[0] = cArr[i3];
            cArr3[1] = cArr[i3 + 1];
            // Decrypts the pair in place in the two-char buffer with the four static keys, then
            // copies it to the same positions in the output.
            CharCipher.decrypt(cArr3, keyA, keyC, keyD, keyB);
            cArr2[i3] = cArr3[0];
            cArr2[i3 + 1] = cArr3[1];
        }
        // The first decoded char is taken as the text length, so the text starts at index 1 and
        // length must not exceed cArr.length - 1. Otherwise the String constructor throws
        // StringIndexOutOfBoundsException.
        char length = cArr2[0];
        return new String(cArr2, 1, length);
    }
}
