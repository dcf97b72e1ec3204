/*
 * View binding for the transaction settings layout: inflate loads the layout and hands its root to
 * bind, which looks up each required child by id and builds a holder of typed view references. If
 * a view is absent, bind stops at the first missing id and throws a NullPointerException whose
 * message ends with that id's resource name, after a prefix produced by decode.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class FragmentSettingsTransactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final SwitchCompat commentSwitch;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final LinearLayout commentText;

  @NonNull
  public final SwitchCompat refSwitch;

  @NonNull
  public final LinearLayout refLayout;

  @NonNull
  public final LinearLayout refText;

  @NonNull
  public final ImageView tipsImage;

  @NonNull
  public final TextView tipsTitle;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private FragmentSettingsTransactionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull SwitchCompat commentSwitch, @NonNull LinearLayout commentLayout,
      @NonNull LinearLayout commentText, @NonNull SwitchCompat refSwitch,
      @NonNull LinearLayout refLayout, @NonNull LinearLayout refText,
      @NonNull ImageView tipsImage, @NonNull TextView tipsTitle) {
    this.rootLayout = rootLayout;
    this.commentSwitch = commentSwitch;
    this.commentLayout = commentLayout;
    this.commentText = commentText;
    this.refSwitch = refSwitch;
    this.refLayout = refLayout;
    this.refText = refText;
    this.tipsImage = tipsImage;
    this.tipsTitle = tipsTitle;
  }

  /**
   * Returns the same ConstraintLayout as getRootLayout, typed as View for the ViewBinding
   * contract.
   */
  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSettingsTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the root is added below only when requested; with
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_settings_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsTransactionBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was not found.
    int id;
    // Each lookup breaks out of this block on null; reaching the return means all eight views
    // exist.
    missingId: {
      id = R.id.enable_transaction_comment;
      SwitchCompat commentSwitch = rootView.findViewById(id);
      if (commentSwitch == null) {
        break missingId;
      }
      id = R.id.enable_transaction_comment_layout;
      LinearLayout commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }
      id = R.id.enable_transaction_comment_text;
      LinearLayout commentText = rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }
      id = R.id.enable_transaction_ref;
      SwitchCompat refSwitch = rootView.findViewById(id);
      if (refSwitch == null) {
        break missingId;
      }
      id = R.id.enable_transaction_ref_layout;
      LinearLayout refLayout = rootView.findViewById(id);
      if (refLayout == null) {
        break missingId;
      }
      id = R.id.enable_transaction_ref_text;
      LinearLayout refText = rootView.findViewById(id);
      if (refText == null) {
        break missingId;
      }
      id = R.id.info_tips_image;
      ImageView tipsImage = rootView.findViewById(id);
      if (tipsImage == null) {
        break missingId;
      }
      id = R.id.info_tips_title;
      TextView tipsTitle = rootView.findViewById(id);
      if (tipsTitle == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, otherwise this cast throws ClassCastException
      // instead of the missing-view error.
      return new FragmentSettingsTransactionBinding((ConstraintLayout) rootView, commentSwitch,
          commentLayout, commentText, refSwitch, refLayout, refText, tipsImage, tipsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The table shift for the message is derived from the window touch slop.
    int slopShift = -(ViewConfiguration.getWindowTouchSlop() >> 8);
    // The decoded prefix is interned, and the full resource name of the missing id is appended to
    // it.
    throw new NullPointerException(decode(null,
        new byte[]{-122, -110, -111, -112, -122, -113, -114, -126, -115, -122, -115, -120, -126, -116, -122,
            -117, -120, -121, -126, -118, -119, -120, -121, -122, -123, -124, -126, -125, -125, -126, -127}, null,
        (slopShift & 0x7f) + (slopShift | 0x7f)).intern().concat(missingId));
  }

  /**
   * Output characters are table entries minus tableOffset, so the table and the offset must change
   * together.
   */
  private static char[] lookupTable = {'\u00fd', '\u0119', '\u0123', '\u011e', '\u0117', '\u00d0', '\u0122', '\u0115',
      '\u0121', '\u0125', '\u0114', '\u0126', '\u0127', '\u0124', '\u0118', '\u00f9', '\u00f4', '\u00ea'};
  /**
   * Selects which input decode reads; while this flag is true the byte array is used and the char
   * and int arguments are ignored.
   */
  private static boolean useByteInput = true;
  private static boolean useCharInput = true;
  private static int tableOffset = 176;

  // Reads the input backwards and maps each value through the lookup table.
  @NonNull
  private static String decode(char[] chars, byte[] bytes, int[] ints, int shift) {
    // Input is read from the last element to the first, so result index 0 comes from the final
    // input value; each value adjusted by shift must be a valid table index or an
    // ArrayIndexOutOfBoundsException is thrown.
    char[] table = lookupTable;
    int offset = tableOffset;
    if (useByteInput) {
      int length = bytes.length;
      char[] result = new char[length];
      for (int index = 0; index < length; index++) {
        result[index] = (char) (table[bytes[length - 1 - index] + shift] - offset);
      }
      return new String(result);
    }
    // The char and int branches subtract shift where the byte branch adds it.
    if (useCharInput) {
      int length = chars.length;
      char[] result = new char[length];
      for (int index = 0; index < length; index++) {
        result[index] = (char) (table[chars[length - 1 - index] - shift] - offset);
      }
      return new String(result);
    }
    int length = ints.length;
    char[] result = new char[length];
    for (int index = 0; index < length; index++) {
      result[index] = (char) (table[ints[length - 1 - index] - shift] - offset);
    }
    return new String(result);
  }

}
