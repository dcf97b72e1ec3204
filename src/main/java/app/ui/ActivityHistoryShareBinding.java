/*
 * Holds typed references to the views of the layout fragment_activity_history_share, found once by
 * id so callers use public final fields instead of repeated lookups. inflate builds the layout
 * without attaching it, adds the root to a parent by hand when asked, and passes the root to bind.
 * bind looks up eleven child views in a fixed order and builds the object only when every one is
 * present. On the first missing view it throws a NullPointerException whose message is a decoded
 * prefix followed by that view's resource name. Every method also advances the shared static
 * counters flowCounter and flowMarker, each written from the other modulo 128, and some checks
 * branch on the parity of the step just computed.
 */
package app.ui;

import android.text.AndroidCharacter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class ActivityHistoryShareBinding implements ViewBinding {
    /**
     * Character table that decodeString indexes with each encoded value plus an offset; the chosen
     * entry minus decodeModulus becomes one output character.
     */
    private static char[] lookupChars = {299, 327, 337, 332, 325, 254, 336, 323, 335, 339, 322, 340, 341, 338, 326, 295, 290, 280};
    /**
     * Selects decodeString's byte-array branch; it is assigned only here in the code shown, so
     * that branch is the one bind's message goes through.
     */
    private static boolean useLookupTable = true;
    /**
     * Selects the char-array branch of decodeString, consulted only when useLookupTable is false.
     */
    private static boolean useFallbackDecode = true;
    /**
     * Subtracted from every table entry picked in the byte-array branch of decodeString.
     */
    private static int decodeModulus = 222;
    // Obfuscation state; only drives the opaque branch checks below.
    private static int flowCounter = 1;
    /**
     * Partner of flowCounter: each method computes a step from one of the two and stores step %
     * 128 in the other, so both stay in 0..127 while the steps stay non-negative.
     */
    private static int flowMarker = 0;
    /**
     * The layout's root, the same view handed to bind, and returned by both getRoot and
     * getRootLayout.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Child views of the root; each is non-null once a binding exists, because bind throws before
     * construction if any lookup returns null.
     */
    public final HorizontalScrollView filterScroll;
    public final TextView filter30DaysView;
    public final TextView filter7DaysView;
    public final LinearLayout loadingLayout;
    public final NestedScrollView historyScroll;
    public final RecyclerView recyclerView;
    public final ConstraintLayout sharingLoadingLayout;
    public final TabLayout tabLayout;
    public final TabItem dayTab;
    public final TabItem monthTab;
    public final ProgressBar progressBar;

    /**
     * Private so instances come only from bind, which passes references already checked for null;
     * the constructor just stores them.
     */
    private ActivityHistoryShareBinding(ConstraintLayout rootLayout,
                                        HorizontalScrollView filterScroll, TextView filter30DaysView,
                                        TextView filter7DaysView, LinearLayout loadingLayout,
                                        NestedScrollView historyScroll, RecyclerView recyclerView,
                                        ConstraintLayout sharingLoadingLayout, TabLayout tabLayout,
                                        TabItem dayTab, TabItem monthTab,
                                        ProgressBar progressBar) {
        this.rootLayout = rootLayout;
        this.filterScroll = filterScroll;
        this.filter30DaysView = filter30DaysView;
        this.filter7DaysView = filter7DaysView;
        this.loadingLayout = loadingLayout;
        this.historyScroll = historyScroll;
        this.recyclerView = recyclerView;
        this.sharingLoadingLayout = sharingLoadingLayout;
        this.tabLayout = tabLayout;
        this.dayTab = dayTab;
        this.monthTab = monthTab;
        this.progressBar = progressBar;
    }

    @Override
    public View getRoot() {
        int state = flowCounter;
        int masked = state & 0x41;
        // Adding state & k to (state ^ k | masked), which is state | k, gives state + k, so step
        // is flowCounter + 0x41; with flowCounter 1, step is 66 and flowMarker becomes 66.
        int step = masked + (state ^ 0x41 | masked);
        flowMarker = step % 128;
        // Returns the same reference as getRootLayout; getRoot differs only in its counter
        // updates.
        ConstraintLayout rootLayout = getRootLayout();
        state = flowMarker;
        masked = state & 0x77;
        int mixed = state ^ 0x77 | masked;
        // The xor plus doubled and form is a plain sum, so step is flowMarker + 0x77; from 66 that
        // gives 185, flowCounter becomes 57, and the odd step skips the branch.
        step = (masked ^ mixed) + ((mixed & masked) << 1);
        flowCounter = step % 128;
        if (step % 2 == 0) {
            // Opaque branch: dereferences null when taken.
            ((ActivityHistoryShareBinding) null).hashCode();
        }
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        // Here step is flowMarker + 45, and below it is flowMarker + 0x37 by the same identity
        // used in getRoot.
        int step = flowMarker + 46 - 1;
        flowCounter = step % 128;
        ConstraintLayout constraintLayout = this.rootLayout;
        int state = flowMarker;
        int masked = state & 0x37;
        step = masked + (state ^ 0x37 | masked);
        flowCounter = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return constraintLayout;
    }

    /**
     * Delegates with no parent and attachToParent false, so the new root is returned detached.
     */
    public static ActivityHistoryShareBinding inflate(LayoutInflater inflater) {
        int state = flowMarker;
        int masked = state & 0xd;
        int mixed = state ^ 0xd | masked;
        // step works out to flowMarker + 0xd.
        int step = (masked ^ mixed) + ((mixed & masked) << 1);
        flowCounter = step % 128;
        // Both arms of the conditional make the same call, so the parity of step has no effect on
        // the binding returned.
        ActivityHistoryShareBinding inflate = step % 2 != 0 ? inflate(inflater, null, false) : inflate(inflater, null, false);
        state = flowMarker;
        masked = state & 0x77;
        step = masked + (state ^ 0x77 | masked);
        flowCounter = step % 128;
        if (step % 2 == 0) {
            int trap = 0 / 0;
        }
        return inflate;
    }

    /**
     * The root is added to parent before bind runs, so when a child is missing the exception comes
     * after the view is already in the parent.
     */
    public static ActivityHistoryShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int state = flowCounter;
        // The xor of state with 0xf plus twice their and is their sum, so step is flowCounter +
        // 15.
        int step = (state ^ 0xf) + ((state & 0xf) << 1);
        flowMarker = step % 128;
        // Passing false keeps the inflater from attaching, while a non-null parent still supplies
        // layout params; attaching is done once by hand below.
        View root = inflater.inflate(R.layout.fragment_activity_history_share, parent, false);
        if (attachToParent) {
            state = flowMarker;
            int masked = state & 0xb;
            int mixed = state ^ 0xb | masked;
            step = (masked ^ mixed) + ((mixed & masked) << 1);
            flowCounter = step % 128;
            boolean trap = step % 2 == 0;
            // When attachToParent is true, parent must be non-null because addView is called on it
            // directly.
            parent.addView(root);
            if (trap) {
                int length = ((Object[]) null).length;
            }
        }
        ActivityHistoryShareBinding bind = bind(root);
        // flowMarker becomes flowCounter + 15, reduced modulo 128.
        step = flowCounter + 16 - 1;
        flowMarker = step % 128;
        return bind;
    }

    /**
     * Each lookup runs only after the previous one returned non-null, so views are checked in
     * layout order from the filter strip to the progress bar.
     */
    public static ActivityHistoryShareBinding bind(View rootView) {
        int state = flowMarker;
        int masked = state & 0x41;
        int mixed = (state ^ 0x41 | masked) << 1;
        int negated = -((state | 0x41) & ~masked);
        // mixed is twice state | 0x41 and negated is minus state ^ 0x41, and their sum equals
        // state + 0x41; with state 0 that is 130 - 65 = 65.
        int step = (mixed & negated) + (negated | mixed);
        flowCounter = step % 128;
        // i holds the id reported when a lookup fails; it starts as the filter id, which covers a
        // null filterScroll, since the block is then left with i unchanged.
        int i = R.id.activityHistoryShare_filter;
        HorizontalScrollView filterScroll = (HorizontalScrollView) rootView.findViewById(R.id.activityHistoryShare_filter);
        step = flowMarker + 122 - 1;
        flowCounter = step % 128;
        // fallbackId starts as the sharing-loading id and is reassigned to the month-tab and
        // progress-bar ids just before those lookups, so every path that copies it into i reports
        // the view just looked up.
        int fallbackId = R.id.activityHistoryShare_sharing_loading;
        // Every failed lookup leaves this block with i set and reaches the throw below; only a
        // complete set of views returns from inside it.
        lookup:
        {
            if (filterScroll != null) {
                state = flowMarker;
                masked = state & 0x2b;
                step = masked + (state ^ 0x2b | masked);
                flowCounter = step % 128;
                TextView filter30DaysView = (TextView) rootView.findViewById(R.id.activityHistoryShare_filter30Days);
                state = flowCounter;
                masked = state & 0x3d;
                mixed = state ^ 0x3d | masked;
                step = (masked & mixed) + (masked | mixed);
                flowMarker = step % 128;
                if (filter30DaysView != null) {
                    state = flowCounter;
                    mixed = state ^ 0x4b;
                    masked = (state & 0x4b | mixed) << 1;
                    negated = -mixed;
                    step = (masked & negated) + (masked | negated);
                    flowMarker = step % 128;
                    TextView filter7DaysView = (TextView) rootView.findViewById(R.id.activityHistoryShare_filter7Days);
                    if (step % 2 != 0) {
                        ((ActivityHistoryShareBinding) null).hashCode();
                    }
                    if (filter7DaysView != null) {
                        state = flowCounter;
                        masked = state & 1;
                        mixed = state ^ 1 | masked;
                        step = (masked ^ mixed) + ((masked & mixed) << 1);
                        flowMarker = step % 128;
                        LinearLayout loadingLayout = (LinearLayout) rootView.findViewById(R.id.activityHistoryShare_loading);
                        state = flowMarker;
                        mixed = (state & 0x2e) + (state | 0x2e);
                        // ~mixed plus twice mixed equals mixed - 1, so step is flowMarker + 0x2d;
                        // from flowMarker 0, mixed is 46 and step is -47 + 92 = 45.
                        step = ~mixed + ((mixed & ~0) << 1);
                        flowCounter = step % 128;
                        if (loadingLayout != null) {
                            state = flowMarker;
                            mixed = (state ^ 0x10) + ((state & 0x10) << 1);
                            step = ~mixed + ((mixed & ~0) << 1);
                            flowCounter = step % 128;
                            NestedScrollView historyScroll = (NestedScrollView) rootView.findViewById(R.id.activityHistoryShare_nestedScrollView);
                            if (step % 2 == 0) {
                                int length = ((Object[]) null).length;
                            }
                            if (historyScroll != null) {
                                state = flowCounter;
                                masked = state & 0x2d;
                                step = ((state ^ 0x2d | masked) << 1) - (~masked & (state | 0x2d));
                                flowMarker = step % 128;
                                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.activityHistoryShare_recyclerView);
                                state = flowCounter;
                                masked = state & 0x3d;
                                mixed = state ^ 0x3d | masked;
                                step = ((masked | mixed) << 1) - (masked ^ mixed);
                                flowMarker = step % 128;
                                if (recyclerView != null) {
                                    state = flowCounter;
                                    mixed = state ^ 0x4d;
                                    masked = (0x4d & state | mixed) << 1;
                                    negated = -mixed;
                                    step = ((masked | negated) << 1) - (masked ^ negated);
                                    flowMarker = step % 128;
                                    ConstraintLayout sharingLoadingLayout = (ConstraintLayout) rootView.findViewById(R.id.activityHistoryShare_sharing_loading);
                                    step = flowMarker + 76 - 1;
                                    flowCounter = step % 128;
                                    if (step % 2 == 0) {
                                        ((ActivityHistoryShareBinding) null).hashCode();
                                    }
                                    if (sharingLoadingLayout == null) {
                                        // fallbackId has not been reassigned yet, so it still
                                        // holds the sharing-loading id, and the message names that
                                        // view.
                                        i = fallbackId;
                                        break lookup;
                                    }
                                    state = flowCounter;
                                    mixed = state ^ 0x1f;
                                    masked = (state & 0x1f) << 1;
                                    step = (mixed ^ masked) + ((masked & mixed) << 1);
                                    flowMarker = step % 128;
                                    TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.activityHistoryShare_tab);
                                    if (step % 2 != 0) {
                                        int length = ((Object[]) null).length;
                                    }
                                    if (tabLayout == null) {
                                        i = R.id.activityHistoryShare_tab;
                                    } else {
                                        step = flowCounter + 77 - 1 - 1;
                                        flowMarker = step % 128;
                                        TabItem dayTab = (TabItem) rootView.findViewById(R.id.activityHistoryShare_tab_day);
                                        if (step % 2 != 0) {
                                            int length = ((Object[]) null).length;
                                        }
                                        if (dayTab == null) {
                                            i = R.id.activityHistoryShare_tab_day;
                                        } else {
                                            state = flowCounter;
                                            mixed = (state & 0x42) + (state | 0x42);
                                            step = ~mixed + ((mixed & ~0) << 1);
                                            flowMarker = step % 128;
                                            fallbackId = R.id.activityHistoryShare_tab_month;
                                            TabItem TabItMonth = (TabItem) rootView.findViewById(R.id.activityHistoryShare_tab_month);
                                            step = flowCounter + 97 - 1;
                                            // OR with all ones gives -1, shifted to -2, and
                                            // subtracting ~step adds step + 1, so this line lowers
                                            // step by one; overall step is flowCounter + 95.
                                            step = ((step | 0xffffffff) << 1) - ~step;
                                            flowMarker = step % 128;
                                            if (TabItMonth != null) {
                                                state = flowMarker;
                                                masked = state & 5;
                                                step = ((state ^ 5 | masked) << 1) - ~-((state | 5) & ~masked) - 1;
                                                flowCounter = step % 128;
                                                fallbackId = R.id.progressBarShareReceipts;
                                                ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarShareReceipts);
                                                state = flowMarker;
                                                mixed = (state | 0x1b) << 1;
                                                negated = -(~state & 0x1b | state & ~0x1b);
                                                step = ((mixed | negated) << 1) - (negated ^ mixed);
                                                flowCounter = step % 128;
                                                if (step % 2 == 0) {
                                                    int length = ((Object[]) null).length;
                                                }
                                                if (progressBar == null) {
                                                    // By now fallbackId holds the progress bar's id, set
                                                    // just before its lookup.
                                                    i = fallbackId;
                                                    break lookup;
                                                }
                                                // Casting rootView to ConstraintLayout requires the
                                                // bound hierarchy's root to be one; any other root
                                                // type fails with ClassCastException, and only after
                                                // every lookup has succeeded.
                                                ActivityHistoryShareBinding binding = new ActivityHistoryShareBinding((ConstraintLayout) rootView, filterScroll, filter30DaysView, filter7DaysView, loadingLayout, historyScroll, recyclerView, sharingLoadingLayout, tabLayout, dayTab, TabItMonth, progressBar);
                                                state = flowCounter;
                                                step = (state & 0x61) + (state | 0x61);
                                                flowMarker = step % 128;
                                                return binding;
                                            }
                                            // Reached only when the month tab is null, and
                                            // fallbackId was set to that tab's id just before its
                                            // lookup.
                                            i = fallbackId;
                                        }
                                    }
                                } else {
                                    i = R.id.activityHistoryShare_recyclerView;
                                }
                            } else {
                                i = R.id.activityHistoryShare_nestedScrollView;
                            }
                        } else {
                            i = R.id.activityHistoryShare_loading;
                        }
                    } else {
                        i = R.id.activityHistoryShare_filter7Days;
                    }
                } else {
                    i = R.id.activityHistoryShare_filter30Days;
                }
            }
        }
        // Resolves the full resource name of the failing id, which becomes the tail of the
        // exception message.
        String resourceName = rootView.getResources().getResourceName(i);
        // The offset for decodeString comes from the platform's East Asian width class for the
        // digit zero, combined with 0x7b by the same sum identity used above, so it equals that
        // class plus 0x7b.
        state = AndroidCharacter.getEastAsianWidth('0');
        masked = state & 0x7b;
        mixed = (state ^ 0x7b | masked) << 1;
        negated = -((state | 0x7b) & ~masked);
        // The decoded prefix is interned, the resource name is appended, and the result is thrown
        // as a NullPointerException for the missing view.
        throw new NullPointerException(decodeString(null, new byte[]{-122, -110, -111, -112, -122, -113, -114, -126, -115, -122, -115, -120, -126, -116, -122, -117, -120, -121, -126, -118, -119, -120, -121, -122, -123, -124, -126, -125, -125, -126, -127}, null, (mixed & negated) + (negated | mixed)).intern().concat(resourceName));
    }

    // Decodes an obfuscated string through the lookup table; only one of the encoded arrays is used.
    private static String decodeString(char[] encodedChars, byte[] encodedBytes, int[] encodedInts, int offset) {
        // Only the array that matches the chosen branch is read, so callers may pass null for the
        // others, as bind does for the char and int arrays.
        int step = flowCounter + 7;
        flowMarker = step % 128;
        char[] charKeys = lookupChars;
        int modulus = decodeModulus;
        int index = 0;
        // Output position index reads the encoded value at the mirrored position length - 1 -
        // index, adds offset, uses the sum to index lookupChars and subtracts decodeModulus, so
        // the output reverses the input order; for three values, output 0 reads element 2 and
        // output 2 reads element 0.
        if (useLookupTable) {
            step = flowCounter + 47;
            flowMarker = step % 128;
            int keyLength = encodedBytes.length;
            char[] resultChars = new char[keyLength];
            if (step % 2 != 0) {
                index = 1;
            }
            for (; index < keyLength; index++) {
                // A sum outside the table's range throws ArrayIndexOutOfBoundsException, so the
                // offset has to match the encoded data.
                resultChars[index] = (char) (charKeys[encodedBytes[(keyLength - 1) - index] + offset] - modulus);
            }
            return new String(resultChars);
        }
        // Char-array branch, taken only when the table flag is false and this flag is true.
        if (useFallbackDecode) {
            int keyLength = encodedChars.length;
            char[] resultChars = new char[keyLength];
            while (index < keyLength) {
                step = flowCounter + 123;
                flowMarker = step % 128;
                if (step % 2 != 0) {
                    resultChars[index] = (char) (charKeys[encodedChars[keyLength >> 1 >> index] + offset] % modulus);
                    index += 54;
                    continue;
                }
                resultChars[index] = (char) (charKeys[encodedChars[(keyLength - 1) - index] - offset] - modulus);
                index++;
            }
            return new String(resultChars);
        }
        // Last branch reads encodedInts, subtracting offset from each value before indexing the
        // table, again filling the output in reverse order.
        int keyLength = encodedInts.length;
        char[] resultChars = new char[keyLength];
        for (; index < keyLength; index++) {
            step = flowCounter + 57;
            flowMarker = step % 128;
            resultChars[index] = (char) (charKeys[encodedInts[(keyLength - 1) - index] - offset] - modulus);
        }
        return new String(resultChars);
    }
}
