/*
 * Connects a section layout holding a title TextView to code, in the Android view-binding style.
 * The inflate overloads inflate the layout and pass its root to bind, which looks up the title by
 * id and wraps both views, or throws when the title is missing. Every method also advances two
 * shared static counters, lastIndex and nextIndex, by fixed amounts modulo 128, and some branch on
 * their parity.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ToggleableSectionBinding implements ViewBinding {
    /**
     * XOR key that decode applies to every output char, together with the per-char key.
     */
    private static long xorKey = -8492963620556280704L;
    /**
     * Shared counter, written modulo 128 by the methods, so non-negative sums stay in 0..127.
     */
    private static int lastIndex;
    private static int nextIndex;
    /**
     * Root view of the inflated layout; getRoot hands it out through getRootLayout.
     */
    private final LinearLayout rootLayout;
    public final TextView title;

    static {
        lastIndex = 0;
        nextIndex = 1;
    }

    private ToggleableSectionBinding(LinearLayout rootLayout, TextView title) {
        this.rootLayout = rootLayout;
        this.title = title;
    }

    @Override
    public View getRoot() {
        try {
            // XOR plus the carry bits shifted left equals plain addition, so this is nextIndex +
            // 19; from the initial nextIndex 1, (1^19)=18 plus (1&19)<<1=2 gives 20.
            int next = (nextIndex ^ 19) + ((nextIndex & 19) << 1);
            lastIndex = next % 128;
            int i = next % 2;
            LinearLayout linearLayout = getRootLayout();
            int next2 = lastIndex + 91;
            nextIndex = next2 % 128;
            boolean b = (next2 % 2 == 0 ? 'W' : '\n') != 'W';
            if (!b) {
                ((ToggleableSectionBinding) null).superHashCode();
                return linearLayout;
            }
            return linearLayout;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public LinearLayout getRootLayout() {
        int next = (nextIndex ^ 103) + ((nextIndex & 103) << 1);
        lastIndex = next % 128;
        boolean z = next % 2 == 0;
        if (!z) {
            LinearLayout layout = this.rootLayout;
            ((ToggleableSectionBinding) null).superHashCode();
            return layout;
        }
        return this.rootLayout;
    }

    public static ToggleableSectionBinding inflate(LayoutInflater inflater) {
        // Equals nextIndex + 101, since (a|b)*2 - (a^b) = a + b.
        int next = ((nextIndex | 101) << 1) - (nextIndex ^ 101);
        lastIndex = next % 128;
        boolean z = next % 2 == 0;
        // Delegates with no parent and no attaching, so the returned root is unattached.
        ToggleableSectionBinding inflate = inflate(inflater, null, false);
        int next2 = ((nextIndex | 27) << 1) - (nextIndex ^ 27);
        lastIndex = next2 % 128;
        boolean z2 = next2 % 2 == 0;
        if (!z2) {
            Object[] obj = null;
            int length = obj.length;
            return inflate;
        }
        return inflate;
    }

    public static ToggleableSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Equals lastIndex + 95: the OR/XOR form gives lastIndex + 96, minus 1.
        int next = ((lastIndex | 96) << 1) - (lastIndex ^ 96) - 1;
        nextIndex = next % 128;
        boolean z = next % 2 != 0;
        // Inflated with attachToParent false so the parent still supplies layout params; attaching
        // happens explicitly below, and parent must be non-null when attachToParent is true.
        View root = inflater.inflate(com.cysafen.cbp.sps.app.R.layout.section_toggleable_text, parent, false);
        if (attachToParent) {
            int i2 = nextIndex + 89;
            lastIndex = i2 % 128;
            boolean z2 = i2 % 2 != 0;
            parent.addView(root);
            int i3 = ((lastIndex | 92) << 1) - (lastIndex ^ 92) - 1;
            nextIndex = i3 % 128;
            boolean z4 = i3 % 2 != 0;
        }
        ToggleableSectionBinding bind = bind(root);
        int next3 = ((nextIndex | 79) << 1) - (nextIndex ^ 79);
        lastIndex = next3 % 128;
        boolean z3 = next3 % 2 != 0;
        return bind;
    }

    public static ToggleableSectionBinding bind(View rootView) {
        int next = (lastIndex + 67) - 1;
        // Adding next & -1 (next itself) to next | -1 (always -1) subtracts one, so nextIndex
        // becomes lastIndex + 65, reduced modulo 128.
        int next1 = (next & (-1)) + (next | (-1));
        nextIndex = next1 % 128;
        TextView toggleable_section_title = (TextView) rootView.findViewById(com.cysafen.cbp.sps.app.R.id.toggleable_section_title);
        if (next1 % 2 == 0) {
            int i = 63 / 0;
        }
        // The title is required; without it no binding is built and the method throws instead.
        if (toggleable_section_title != null) {
            // The layout's root view is cast as the LinearLayout root, so a root of another type
            // fails with ClassCastException.
            LinearLayout linearLayout = (LinearLayout) rootView;
            ToggleableSectionBinding toggleableSectionBinding = new ToggleableSectionBinding(linearLayout, toggleable_section_title);
            int next2 = (lastIndex & (-74)) | ((~lastIndex) & 73);
            // Here next2 is lastIndex ^ 73, because -74 is ~73; subtracting ~x and then 1 adds x,
            // so the result is lastIndex + 73.
            int i = next2 - ~((lastIndex & 73) << 1) - 1;
            nextIndex = i % 128;
            boolean z = i % 2 != 0;
            return toggleableSectionBinding;
        }
        // The missing view's full resource name is appended to the exception message to identify
        // it.
        String resourceName = rootView.getResources().getResourceName(com.cysafen.cbp.sps.app.R.id.toggleable_section_title);
        throw new NullPointerException(decode(new char[]{}).intern().concat(resourceName));
    }

    // The first char is the key; each following char is XOR-ed with its index times the key and with xorKey.
    private static String decode(char[] cArr) {
        boolean z = false;
        char c = cArr[0];
        char[] cArr2 = new char[cArr.length - 1];
        int next = nextIndex + 25;
        lastIndex = next % 128;
        int i = 1;
        while (true) {
            boolean z2 = i < cArr.length;
            if (!z2) {
                break;
            }
            // The int result is cast to char, keeping its low 16 bits.
            cArr2[i - 1] = (char) (int) (cArr[i] ^ i * c ^ xorKey);
            i++;
        }
        String str = new String(cArr2);
        int next2 = nextIndex + 53;
        lastIndex = next2 % 128;
        if (next2 % 2 != 0) {
            z = true;
        }
        if (z) {
            Object[] obj = null;
            int length = obj.length;
        }
        return str;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
