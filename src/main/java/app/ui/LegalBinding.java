/*
 * Binds the views of the fragment_legal layout into typed fields. inflate builds the view tree,
 * adds it to the parent only when asked, and passes it to bind, which looks up the list, back
 * button and scroll view by id. Every method also rewrites the shared static counters state and
 * cursor with bitwise arithmetic and branches on the parity of the new value. If a required view
 * is absent, bind throws a NullPointerException whose message ends with the missing resource's
 * name.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class LegalBinding implements ViewBinding {
    /**
     * Same LinearLayout as rootLayout, because bind passes the root view for both.
     */
    public final LinearLayout container;
    public final ImageButton backButton;
    public final LinearLayout legalList;
    public final ScrollView scrollView;
    /**
     * Root view returned by getRoot; bind sets it to the inflated root cast to LinearLayout.
     */
    private final LinearLayout rootLayout;

    /**
     * Seed handed to CharCipher2.decode and multiplied into every decoded char in decodeString.
     */
    private static long key = 7969825188298558477L;
    // Branch counters: the parity of each update picks the path taken below.
    private static int state;
    /**
     * Starts at 1; methods read it or state, add a constant through bitwise steps and store the
     * result modulo 128.
     */
    private static int cursor = 1;

    private LegalBinding(
            LinearLayout rootLayout,
            LinearLayout legalList,
            LinearLayout container,
            ImageButton backButton,
            ScrollView scrollView
    ) {
        this.rootLayout = rootLayout;
        this.legalList = legalList;
        this.container = container;
        this.backButton = backButton;
        this.scrollView = scrollView;
    }

    @Override
    public View getRoot() {
        // With cursor 1, next is 78, so state becomes 78 and the even path returns
        // getRootLayout().
        int next = cursor + 77;
        state = next % 128;
        if (next % 2 != 0) {
            LinearLayout layout = getRootLayout();
            ((LegalBinding) null).hashCode();
            return layout;
        }
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        int value = cursor;
        // (v & 1) + (v | 1) equals v + 1, so with cursor 1 next is 2.
        int next = (value & 1) + (value | 1);
        state = next % 128;
        LinearLayout layout;
        if (next % 2 != 0) {
            layout = rootLayout;
            int length = ((Object[]) null).length;
        } else {
            layout = rootLayout;
        }
        int current = state;
        // These three lines add 0x7d: the XOR plus twice the AND gives state + 125, so state 2
        // yields 127, which is odd and returns at the next check.
        int mixed = current & ~0x7d | ~current & 0x7d;
        int carry = -(-((current & 0x7d) << 1));
        int sum = (mixed ^ carry) + ((carry & mixed) << 1);
        cursor = sum % 128;
        if (sum % 2 != 0) {
            return layout;
        }
        int length = ((Object[]) null).length;
        return layout;
    }

    public static LegalBinding inflate(LayoutInflater inflater) {
        int value = cursor;
        // ((v | 0x7c) << 1) - (v ^ 0x7c) is v + 0x7c, and the next line subtracts 1, so next is
        // cursor + 123; both branches make the same three-argument call.
        int sum = ((value | 0x7c) << 1) - (value ^ 0x7c);
        int next = ~sum + ((sum & ~0) << 1);
        state = next % 128;
        if (next % 2 != 0) {
            return inflate(inflater, null, false);
        }
        return inflate(inflater, null, false);
    }

    public static LegalBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int value = cursor;
        // (v ^ 0x47) - ~((v & 0x47) << 1) - 1 simplifies to v + 0x47, since -~x is x + 1.
        int next = (value ^ 0x47) - ~((value & 0x47) << 1) - 1;
        state = next % 128;
        // Inflation never attaches itself; the view is added to parent below only when
        // attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_legal, parent, false);
        if (attachToParent) {
            int attachValue = cursor;
            int attachNext = (attachValue ^ 0x65) + ((attachValue & 0x65) << 1);
            state = attachNext % 128;
            boolean odd = attachNext % 2 != 0;
            parent.addView(root);
            if (odd) {
                ((LegalBinding) null).hashCode();
            }
            int afterValue = cursor;
            int afterNext = (afterValue ^ 0x49) + ((afterValue & 0x49) << 1);
            state = afterNext % 128;
        }
        LegalBinding binding = bind(root);
        int lastValue = cursor;
        // low plus (v ^ 0x63 | low) works out to v + 0x63; the value only updates state and does
        // not affect the returned binding.
        int low = lastValue & 0x63;
        int high = -(-(lastValue ^ 0x63 | low));
        int lastNext = (low & high) + (high | low);
        state = lastNext % 128;
        return binding;
    }

    public static LegalBinding bind(View rootView) {
        int value = cursor;
        // The AND plus the OR of cursor and 0x33 is cursor + 51.
        int next = (value & 0x33) + (value | 0x33);
        state = next % 128;
        // Starts as the list id so a missing list is the one named in the exception; reassigned
        // below when a later view is missing.
        int id = R.id.legal_list;
        LinearLayout legalList;
        if (next % 2 == 0) {
            legalList = (LinearLayout) rootView.findViewById(R.id.legal_list);
        } else {
            legalList = (LinearLayout) rootView.findViewById(R.id.legal_list);
            int length = ((Object[]) null).length;
        }
        // Views are checked in order list, back button, scroll view, and the first one missing
        // decides id.
        if (legalList != null) {
            int current = state;
            // sum is state + 0x52 and ~sum + (sum << 1) is sum - 1, so listNext is state + 81.
            int sum = ((current | 0x52) << 1) - (current ^ 0x52);
            int listNext = ~sum + ((sum & ~0) << 1);
            cursor = listNext % 128;
            LinearLayout container;
            View view;
            if (listNext % 2 != 0) {
                // The root itself is cast to LinearLayout; a root of another type fails with
                // ClassCastException.
                container = (LinearLayout) rootView;
                view = rootView.findViewById(R.id.legal_manual_backButton);
            } else {
                container = (LinearLayout) rootView;
                view = rootView.findViewById(R.id.legal_manual_backButton);
                ((LegalBinding) null).hashCode();
            }
            int buttonValue = cursor;
            // mixed is the XOR and carry twice the AND with 0x27, so buttonNext is cursor + 39.
            int mixed = buttonValue & ~0x27 | ~buttonValue & 0x27;
            int carry = -(-((buttonValue & 0x27) << 1));
            int buttonNext = (mixed & carry) + (carry | mixed);
            state = buttonNext % 128;
            // A null view stays null through the cast and is caught by the following check.
            ImageButton backButton = (ImageButton) view;
            if (backButton != null) {
                int scrollValue = cursor;
                // low + (v ^ 0x35 | low) equals v + 0x35, so state becomes cursor + 53 modulo 128.
                int low = scrollValue & 0x35;
                int scrollNext = low + (scrollValue ^ 0x35 | low);
                state = scrollNext % 128;
                ScrollView scrollView;
                if (scrollNext % 2 == 0) {
                    scrollView = (ScrollView) rootView.findViewById(R.id.legal_scroll);
                } else {
                    scrollView = (ScrollView) rootView.findViewById(R.id.legal_scroll);
                    ((LegalBinding) null).hashCode();
                }
                if (scrollView != null) {
                    // The root is passed twice, filling both rootLayout and container.
                    LegalBinding binding = new LegalBinding(container, legalList, container, backButton, scrollView);
                    int shifted = cursor + 106;
                    // (shifted | -1) << 1 is -2 and -~shifted is shifted + 1, so finalNext is
                    // cursor + 105; with cursor 1 it is 106, even, and the binding is returned.
                    int finalNext = ((shifted | 0xffffffff) << 1) - ~shifted;
                    state = finalNext % 128;
                    if (finalNext % 2 == 0) {
                        return binding;
                    }
                    int crash = 5 / 0;
                    return binding;
                }
                id = R.id.legal_scroll;
            } else {
                id = R.id.legal_manual_backButton;
            }
        }
        // getResourceName gives the full package:type/entry name of the missing id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(decodeString(new char[]{}).intern().concat(missingId));
    }

    private static String decodeString(char[] chars) {
        // state is only written here and before the loop, so step = state + 21 stays the same and
        // every iteration takes the same branch.
        int next = cursor + 47;
        state = next % 128;
        char[] data = CharCipher2.decode(key, chars);
        int startNext = state + 45;
        cursor = startNext % 128;
        // The first four decoded chars act as a rolling key and are dropped from the returned
        // string.
        int index = 4;
        while (index < data.length) {
            int step = state + 21;
            cursor = step % 128;
            if (step % 2 == 0) {
                data[index] = (char) (int) ((data[index] & data[index << 3]) / (index >>> 3 | key));
                index += 99;
                continue;
            }
            // For index 5, data[5] becomes the low 16 bits of data[5] ^ data[1] ^ (1 * key).
            long mixed = data[index] ^ data[index % 4];
            long offset = index - 4;
            data[index] = (char) (int) (mixed ^ offset * key);
            index++;
        }
        return new String(data, 4, data.length - 4);
    }
}
