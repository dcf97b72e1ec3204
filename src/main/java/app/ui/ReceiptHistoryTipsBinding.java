/*
 * Binds the views of the receipt history tips item layout to typed fields. inflate delegates to
 * inflateInto, which inflates the layout, optionally attaches it to a parent and hands the view to
 * bind. bind looks up six child views by id in a fixed order and builds the binding only when
 * every lookup succeeds. Otherwise it throws a NullPointerException whose message comes from
 * decode, followed by the missing view's resource name. Every method also updates the shared
 * static counters stateIndex and stateCounter, and several branches test their parity.
 */
package app.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class ReceiptHistoryTipsBinding implements ViewBinding {
    /**
     * Added to the offset argument in decode, both to read the length entry and to locate the
     * first character entry.
     */
    private static int decodeBase = 1784983212;
    // Control-flow counters: stateIndex stays odd and stateCounter even on every normal path.
    private static int stateIndex = 1;
    /**
     * Read by decode in place of byteTable whenever byteTable is null.
     */
    private static short[] shortTable;
    private static int stateCounter;
    /**
     * Entries are read by decode from a high index downward; each entry plus delta, XORed with
     * mask, is added to the previous character.
     */
    private static byte[] byteTable = {-62, 21, 5, 16, -30, 83, 7, 0, 9, -92, 98, -23, 15, 8, -91, 79, 12, 8, 2, 7, -9, -1, 8, -87, 82, 18, -10, 5, -5, 1, -17};
    /**
     * Added to the length argument in decode; a sum of exactly -1 means the length is read from a
     * table entry instead.
     */
    private static int decodeShift = 93;
    /**
     * Added to the first argument to form the first character decode emits.
     */
    private static int decodeKey = -1475860304;
    public final LinearLayout contentLayout;
    /**
     * Private and reached only through getRootLayout, which getRoot also calls, so both return the
     * same view.
     */
    private final ConstraintLayout rootLayout;
    public final TextView amountText;
    public final View rightSpacer;
    public final TextView titleText;
    public final LinearLayout usersLayout;
    public final View itemSpacer;

    @Override
    public View getRoot() {
        int state = stateCounter;
        stateIndex = ((state & 80) + (state | 80) - 1) % 128;
        // The counter updates around this call do not influence which view is returned.
        ConstraintLayout rootLayout = getRootLayout();
        state = stateIndex;
        stateCounter = ((state & 95) + (state | 95)) % 128;
        return rootLayout;
    }

    /**
     * Private, so instances come only from bind, which checks every view for null first; every
     * field is therefore non-null.
     */
    private ReceiptHistoryTipsBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, TextView textView, View view, TextView textView2, LinearLayout linearLayout2, View view2) {
        this.rootLayout = constraintLayout;
        this.contentLayout = linearLayout;
        this.amountText = textView;
        this.rightSpacer = view;
        this.titleText = textView2;
        this.usersLayout = linearLayout2;
        this.itemSpacer = view2;
    }

    public ConstraintLayout getRootLayout() {
        int state = stateCounter;
        stateIndex = ((state & 5) + (state | 5)) % 128;
        ConstraintLayout constraintLayout = this.rootLayout;
        state = stateCounter;
        stateIndex = (((state & 2) + (state | 2)) - 1) % 128;
        return constraintLayout;
    }

    public static ReceiptHistoryTipsBinding inflate(LayoutInflater layoutInflater) {
        ReceiptHistoryTipsBinding inflate;
        int state = stateIndex;
        int next = (state & 53) + (state | 53);
        stateCounter = next % 128;
        // With stateIndex odd, adding 53 gives an even sum (1 + 53 = 54), so the else branch runs
        // and the view is inflated without a parent and not attached.
        if (next % 2 != 0) {
            inflate = inflateInto(layoutInflater, null, true);
        } else {
            inflate = inflateInto(layoutInflater, null, false);
        }
        state = stateCounter;
        stateIndex = ((state & 3) + (state | 3) - 2) % 128;
        return inflate;
    }

    public static ReceiptHistoryTipsBinding inflateInto(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        int state = stateIndex;
        stateCounter = ((state & 49) + (state | 49)) % 128;
        // attachToRoot is always false here, so a given parent only supplies layout params;
        // attaching is done explicitly below when z is true.
        View inflate = layoutInflater.inflate(R.layout.item_receipt_history_tips, viewGroup, false);
        if (z) {
            state = stateIndex;
            stateCounter = (((state & 100) + (state | 100)) - 1) % 128;
            // Requires a non-null viewGroup whenever z is true.
            viewGroup.addView(inflate);
            state = stateIndex;
            stateCounter = ((state & 77) + (state | 77)) % 128;
        }
        // bind throws instead of returning null when a child is missing, so bind is never null
        // here.
        ReceiptHistoryTipsBinding bind = bind(inflate);
        state = stateCounter;
        int next = (state & 124) + (state | 124) - 1;
        stateIndex = next % 128;
        // With stateCounter even, adding 123 gives an odd value, so this return is the one taken.
        if (next % 2 != 0) {
            return bind;
        }
        // Only reached when the counters lose their parity.
        Object obj = null;
        obj.hashCode();
        return bind;
    }

    /**
     * Looks up content, amount, right spacer, title, users and item spacer in that order, stopping
     * at the first null; missingId holds the id that failed.
     */
    public static ReceiptHistoryTipsBinding bind(View view) {
        int next = stateIndex + 99;
        stateCounter = next % 128;
        // Starts as the content id, so a missing content layout falls straight through to the
        // error path with no further lookups.
        int missingId = androidx.biometric.R.id.content;
        LinearLayout contentLayout = (LinearLayout) view.findViewById(androidx.biometric.R.id.content);
        // stateIndex odd plus 99 is even, so this block is skipped; the checks after later lookups
        // follow the same parity pattern.
        if (next % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        if (contentLayout != null) {
            next = stateCounter + 23;
            stateIndex = next % 128;
            TextView amountText = (TextView) view.findViewById(R.id.item_receipt_history_tips_amount);
            if (next % 2 == 0) {
                Object obj = null;
                obj.hashCode();
            }
            if (amountText != null) {
                stateIndex = (stateCounter + 125) % 128;
                View rightSpacer = view.findViewById(R.id.item_receipt_history_tips_right_spacer);
                if (rightSpacer != null) {
                    stateCounter = (stateIndex + 25) % 128;
                    TextView titleText = (TextView) view.findViewById(R.id.item_receipt_history_tips_title);
                    next = stateCounter + 113;
                    stateIndex = next % 128;
                    if (next % 2 == 0) {
                        Object obj = null;
                        obj.hashCode();
                    }
                    if (titleText != null) {
                        LinearLayout usersLayout = (LinearLayout) view.findViewById(R.id.item_receipt_history_tips_users);
                        stateCounter = (((stateIndex & 22) + (stateIndex | 22)) - 1) % 128;
                        if (usersLayout != null) {
                            next = stateCounter + 99;
                            stateIndex = next % 128;
                            View itemSpacer = view.findViewById(R.id.receiptHistory_item_spacer);
                            if (next % 2 == 0) {
                                int zero = 95 / 0;
                            }
                            if (itemSpacer != null) {
                                // The root view is cast to ConstraintLayout, so bind expects the
                                // layout's own root, as inflateInto passes.
                                ReceiptHistoryTipsBinding receiptHistoryTipsBinding = new ReceiptHistoryTipsBinding((ConstraintLayout) view, contentLayout, amountText, rightSpacer, titleText, usersLayout, itemSpacer);
                                next = (stateIndex & 31) + (stateIndex | 31);
                                stateCounter = next % 128;
                                if (next % 2 != 0) {
                                    int zero = 10 / 0;
                                }
                                return receiptHistoryTipsBinding;
                            }
                            // Each else branch records the id of the lookup that failed, so the
                            // message names the first missing view only.
                            missingId = R.id.receiptHistory_item_spacer;
                        } else {
                            missingId = R.id.item_receipt_history_tips_users;
                        }
                    } else {
                        missingId = R.id.item_receipt_history_tips_title;
                    }
                } else {
                    missingId = R.id.item_receipt_history_tips_right_spacer;
                }
            } else {
                missingId = R.id.item_receipt_history_tips_amount;
            }
        }
        // getResourceName gives the id in package:type/entry form, which is appended to the
        // decoded text.
        String resourceName = view.getResources().getResourceName(missingId);
        // Each decode argument mixes a constant with a runtime value: the tap timeout and jump tap
        // timeout shifted right 16, Color.green(0), TextUtils.lastIndexOf on an empty string, and
        // the process id shifted right 22.
        int tap = -(ViewConfiguration.getTapTimeout() >> 16);
        int green = -Color.green(0);
        int greenLow = green & 0x959b5154;
        int greenHigh = (green ^ 0x959b5154 | greenLow) << 1;
        int greenRest = -((green | 0x959b5154) & ~greenLow);
        int index = -TextUtils.lastIndexOf("", '0');
        int jump = ViewConfiguration.getJumpTapTimeout() >> 16;
        int jumpLow = jump & ~0x5d;
        // intern returns the canonical instance of the decoded text before the resource name is
        // concatenated.
        throw new NullPointerException(decode(((tap | 0x57f7d79d) << 1) - (0x57f7d79d ^ tap),
                (greenHigh ^ greenRest) + ((greenRest & greenHigh) << 1),
                (short) ((~index & 0x7b | index & ~0x7b) - ~-(-((index & 0x7b) << 1)) - 1),
                ((jump | 0xffffffa2) & ~jumpLow) - ~(jumpLow << 1) - 1,
                (byte) (119 - ~-(android.os.Process.myPid() >> 22) - 1)).intern().concat(resourceName));
    }

    // Rebuilds a string from the encoded tables, adding one masked delta per char.
    private static String decode(int first, int offset, short delta, int length, byte mask) {
        char c;
        int next;
        StringBuilder sb = new StringBuilder();
        // count is how many characters to emit; when length plus decodeShift is -1, it is read
        // from the table entry at decodeBase plus offset.
        int count = length + decodeShift;
        boolean fromTable = count == -1;
        if (fromTable) {
            if (byteTable != null) {
                int state = stateIndex;
                stateCounter = ((state & 119) + (state | 119)) % 128;
                count = (byte) (byteTable[decodeBase + offset] + decodeShift);
            } else {
                count = (short) (shortTable[decodeBase + offset] + decodeShift);
            }
        }
        // A count of zero or less yields an empty string.
        if (count <= 0) {
            return sb.toString();
        }
        stateIndex = (stateCounter + 79) % 128;
        // Reading starts at the end of the run and walks back; with decodeBase 0, offset 10 and
        // count 4, indices 12, 11 and 10 supply the three characters after the first, and a
        // table-read length shifts each by one past the length entry.
        int index = offset + count - 2 + decodeBase + (fromTable ? 1 : 0);
        // The first character comes from first plus decodeKey rather than the table; each later
        // one builds on it.
        char c2 = (char) (first + decodeKey);
        sb.append(c2);
        int i = 1;
        while (true) {
            if (i >= count) {
                return sb.toString();
            }
            // Uses byteTable when non-null, otherwise shortTable; both paths step index down by
            // one.
            if ((byteTable != null ? '-' : '\'') != '-') {
                next = index - 1;
                c = (char) (c2 + (((short) (shortTable[index] + delta)) ^ mask));
                stateCounter = (stateIndex + 111) % 128;
            } else {
                int state = stateCounter;
                stateIndex = (((state | 15) & (~(state & 15))) + (2 * (state & 15))) % 128;
                next = index - 1;
                c = (char) (c2 + (((byte) (byteTable[index] + delta)) ^ mask));
            }
            sb.append(c);
            i++;
            // The new character becomes the base for the next delta, so one wrong entry shifts
            // every following character.
            c2 = c;
            index = next;
        }
    }
}
