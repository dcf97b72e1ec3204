/*
 * Inflates the custom spinner item layout and keeps typed references to its chevron image and
 * subject text. The one-argument inflate delegates to the three-argument one, which inflates the
 * layout detached, adds the root to the parent only when asked, and then hands it to bind. bind
 * looks up the two children in order and throws a NullPointerException naming the first one
 * missing, with a message prefix built by decode.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class CustomSpinnerItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView chevronBottom;

    public final TextView textSubject;

    private CustomSpinnerItemBinding(
        LinearLayout rootView,
        ImageView chevronBottom,
        TextView textSubject
    ) {
        this.rootView = rootView;
        this.chevronBottom = chevronBottom;
        this.textSubject = textSubject;
    }

    @Override
    public View getRoot() {
        // Returns the same LinearLayout as getRootView, widened to View for the ViewBinding
        // interface.
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static CustomSpinnerItemBinding inflate(final LayoutInflater inflater) {
        // A null parent and false mean the root gets no parent layout params and is left
        // unattached.
        return CustomSpinnerItemBinding.inflate(inflater, null, false);
    }

    public static CustomSpinnerItemBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflating detached returns the layout's own root rather than the parent, which bind
        // needs; parent must be non-null when attachToParent is true, or addView throws.
        final View root = inflater.inflate(R.layout.item_custom_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return CustomSpinnerItemBinding.bind(root);
    }

    public static CustomSpinnerItemBinding bind(final View rootView) {
        // id always holds the view looked up last, so a missing view is reported by its own name.
        int id;
        missingId: {
            id = R.id.chevron_bottom;
            final ImageView chevronBottom = (ImageView) rootView.findViewById(id);
            if (chevronBottom == null) {
                break missingId;
            }
            id = R.id.text_subject;
            final TextView textSubject = (TextView) rootView.findViewById(id);
            if (textSubject == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, since any other root makes this cast throw
            // ClassCastException.
            return new CustomSpinnerItemBinding((LinearLayout) rootView, chevronBottom, textSubject);
        }
        // Reached only through break, with id naming the view that was missing.
        final String name = rootView.getResources().getResourceName(id);
        // Offset for decode; evaluates to 127.
        final int negatedChild = -ExpandableListView.getPackedPositionChild(0L);
        final int folded = -((negatedChild | 0xffffffff) & ~(negatedChild & ~0));
        // The decoded prefix is interned, and the missing view's full resource name is appended to
        // it.
        throw new NullPointerException(decode(null, new byte[]  {-122, -110, -111, -112, -122, -113, -114, -126, -115, -122, -115, -120, -126, -116, -122, -117, -120, -121, -126, -118, -119, -120, -121, -122, -123, -124, -126, -125, -125, -126, -127}, null, (folded ^ 0x7e) + ((folded & 0x7e) << 1) - 1).intern().concat(name));
    }

    private static char[] charTable = {228, 256, 266, 261, 254, 183, 265, 252, 264, 268, 251, 269, 270, 267, 255, 224, 219, 209} ;
    private static int modulus = 151;
    private static boolean useBytes = true;
    private static boolean useChars = true;
    /**
     * With useBytes true only b is read, so c and i may be null; each output char is table[b +
     * fold] minus mod, and an index outside the table throws ArrayIndexOutOfBoundsException.
     */
    private static String decode(final char[] c, final byte[] b, final int[] i, final int fold) {
        final char[] table = charTable;
        final int mod = modulus;
        final StringBuilder sb = new StringBuilder();
        // Reads the source array backwards and maps each entry through the table.
        for (int n = useBytes ? b.length : useChars ? c.length : i.length, m = 0; m < n;) {
                sb.append((char) (table[useBytes ? b[n - 1 - m] + fold : useChars ? c[n - 1 - m] - fold : i[n - 1 - m] - fold] - mod));
                m++;
            }
        return sb.toString();
    }
}
