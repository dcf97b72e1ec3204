/*
 * Wraps one inflated history-list item, holding a typed reference to each child view so callers
 * reach them without repeated lookups. The one-argument inflate passes a null parent to the
 * three-argument inflate, which inflates the item layout, adds it to the parent when asked, and
 * hands the root view to bind. bind looks up every child id in a fixed order and builds the
 * binding only when all of them exist; otherwise it throws a NullPointerException that names the
 * missing resource. Every method rewrites the two shared static counters, so each call's checks
 * depend on the values left by earlier calls.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class ActivityHistoryItemBinding implements ViewBinding {
  // Counters that pick the guard branches below; some parities end in a deliberate exception.
  private static int primaryCounter;

  /**
   * Mixed with each character position in decodeString; only ever read.
   */
  private static long stringKey = 7495923687963054616L;

  /**
   * Starts at 1 while primaryCounter starts at 0, so the first call's arithmetic has fixed
   * starting inputs.
   */
  private static int secondaryCounter = 1;

  /**
   * The inflated item's root; kept private and exposed through getRoot and getRootLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView countIcon;

  @NonNull
  public final TextView countValueText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout preAutoLayout;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final TextView preAutoAmountText;

  @NonNull
  public final TextView preAutoCountText;

  @NonNull
  public final TextView preAutoCountValueText;

  @NonNull
  public final View spacerBottom;

  @NonNull
  public final ImageView spacerPoint;

  @NonNull
  public final View spacerTop;

  @NonNull
  public final TextView tipsAmountText;

  @NonNull
  public final TextView tipsCountText;

  @NonNull
  public final TextView tipsCountValueText;

  @NonNull
  public final View tipsSpacerBottom;

  @NonNull
  public final TextView titleText;

  private ActivityHistoryItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView amountText, @NonNull TextView countText, @NonNull ImageView countIcon,
      @NonNull TextView countValueText, @NonNull LinearLayout infoLayout,
      @NonNull LinearLayout preAutoLayout, @NonNull LinearLayout tipsLayout,
      @NonNull TextView preAutoAmountText, @NonNull TextView preAutoCountText,
      @NonNull TextView preAutoCountValueText, @NonNull View spacerBottom,
      @NonNull ImageView spacerPoint, @NonNull View spacerTop, @NonNull TextView tipsAmountText,
      @NonNull TextView tipsCountText, @NonNull TextView tipsCountValueText,
      @NonNull View tipsSpacerBottom, @NonNull TextView titleText) {
    try {
      this.rootLayout = rootLayout;
      this.amountText = amountText;
      this.countText = countText;
      this.countIcon = countIcon;
      this.countValueText = countValueText;
      this.infoLayout = infoLayout;
      this.preAutoLayout = preAutoLayout;
      this.tipsLayout = tipsLayout;
      this.preAutoAmountText = preAutoAmountText;
      this.preAutoCountText = preAutoCountText;
      this.preAutoCountValueText = preAutoCountValueText;
      this.spacerBottom = spacerBottom;
      this.spacerPoint = spacerPoint;
      this.spacerTop = spacerTop;
      this.tipsAmountText = tipsAmountText;
      this.tipsCountText = tipsCountText;
      this.tipsCountValueText = tipsCountValueText;
      this.tipsSpacerBottom = tipsSpacerBottom;
      this.titleText = titleText;
    } catch (Exception e) {
      throw e;
    }
  }

  @Override
  @NonNull
  public View getRoot() {
    int value = primaryCounter;
    // (v & 0x69) + (v | 0x69) always equals v + 0x69, because the AND and OR split the bits
    // between them; from primaryCounter 0 this gives 105, which is odd.
    int next = (value & 0x69) + (value | 0x69);
    secondaryCounter = next % 128;
    // getRootLayout runs before the parity check, so it has already updated primaryCounter when
    // this method returns.
    ConstraintLayout layout = getRootLayout();
    if (next % 2 == 0) {
      int trap = 16 / 0;
    }
    return layout;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    int value = secondaryCounter;
    // Reduces to (v | 0x79) << 1; together with negated, which is -(v ^ 0x79), the sum on the next
    // lines equals v + 121, so secondaryCounter 105 gives 226 and primaryCounter becomes 98.
    int shifted = (value ^ 0x79 | value & 0x79) << 1;
    int negated = -(~value & 0x79 | value & ~0x79);
    int next = (shifted ^ negated) + ((negated & shifted) << 1);
    primaryCounter = next % 128;
    if (next % 2 != 0) {
      int length = ((Object[]) null).length;
    }
    return rootLayout;
  }

  @NonNull
  public static ActivityHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    int value = primaryCounter;
    int mixed = value ^ 0x15;
    // ~-x equals x - 1, so this is 2(v | 0x15) - (v ^ 0x15), which is v + 21.
    int next = ((value & 0x15 | mixed) << 1) - ~-mixed - 1;
    secondaryCounter = next % 128;
    // Passing no parent and false means the view is returned without being attached anywhere.
    ActivityHistoryItemBinding binding = inflate(inflater, null, false);
    value = primaryCounter;
    int masked = value & 0x23;
    // Simplifies to masked + (v | 0x23), which is v + 35; it reads primaryCounter again because
    // the nested inflate call has just rewritten it.
    next = masked - ~-(-(value ^ 0x23 | masked)) - 1;
    secondaryCounter = next % 128;
    if (next % 2 == 0) {
      int length = ((Object[]) null).length;
    }
    return binding;
  }

  @NonNull
  public static ActivityHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int value = secondaryCounter;
    // Same pattern as in the one-argument inflate: 2(v | 0x65) - (v ^ 0x65) is v + 101.
    int next = ((value ^ 0x65 | value & 0x65) << 1) - ~-(~value & 0x65 | value & ~0x65) - 1;
    primaryCounter = next % 128;
    // The inflater is never asked to attach, so the view gets layout params from the parent when
    // one is given, and any attaching happens only through the explicit addView below.
    View view = inflater.inflate(R.layout.item_activity_history, parent, false);
    if (attachToParent) {
      value = secondaryCounter;
      int masked = value & 0x2f;
      int rest = (value | 0x2f) & ~masked;
      int doubled = -(-(masked << 1));
      // rest is v ^ 0x2f and doubled is (v & 0x2f) << 1; 2(a | b) - (a ^ b) equals a + b, so the
      // result is v + 47.
      next = ((rest | doubled) << 1) - (rest ^ doubled);
      primaryCounter = next % 128;
      boolean odd = next % 2 != 0;
      // parent is dereferenced here, so attachToParent true needs a non-null parent.
      parent.addView(view);
      if (odd) {
        int trap = 36 / 0;
      }
      value = secondaryCounter;
      int sum = (value ^ 0x70) + ((value & 0x70) << 1);
      // sum | 0xffffffff is always -1, so this is -2 - ~sum, which is sum - 1, and next is v +
      // 111.
      next = ((sum | 0xffffffff) << 1) - ~sum;
      primaryCounter = next % 128;
    }
    // bind is applied to the inflated root whether or not it was attached.
    ActivityHistoryItemBinding binding = bind(view);
    value = primaryCounter;
    int shifted = (value ^ 0xb | value & 0xb) << 1;
    int negated = -(~value & 0xb | value & ~0xb);
    // Shifted and negated combine as in getRootLayout and add to v + 11.
    next = (shifted ^ negated) + ((negated & shifted) << 1);
    secondaryCounter = next % 128;
    if (next % 2 == 0) {
      ((ActivityHistoryItemBinding) null).hashCode();
    }
    return binding;
  }

  @NonNull
  public static ActivityHistoryItemBinding bind(@NonNull View rootView) {
    int value = secondaryCounter;
    // Equals v + 97, following the AND-plus-OR identity.
    int next = (value & 0x61) + (value | 0x61);
    primaryCounter = next % 128;
    // id always holds the last id looked up, so the failure path below reports the exact view that
    // was missing.
    int id = R.id.activityHistory_item_amount;
    // Any break leaves this block and reaches the resource-name lookup and throw; only a complete
    // set of views reaches the return inside it.
    missingId: {
      TextView amountText = rootView.findViewById(R.id.activityHistory_item_amount);
      if (amountText == null) {
        break missingId;
      }

      value = secondaryCounter;
      int masked = value & 0xd;
      // Simplifies to v + 13, the same pattern as in inflate.
      next = masked - ~-(-(value ^ 0xd | masked)) - 1;
      primaryCounter = next % 128;
      id = R.id.activityHistory_item_count;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      value = primaryCounter;
      masked = value & 0x6f;
      int combined = -(-(value ^ 0x6f | masked));
      next = ((masked | combined) << 1) - (combined ^ masked);
      secondaryCounter = next % 128;
      id = R.id.activityHistory_item_count_icon;
      ImageView countIcon = rootView.findViewById(id);
      // countIcon is fetched before this parity check, but it is checked for null only after both
      // checks.
      if (next % 2 == 0) {
        int trap = 35 / 0;
      }
      value = secondaryCounter;
      combined = ((value | 0x42) << 1) - (value ^ 0x42);
      // combined is v + 66; ~c + 2c equals c - 1, so next is v + 65.
      next = ~combined + ((combined & ~0) << 1);
      primaryCounter = next % 128;
      if (next % 2 != 0) {
        int trap = 39 / 0;
      }
      if (countIcon == null) {
        break missingId;
      }

      id = R.id.activityHistory_item_count_value;
      TextView countValueText = rootView.findViewById(id);
      if (countValueText == null) {
        break missingId;
      }

      value = secondaryCounter;
      masked = value & 0xd;
      next = ((value ^ 0xd | masked) << 1) - ~-((value | 0xd) & ~masked) - 1;
      primaryCounter = next % 128;
      id = R.id.activityHistory_item_info;
      LinearLayout infoLayout = rootView.findViewById(id);
      value = primaryCounter;
      next = (value & 0x2b) + (value | 0x2b);
      secondaryCounter = next % 128;
      if (next % 2 == 0) {
        int trap = 83 / 0;
      }
      if (infoLayout == null) {
        break missingId;
      }

      // Adds 73 directly, with no bit mixing.
      next = secondaryCounter + 74 - 0 - 1;
      primaryCounter = next % 128;
      id = R.id.activityHistory_item_info_pre_auto;
      LinearLayout preAutoLayout = rootView.findViewById(id);
      value = secondaryCounter;
      next = (value & 0x53) + (value | 0x53);
      primaryCounter = next % 128;
      if (next % 2 != 0) {
        int trap = 26 / 0;
      }
      if (preAutoLayout == null) {
        break missingId;
      }

      id = R.id.activityHistory_item_info_tips;
      LinearLayout tipsLayout = rootView.findViewById(id);
      value = primaryCounter;
      masked = value & 0x3b;
      combined = value ^ 0x3b | masked;
      // masked | combined is v | 0x3b, and the subtraction leaves v + 59.
      next = ((masked | combined) << 1) - (masked ^ combined);
      secondaryCounter = next % 128;
      if (next % 2 == 0) {
        int length = ((Object[]) null).length;
      }
      if (tipsLayout == null) {
        break missingId;
      }

      // Adds 35; the null check on preAutoAmountText follows the parity check.
      next = secondaryCounter + 36 - 1;
      primaryCounter = next % 128;
      id = R.id.activityHistory_item_pre_auto_amount;
      TextView preAutoAmountText = rootView.findViewById(id);
      if (next % 2 != 0) {
        ((ActivityHistoryItemBinding) null).hashCode();
      }
      if (preAutoAmountText == null) {
        break missingId;
      }

      id = R.id.activityHistory_item_pre_auto_count;
      TextView preAutoCountText = rootView.findViewById(id);
      next = secondaryCounter + 30 - 1;
      primaryCounter = next % 128;
      if (preAutoCountText == null) {
        break missingId;
      }

      value = primaryCounter;
      masked = value & 0x65;
      combined = value ^ 0x65 | masked;
      next = (masked ^ combined) + ((combined & masked) << 1);
      secondaryCounter = next % 128;
      id = R.id.activityHistory_item_pre_auto_count_value;
      TextView preAutoCountValueText = rootView.findViewById(id);
      if (next % 2 == 0) {
        int trap = 45 / 0;
      }
      next = secondaryCounter + 3;
      primaryCounter = next % 128;
      if (preAutoCountValueText == null) {
        break missingId;
      }

      value = primaryCounter;
      combined = (value ^ 0x56) + ((value & 0x56) << 1);
      // combined & ~0 is combined and combined | 0xffffffff is -1, so next is v + 85.
      next = (combined & ~0) + (combined | 0xffffffff);
      secondaryCounter = next % 128;
      id = R.id.activityHistory_item_spacer_bottom;
      View spacerBottom = rootView.findViewById(id);
      if (next % 2 == 0) {
        int trap = 91 / 0;
      }
      if (spacerBottom == null) {
        break missingId;
      }

      id = R.id.activityHistory_item_spacer_point;
      ImageView spacerPoint = rootView.findViewById(id);
      value = primaryCounter;
      masked = value & 0x1b;
      combined = (value ^ 0x1b | masked) << 1;
      int negated = -((value | 0x1b) & ~masked);
      next = (combined ^ negated) + ((negated & combined) << 1);
      secondaryCounter = next % 128;
      if (next % 2 == 0) {
        ((ActivityHistoryItemBinding) null).hashCode();
      }
      if (spacerPoint == null) {
        break missingId;
      }

      id = R.id.activityHistory_item_spacer_top;
      View spacerTop = rootView.findViewById(id);
      if (spacerTop == null) {
        break missingId;
      }

      value = secondaryCounter;
      masked = value & 0x2d;
      // (v | 0x2d) & ~masked is v ^ 0x2d, and the rest adds 2 * masked, giving v + 45.
      next = ((value | 0x2d) & ~masked) - ~-(-(masked << 1)) - 1;
      primaryCounter = next % 128;
      id = R.id.activityHistory_item_tips_amount;
      TextView tipsAmountText = rootView.findViewById(id);
      value = primaryCounter;
      combined = (value & 0x3a) + (value | 0x3a);
      next = (combined & ~0) + (combined | 0xffffffff);
      secondaryCounter = next % 128;
      if (tipsAmountText == null) {
        break missingId;
      }

      value = primaryCounter;
      // The first term is v ^ 0x49, and subtracting ~x and 1 adds x, so the result is v + 73.
      next = (value & ~0x49 | ~value & 0x49) - ~((value & 0x49) << 1) - 1;
      secondaryCounter = next % 128;
      id = R.id.activityHistory_item_tips_count;
      TextView tipsCountText = rootView.findViewById(id);
      if (next % 2 == 0) {
        ((ActivityHistoryItemBinding) null).hashCode();
      }
      if (tipsCountText == null) {
        break missingId;
      }

      id = R.id.activityHistory_item_tips_count_value;
      TextView tipsCountValueText = rootView.findViewById(id);
      next = secondaryCounter + 52 - 1;
      primaryCounter = next % 128;
      if (next % 2 != 0) {
        int length = ((Object[]) null).length;
      }
      if (tipsCountValueText == null) {
        break missingId;
      }

      id = R.id.activityHistory_item_tips_spacer_bottom;
      View tipsSpacerBottom = rootView.findViewById(id);
      if (tipsSpacerBottom == null) {
        break missingId;
      }

      value = primaryCounter;
      combined = value | 0x25;
      // 2(v | 0x25) minus (v ^ 0x25) is v + 37.
      next = (combined << 1) - (~(value & 0x25) & combined);
      secondaryCounter = next % 128;
      id = R.id.activityHistory_item_title;
      TextView titleText = rootView.findViewById(id);
      if (next % 2 == 0) {
        ((ActivityHistoryItemBinding) null).hashCode();
      }
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind needs a root view of that type; a different
      // root type fails here with a ClassCastException.
      ActivityHistoryItemBinding binding = new ActivityHistoryItemBinding(
          (ConstraintLayout) rootView, amountText, countText, countIcon, countValueText,
          infoLayout, preAutoLayout, tipsLayout, preAutoAmountText, preAutoCountText,
          preAutoCountValueText, spacerBottom, spacerPoint, spacerTop, tipsAmountText,
          tipsCountText, tipsCountValueText, tipsSpacerBottom, titleText);
      // Adds 83 to secondaryCounter after the binding is built.
      next = secondaryCounter + 85 - 1 - 1;
      primaryCounter = next % 128;
      if (next % 2 != 0) {
        int trap = 58 / 0;
      }
      return binding;
    }
    // The id is turned into its resource name and placed after the decoded prefix in the exception
    // message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException(decodeString(new char[]{}).intern().concat(resourceName));
  }

  // Decodes an obfuscated string; the first four decoded chars serve as the rolling key.
  private static String decodeString(char[] data) {
    // Sets secondaryCounter once; the loop below only writes primaryCounter, so step keeps the
    // same value, and every pass takes the same branch.
    int next = primaryCounter + 113;
    secondaryCounter = next % 128;
    // The decoded array holds four leading characters and then the payload; only the payload is
    // returned.
    char[] chars = CharCipher2.decode(stringKey, data);
    int index = 4;
    while (index < chars.length) {
      int step = secondaryCounter + 69;
      primaryCounter = step % 128;
      if (step % 2 == 0) {
        // XORs with one of the first four characters, chosen as index % 4, and with (index - 4)
        // times stringKey; the long is cut to int and then char, so only its low 16 bits remain.
        chars[index] = (char) (int) ((long) (chars[index] ^ chars[index % 4]) ^ (long) (index - 4) * stringKey);
        index++;
        continue;
      }
      // The other branch uses (index + 5) times stringKey and moves ahead by 123 places, so after
      // position 4 it changes only every 123rd character.
      chars[index] = (char) (int) (chars[index] ^ chars[index % 4] ^ (index + 5) * stringKey);
      index += 123;
    }
    // Skips the four leading characters, so the result is four characters shorter than the decoded
    // array.
    return new String(chars, 4, chars.length - 4);
  }
}
