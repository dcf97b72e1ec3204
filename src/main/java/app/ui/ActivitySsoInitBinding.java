/*
 * Binds the views of the activity_sso_init layout (a root ConstraintLayout, a loading hint text,
 * two guidelines and a loading image) to fields of one object. The one-argument inflate passes no
 * parent to the three-argument inflate, which inflates the layout, optionally adds it to the
 * parent and then calls bind. bind looks up each child by id and builds the binding, or throws
 * NullPointerException naming the first id it could not find. getRoot returns getLayout's root.
 * Along the way, each method advances two shared static ints, counter and position, reducing them
 * modulo 128, and some branch on the parity of the result.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class ActivitySsoInitBinding implements ViewBinding {
  /**
   * Mixed into every character decodeString produces, together with the character's index and the
   * array's first element.
   */
  private static long xorKey = -3740480172801445458L;

  /**
   * counter and position are static, so all instances and calls share them; each update adds a
   * constant to one of them and reduces the result modulo 128.
   */
  private static int counter = 1;

  private static int position;

  /**
   * getLayout returns this field, and getRoot returns getLayout's result; bind always passes the
   * found root cast to ConstraintLayout.
   */
  private final ConstraintLayout rootLayout;

  public final TextView posLoadingHint;

  public final Guideline ssoInitGuideline1;

  public final Guideline ssoInitGuideline2;

  public final ImageView ssoInitLoadingGif;

  private ActivitySsoInitBinding(ConstraintLayout rootLayout, TextView posLoadingHint,
      Guideline ssoInitGuideline1, Guideline ssoInitGuideline2, ImageView ssoInitLoadingGif) {
    this.rootLayout = rootLayout;
    this.posLoadingHint = posLoadingHint;
    this.ssoInitGuideline1 = ssoInitGuideline1;
    this.ssoInitGuideline2 = ssoInitGuideline2;
    this.ssoInitLoadingGif = ssoInitLoadingGif;
  }

  @Override
  public View getRoot() {
    int current = position;
    // The bit expressions on this and the next two lines add 77, so with position 0 counter
    // becomes 77.
    int shifted = (current ^ 0x4d | current & 0x4d) << 1;
    int negated = -(~current & 0x4d | current & ~0x4d);
    int next = (shifted & negated) + (negated | shifted);
    counter = next % 128;
    ConstraintLayout layout = getLayout();
    int value = counter;
    // This adds 13 to counter, so the example gives 90, which is even and returns the layout.
    int both = value & 0xd;
    int after = ((value ^ 0xd | both) << 1) - ((value | 0xd) & ~both);
    position = after % 128;
    if (after % 2 == 0) {
      return layout;
    }
    // Intentionally throws a NullPointerException
    int length = ((Object[]) null).length;
    return layout;
  }

  /**
   * Returns the root layout of the binding.
   */
  public ConstraintLayout getLayout() {
    int current = position;
    // These three lines compute position + 39; the later step adds 105 to counter.
    int both = current & 0x27;
    int either = current ^ 0x27 | both;
    int next = (both ^ either) + ((either & both) << 1);
    counter = next % 128;
    ConstraintLayout layout = rootLayout;
    int value = counter;
    int common = value & 0x69;
    int after = ((value | 0x69) & ~common) + (common << 1);
    position = after % 128;
    if (after % 2 == 0) {
      return layout;
    } else {
      // Intentionally throws a NullPointerException
      ((ActivitySsoInitBinding) null).superHashCode();
      return layout;
    }
  }

  public static ActivitySsoInitBinding inflate(LayoutInflater inflater) {
    int current = position;
    int both = current & 0x1d;
    int either = -(-(current ^ 0x1d | both));
    int next = ((both | either) << 1) - (either ^ both);
    counter = next % 128;
    // Passes no parent and attachToParent false, so the returned view is not attached to anything.
    ActivitySsoInitBinding binding = inflate(inflater, null, false);
    int value = position;
    int sum = ((value | 0x76) << 1) - (value ^ 0x76);
    // sum is value + 118, and adding (sum | 0xffffffff), which is -1, leaves value + 117.
    int after = (sum & ~0) + (sum | 0xffffffff);
    counter = after % 128;
    return binding;
  }

  public static ActivitySsoInitBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    int start = position + 66 - 1;
    counter = start % 128;
    // Always inflates with attachToRoot false and attaches by hand below, so bind receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_sso_init, parent, false);
    if (attachToParent) {
      int current = position;
      int next = (current & 0x35) + (current | 0x35);
      counter = next % 128;
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
      int value = counter;
      int both = value & 5;
      int shifted = (value ^ 5 | both) << 1;
      int negated = -((value | 5) & ~both);
      int after = (shifted & negated) + (negated | shifted);
      position = after % 128;
    }
    ActivitySsoInitBinding binding = bind(root);
    int value = counter;
    // Adds 73 to counter; from position 0 without attaching, counter is 65 and position becomes
    // 10, which is even, so the binding is returned.
    int shifted = (value ^ 0x49 | value & 0x49) << 1;
    int negated = -(~value & 0x49 | value & ~0x49);
    int after = ((shifted | negated) << 1) - (negated ^ shifted);
    position = after % 128;
    if (after % 2 == 0) {
      return binding;
    }
    // Intentionally throws an ArithmeticException
    int trap = 39 / 0;
    return binding;
  }

  public static ActivitySsoInitBinding bind(View rootView) {
    int current = counter;
    int both = current & 0x59;
    int shifted = (current ^ 0x59 | both) << 1;
    int negated = -((current | 0x59) & ~both);
    int next = ((shifted | negated) << 1) - (negated ^ shifted);
    position = next % 128;
    // id starts as the hint's id, so a null result from the next lookup is reported under that
    // name.
    int id = R.id.pos_loadingHint;
    TextView posLoadingHint = (TextView) rootView.findViewById(R.id.pos_loadingHint);
    int step = position + 83;
    counter = step % 128;
    // A missing view sets id to its own resource id and breaks out of this block, so only the
    // first missing view is reported and later lookups are skipped.
    missingId: {
      if (posLoadingHint != null) {
        int guideStep = counter + 23;
        position = guideStep % 128;
        Guideline ssoInitGuideline1;
        if (guideStep % 2 != 0) {
          ssoInitGuideline1 = (Guideline) rootView.findViewById(R.id.sso_init_guideline1);
          // Intentionally throws an ArithmeticException
          int trap = 88 / 0;
          if (ssoInitGuideline1 == null) {
            id = R.id.sso_init_guideline1;
            break missingId;
          }
        } else {
          ssoInitGuideline1 = (Guideline) rootView.findViewById(R.id.sso_init_guideline1);
          if (ssoInitGuideline1 == null) {
            id = R.id.sso_init_guideline1;
            break missingId;
          }
        }
        int firstValue = position;
        // This equals firstValue + 103: the XOR of the bits plus twice the shared bits.
        int firstNext = (firstValue & ~0x67 | ~firstValue & 0x67) - ~((firstValue & 0x67) << 1) - 1;
        counter = firstNext % 128;
        Guideline ssoInitGuideline2 = (Guideline) rootView.findViewById(R.id.sso_init_guideline2);
        int secondValue = position;
        int common = secondValue & 0x29;
        int sum = ((secondValue | 0x29) & ~common) + (common << 1);
        counter = sum % 128;
        if (sum % 2 == 0) {
          // Intentionally throws an ArithmeticException
          int trap = 94 / 0;
          if (ssoInitGuideline2 == null) {
            id = R.id.sso_init_guideline2;
            break missingId;
          }
        } else if (ssoInitGuideline2 == null) {
          id = R.id.sso_init_guideline2;
          break missingId;
        }
        int gifStep = position + 78 - 0 - 1;
        counter = gifStep % 128;
        ImageView ssoInitLoadingGif;
        if (gifStep % 2 == 0) {
          ssoInitLoadingGif = (ImageView) rootView.findViewById(R.id.sso_init_loadingGif);
          // Intentionally throws a NullPointerException
          ((ActivitySsoInitBinding) null).superHashCode();
          if (ssoInitLoadingGif == null) {
            id = R.id.sso_init_loadingGif;
            break missingId;
          }
        } else {
          ssoInitLoadingGif = (ImageView) rootView.findViewById(R.id.sso_init_loadingGif);
          if (ssoInitLoadingGif == null) {
            id = R.id.sso_init_loadingGif;
            break missingId;
          }
        }
        // All four views were found at this point, so the root and its children are wrapped
        // together.
        ActivitySsoInitBinding binding = new ActivitySsoInitBinding((ConstraintLayout) rootView,
            posLoadingHint, ssoInitGuideline1, ssoInitGuideline2, ssoInitLoadingGif);
        int last = position;
        int low = last & 3;
        // high is last XOR 3 and carry is twice the shared bits, so their sum is last + 3.
        int high = (last | 3) & ~low;
        int carry = low << 1;
        int result = (high & carry) + (high | carry);
        counter = result % 128;
        return binding;
      }
    }
    // Reached only after a failed lookup; the resource name of the recorded id is appended to the
    // text from decodeString.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException(decodeString(new char[]{}).intern().concat(resourceName));
  }

  private static String decodeString(char[] chars) {
    int step = counter + 11;
    position = step % 128;
    // The first element seeds the key and is not output, so the result is one character shorter
    // than the input.
    char first = chars[0];
    char[] characters = new char[chars.length - 1];
    int index = 1;
    // This character comparison holds exactly while index < chars.length.
    while ((index < chars.length ? ')' : '2') == ')') {
      int loopStep = counter + 83;
      position = loopStep % 128;
      // Each output character is the input character XOR (index * first) XOR xorKey, cut to 16
      // bits by the char cast.
      characters[index - 1] =
          (char) (chars[index] ^ ((index * first) ^ xorKey));
      index++;
      int nextStep = position + 75;
      counter = nextStep % 128;
    }
    return new String(characters);
  }

  private int superHashCode() {
    // Returns Object's identity-based hashCode, since this class defines no hashCode of its own.
    return super.hashCode();
  }
}
