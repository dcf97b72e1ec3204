/*
 * Wraps an inflated account-settings layout and exposes its root and fifteen child views as
 * fields. The static inflate methods inflate the layout, optionally add it to a parent, and then
 * call bind. bind looks each child up by id in a fixed order and only builds an instance once
 * every lookup has found a view. If a lookup fails, bind stops and throws a NullPointerException
 * whose message ends with the missing view's resource name. Every method also steps two shared
 * static counters, lastState and nextState, which feed branch choices and decodeString.
 */
package app.ui;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

/**
 * Instances are immutable holders; the only way to get one is bind, directly or through inflate.
 */
public final class FragmentSettingsAccountBinding implements ViewBinding {
   /**
    * Fallback table that decodeString reads instead of encodedBytes whenever encodedBytes is null.
    */
   private static short[] shortTable;
   /**
    * Added to every index decodeString uses in encodedBytes or shortTable.
    */
   private static int tableOffset = 578165080;
   // Counters stepped by the obfuscated control flow.
   private static int lastState = 1;
   /**
    * Paired with lastState; each update sets one counter to a sum built from the other, taken
    * modulo 128, so non-negative sums keep both counters in 0 to 127.
    */
   private static int nextState;
   /**
    * Source entries for decodeString, read from a computed start index downward.
    */
   private static byte[] encodedBytes = {-90, 90, 74, 71, -107, 4, 72, -73, 78, -21, 21, -82, 64, 79, -22, 0, 67, 79, -75, 72,
         -72, -80, 79, -18, 5, 69, -71, 74, -68, -74, -96};
   /**
    * Added to the requested length in decodeString, and to a length entry read from the table.
    */
   private static int lengthShift = 121;
   /**
    * Added to decodeString's base argument to form the first output character.
    */
   private static int charBase = 1944914541;
   /**
    * The view passed to bind, cast to ConstraintLayout; getRoot and getRootLayout both return it.
    */
   private final ConstraintLayout rootLayout;
   /**
    * Like every public view field here, this is non-null once the object exists, because bind
    * throws before construction if any lookup returns null.
    */
   public final ImageView accountImage;
   public final LinearLayout appLayout;
   public final LinearLayout appContentLayout;
   public final TextView appTitle;
   public final View appUnderline;
   public final LinearLayout loginParamsLayout;
   public final LinearLayout loginParamsContentLayout;
   public final TextView loginParamsTitle;
   public final View loginParamsUnderline;
   public final Button logoutButton;
   public final LinearLayout storeLayout;
   public final LinearLayout storeContentLayout;
   public final TextView storeTitle;
   public final View storeUnderline;
   public final TextView userNameText;

   @Override
   public View getRoot() {
      int state = nextState;
      int carry = state & 0x1b;
      int mix = -(-(state ^ 0x1b | carry));
      // The XOR plus the shifted AND is carry-free addition of carry and mix. With carry = state &
      // 27 and mix = state | 27, the sum is state + 27; for example 10 gives 37.
      int sum = (carry ^ mix) + ((mix & carry) << 1);
      lastState = sum % 128;
      int parity = sum % 2;
      ConstraintLayout layout = getRootLayout();
      state = lastState;
      // Simplifies to state + 5, because twice (state | 5) minus (state ^ 5) equals state + 5.
      sum = ((state ^ 5 | state & 5) << 1) - ~-(~state & 5 | state & ~5) - 1;
      nextState = sum % 128;
      int branch = sum % 2 != 0 ? 0 : 1;
      if (branch != 1) {
         int trap = 52 / 0;
         return layout;
      }
      return layout;
   }

   /**
    * Stores each reference exactly as given; bind passes only values it has already checked for
    * null.
    */
   private FragmentSettingsAccountBinding(ConstraintLayout rootLayout, ImageView accountImage, LinearLayout appLayout, LinearLayout appContentLayout, TextView appTitle, View appUnderline, LinearLayout loginParamsLayout, LinearLayout loginParamsContentLayout, TextView loginParamsTitle, View loginParamsUnderline, Button logoutButton, LinearLayout storeLayout, LinearLayout storeContentLayout, TextView storeTitle, View storeUnderline, TextView userNameText) {
      this.rootLayout = rootLayout;
      this.accountImage = accountImage;
      this.appLayout = appLayout;
      this.appContentLayout = appContentLayout;
      this.appTitle = appTitle;
      this.appUnderline = appUnderline;
      this.loginParamsLayout = loginParamsLayout;
      this.loginParamsContentLayout = loginParamsContentLayout;
      this.loginParamsTitle = loginParamsTitle;
      this.loginParamsUnderline = loginParamsUnderline;
      this.logoutButton = logoutButton;
      this.storeLayout = storeLayout;
      this.storeContentLayout = storeContentLayout;
      this.storeTitle = storeTitle;
      this.storeUnderline = storeUnderline;
      this.userNameText = userNameText;
   }

   public ConstraintLayout getRootLayout() {
      int state = lastState;
      // With lastState 37 this gives 78 for nextState.
      int sum = state + 42 - 1;
      nextState = sum % 128;
      int parity = sum % 2;
      ConstraintLayout layout = this.rootLayout;
      state = nextState;
      int carry = state & 0x1b;
      int mix = state ^ 0x1b | carry;
      // (a & b) + (a | b) equals a + b. Here that is (state & 27) + (state | 27) = state + 27, so
      // 78 becomes 105.
      sum = (carry & mix) + (mix | carry);
      lastState = sum % 128;
      parity = sum % 2;
      return layout;
   }

   public static FragmentSettingsAccountBinding inflate(LayoutInflater inflater) {
      int state = lastState;
      int mix = state | 0x1b;
      // Twice (state | 27) minus the bits set in only one operand reduces to state + 27.
      int sum = (mix << 1) - (~(state & 0x1b) & mix);
      nextState = sum % 128;
      int parity = sum % 2;
      // A null parent with no attach returns the layout's own root, without parent-derived layout
      // params.
      FragmentSettingsAccountBinding binding = inflate(inflater, null, false);
      // Sets lastState to nextState + 37.
      sum = nextState + 38 - 1;
      lastState = sum % 128;
      parity = sum % 2;
      return binding;
   }

   /**
    * When attachToParent is true, parent must be non-null, because the view is added to it with
    * addView.
    */
   public static FragmentSettingsAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      int state = nextState;
      int carry = state & 0x79;
      int mix = state ^ 0x79 | carry;
      // Reduces to state + 121. The parity only chooses between two branches that inflate the same
      // way.
      int sum = ((carry | mix) << 1) - (mix ^ carry);
      lastState = sum % 128;
      int parity = sum % 2;
      View root;
      attach: {
         if ((parity == 0 ? 0 : 1) != 1) {
            // Inflating with attach false makes inflate return the layout's root rather than the
            // parent. Passing the parent still lets its layout params be generated.
            root = inflater.inflate(R.layout.fragment_settings_account, parent, false);
            // When attachToParent is false, control leaves the attach block and skips addView.
            if ((attachToParent ? 29 : 34) != 29) {
               break attach;
            }
         } else {
            root = inflater.inflate(R.layout.fragment_settings_account, parent, false);
            if ((attachToParent ? 0 : 1) != 0) {
               break attach;
            }
         }
         state = nextState;
         carry = (state ^ 0x55 | state & 0x55) << 1;
         mix = -(~state & 0x55 | state & ~0x55);
         // carry is twice (state | 85) and mix is -(state ^ 85); their sum is state + 85.
         sum = ((carry | mix) << 1) - (mix ^ carry);
         lastState = sum % 128;
         if ((sum % 2 == 0 ? 1 : 0) != 1) {
            // Adding after inflation mirrors what inflate with attach true would do, while root
            // still refers to the layout's own view.
            parent.addView(root);
         } else {
            parent.addView(root);
            ((FragmentSettingsAccountBinding) null).hashCode();
         }
         state = lastState;
         mix = (state ^ 0x6a) + ((state & 0x6a) << 1);
         // (mix | -1) is -1, so the result is -2 - ~mix, which is mix - 1, or state + 105 overall.
         sum = ((mix | 0xffffffff) << 1) - ~mix;
         nextState = sum % 128;
         parity = sum % 2;
      }
      // Binding runs on the inflated tree itself, so the lookups behave the same whether or not it
      // was attached.
      FragmentSettingsAccountBinding binding = bind(root);
      state = nextState;
      carry = state & 0x13;
      mix = (state | 0x13) & ~carry;
      int shifted = carry << 1;
      // mix is state ^ 19 and shifted is twice state & 19; their sum is state + 19.
      sum = (mix & shifted) + (mix | shifted);
      lastState = sum % 128;
      parity = sum % 2;
      return binding;
   }

   /**
    * rootView must be a ConstraintLayout, and each id must resolve to the type it is cast to;
    * otherwise the casts throw ClassCastException.
    */
   public static FragmentSettingsAccountBinding bind(View rootView) {
      int state = nextState;
      // Twice (state | 84) minus (state ^ 84) minus 1 gives state + 83.
      int sum = ((state | 0x54) << 1) - (state ^ 0x54) - 0 - 1;
      lastState = sum % 128;
      int left;
      int right;
      int parity;
      int branch = sum % 2 == 0 ? 12 : 1;
      // This initial value is the id reported when the store layout lookup fails, because that
      // path exits without assigning missingId.
      int missingId = R.id.information_store;
      // Starts as the login-params layout id and is later switched to the content id, so each
      // failure reports the view it was checking.
      int loginParamsId = R.id.information_login_params;
      // Holds the title id until the title is found, then the underline id. As a result, the two
      // else branches near the end report the title or the underline respectively.
      int appFieldId = R.id.information_app_title;
      // Every failed lookup leaves this block with missingId naming that view; only a complete set
      // of views returns from inside it.
      missing: {
         ImageView accountImage;
         if (branch != 12) {
            // The account image is looked up first, so a layout missing several views reports this
            // one first.
            accountImage = (ImageView) rootView.findViewById(R.id.info_account_image);
            if ((accountImage != null ? 88 : 83) != 88) {
               missingId = R.id.info_account_image;
               break missing;
            }
         } else {
            accountImage = (ImageView) rootView.findViewById(R.id.info_account_image);
            int trap = 73 / 0;
            int found = accountImage != null ? 1 : 0;
            if (found == 0) {
               missingId = R.id.info_account_image;
               break missing;
            }
         }
         // A null result here is handled by the outermost else, which reports the app layout id.
         LinearLayout appLayout = (LinearLayout) rootView.findViewById(R.id.information_app);
         state = lastState;
         left = state & ~0x69 | ~state & 0x69;
         right = -(-((state & 0x69) << 1));
         sum = ((left | right) << 1) - (left ^ right);
         nextState = sum % 128;
         parity = sum % 2;
         // The 12/54 pair only turns the null test into a comparison; a non-null layout continues
         // the chain.
         if ((appLayout != null ? 12 : 54) == 12) {
            state = nextState;
            left = (state & 4) + (state | 4);
            sum = ~left + ((left & ~0) << 1);
            lastState = sum % 128;
            LinearLayout appContentLayout;
            if ((sum % 2 == 0 ? 0 : 1) != 1) {
               appContentLayout = (LinearLayout) rootView.findViewById(R.id.information_app_content);
               ((FragmentSettingsAccountBinding) null).hashCode();
               int found = appContentLayout != null ? 74 : 17;
               if (found == 17) {
                  missingId = R.id.information_app_content;
                  break missing;
               }
            } else {
               appContentLayout = (LinearLayout) rootView.findViewById(R.id.information_app_content);
               if ((appContentLayout != null ? 10 : 91) == 91) {
                  missingId = R.id.information_app_content;
                  break missing;
               }
            }
            state = lastState;
            left = state & ~0x49 | 0x49 & ~state;
            right = (state & 0x49) << 1;
            sum = (left ^ right) + ((right & left) << 1);
            nextState = sum % 128;
            TextView appTitle;
            if ((sum % 2 != 0 ? 0 : 1) != 1) {
               appTitle = (TextView) rootView.findViewById(R.id.information_app_title);
               ((FragmentSettingsAccountBinding) null).hashCode();
            } else {
               appTitle = (TextView) rootView.findViewById(R.id.information_app_title);
            }
            // A null title falls to the else that reports appFieldId, which still holds the title
            // id at that point.
            if ((appTitle != null ? 0 : 1) != 1) {
               sum = lastState + 76 - 1;
               nextState = sum % 128;
               parity = sum % 2;
               // Switched before the underline lookup, so a missing underline is reported under
               // its own id.
               appFieldId = R.id.information_app_underline;
               View appUnderline = rootView.findViewById(R.id.information_app_underline);
               if ((appUnderline != null ? 41 : 8) != 8) {
                  state = lastState;
                  sum = ((state | 0x51) << 1) - (state ^ 0x51);
                  nextState = sum % 128;
                  LinearLayout loginParamsLayout;
                  if ((sum % 2 != 0 ? 1 : 10) != 1) {
                     loginParamsLayout = (LinearLayout) rootView.findViewById(R.id.information_login_params);
                  } else {
                     loginParamsLayout = (LinearLayout) rootView.findViewById(R.id.information_login_params);
                     int trap = 98 / 0;
                  }
                  state = lastState;
                  left = (state ^ 0x65 | state & 0x65) << 1;
                  right = -(~state & 0x65 | state & ~0x65);
                  sum = (left & right) + (right | left);
                  nextState = sum % 128;
                  if ((sum % 2 != 0 ? 0 : 1) != 0) {
                     if ((loginParamsLayout != null ? 67 : 29) != 67) {
                        missingId = loginParamsId;
                        break missing;
                     }
                  } else {
                     int trap = 48 / 0;
                     int found = loginParamsLayout != null ? 0 : 1;
                     if (found == 1) {
                        missingId = loginParamsId;
                        break missing;
                     }
                  }
                  // Reassigned before the lookup so a missing content layout reports the content
                  // id, not the parent layout's.
                  loginParamsId = R.id.information_login_params_content;
                  LinearLayout loginParamsContentLayout = (LinearLayout) rootView.findViewById(R.id.information_login_params_content);
                  state = nextState;
                  left = state & 0xd;
                  right = state ^ 0xd | left;
                  sum = (left ^ right) + ((right & left) << 1);
                  lastState = sum % 128;
                  if ((sum % 2 == 0 ? 84 : 32) != 84) {
                     if ((loginParamsContentLayout != null ? 1 : 0) != 1) {
                        missingId = loginParamsId;
                        break missing;
                     }
                  } else {
                     ((FragmentSettingsAccountBinding) null).hashCode();
                     int found = loginParamsContentLayout != null ? 0 : 1;
                     if (found == 1) {
                        missingId = loginParamsId;
                        break missing;
                     }
                  }
                  // fieldId is reused for the title and then the underline, and each failure
                  // branch copies it into missingId.
                  int fieldId = R.id.information_login_params_title;
                  TextView loginParamsTitle = (TextView) rootView.findViewById(R.id.information_login_params_title);
                  state = lastState;
                  left = (state ^ 1 | state & 1) << 1;
                  right = -(~state & 1 | state & ~1);
                  sum = (left & right) + (right | left);
                  nextState = sum % 128;
                  if ((sum % 2 != 0 ? 0 : 1) != 1) {
                     ((FragmentSettingsAccountBinding) null).hashCode();
                     int found = loginParamsTitle != null ? 85 : 96;
                     if (found != 85) {
                        missingId = fieldId;
                        break missing;
                     }
                  } else if ((loginParamsTitle != null ? 0 : 1) != 0) {
                     missingId = fieldId;
                     break missing;
                  }
                  // If this underline is missing, the matching else copies fieldId, now the
                  // underline id, into missingId.
                  fieldId = R.id.information_login_params_underline;
                  View loginParamsUnderline = rootView.findViewById(R.id.information_login_params_underline);
                  if ((loginParamsUnderline != null ? 1 : 0) != 0) {
                     state = lastState;
                     left = (state ^ 0x68) + ((state & 0x68) << 1);
                     sum = (left & ~0) + (left | 0xffffffff);
                     nextState = sum % 128;
                     Button logoutButton;
                     if ((sum % 2 != 0 ? 56 : 39) != 39) {
                        logoutButton = (Button) rootView.findViewById(R.id.information_logoutButton);
                        int trap = 95 / 0;
                     } else {
                        logoutButton = (Button) rootView.findViewById(R.id.information_logoutButton);
                     }
                     // A missing logout button goes to the else that sets its id explicitly.
                     if ((logoutButton != null ? 0 : 1) == 0) {
                        state = lastState;
                        left = state ^ 0x5b;
                        right = (state & 0x5b) << 1;
                        sum = ((left | right) << 1) - (right ^ left);
                        nextState = sum % 128;
                        LinearLayout storeLayout;
                        if ((sum % 2 != 0 ? 53 : 88) != 88) {
                           storeLayout = (LinearLayout) rootView.findViewById(R.id.information_store);
                           ((FragmentSettingsAccountBinding) null).hashCode();
                        } else {
                           storeLayout = (LinearLayout) rootView.findViewById(R.id.information_store);
                        }
                        state = lastState;
                        sum = (state ^ 0x7d) + ((state & 0x7d) << 1);
                        nextState = sum % 128;
                        if ((sum % 2 != 0 ? 77 : 55) != 55) {
                           int trap = 64 / 0;
                           int found = storeLayout != null ? 0 : 1;
                           if (found != 0) {
                              // Leaves without assigning, so the initial store-layout id from the
                              // top of the method is reported.
                              break missing;
                           }
                        } else if ((storeLayout != null ? 0 : 1) == 1) {
                           break missing;
                        }
                        state = lastState;
                        left = ((state | 0xa) << 1) - (state ^ 0xa);
                        sum = (left & ~0) + (left | 0xffffffff);
                        nextState = sum % 128;
                        parity = sum % 2;
                        // Assigned before the lookup: if the content layout is null, control falls
                        // out of the if and reaches the exception with this id.
                        missingId = R.id.information_store_content;
                        LinearLayout storeContentLayout = (LinearLayout) rootView.findViewById(R.id.information_store_content);
                        if ((storeContentLayout != null ? 87 : 45) != 45) {
                           state = lastState;
                           sum = (state ^ 0x65) + ((state & 0x65) << 1);
                           nextState = sum % 128;
                           TextView storeTitle;
                           if ((sum % 2 != 0 ? 0 : 1) != 0) {
                              fieldId = R.id.information_store_title;
                              storeTitle = (TextView) rootView.findViewById(R.id.information_store_title);
                              if ((storeTitle != null ? 35 : 29) == 29) {
                                 missingId = fieldId;
                                 break missing;
                              }
                           } else {
                              fieldId = R.id.information_store_title;
                              storeTitle = (TextView) rootView.findViewById(R.id.information_store_title);
                              ((FragmentSettingsAccountBinding) null).hashCode();
                              int found = storeTitle != null ? 7 : 72;
                              if (found == 72) {
                                 missingId = fieldId;
                                 break missing;
                              }
                           }
                           state = lastState;
                           left = (state ^ 0x6b | state & 0x6b) << 1;
                           right = -(~state & 0x6b | state & ~0x6b);
                           sum = ((left | right) << 1) - (right ^ left);
                           nextState = sum % 128;
                           View storeUnderline;
                           if ((sum % 2 != 0 ? 96 : 35) != 35) {
                              storeUnderline = rootView.findViewById(R.id.information_store_underline);
                              ((FragmentSettingsAccountBinding) null).hashCode();
                              int found = storeUnderline != null ? 0 : 1;
                              if (found == 1) {
                                 missingId = R.id.information_store_underline;
                                 break missing;
                              }
                           } else {
                              fieldId = R.id.information_store_underline;
                              storeUnderline = rootView.findViewById(R.id.information_store_underline);
                              if ((storeUnderline != null ? 0 : 1) != 0) {
                                 missingId = fieldId;
                                 break missing;
                              }
                           }
                           state = nextState;
                           left = state ^ 0x29;
                           sum = ((state & 0x29 | left) << 1) - left;
                           lastState = sum % 128;
                           TextView userNameText;
                           if ((sum % 2 == 0 ? 0 : 1) != 0) {
                              userNameText = (TextView) rootView.findViewById(R.id.information_userName);
                           } else {
                              userNameText = (TextView) rootView.findViewById(R.id.information_userName);
                              int trap = 63 / 0;
                           }
                           // Same pattern as the store content: a null user name falls through to
                           // the exception carrying this id.
                           missingId = R.id.information_userName;
                           if (userNameText != null) {
                              // Reached only with all fifteen lookups non-null; rootView itself
                              // becomes the root layout.
                              FragmentSettingsAccountBinding binding = new FragmentSettingsAccountBinding((ConstraintLayout) rootView, accountImage, appLayout, appContentLayout, appTitle,
                                    appUnderline, loginParamsLayout, loginParamsContentLayout, loginParamsTitle, loginParamsUnderline, logoutButton, storeLayout, storeContentLayout, storeTitle,
                                    storeUnderline, userNameText);
                              state = lastState;
                              sum = ((state | 0x26) << 1) - (state ^ 0x26) - 1;
                              nextState = sum % 128;
                              parity = sum % 2;
                              return binding;
                           }
                        }
                     } else {
                        missingId = R.id.information_logoutButton;
                     }
                  } else {
                     missingId = fieldId;
                  }
               } else {
                  missingId = appFieldId;
               }
            } else {
               missingId = appFieldId;
            }
         } else {
            missingId = R.id.information_app;
         }
      }
      // Reports the id of the first view that could not be found.
      String resourceName = rootView.getResources().getResourceName(missingId);
      // The five decodeString arguments below are mixed from ViewConfiguration, TextUtils and
      // AndroidCharacter results and fixed constants.
      int flingShift = ViewConfiguration.getMaximumFlingVelocity() >> 16;
      int flingHigh = (flingShift | 0x8c12f5e0) << 1;
      int flingLow = -(0x8c12f5e0 & ~flingShift | flingShift & 0x73ed0a1f);
      int messageBase = (flingHigh & flingLow) + (flingLow | flingHigh);
      int lastIndex = -(-TextUtils.lastIndexOf("", '0'));
      int indexCarry = lastIndex & 0xdd89e6a9;
      int indexMix = 0xdd89e6a9 ^ lastIndex | indexCarry;
      int messageOffset = (indexCarry & indexMix) + (indexMix | indexCarry);
      short messageDelta = (short) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
      int mirror = -AndroidCharacter.getMirror('0');
      int mirrorMix = ~mirror & ~0x49 | mirror & 0x49;
      int mirrorCarry = (mirror & ~0x49) << 1;
      int messageLength = (mirrorMix ^ mirrorCarry) + ((mirrorCarry & mirrorMix) << 1);
      int index = -TextUtils.indexOf("", "", 0, 0);
      int indexLow = index & ~0x43;
      int indexHigh = -(-(index ^ 0xffffffbc | indexLow));
      byte messageMask = (byte) ((indexLow ^ indexHigh) + ((indexHigh & indexLow) << 1));
      // The decoded text is interned and placed before the resource name to form the exception
      // message.
      throw new NullPointerException(decodeString(messageBase, messageOffset, messageDelta, messageLength, messageMask).intern().concat(resourceName));
   }

   // Decodes an encoded string from the static tables.
   private static String decodeString(int base, int offset, short delta, int length, byte mask) {
      StringBuilder builder = new StringBuilder();
      // A sum of -1 means the length is not given by the caller and is read from the table
      // instead.
      int count = length + lengthShift;
      int zero = 0;
      int appended = 1;
      int sum;
      int parity;
      int fromTable;
      if ((count == -1 ? 1 : 0) != 1) {
         fromTable = 0;
      } else {
         sum = lastState + 23;
         nextState = sum % 128;
         parity = sum % 2;
         fromTable = 1;
      }
      if (fromTable != 0) {
         byte[] bytes = encodedBytes;
         if (bytes != null) {
            // Reads the length entry at tableOffset + offset and adds lengthShift. The byte cast
            // wraps the result into -128 to 127, and the short cast into -32768 to 32767.
            count = (byte) (bytes[tableOffset + offset] + lengthShift);
         } else {
            count = (short) (shortTable[tableOffset + offset] + lengthShift);
         }
      }
      // A count of zero or less skips building and returns an empty string.
      if ((count > 0 ? 1 : 0) != 0) {
         sum = nextState + 21;
         lastState = sum % 128;
         parity = sum % 2;
         // Points at the last entry to read. With a table length and count 4, reads use
         // tableOffset + offset + 3 down to + 1, skipping the length entry at + 0; without one
         // they use + 2 down to + 0.
         int position = offset + count - 2 + tableOffset + ((fromTable != 0 ? 1 : 0) == 1 ? 1 : zero);
         // The first character comes from the arguments rather than the table, so count - 1
         // entries are read.
         char c = (char) (base + charBase);
         builder.append(c);
         sum = nextState + 51;
         lastState = sum % 128;
         parity = sum % 2;
         while (true) {
            // appended starts at 1 for the first character, so the loop stops once count
            // characters are built.
            if (appended >= count) {
               return builder.toString();
            }
            sum = lastState + 13;
            nextState = sum % 128;
            parity = sum % 2;
            byte[] bytes = encodedBytes;
            int nextPosition;
            short value;
            if (bytes != null) {
               nextPosition = position - 1;
               // The byte cast wraps entry plus delta into -128 to 127 before it is combined with
               // the mask.
               value = (byte) (bytes[position] + delta);
            } else {
               short[] shorts = shortTable;
               nextPosition = position - 1;
               value = (short) (shorts[position] + delta);
            }
            // Each character is the previous one plus (entry + delta) ^ mask, so an error in one
            // entry shifts every later character. The compound assignment wraps the result to 16
            // bits.
            c += value ^ mask;
            position = nextPosition;
            builder.append(c);
            appended++;
         }
      }
      // Only reached when count was not positive, so the result is empty.
      return builder.toString();
   }
}
