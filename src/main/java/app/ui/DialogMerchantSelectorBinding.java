/*
 * Holds typed references to the views of the merchant selector dialog layout: the root
 * LinearLayout, the merchant RecyclerView, the separation line and the title TextView. Instances
 * come only from bind, which inflateWithParent calls after inflating the layout; inflate is the
 * no-parent entry point. bind looks up each child by id and builds the binding only when all three
 * are found; otherwise it looks up the resource name of the first missing id before throwing. The
 * static counters are shared by every instance and rewritten on each call.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class DialogMerchantSelectorBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind passes the same LinearLayout for both rootView and layout,
     * so the two fields hold one view.
     */
    private final LinearLayout rootView;
    public final LinearLayout layout;
    public final RecyclerView merchantList;
    public final View separationLine;
    public final TextView title;
    // Obfuscation counters; their parity decides whether a deliberate exception is thrown
    private static int stateIndex;
    private static int lastStateIndex = 1;
    /**
     * Combined with each character in decodeText.
     */
    private static long decodeKey = -2929178147182497424L;

    /**
     * Returns the root through getRootLayout, which is the same view held in rootView and layout.
     */
    @Override
    public View getRoot() {
        int state = stateIndex + 17;
        lastStateIndex = state % 128;
        LinearLayout root = getRootLayout();
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
        return root;
    }

    private DialogMerchantSelectorBinding(LinearLayout linearLayout, LinearLayout linearLayout2,
            RecyclerView recyclerView, View view, TextView textView) {
        this.rootView = linearLayout;
        this.layout = linearLayout2;
        this.merchantList = recyclerView;
        this.separationLine = view;
        this.title = textView;
    }

    public LinearLayout getRootLayout() {
        lastStateIndex = (stateIndex + 97) % 128;
        LinearLayout linearLayout = this.rootView;
        lastStateIndex = (stateIndex + 123) % 128;
        return linearLayout;
    }

    /**
     * Inflates with no parent; whether stateIndex + 115 is odd or even decides which attach flag
     * goes to inflateWithParent.
     */
    public static DialogMerchantSelectorBinding inflate(LayoutInflater layoutInflater) {
        int seed = stateIndex + 115;
        lastStateIndex = seed % 128;
        if (seed % 2 != 0) {
            return inflateWithParent(layoutInflater, null, false);
        }
        return inflateWithParent(layoutInflater, null, true);
    }

    /**
     * When z is true, viewGroup must be non-null, because the inflated view is added to it
     * directly.
     */
    public static DialogMerchantSelectorBinding inflateWithParent(LayoutInflater layoutInflater,
            ViewGroup viewGroup, boolean z) {
        lastStateIndex = (stateIndex + 87) % 128;
        // Passing false stops the inflater from attaching the view, so it is attached at most
        // once, in the branch below.
        View inflate = layoutInflater.inflate(R.layout.dialog_merchant_selector, viewGroup, false);
        if (z) {
            stateIndex = (lastStateIndex + 79) % 128;
            viewGroup.addView(inflate);
            lastStateIndex = (stateIndex + 103) % 128;
        }
        DialogMerchantSelectorBinding binding = bind(inflate);
        int seed = stateIndex + 77;
        lastStateIndex = seed % 128;
        if (seed % 2 == 0) {
            int trap = 15 / 0;
        }
        return binding;
    }

    /**
     * The given view must be the LinearLayout root of the merchant selector layout, or the cast
     * fails.
     */
    public static DialogMerchantSelectorBinding bind(View view) {
        int seed = lastStateIndex + 107;
        stateIndex = seed % 128;
        // Starts as the list id, so a missing list is the id whose name is looked up at the end.
        int directView = R.id.merchantSelector_recyclerView;
        LinearLayout linearLayout = (LinearLayout) view;
        View found = view.findViewById(R.id.merchantSelector_recyclerView);
        if (seed % 2 != 0) {
            throw new NullPointerException();
        }
        RecyclerView recyclerView = (RecyclerView) found;
        // Children are checked in the order list, separation line, title; for example, a found
        // list with no separation line leaves directView at the separation line id.
        if (recyclerView != null) {
            lastStateIndex = (stateIndex + 89) % 128;
            View view2 = view.findViewById(R.id.merchantSelector_separation_line);
            if (view2 != null) {
                lastStateIndex = (stateIndex + 111) % 128;
                TextView textView = (TextView) view.findViewById(R.id.merchantSelector_title);
                int check = lastStateIndex + 61;
                stateIndex = check % 128;
                if (check % 2 != 0) {
                    int trap = 43 / 0;
                }
                if (textView != null) {
                    DialogMerchantSelectorBinding binding = new DialogMerchantSelectorBinding(linearLayout,
                            linearLayout, recyclerView, view2, textView);
                    int next = lastStateIndex + 125;
                    stateIndex = next % 128;
                    if (next % 2 != 0) {
                        int trap = 95 / 0;
                    }
                    return binding;
                }
                directView = R.id.merchantSelector_title;
            } else {
                directView = R.id.merchantSelector_separation_line;
            }
        }
        // Reached only when a child is missing; Resources.getResourceName gives the id's full
        // package:type/entry name.
        String resourceName = view.getResources().getResourceName(directView);
        throw new NullPointerException(decodeText(new char[] {}).intern().concat(resourceName));
    }

    /**
     * Treats the first element as a key and fills an output one element shorter than the input
     * from the elements after it.
     */
    private static String decodeText(char[] encoded) {
        char key = encoded[0];
        char[] output = new char[encoded.length - 1];
        int seed = lastStateIndex + 111;
        stateIndex = seed % 128;
        int i = 1;
        while (i < encoded.length) {
            int state = stateIndex + 53;
            lastStateIndex = state % 128;
            if (state % 2 == 0) {
                output[i << 1] = (char) (int) ((encoded[i] ^ i - key) * decodeKey);
                i += 44;
                continue;
            }
            output[i - 1] = (char) (int) (encoded[i] ^ i * key ^ decodeKey);
            i++;
        }
        return new String(output);
    }
}
