/*
 * Binds the views of the item_send_method layout to typed fields: a root LinearLayout with an
 * image, a label, an inner layout and a switch. Callers get an instance through inflate, which
 * builds the view tree, or bind, which looks up each child by id on an existing view; both end in
 * the private constructor. A missing child makes bind throw a NullPointerException naming the
 * resource it could not find.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class SendReceiptOptionBinding implements ViewBinding {
    /**
     * Key shared by CharCipher2.decode and the per-character mixing in decodeText.
     */
    private static long seed = 2210110472905801361L;
    private final LinearLayout rootLayout;
    public final ImageView optionImage;
    public final TextView optionLabel;
    public final LinearLayout optionLayout;
    public final SwitchCompat optionSwitch;

    // Decodes an encoded string; the first four decoded chars serve as the key.
    private static String decodeText(char[] chars) {
        char[] decoded = CharCipher2.decode(seed, chars);
        for (int i = 4; i < decoded.length; i++) {
            decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * seed);
        }
        return new String(decoded, 4, decoded.length - 4);
    }

    private SendReceiptOptionBinding(LinearLayout linearLayout, ImageView imageView,
            TextView textView, LinearLayout linearLayout2, SwitchCompat switchCompat) {
        this.rootLayout = linearLayout;
        this.optionImage = imageView;
        this.optionLabel = textView;
        this.optionLayout = linearLayout2;
        this.optionSwitch = switchCompat;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public static SendReceiptOptionBinding inflate(LayoutInflater layoutInflater) {
        // Inflates without a parent, so the new root is left unattached.
        return inflate(layoutInflater, null, false);
    }

    public static SendReceiptOptionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup,
            boolean z) {
        // attachToRoot is always false here, so the inflated root rather than the parent is
        // returned; when z is true the root is added to viewGroup below, which then needs a
        // non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.item_send_method, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static SendReceiptOptionBinding bind(View view) {
        // i holds the id of the child being looked up, so after a failed lookup it names the first
        // missing view for the error below.
        int i = R.id.item_send_receipt_option_image;
        ImageView imageView = (ImageView) view.findViewById(R.id.item_send_receipt_option_image);
        if (imageView != null) {
            i = R.id.item_send_receipt_option_label;
            TextView textView = (TextView) view.findViewById(R.id.item_send_receipt_option_label);
            if (textView != null) {
                i = R.id.item_send_receipt_option_layout;
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.item_send_receipt_option_layout);
                if (linearLayout != null) {
                    i = R.id.item_send_receipt_option_switch;
                    SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.item_send_receipt_option_switch);
                    if (switchCompat != null) {
                        // The given view itself becomes the root, so it must be a LinearLayout or
                        // the cast throws ClassCastException.
                        return new SendReceiptOptionBinding((LinearLayout) view, imageView, textView, linearLayout,
                                switchCompat);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException(decodeText(new char[] {})
                .intern().concat(resourceName));
    }
}
