/*
 * Binds the views of the fragment_receipt_history layout to public final fields and gives back the
 * root view. inflate calls inflateWithParent, which inflates the layout and passes the result to
 * bind. bind looks up each child by id and builds the instance only when every lookup succeeds. If
 * any lookup finds nothing, it throws a NullPointerException whose message is a prefix built by
 * decryptString followed by that view's resource name. Every method advances two shared static
 * counters, and the parity of each step decides which branch runs.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * One instance holds one inflated layout, so a fragment keeps its own binding rather than sharing
 * one across views.
 */
public final class ReceiptHistoryBinding implements ViewBinding {
    // Counters whose parity selects between the regular and the throwing branches.
    private static int branchSeed;
    /**
     * Each update adds a constant to the other counter and takes the result modulo 128, so both
     * stay within 0..127 and the sums cannot overflow.
     */
    private static int branchState = 1;
    /**
     * Eighteen-entry lookup table for decryptString: an input value plus or minus the offset picks
     * an entry, and cipherKey is subtracted from it to give each output char.
     */
    private static char[] cipherChars = {'\u016a', '\u0186', '\u0190', '\u018b', '\u0184', '\u013d', '\u018f', '\u0182',
            '\u018e', '\u0192', '\u0181', '\u0193', '\u0194', '\u0191', '\u0185', '\u0166', '\u0161', '\u0157'};
    /**
     * When true, decryptString reads its byte-array argument and ignores the other two inputs.
     */
    private static boolean reverseFlag = true;
    /**
     * Consulted only when reverseFlag is false: true selects the char-array input and false
     * selects the int-array input.
     */
    private static boolean applyFlag = true;
    /**
     * Subtracted from each table entry in every decoding path.
     */
    private static int cipherKey = 285;
    /**
     * Kept private and exposed through getRootLayout and getRoot, while the child views below are
     * public.
     */
    private final ConstraintLayout rootView;
    /**
     * Each public view is non-null in any instance, because the constructor is reached only after
     * bind has checked every lookup.
     */
    public final ConstraintLayout leftLayout;
    public final LinearLayout receiptHistoryFilter;
    public final HorizontalScrollView receiptHistoryFilterScrollView;
    public final LinearLayout receiptHistoryNumberOfResult;
    public final TextView receiptHistoryNumberOfResultText;
    public final ProgressBar receiptHistoryProgressBar;
    public final RecyclerView receiptHistoryRecyclerView;
    public final TextView receiptHistoryReset;
    public final EditText receiptHistorySearchInput;
    public final TextInputLayout receiptHistorySearchInputLayout;
    public final LinearLayout receiptHistorySearchLayout;
    public final TextView receiptHistoryTextSearchFilter;
    public final LinearLayout receiptHistoryUsers;
    public final HorizontalScrollView receiptHistoryUsersScrollView;
    public final ConstraintLayout rightLayout;
    public final FrameLayout rightLayoutFragment;
    public final ConstraintLayout rightLayoutLoading;
    public final ImageView rightLayoutLoadingImage;

    /**
     * Requires view to be a ConstraintLayout, since it is cast to one as the root. Lookups run in
     * the order of the fields, and the first missing id ends the search.
     */
    public static ReceiptHistoryBinding bind(View view) {
        // Starting from branchSeed 0, step is 63 and branchState becomes 63.
        int step = branchSeed + 63;
        branchState = step % 128;
        int parity;
        // Starts at the left layout's id, so a null leftLayout (the break at 65) reports that id
        // without any further assignment.
        int missingId = R.id.left_layout;
        ConstraintLayout leftLayout = (ConstraintLayout) view.findViewById(R.id.left_layout);
        if (step % 2 == 0) {
            ((ReceiptHistoryBinding) null).baseHashCode();
        }
        // Starts at the recycler view's id, so the break lookup at 126 reports the recycler view
        // when copied at 245.
        int currentId = R.id.receiptHistory_recyclerView;
        // Leaving this block by a break falls through to the throw after it. The only normal exit
        // is the return inside the inner block.
        missing:
        {
            // Every check below follows one of two patterns: set missingId and break missing, or
            // set currentId before the lookup and break lookup.
            if (leftLayout == null) {
                break missing;
            }
            step = branchSeed + 35;
            branchState = step % 128;
            parity = step % 2;
            LinearLayout receiptHistoryFilter = (LinearLayout) view.findViewById(R.id.receiptHistory_filter);
            step = branchState + 95;
            branchSeed = step % 128;
            if (step % 2 != 0) {
                int quotient = 55 / 0;
            } else if (receiptHistoryFilter == null) {
                missingId = R.id.receiptHistory_filter;
                break missing;
            }
            step = branchSeed + 89;
            branchState = step % 128;
            parity = step % 2;
            HorizontalScrollView receiptHistoryFilterScrollView = (HorizontalScrollView) view.findViewById(R.id.receiptHistory_filter_scrollView);
            step = branchState + 77;
            branchSeed = step % 128;
            parity = step % 2;
            if (receiptHistoryFilterScrollView == null) {
                missingId = R.id.receiptHistory_filter_scrollView;
                break missing;
            }
            step = branchSeed + 57;
            branchState = step % 128;
            parity = step % 2;
            LinearLayout receiptHistoryNumberOfResult = (LinearLayout) view.findViewById(R.id.receiptHistory_numberOfResult);
            step = branchState + 73;
            branchSeed = step % 128;
            if (step % 2 != 0) {
                int length = ((Object[]) null).length;
            } else if (receiptHistoryNumberOfResult == null) {
                missingId = R.id.receiptHistory_numberOfResult;
                break missing;
            }
            TextView receiptHistoryNumberOfResultText = (TextView) view.findViewById(R.id.receiptHistory_numberOfResultText);
            step = branchState + 97;
            branchSeed = step % 128;
            parity = step % 2;
            if (receiptHistoryNumberOfResultText == null) {
                missingId = R.id.receiptHistory_numberOfResultText;
                break missing;
            }
            step = branchSeed + 101;
            branchState = step % 128;
            ProgressBar receiptHistoryProgressBar = (ProgressBar) view.findViewById(R.id.receiptHistory_progress_bar);
            if (step % 2 == 0) {
                int length = ((Object[]) null).length;
            } else if (receiptHistoryProgressBar == null) {
                missingId = R.id.receiptHistory_progress_bar;
                break missing;
            }
            step = branchSeed + 91;
            branchState = step % 128;
            parity = step % 2;
            RecyclerView receiptHistoryRecyclerView = (RecyclerView) view.findViewById(R.id.receiptHistory_recyclerView);
            lookup:
            {
                if (receiptHistoryRecyclerView == null) {
                    break lookup;
                }
                step = branchSeed + 41;
                branchState = step % 128;
                TextView receiptHistoryReset = (TextView) view.findViewById(R.id.receiptHistory_reset);
                if (step % 2 == 0) {
                    ((ReceiptHistoryBinding) null).baseHashCode();
                }
                step = branchState + 27;
                branchSeed = step % 128;
                if (step % 2 != 0) {
                    int length = ((Object[]) null).length;
                } else if (receiptHistoryReset == null) {
                    // This check uses the outer pattern, so the id goes straight into missingId
                    // and the block is skipped.
                    missingId = R.id.receiptHistory_reset;
                    break missing;
                }
                step = branchSeed + 25;
                branchState = step % 128;
                parity = step % 2;
                // Assigned before findViewById so that the break at 152 names the search input
                // rather than the previous id.
                currentId = R.id.receiptHistory_search_input;
                EditText receiptHistorySearchInput = (EditText) view.findViewById(R.id.receiptHistory_search_input);
                step = branchSeed + 49;
                branchState = step % 128;
                if (step % 2 == 0) {
                    ((ReceiptHistoryBinding) null).baseHashCode();
                } else if (receiptHistorySearchInput == null) {
                    break lookup;
                }
                currentId = R.id.receiptHistory_search_input_layout;
                TextInputLayout receiptHistorySearchInputLayout = (TextInputLayout) view.findViewById(R.id.receiptHistory_search_input_layout);
                if (receiptHistorySearchInputLayout == null) {
                    break lookup;
                }
                step = branchSeed + 39;
                branchState = step % 128;
                LinearLayout receiptHistorySearchLayout = (LinearLayout) view.findViewById(R.id.receiptHistory_search_layout);
                if (step % 2 == 0) {
                    int quotient = 5 / 0;
                } else if (receiptHistorySearchLayout == null) {
                    // Uses the outer pattern like receiptHistoryReset, so currentId is left
                    // unchanged here.
                    missingId = R.id.receiptHistory_search_layout;
                    break missing;
                }
                step = branchState + 53;
                branchSeed = step % 128;
                parity = step % 2;
                currentId = R.id.receiptHistory_textSearchFilter;
                TextView receiptHistoryTextSearchFilter = (TextView) view.findViewById(R.id.receiptHistory_textSearchFilter);
                step = branchState + 11;
                branchSeed = step % 128;
                parity = step % 2;
                if (receiptHistoryTextSearchFilter == null) {
                    break lookup;
                }
                step = branchState + 55;
                branchSeed = step % 128;
                parity = step % 2;
                currentId = R.id.receiptHistory_users;
                LinearLayout receiptHistoryUsers = (LinearLayout) view.findViewById(R.id.receiptHistory_users);
                step = branchSeed + 11;
                branchState = step % 128;
                if (step % 2 == 0) {
                    ((ReceiptHistoryBinding) null).baseHashCode();
                } else if (receiptHistoryUsers == null) {
                    break lookup;
                }
                currentId = R.id.receiptHistory_users_scrollView;
                HorizontalScrollView receiptHistoryUsersScrollView = (HorizontalScrollView) view.findViewById(R.id.receiptHistory_users_scrollView);
                if (receiptHistoryUsersScrollView == null) {
                    break lookup;
                }
                step = branchSeed + 123;
                branchState = step % 128;
                parity = step % 2;
                // currentId is updated before each remaining lookup, which keeps the reported id
                // equal to the view that was just searched.
                currentId = R.id.right_layout;
                ConstraintLayout rightLayout = (ConstraintLayout) view.findViewById(R.id.right_layout);
                if (rightLayout == null) {
                    break lookup;
                }
                step = branchSeed + 21;
                branchState = step % 128;
                parity = step % 2;
                currentId = R.id.right_layout_fragment;
                FrameLayout rightLayoutFragment = (FrameLayout) view.findViewById(R.id.right_layout_fragment);
                if (rightLayoutFragment == null) {
                    break lookup;
                }
                step = branchSeed + 59;
                branchState = step % 128;
                currentId = R.id.right_layout_loading;
                ConstraintLayout rightLayoutLoading = (ConstraintLayout) view.findViewById(R.id.right_layout_loading);
                if (step % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                if (rightLayoutLoading == null) {
                    break lookup;
                }
                step = branchState + 11;
                branchSeed = step % 128;
                parity = step % 2;
                currentId = R.id.right_layout_loading_image;
                ImageView rightLayoutLoadingImage = (ImageView) view.findViewById(R.id.right_layout_loading_image);
                step = branchState + 39;
                branchSeed = step % 128;
                parity = step % 2;
                if (rightLayoutLoadingImage == null) {
                    break lookup;
                }
                // Reached only when all eighteen child lookups returned non-null. The root passed
                // in is the view given to bind.
                ReceiptHistoryBinding binding = new ReceiptHistoryBinding((ConstraintLayout) view, leftLayout,
                        receiptHistoryFilter, receiptHistoryFilterScrollView, receiptHistoryNumberOfResult,
                        receiptHistoryNumberOfResultText, receiptHistoryProgressBar, receiptHistoryRecyclerView,
                        receiptHistoryReset, receiptHistorySearchInput, receiptHistorySearchInputLayout,
                        receiptHistorySearchLayout, receiptHistoryTextSearchFilter, receiptHistoryUsers,
                        receiptHistoryUsersScrollView, rightLayout, rightLayoutFragment, rightLayoutLoading,
                        rightLayoutLoadingImage);
                step = branchState + 117;
                branchSeed = step % 128;
                parity = step % 2;
                // The return happens inside the inner block, so the copy at 245 and the throw
                // never follow a successful bind.
                return binding;
            }
            // Reached only through break lookup, and turns the last currentId into the id to
            // report.
            missingId = currentId;
        }
        // getResources().getResourceName gives the full package:type/entry name of the id, so the
        // message identifies the missing view.
        String resourceName = view.getResources().getResourceName(missingId);
        // The prefix comes from the byte-array path of decryptString. intern returns the pooled
        // copy, and concat appends the resource name.
        throw new NullPointerException(decryptString(null, new byte[]{-122, -110, -111, -112, -122, -113, -114, -126, -115, -122, -115, -120, -126, -116, -122, -117, -120, -121, -126, -118, -119, -120, -121, -122, -123, -124, -126, -125, -125, -126, -127}, null, TextUtils.getTrimmedLength("") + 127).intern().concat(resourceName));
    }

    /**
     * Returns the root stored by the constructor, the same ConstraintLayout that bind received.
     */
    public ConstraintLayout getRootLayout() {
        int i = branchSeed + 25;
        branchState = i % 128;
        ConstraintLayout constraintLayout = this.rootView;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return constraintLayout;
    }

    /**
     * Inflates with no parent. The parity of the counter step decides which attach flag is passed
     * on.
     */
    public static ReceiptHistoryBinding inflate(LayoutInflater layoutInflater) {
        int i = branchSeed + 111;
        branchState = i % 128;
        ReceiptHistoryBinding receiptHistoryBinding;
        if (i % 2 != 0) {
            receiptHistoryBinding = inflateWithParent(layoutInflater, null, false);
        } else {
            receiptHistoryBinding = inflateWithParent(layoutInflater, null, true);
        }
        int next = branchState + 123;
        branchSeed = next % 128;
        int parity = next % 2;
        return receiptHistoryBinding;
    }

    /**
     * Inflates the layout, adds it to viewGroup only when z is true, then binds the inflated view
     * itself.
     */
    public static ReceiptHistoryBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        int i = branchSeed + 83;
        branchState = i % 128;
        int parity = i % 2;
        // attachToRoot is false, so inflate returns the layout's own root rather than the parent,
        // and bind gets the ConstraintLayout it casts. The parent still supplies layout
        // parameters.
        View inflated = layoutInflater.inflate(R.layout.fragment_receipt_history, viewGroup, false);
        if (z) {
            int attachStep = branchState + 99;
            branchSeed = attachStep % 128;
            viewGroup.addView(inflated);
            if (attachStep % 2 != 0) {
                int quotient = 79 / 0;
            }
        }
        // Throws the NullPointerException from bind if the inflated layout lacks any expected id.
        ReceiptHistoryBinding bind = bind(inflated);
        int next = branchState + 67;
        branchSeed = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return bind;
    }

    /**
     * Private, so instances come only from bind, which guarantees every argument is non-null.
     */
    private ReceiptHistoryBinding(ConstraintLayout rootView, ConstraintLayout leftLayout, LinearLayout receiptHistoryFilter, HorizontalScrollView receiptHistoryFilterScrollView, LinearLayout receiptHistoryNumberOfResult, TextView receiptHistoryNumberOfResultText, ProgressBar receiptHistoryProgressBar, RecyclerView receiptHistoryRecyclerView, TextView receiptHistoryReset, EditText receiptHistorySearchInput, TextInputLayout receiptHistorySearchInputLayout, LinearLayout receiptHistorySearchLayout, TextView receiptHistoryTextSearchFilter, LinearLayout receiptHistoryUsers, HorizontalScrollView receiptHistoryUsersScrollView, ConstraintLayout rightLayout, FrameLayout rightLayoutFragment, ConstraintLayout rightLayoutLoading, ImageView rightLayoutLoadingImage) {
        this.rootView = rootView;
        this.leftLayout = leftLayout;
        this.receiptHistoryFilter = receiptHistoryFilter;
        this.receiptHistoryFilterScrollView = receiptHistoryFilterScrollView;
        this.receiptHistoryNumberOfResult = receiptHistoryNumberOfResult;
        this.receiptHistoryNumberOfResultText = receiptHistoryNumberOfResultText;
        this.receiptHistoryProgressBar = receiptHistoryProgressBar;
        this.receiptHistoryRecyclerView = receiptHistoryRecyclerView;
        this.receiptHistoryReset = receiptHistoryReset;
        this.receiptHistorySearchInput = receiptHistorySearchInput;
        this.receiptHistorySearchInputLayout = receiptHistorySearchInputLayout;
        this.receiptHistorySearchLayout = receiptHistorySearchLayout;
        this.receiptHistoryTextSearchFilter = receiptHistoryTextSearchFilter;
        this.receiptHistoryUsers = receiptHistoryUsers;
        this.receiptHistoryUsersScrollView = receiptHistoryUsersScrollView;
        this.rightLayout = rightLayout;
        this.rightLayoutFragment = rightLayoutFragment;
        this.rightLayoutLoading = rightLayoutLoading;
        this.rightLayoutLoadingImage = rightLayoutLoadingImage;
    }

    /**
     * Satisfies ViewBinding by delegating to getRootLayout, so both methods return the same view.
     */
    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        int i = branchSeed + 21;
        branchState = i % 128;
        if (i % 2 == 0) {
            ConstraintLayout rootLayout = getRootLayout();
            int length = ((Object[]) null).length;
            return rootLayout;
        }
        return getRootLayout();
    }

    /**
     * Decodes one of three input arrays into a String through cipherChars and cipherKey. The
     * static flags decide which input is read, and the others may be null.
     */
    private static String decryptString(char[] The_character_set_which_made_up_the_string, byte[] encodedBytes, int[] encodedInts, int offset) {
        int step = branchState + 79;
        branchSeed = step % 128;
        int parity = step % 2;
        // Shared start index for the char-array and int-array loops; the byte-array loop keeps its
        // own position.
        int index = 0;
        char[] table = cipherChars;
        int key = cipherKey;
        boolean decodeBytes;
        if (parity == 0) {
            decodeBytes = reverseFlag;
        } else {
            decodeBytes = reverseFlag;
            ((ReceiptHistoryBinding) null).baseHashCode();
        }
        // On this path result has the same length as encodedBytes, and only encodedBytes is
        // dereferenced.
        if (decodeBytes) {
            int length = encodedBytes.length;
            char[] result = new char[length];
            int position = 0;
            while (position < length) {
                int loopStep = branchState + 83;
                branchSeed = loopStep % 128;
                if (loopStep % 2 == 0) {
                    // Reads the input in reverse, so output position 0 takes the last byte. That
                    // byte plus offset must fall within 0..17 to index the table.
                    result[position] = (char) (table[encodedBytes[length - 1 - position] + offset] - key);
                    position++;
                    continue;
                }
                result[position] = (char) (table[encodedBytes[length / 1 * position] << offset] / key);
                position += 34;
            }
            return new String(result);
        }
        // The char-array path subtracts offset from each input value instead of adding it, and
        // also reads the input in reverse.
        if (applyFlag) {
            int charStep = branchState + 65;
            branchSeed = charStep % 128;
            int charParity = charStep % 2;
            int length = The_character_set_which_made_up_the_string.length;
            char[] result = new char[length];
            if (charParity != 0) {
                index = 1;
            }
            for (; index < length; index++) {
                int loopStep = branchSeed + 77;
                branchState = loopStep % 128;
                int loopParity = loopStep % 2;
                result[index] = (char) (table[The_character_set_which_made_up_the_string[length - 1 - index] - offset] - key);
            }
            return new String(result);
        }
        // Fallback when both flags are false: the same formula as the char-array path, applied to
        // int values from index 0.
        int length = encodedInts.length;
        char[] result = new char[length];
        for (; index < length; index++) {
            result[index] = (char) (table[encodedInts[length - 1 - index] - offset] - key);
        }
        return new String(result);
    }

    /**
     * Calls Object's hashCode through super, so any override in this class is bypassed.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
