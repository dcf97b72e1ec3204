/*
 * Binds the six views of the print-receipt dialog layout to final fields so callers can reach them
 * without their own lookups. inflate passes to inflateInto, which inflates
 * R.layout.dialog_print_receipt, optionally attaches it, and hands the root to bind; bind can also
 * be called directly on an existing view. Every method steps the static counters state and
 * savedState, which all instances and threads share without locking, so their values depend on the
 * whole order of calls. When a child view is missing, bind builds its error message with decode,
 * which reads the static tables set in the static initializer.
 */
package app.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class PrintReceiptDialogBinding implements ViewBinding {
    /**
     * Added to the caller's offset to find the first table entry decode reads.
     */
    private static int decodeOffset;
    /**
     * Read by decode only when byteData is null.
     */
    private static short[] shortData;
    // Counters stepped on every call; some parities end in a deliberate crash.
    private static int savedState;
    /**
     * Partner of savedState: most methods derive one counter from the other and write it back, so
     * each call shifts the branch the next call takes.
     */
    private static int state;
    private static byte[] byteData;
    /**
     * Added both to the requested length and to a length read from the table.
     */
    private static int decodeShift;
    /**
     * Added to start to give the first character of a decoded string.
     */
    private static int decodeKey;
    /**
     * Root of the inflated layout; getRootLayout and getRoot return it unchanged.
     */
    private final ConstraintLayout rootView;

    /**
     * These view fields are set once by the constructor, which only bind calls, and only after all
     * six lookups returned non-null.
     */
    public final Button printReceiptDialogCloseButton;

    public final ImageView printReceiptDialogLoadingGif;

    public final ConstraintLayout printReceiptDialogLoadingLayout;

    public final TextView printReceiptDialogLoadingTitle;

    public final TextView printReceiptDialogMainText;

    public final TextView printReceiptDialogTitle;

    static {
        decodeKey = -1013162271;
        decodeOffset = 817766041;
        // Starting at 1, a first bind computes next = 2 and savedState = 2.
        state = 1;
        byteData = new byte[]{-40, 69, 85, 88, -118, 27, 87, -88, 81, -12, 10, -79, 95, 80, -11, 31, 92, 80, -86, 87,
                -89, -81, 80, -15, 26, 90, -90, 85, -93, -87, -65};
        decodeShift = 71;
        savedState = 0;
    }

    private PrintReceiptDialogBinding(ConstraintLayout rootView, Button printReceiptDialogCloseButton, ImageView printReceiptDialogLoadingGif, ConstraintLayout printReceiptDialogLoadingLayout, TextView printReceiptDialogLoadingTitle, TextView printReceiptDialogMainText, TextView printReceiptDialogTitle) {
        this.rootView = rootView;
        this.printReceiptDialogCloseButton = printReceiptDialogCloseButton;
        this.printReceiptDialogLoadingGif = printReceiptDialogLoadingGif;
        this.printReceiptDialogLoadingLayout = printReceiptDialogLoadingLayout;
        this.printReceiptDialogLoadingTitle = printReceiptDialogLoadingTitle;
        this.printReceiptDialogMainText = printReceiptDialogMainText;
        this.printReceiptDialogTitle = printReceiptDialogTitle;
    }

    /**
     * Meets the ViewBinding contract by delegating to getRootLayout. It writes savedState but
     * never state, so with state unchanged, repeated calls compute the same next; for state = 1,
     * next is 122 and savedState becomes 122.
     */
    @Override
    public View getRoot() {
        int next = state + 121;
        savedState = next % 128;
        if (next % 2 != 0) {
            ConstraintLayout layout = getRootLayout();
            ((PrintReceiptDialogBinding) null).superHashCode();
            return layout;
        }
        return getRootLayout();
    }

    /**
     * Returns the stored root field. Like getRoot, it only writes savedState, so its branches
     * depend only on the current state.
     */
    public ConstraintLayout getRootLayout() {
        int next = state + 87;
        savedState = next % 128;
        ConstraintLayout constraintLayout = rootView;
        if (next % 2 != 0) {
            int trap = 5 / 0;
        }
        next = state + 123;
        savedState = next % 128;
        if (next % 2 != 0) {
            ((PrintReceiptDialogBinding) null).superHashCode();
        }
        return constraintLayout;
    }

    /**
     * Inflates with no parent and attach false, so inflateInto never touches a parent; afterwards
     * state is derived from the savedState the inner calls left.
     */
    public static PrintReceiptDialogBinding inflate(LayoutInflater inflater) {
        savedState = (state + 125) % 128;
        PrintReceiptDialogBinding printReceiptDialogBinding = inflateInto(inflater, (ViewGroup) null, false);
        state = (savedState + 79) % 128;
        return printReceiptDialogBinding;
    }

    /**
     * Inflation always passes attachToRoot false, and attaching happens here through addView only
     * when attach is true, so parent must be non-null in that case or addView throws
     * NullPointerException. bind receives the inflated root, not the parent.
     */
    public static PrintReceiptDialogBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        savedState = (state + 37) % 128;
        View root = inflater.inflate(R.layout.dialog_print_receipt, parent, false);
        if (attach) {
            savedState = (state + 45) % 128;
            parent.addView(root);
            state = (savedState + 1) % 128;
        }
        PrintReceiptDialogBinding printReceiptDialogBinding = bind(root);
        int next = savedState + 103;
        state = next % 128;
        if (next % 2 == 0) {
            int trap = 90 / 0;
        }
        return printReceiptDialogBinding;
    }

    /**
     * Looks up each child id in a fixed order inside the labeled block: the first lookup that
     * returns null stores its id and breaks out, which skips the remaining lookups and reaches the
     * throw below. The root is cast to ConstraintLayout, so a layout with another root type fails
     * with ClassCastException.
     */
    public static PrintReceiptDialogBinding bind(View rootView) {
        int next = state + 1;
        savedState = next % 128;
        int id;
        missing: {
            Button printReceiptDialogCloseButton = (Button) rootView.findViewById(R.id.printReceiptDialog_closeButton);
            if (next % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            if (printReceiptDialogCloseButton == null) {
                id = R.id.printReceiptDialog_closeButton;
                break missing;
            }
            ImageView printReceiptDialogLoadingGif = (ImageView) rootView.findViewById(R.id.printReceiptDialog_loadingGif);
            if (printReceiptDialogLoadingGif == null) {
                id = R.id.printReceiptDialog_loadingGif;
                break missing;
            }
            state = (savedState + 105) % 128;
            ConstraintLayout printReceiptDialogLoadingLayout = (ConstraintLayout) rootView.findViewById(R.id.printReceiptDialog_loadingLayout);
            next = savedState + 57;
            state = next % 128;
            if (next % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (printReceiptDialogLoadingLayout == null) {
                id = R.id.printReceiptDialog_loadingLayout;
                break missing;
            }
            state = (savedState + 83) % 128;
            TextView printReceiptDialogLoadingTitle = (TextView) rootView.findViewById(R.id.printReceiptDialog_loadingTitle);
            if (printReceiptDialogLoadingTitle == null) {
                id = R.id.printReceiptDialog_loadingTitle;
                break missing;
            }
            next = savedState + 45;
            state = next % 128;
            TextView printReceiptDialogMainText = (TextView) rootView.findViewById(R.id.printReceiptDialog_mainText);
            if (next % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (printReceiptDialogMainText == null) {
                id = R.id.printReceiptDialog_mainText;
                break missing;
            }
            next = savedState + 7;
            state = next % 128;
            TextView printReceiptDialogTitle = (TextView) rootView.findViewById(R.id.printReceiptDialog_title);
            if (next % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (printReceiptDialogTitle != null) {
                PrintReceiptDialogBinding binding = new PrintReceiptDialogBinding((ConstraintLayout) rootView, printReceiptDialogCloseButton, printReceiptDialogLoadingGif, printReceiptDialogLoadingLayout, printReceiptDialogLoadingTitle, printReceiptDialogMainText, printReceiptDialogTitle);
                savedState = (state + 19) % 128;
                return binding;
            }
            id = R.id.printReceiptDialog_title;
        }
        // getResourceName gives the full package:type/entry name of the first missing id, which is
        // appended to the decoded message prefix.
        String str = rootView.getResources().getResourceName(id);
        // The Color.alpha, TextUtils and MeasureSpec terms are zero for these inputs, so delta is
        // 0, length is -72 and mask is the byte -93.
        throw new NullPointerException(decode(0x3c63a16c + (ViewConfiguration.getFadingEdgeLength() >> 16),
                0xcf41e167 - (ViewConfiguration.getTouchSlop() >> 8),
                (short) View.MeasureSpec.makeMeasureSpec(0, 0),
                -72 - TextUtils.getTrimmedLength(""),
                (byte) (-93 - Color.alpha(0))).intern().concat(str));
    }

    // Decodes an obfuscated string from byteData (or shortData).
    private static String decode(int start, int offset, short delta, int length, byte mask) {
        StringBuilder stringBuilder = new StringBuilder();
        // With the length -72 that bind passes and decodeShift 71, count is -1, which makes decode
        // read the real character count from the table entry at decodeOffset + offset.
        int count = length + decodeShift;
        int fromTable = count == -1 ? 1 : 0;
        if (fromTable != 0) {
            if (byteData != null) {
                state = (savedState + 5) % 128;
                count = (byte) (byteData[decodeOffset + offset] + decodeShift);
            } else {
                count = (short) (shortData[decodeOffset + offset] + decodeShift);
            }
        }
        // A count of zero or less yields an empty string.
        if (count > 0) {
            state = (savedState + 7) % 128;
            // index starts at the last of count - 1 entries and walks down to offset +
            // decodeOffset + fromTable, so when the count came from the table, the characters sit
            // right after that count entry.
            int index = offset + count - 2 + decodeOffset + fromTable;
            char c = (char) (start + decodeKey);
            stringBuilder.append(c);
            int position = 1;
            while (position < count) {
                short value;
                if (byteData != null) {
                    value = (byte) (byteData[index] + delta);
                } else {
                    value = (short) (shortData[index] + delta);
                }
                index--;
                // Each character is the previous one plus the masked table value; the compound
                // assignment narrows to char, so the sum wraps modulo 65536.
                c += value ^ mask;
                stringBuilder.append(c);
                position++;
            }
        }
        String result = stringBuilder.toString();
        // Counter step after building the result; it does not change the returned string.
        int next = savedState + 29;
        state = next % 128;
        if (next % 2 == 0) {
            int trap = 26 / 0;
        }
        return result;
    }

    /**
     * Returns Object's identity-based hash code for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
