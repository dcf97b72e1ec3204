/*
 * View binding that inflates or wraps a contact settings row and exposes its image and text views.
 * Both inflate overloads end in bind, which looks up the two child views by id. If either view is
 * missing, bind throws with a message built by decodeString from the lookup table, followed by the
 * missing view's resource name.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/** View binding for the item_settings_contact layout. */
public final class ItemSettingsContactBinding implements ViewBinding {
    // Lookup table, offset and mode flags used by decodeString.
    private static char[] OBFUSCATED_VALUE = {'\u0106', '\u0122', '\u012c', '\u0127', '\u0120', '\u00d9', '\u012b', '\u011e',
            '\u012a', '\u012e', '\u011d', '\u012f', '\u0130', '\u012d', '\u0121', '\u0102', '\u00fd', '\u00f3'};
    /**
     * Subtracted from each table entry that decodeString looks up, giving the output character.
     */
    private static int OFFSET = 185;
    /**
     * While true, decodeString reads only the byte array and ignores the char and int arrays.
     */
    private static boolean USE_PACKED_DATA = true;
    /**
     * Checked only when USE_PACKED_DATA is false: true selects the char array, false the int
     * array.
     */
    private static boolean USE_CHAR_DATA = true;

    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageView imageView;

    @NonNull public final TextView textView;

    private ItemSettingsContactBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView imageView,
        @NonNull TextView textView) {
      this.rootView = rootView;
      this.imageView = imageView;
      this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingsContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingsContactBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The view is inflated detached and added by hand afterwards, so parent must be non-null
      // when attachToParent is true.
      View root = inflater.inflate(com.cysafen.cbp.sps.app.R.layout.item_settings_contact, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemSettingsContactBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so the error below names the view that was
        // missing.
        int id = com.pelvinex.R.id.image;
        ImageView imageView = (ImageView) rootView.findViewById(com.pelvinex.R.id.image);
        if (imageView != null) {
            id = com.pelvinex.R.id.text;
            TextView textView = (TextView) rootView.findViewById(com.pelvinex.R.id.text);
            if (textView != null) {
                // The root is cast to LinearLayout, so a layout whose root is some other type
                // fails here.
                return new ItemSettingsContactBinding((LinearLayout) rootView, imageView, textView);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // The shift is derived from a ViewConfiguration value, and each byte plus that shift must
        // fall within the table's 18 entries.
        String message = decodeString(null, new byte[]{-122, -110, -111, -112, -122, -113, -114, -126, -115, -122, -115, -120, -126, -116, -122, -117, -120, -121, -126, -118, -119, -120, -121, -122, -123, -124, -126, -125, -125, -126, -127}, null, 127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
        throw new NullPointerException(message.intern().concat(resourceName));
    }

    // Rebuilds a string back to front from one of the index arrays, using the lookup table.
    private static String decodeString(char[] chars, byte[] bytes, int[] ints, int shift) {
        char[] result;
        String str;
        char[] table = OBFUSCATED_VALUE;
        int offset = OFFSET;
        if (USE_PACKED_DATA) {
            int length = bytes.length;
            result = new char[length];
            // Each output position takes the input element from the mirrored position, so the last
            // element becomes the first character, computed as table[element + shift] minus
            // OFFSET.
            for (int index = 0; index < length; index++) {
                result[index] = (char) (table[bytes[(length - 1) - index] + shift] - offset);
            }
            str = new String(result);
        } else if (!USE_CHAR_DATA) {
            int length = ints.length;
            result = new char[length];
            for (int index = 0; index < length; index++) {
                // The int and char branches subtract shift instead of adding it.
                result[index] = (char) (table[ints[(length - 1) - index] - shift] - offset);
            }
            str = new String(result);
        } else {
            int length = chars.length;
            result = new char[length];
            for (int index = 0; index < length; index++) {
                result[index] = (char) (table[chars[(length - 1) - index] - shift] - offset);
            }
            str = new String(result);
        }
        return str;
    }
}
