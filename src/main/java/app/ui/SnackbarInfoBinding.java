/*
 * View binding for the snackbar_info layout. inflate builds the view tree without attaching it
 * and, when asked, adds it to the parent itself. bind then finds the chevron, description, icon
 * and title children by id and wraps them together with the root LinearLayout. A missing child
 * ends bind with a NullPointerException whose message is decodeString output followed by that
 * child's resource name. Each method also steps two static counters, each reduced modulo 128.
 */
package app.ui;

import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class SnackbarInfoBinding implements ViewBinding {
    
    /**
     * Root of the inflated layout, returned by getLayout and so also by getRoot.
     */
    private final LinearLayout rootView;
    
    public final ImageView chevron;
    
    public final TextView description;
    
    public final ImageView icon;
    
    /**
     * Refers to the same object as rootView, because bind passes the root LinearLayout for both
     * parameters.
     */
    public final LinearLayout toastInfoLayout;
    
    public final TextView title;

    /**
     * Parameters in order are root, chevron, description, icon, toast layout and title; bind
     * supplies the root for both the first and fifth.
     */
    private SnackbarInfoBinding(LinearLayout linearLayout, ImageView imageView, TextView textView, ImageView imageView2, LinearLayout linearLayout2, TextView textView2) {
        this.rootView = linearLayout;
        this.chevron = imageView;
        this.description = textView;
        this.icon = imageView2;
        this.toastInfoLayout = linearLayout2;
        this.title = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        // On a first call with primaryCounter at 0, i is 31, which is odd, so the layout comes
        // from getLayout; i2 is 115, also odd, so the layout is returned.
        int i = primaryCounter + 31;
        secondaryCounter = i % 128;
        LinearLayout layout;
        if (i % 2 != 0) {
            layout = getLayout();
        } else {
            layout = getLayout();
            int unused = 17 / 0;
        }
        int i2 = primaryCounter + 115;
        secondaryCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return layout;
        }
        int unused = 13 / 0;
        return layout;
    }

    /**
     * Returns rootView as it is; the root is fixed at construction and never changes.
     */
    public LinearLayout getLayout() {
        int i = primaryCounter + 83;
        secondaryCounter = i % 128;
        LinearLayout layout = this.rootView;
        int i2 = primaryCounter + 23;
        secondaryCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return layout;
        }
        ((SnackbarInfoBinding) null).hashCode();
        return layout;
    }

    // Table and key for decodeString
    private static char[] encodedChars = {'\u1aaa', '\u9449', '\u071a', '\ub6c1', '\u2192', '\ud36a', '\u422a', '\ufdb6', '\u6cad', '\u1e7d', '\u8950', '\u381f', '\uabda', '\u5a8e', '\ud460', '\u472a', '\uf6b7', '\u61a6', '\u1370', '\u8247', '\u3d1c', '\uac94', '\u5f8a', '\uc96f', '\u783b', '\uebe0', '\u9af1', '\u1453', '\u8767', '\u3656', '\ua195'};
    private static long decodeKey = -8852175257703510329L;
    // Control-flow counters; some of their parities deliberately throw
    private static int primaryCounter = 0;
    private static int secondaryCounter = 1;

    public static SnackbarInfoBinding inflate(LayoutInflater layoutInflater) {
        int i = primaryCounter + 57;
        secondaryCounter = i % 128;
        SnackbarInfoBinding binding;
        if (i % 2 != 0) {
            // With primaryCounter at 0, i is 57, which is odd, so the view is inflated with no
            // parent and is not attached.
            binding = inflate(layoutInflater, null, false);
        } else {
            binding = inflate(layoutInflater, null, true);
        }
        int i2 = primaryCounter + 113;
        secondaryCounter = i2 % 128;
        return binding;
    }

    public static SnackbarInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        int i = primaryCounter + 29;
        secondaryCounter = i % 128;
        // attachToRoot is always false here, so attaching happens only through the explicit
        // addView below when z is true, which then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.snackbar_info, viewGroup, false);
        if (z) {
            int i2 = secondaryCounter + 55;
            primaryCounter = i2 % 128;
            if (i2 % 2 != 0) {
                viewGroup.addView(inflate);
                int length = ((Object[]) null).length;
            } else {
                viewGroup.addView(inflate);
            }
        }
        // Binding runs after any attach, so the returned binding wraps the same view that was
        // added to the parent.
        SnackbarInfoBinding bind = bind(inflate);
        int i3 = secondaryCounter + 91;
        primaryCounter = i3 % 128;
        if (i3 % 2 == 0) {
            return bind;
        }
        int length = ((Object[]) null).length;
        return bind;
    }

    public static SnackbarInfoBinding bind(View view) {
        int i = secondaryCounter + 67;
        primaryCounter = i % 128;
        // id starts at the chevron and is overwritten with the id of the first child found
        // missing, so the exception below names exactly that child.
        int id = R.id.snackbar_info_chevron;
        ImageView imageView = (ImageView) view.findViewById(R.id.snackbar_info_chevron);
        int i2 = primaryCounter + 75;
        secondaryCounter = i2 % 128;
        // Lookups are nested in the order chevron, description, icon, title; the first null stops
        // the search.
        if (imageView != null) {
            int i3 = primaryCounter + 95;
            secondaryCounter = i3 % 128;
            TextView textView = (TextView) view.findViewById(R.id.snackbar_info_description);
            if (i3 % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (textView != null) {
                int i4 = secondaryCounter + 71;
                primaryCounter = i4 % 128;
                ImageView imageView2 = (ImageView) view.findViewById(R.id.snackbar_info_icon);
                if (imageView2 != null) {
                    int i5 = secondaryCounter + 93;
                    primaryCounter = i5 % 128;
                    // The root view itself must be a LinearLayout, or this cast throws
                    // ClassCastException.
                    LinearLayout linearLayout = (LinearLayout) view;
                    TextView textView2 = (TextView) view.findViewById(R.id.snackbar_info_title);
                    if (i5 % 2 != 0) {
                        int unused = 80 / 0;
                    }
                    int i6 = primaryCounter + 9;
                    secondaryCounter = i6 % 128;
                    if (textView2 != null) {
                        // All four children were found, so the binding is built with the root
                        // serving as both rootView and toastInfoLayout.
                        SnackbarInfoBinding binding = new SnackbarInfoBinding(linearLayout, imageView, textView, imageView2, linearLayout, textView2);
                        int i7 = primaryCounter + 107;
                        secondaryCounter = i7 % 128;
                        if (i7 % 2 != 0) {
                            return binding;
                        }
                        int length = ((Object[]) null).length;
                        return binding;
                    }
                    id = R.id.snackbar_info_title;
                } else {
                    id = R.id.snackbar_info_icon;
                }
            } else {
                id = R.id.snackbar_info_description;
            }
        }
        // Reached only when a child is missing; getResourceName turns the recorded id into the
        // full resource name that is added to the message.
        String resourceName = view.getResources().getResourceName(id);
        // The offset is getPackedPositionGroup(0L), which is 0, and the length is 31 minus
        // getMode(0), which is 31, so the decoded text spans all 31 entries of encodedChars; the
        // interned result then gets the resource name appended.
        throw new NullPointerException(decodeString((char) (0x1ae6 - Process.getGidForName("")), ExpandableListView.getPackedPositionGroup(0L), 31 - View.MeasureSpec.getMode(0)).intern().concat(resourceName));
    }

    // Decodes length characters of encodedChars starting at offset
    private static String decodeString(char key, int offset, int length) {
        // Builds a char array of the requested length, fills it position by position from the
        // table, and wraps it in a new String.
        int i = primaryCounter + 115;
        secondaryCounter = i % 128;
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int i2 = primaryCounter + 15;
            secondaryCounter = i2 % 128;
            if (i2 % 2 != 0) {
                // Each char is the table entry at offset + index, XORed with index times decodeKey
                // and then with key; the casts narrow the long result to its low 16 bits.
                chars[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeKey ^ key);
                index++;
            } else {
                chars[index] = (char) (int) ((encodedChars[offset << index] | index & decodeKey) - key);
                index += 61;
            }
        }
        return new String(chars);
    }
}
