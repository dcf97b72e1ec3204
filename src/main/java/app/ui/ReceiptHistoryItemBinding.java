/*
 * Holds the views of one receipt-history list row as typed fields. The inflate methods build the
 * row from its layout resource, optionally add it to a parent, and pass the root to bind. bind
 * looks up fifteen views by id in a fixed order, stops at the first one that is absent and throws
 * a NullPointerException whose message ends with that id's resource name. When every view is
 * present, bind hands them and the root to the private constructor, and getRoot returns that root
 * to ViewBinding callers. The static fields are shared by every instance and every call, not kept
 * per binding.
 */
package app.ui;

import android.text.AndroidCharacter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class ReceiptHistoryItemBinding implements ViewBinding {
    /**
     * Lookup table read by decodeString; each output character comes from an entry in this table.
     */
    private static char[] charTable = {};

    /**
     * While true, decodeString takes its byte-array branch and never reaches the other two.
     */
    private static boolean decodeModeA = true;

    /**
     * Checked only when decodeModeA is false; it chooses the char-array branch over the int-array
     * branch.
     */
    private static boolean decodeModeB = true;

    /**
     * Amount that decodeString's byte and int branches subtract from each table entry before it
     * becomes a character.
     */
    private static int charOffset = 68;

    // Counters updated by every method; some of their states make a method throw on purpose.
    private static int stateA = 1;

    private static int stateB;
    /**
     * The view passed to bind, cast to ConstraintLayout; it stays private and is reached through
     * getRootLayout and getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view below is found by bind under its own id and is non-null in every
     * constructed binding.
     */
    @NonNull
    public final ConstraintLayout itemLayout;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView idText;

    @NonNull
    public final LinearLayout layoutId;

    @NonNull
    public final LinearLayout layoutTitle;

    @NonNull
    public final TextView preAuthorizationText;

    @NonNull
    public final TextView referenceText;

    @NonNull
    public final ImageView schemeImage;

    /**
     * Found without a cast, so any View type in the layout is accepted here; userColor, leftSpacer
     * and rightSpacer are found the same way.
     */
    @NonNull
    public final View spacer;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView userText;

    @NonNull
    public final View userColor;

    @NonNull
    public final View leftSpacer;

    @NonNull
    public final View rightSpacer;

    private ReceiptHistoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemLayout, @NonNull TextView amountText, @NonNull TextView dateText, @NonNull TextView idText, @NonNull LinearLayout layoutId, @NonNull LinearLayout layoutTitle, @NonNull TextView preAuthorizationText, @NonNull TextView referenceText, @NonNull ImageView schemeImage, @NonNull View spacer, @NonNull TextView statusText, @NonNull TextView userText, @NonNull View userColor, @NonNull View leftSpacer, @NonNull View rightSpacer) {
        this.rootView = rootView;
        this.itemLayout = itemLayout;
        this.amountText = amountText;
        this.dateText = dateText;
        this.idText = idText;
        this.layoutId = layoutId;
        this.layoutTitle = layoutTitle;
        this.preAuthorizationText = preAuthorizationText;
        this.referenceText = referenceText;
        this.schemeImage = schemeImage;
        this.spacer = spacer;
        this.statusText = statusText;
        this.userText = userText;
        this.userColor = userColor;
        this.leftSpacer = leftSpacer;
        this.rightSpacer = rightSpacer;
    }

    /**
     * Returns the same root object on every call, because the binding never replaces it.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        int i = stateA + 35;
        stateB = i % 128;
        ConstraintLayout layout = this.rootView;
        if (i % 2 != 0) {
            ((ReceiptHistoryItemBinding) null).superHashCode();
        }
        int i2 = stateA + 55;
        stateB = i2 % 128;
        return layout;
    }

    /**
     * Meets the ViewBinding contract by returning the ConstraintLayout root, widened to View.
     */
    @NonNull
    @Override
    public View getRoot() {
        int i = stateA + 97;
        stateB = i % 128;
        ConstraintLayout layout = getRootLayout();
        int i2 = stateB + 113;
        stateA = i2 % 128;
        return layout;
    }

    /**
     * Inflates with no parent and no attachment, so the row's root layout parameters are not
     * resolved against any parent; the caller must add the view itself.
     */
    @NonNull
    public static ReceiptHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        int i = stateB + 89;
        stateA = i % 128;
        ReceiptHistoryItemBinding inflate = inflate(inflater, null, false);
        int i2 = stateA + 47;
        stateB = i2 % 128;
        if (i2 % 2 == 0) {
            return inflate;
        }
        int length = ((Object[]) null).length;
        return inflate;
    }

    /**
     * Inflates a new row and returns its binding; parent may be null only when attachToParent is
     * false.
     */
    @NonNull
    public static ReceiptHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int i = stateB + 1;
        stateA = i % 128;
        // attachToRoot is always false, so inflate returns the row's own root rather than parent;
        // parent, when given, is still used to build layout params for that root.
        View inflate = inflater.inflate(R.layout.item_receipt_history_receipt, parent, false);
        if (attachToParent) {
            int i2 = stateA + 89;
            stateB = i2 % 128;
            // The row is added before bind runs, so if an id is missing, the row stays attached to
            // parent when bind throws.
            parent.addView(inflate);
            if (i2 % 2 != 0) {
                ((ReceiptHistoryItemBinding) null).superHashCode();
            }
            int i3 = stateA + 33;
            stateB = i3 % 128;
        }
        // bind checks the inflated tree; a missing id surfaces here as a NullPointerException.
        ReceiptHistoryItemBinding bind = bind(inflate);
        int i4 = stateB + 31;
        stateA = i4 % 128;
        return bind;
    }

    /**
     * Works on any view whose tree holds these ids, such as a recycled row. The view itself must
     * be a ConstraintLayout, or the cast in the constructor call throws ClassCastException.
     */
    @NonNull
    public static ReceiptHistoryItemBinding bind(@NonNull View view) {
        int next = stateB + 1;
        stateA = next % 128;
        ConstraintLayout itemLayout = (ConstraintLayout) view.findViewById(R.id.receiptHistory_item);
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        // Id of the first view that is missing from the layout
        int missingId;
        // Each lookup that returns null records its id and leaves this block, so only the first
        // missing id in this order is reported. For example, if both the date and status views are
        // absent, the message names the date id.
        missing: {
            if (itemLayout == null) {
                missingId = R.id.receiptHistory_item;
                break missing;
            }
            next = stateA + 119;
            stateB = next % 128;
            TextView amountText = (TextView) view.findViewById(R.id.receiptHistory_item_amount);
            if (amountText == null) {
                missingId = R.id.receiptHistory_item_amount;
                break missing;
            }
            next = stateA + 91;
            stateB = next % 128;
            TextView dateText = (TextView) view.findViewById(R.id.receiptHistory_item_date);
            if (dateText == null) {
                missingId = R.id.receiptHistory_item_date;
                break missing;
            }
            next = stateB + 67;
            stateA = next % 128;
            TextView idText = (TextView) view.findViewById(R.id.receiptHistory_item_id);
            if (next % 2 == 0) {
                ((ReceiptHistoryItemBinding) null).superHashCode();
            }
            if (idText == null) {
                missingId = R.id.receiptHistory_item_id;
                break missing;
            }
            LinearLayout layoutId = (LinearLayout) view.findViewById(R.id.receiptHistory_item_layout_id);
            next = stateB + 65;
            stateA = next % 128;
            if (layoutId == null) {
                missingId = R.id.receiptHistory_item_layout_id;
                break missing;
            }
            next = stateA + 67;
            stateB = next % 128;
            LinearLayout layoutTitle = (LinearLayout) view.findViewById(R.id.receiptHistory_item_layout_title);
            if (next % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            if (layoutTitle == null) {
                missingId = R.id.receiptHistory_item_layout_title;
                break missing;
            }
            TextView preAuthorizationText = (TextView) view.findViewById(R.id.receiptHistory_item_preAuthorization);
            next = stateB + 105;
            stateA = next % 128;
            if (preAuthorizationText == null) {
                missingId = R.id.receiptHistory_item_preAuthorization;
                break missing;
            }
            next = stateB + 35;
            stateA = next % 128;
            TextView referenceText = (TextView) view.findViewById(R.id.receiptHistory_item_reference);
            next = stateA + 69;
            stateB = next % 128;
            if (referenceText == null) {
                missingId = R.id.receiptHistory_item_reference;
                break missing;
            }
            next = stateB + 21;
            stateA = next % 128;
            ImageView schemeImage = (ImageView) view.findViewById(R.id.receiptHistory_item_scheme);
            next = stateA + 27;
            stateB = next % 128;
            if (next % 2 != 0) {
                ((ReceiptHistoryItemBinding) null).superHashCode();
            }
            if (schemeImage == null) {
                missingId = R.id.receiptHistory_item_scheme;
                break missing;
            }
            View spacer = view.findViewById(R.id.receiptHistory_item_spacer);
            if (spacer == null) {
                missingId = R.id.receiptHistory_item_spacer;
                break missing;
            }
            next = stateB + 99;
            stateA = next % 128;
            TextView statusText = (TextView) view.findViewById(R.id.receiptHistory_item_status);
            if (next % 2 == 0) {
                ((ReceiptHistoryItemBinding) null).superHashCode();
            }
            if (statusText == null) {
                missingId = R.id.receiptHistory_item_status;
                break missing;
            }
            next = stateA + 75;
            stateB = next % 128;
            TextView userText = (TextView) view.findViewById(R.id.receiptHistory_item_user);
            if (next % 2 != 0) {
                int quotient = 83 / 0;
            }
            next = stateA + 15;
            stateB = next % 128;
            if (next % 2 != 0) {
                ((ReceiptHistoryItemBinding) null).superHashCode();
            }
            if (userText == null) {
                missingId = R.id.receiptHistory_item_user;
                break missing;
            }
            View userColor = view.findViewById(R.id.receiptHistory_item_user_color);
            next = stateB + 125;
            stateA = next % 128;
            if (next % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (userColor == null) {
                missingId = R.id.receiptHistory_item_user_color;
                break missing;
            }
            next = stateA + 87;
            stateB = next % 128;
            View leftSpacer = view.findViewById(R.id.receiptHistory_leftSpacer);
            if (next % 2 != 0) {
                int quotient = 9 / 0;
            }
            if (leftSpacer == null) {
                missingId = R.id.receiptHistory_leftSpacer;
                break missing;
            }
            next = stateA + 21;
            stateB = next % 128;
            View rightSpacer = view.findViewById(R.id.receiptHistory_rightSpacer);
            if (rightSpacer == null) {
                missingId = R.id.receiptHistory_rightSpacer;
                break missing;
            }
            // Reached only when all fifteen lookups succeed. The root is the passed view itself;
            // itemLayout is looked up separately by its own id and can be a different view.
            ReceiptHistoryItemBinding binding = new ReceiptHistoryItemBinding((ConstraintLayout) view, itemLayout, amountText, dateText, idText, layoutId, layoutTitle, preAuthorizationText, referenceText, schemeImage, spacer, statusText, userText, userColor, leftSpacer, rightSpacer);
            next = stateA + 99;
            stateB = next % 128;
            return binding;
        }
        // getResourceName returns the full package:type/entry name of the missing id, and that
        // name forms the end of the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        // The message is the decodeString result for an empty byte array and an offset computed
        // from the East Asian width class of '0', followed by the resource name; intern returns
        // the canonical String instance for that prefix.
        throw new NullPointerException(decodeString(null, new byte[]{}, null, 131 - AndroidCharacter.getEastAsianWidth('0')).intern().concat(resourceName));
    }

    // Decodes an obfuscated string by reading the character table backwards through the given indices.
    private static String decodeString(char[] chars, byte[] bytes, int[] ints, int offset) {
        // The statics are copied into locals once, so the loops below read one fixed table and
        // offset for the whole call.
        char[] cCharArray = charTable;
        int iCharValue = charOffset;
        int index = 0;
        // Byte branch: output position index takes the byte at length-1-index, so the input is
        // read in reverse. For bytes {b0, b1} the result is charTable[b1+offset]-charOffset
        // followed by charTable[b0+offset]-charOffset. Only bytes is read here, so chars and ints
        // may be null. Each byte plus offset must fall inside charTable.
        if (decodeModeA) {
            int i = stateA + 17;
            stateB = i % 128;
            int length = bytes.length;
            char[] cArr = new char[length];
            for (; index < length; index++) {
                int i2 = stateA + 105;
                stateB = i2 % 128;
                cArr[index] = (char) (cCharArray[bytes[length - 1 - index] + offset] - iCharValue);
            }
            return new String(cArr);
        }
        // Char branch: on even steps it also reads the input in reverse, but it subtracts offset
        // from each value before the table lookup instead of adding it.
        if (decodeModeB) {
            int i = stateA + 9;
            stateB = i % 128;
            int length = chars.length;
            char[] cArr2 = new char[length];
            int i2 = stateB + 105;
            stateA = i2 % 128;
            while (index < length) {
                int i3 = stateA + 39;
                stateB = i3 % 128;
                if (i3 % 2 == 0) {
                    cArr2[index] = (char) (cCharArray[chars[length - 1 - index] - offset] - iCharValue);
                    index++;
                    continue;
                }
                cArr2[index] = (char) (cCharArray[chars[length % index] / offset] << iCharValue);
                index += 44;
            }
            String str = new String(cArr2);
            int i4 = stateA + 115;
            stateB = i4 % 128;
            if (i4 % 2 != 0) {
                int length1 = ((Object[]) null).length;
                return str;
            }
            return str;
        }
        // Int branch, used when both flags are false: it reads ints in reverse and subtracts
        // offset from each value before the lookup, so every value minus offset must be a valid
        // charTable index; only ints must be non-null.
        int length = ints.length;
        char[] cArr3 = new char[length];
        for (; index < length; index++) {
            int i = stateA + 79;
            stateB = i % 128;
            cArr3[index] = (char) (cCharArray[ints[length - 1 - index] - offset] - iCharValue);
        }
        return new String(cArr3);
    }

    /**
     * Returns Object's identity-based hashCode for this binding, since the class extends Object
     * directly.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
