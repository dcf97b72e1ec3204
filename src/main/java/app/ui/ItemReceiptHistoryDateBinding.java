/*
 * Wraps an inflated receipt-history date row, with a ConstraintLayout root holding a bottom
 * spacer, a point image, a top spacer and a title, as a ViewBinding. inflate builds the tree and
 * calls bind. bind looks up the four children in order and stops at the first one that is missing.
 * It then throws NullPointerException with that resource's name appended to a prefix that
 * decryptString builds using stringKey.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class ItemReceiptHistoryDateBinding implements ViewBinding {
  private static long stringKey = -6933365508974971352L;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View spacerBottom;

  @NonNull
  public final ImageView spacerPoint;

  @NonNull
  public final View spacerTop;

  @NonNull
  public final TextView title;

  private ItemReceiptHistoryDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull View spacerBottom, @NonNull ImageView spacerPoint, @NonNull View spacerTop,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.spacerBottom = spacerBottom;
    this.spacerPoint = spacerPoint;
    this.spacerTop = spacerTop;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemReceiptHistoryDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run bottom spacer, point, top spacer, title, so only the first missing id is
      // reported even if several are absent.
      id = R.id.receipt_section_spacer_bottom;
      View spacerBottom = rootView.findViewById(id);
      if (spacerBottom == null) {
        break missingId;
      }

      id = R.id.receipt_section_spacer_point;
      // A view with this id that is not an ImageView raises ClassCastException instead of the
      // missing-view error.
      ImageView spacerPoint = (ImageView) rootView.findViewById(id);
      if (spacerPoint == null) {
        break missingId;
      }

      id = R.id.receipt_section_spacer_top;
      View spacerTop = rootView.findViewById(id);
      if (spacerTop == null) {
        break missingId;
      }

      id = R.id.receipt_section_title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout.
      return new ItemReceiptHistoryDateBinding((ConstraintLayout) rootView, spacerBottom,
          spacerPoint, spacerTop, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(decryptString(new char[]{}).intern()
        .concat(missingId));
  }

  @NonNull
  public static ItemReceiptHistoryDateBinding inflate(@NonNull LayoutInflater inflater) {

    // Delegates with no parent and no attachment, so the returned root has no layout parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiptHistoryDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root itself comes back; attachment happens just
    // below.
    View root = inflater.inflate(R.layout.item_receipt_history_date, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }

    return bind(root);
  }

  // The first char is the per-string key; each following char is xored with its position times that key
  private static String decryptString(final char[] encoded) {

    char key = encoded[0];
    char[] items = new char[encoded.length - 1];

    for (int index = 1; index < encoded.length; index++) {
      // XOR with the long stringKey widens to long, and the int and char casts keep only the low
      // 16 bits, so higher bits of stringKey never change the output.
      items[index - 1] = (char) (int) (encoded[index] ^ index * key ^ stringKey);
    }
    return new String(items);
  }

}
