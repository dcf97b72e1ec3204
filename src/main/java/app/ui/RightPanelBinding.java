/*
 * Binds the views of the right_panel layout to typed fields so callers can reach them without
 * their own lookups. The inflate methods inflate the layout, optionally attach it to a parent, and
 * hand the root to bind. bind looks up each child id in a fixed nested order; the first lookup
 * that returns null stops the walk, and the method throws a NullPointerException whose message is
 * a decoded prefix followed by the missing view's resource name. decode builds that prefix by
 * running pairs of ints through BlockCipher with a fresh copy of decodeKey. Every method reads and
 * writes the static counter and index values, so they are shared by all instances and threads.
 */
package app.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

/**
 * The `RightPanelBinding` class represents the binding for a layout that displays various elements
 * on the right side of the screen. It provides references to the UI elements and methods for
 * inflating and accessing the binding.
 * <p>
 * The static `index` and `counter` values are stepped on every call; on some parities a branch
 * throws (division by zero or a null dereference).
 */
public final class RightPanelBinding implements ViewBinding {

   /**
    * Root of the inflated layout, returned by getRoot and getRootLayout. bind passes the same
    * object for googleRootLayout, so both fields name one view.
    */
   private final ConstraintLayout rootLayout;
   public final ImageView imageView3;
   public final ImageView acceptLogo;
   public final View acceptLogoSeparator;
   public final ImageView amexLogo;
   public final TextView amountOwed;
   public final TextView amountOwedTitle;
   public final ImageView appleLogo;
   public final Guideline bottomGuideline;
   public final ImageView brandLogo;
   public final Button cancelButton;
   public final ImageView merchantLogo;
   public final ImageView cbLogo;
   public final TextView date;
   public final ImageView dateImage;
   public final LinearLayout dateTimeLayout;
   public final TextView details3;
   /**
    * Not looked up by id: bind fills it with the cast root view, the same object held in
    * rootLayout.
    */
   public final ConstraintLayout googleRootLayout;
   public final ImageView googleLogo;
   public final LinearLayout logosLayout;
   public final ImageView mcLogo;
   public final Button retryButton;
   public final ImageView samsungLogo;
   public final TextView time;
   public final ImageView timeImage;
   public final Guideline topGuideline;
   public final ImageView visaLogo;
   /**
    * Shared by every instance and static call. Each method rewrites counter or index from the
    * other plus a small constant, reduced modulo 128, so once written they stay in 0..127.
    */
   private static int counter;
   private static int index = 1;
   /**
    * Never handed to BlockCipher directly; decode clones it on each call.
    */
   private static int[] decodeKey = {-1427168148, 1349043860, 1007824189, -1931784322, 1559227584, 790153557,
         -383548328, -810043828, -1564135216, -438229080, -418855232, -557003419, -519089476, 2024218026,
         892147828, -984346094, -648877142, 329345470};

   @Override
   public View getRoot() {
      // With counter at 0, next is 97 and index becomes 97; the odd sum takes the plain return at
      // the end of the method.
      int next = counter + 97;
      index = next % 128;
      if (next % 2 == 0) {
         ConstraintLayout layout = getRootLayout();
         int length = ((Object[]) null).length;
         return layout;
      }
      return getRootLayout();
   }

   /**
    * Private, so instances come only from bind, which builds one only after every view lookup has
    * returned non-null. No field of a built instance is null.
    */
   private RightPanelBinding(ConstraintLayout rootLayout, ImageView imageView3, ImageView acceptLogo, View acceptLogoSeparator, ImageView amexLogo, TextView amountOwed, TextView amountOwedTitle, ImageView appleLogo, Guideline bottomGuideline, ImageView brandLogo, Button cancelButton, ImageView merchantLogo, ImageView cbLogo, TextView date, ImageView dateImage, LinearLayout dateTimeLayout, TextView details3, ConstraintLayout googleRootLayout, ImageView googleLogo, LinearLayout logosLayout, ImageView mcLogo, Button retryButton, ImageView samsungLogo, TextView time, ImageView timeImage, Guideline topGuideline, ImageView visaLogo) {
      this.rootLayout = rootLayout;
      this.imageView3 = imageView3;
      this.acceptLogo = acceptLogo;
      this.acceptLogoSeparator = acceptLogoSeparator;
      this.amexLogo = amexLogo;
      this.amountOwed = amountOwed;
      this.amountOwedTitle = amountOwedTitle;
      this.appleLogo = appleLogo;
      this.bottomGuideline = bottomGuideline;
      this.brandLogo = brandLogo;
      this.cancelButton = cancelButton;
      this.merchantLogo = merchantLogo;
      this.cbLogo = cbLogo;
      this.date = date;
      this.dateImage = dateImage;
      this.dateTimeLayout = dateTimeLayout;
      this.details3 = details3;
      this.googleRootLayout = googleRootLayout;
      this.googleLogo = googleLogo;
      this.logosLayout = logosLayout;
      this.mcLogo = mcLogo;
      this.retryButton = retryButton;
      this.samsungLogo = samsungLogo;
      this.time = time;
      this.timeImage = timeImage;
      this.topGuideline = topGuideline;
      this.visaLogo = visaLogo;
   }

   /**
    * Returns the root captured at construction; the counter updates do not change which view comes
    * back.
    */
   public ConstraintLayout getRootLayout() {
      int next = index + 87;
      counter = next % 128;
      ConstraintLayout layout = rootLayout;
      next = index + 69;
      counter = next % 128;
      if (next % 2 == 0) {
         return layout;
      }
      ((RightPanelBinding) null).hashCode();
      return layout;
   }

   /**
    * Both branches make the same call: no parent and no attach, so the inflated root gets no
    * layout params from a parent.
    */
   public static RightPanelBinding inflate(LayoutInflater inflater) {
      int next = counter + 75;
      index = next % 128;
      RightPanelBinding binding;
      if (next % 2 == 0) {
         binding = inflate(inflater, null, false);
      } else {
         binding = inflate(inflater, null, false);
      }
      next = index + 113;
      counter = next % 128;
      return binding;
   }

   /**
    * When attachToParent is true, parent must be non-null or addView throws; a null parent is fine
    * only when attachToParent is false.
    */
   public static RightPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      int next = index + 47;
      counter = next % 128;
      // Inflating with attachToRoot false and adding the root by hand still lets a non-null parent
      // supply the root's layout params. It also makes inflate return the layout's own root rather
      // than the parent, which is what bind expects.
      View root = inflater.inflate(R.layout.right_panel, parent, false);
      if (attachToParent) {
         next = counter + 45;
         index = next % 128;
         parent.addView(root);
         next = index + 5;
         counter = next % 128;
      }
      // Runs after any attach, so a layout that lacks one of the expected ids throws from bind
      // even though the root was already added to the parent.
      RightPanelBinding binding = bind(root);
      next = counter + 77;
      index = next % 128;
      if (next % 2 == 0) {
         ((RightPanelBinding) null).hashCode();
         return binding;
      }
      return binding;
   }

   /**
    * Each found view opens the next nested level, so the lookups run in a fixed order and stop at
    * the first null. A missing view either sets missingId and leaves the labeled missing block, or
    * drops to an else branch that sets the id; both paths end at the throw below the block.
    */
   public static RightPanelBinding bind(View rootView) {
      int next = counter + 119;
      index = next % 128;
      // Starts as the id of the first lookup. If imageView3 is null, the missing block is skipped
      // whole and this value is the one reported.
      int missingId = R.id.imageView3;
      ImageView imageView3;
      if (next % 2 != 0) {
         imageView3 = (ImageView) rootView.findViewById(R.id.imageView3);
      } else {
         imageView3 = (ImageView) rootView.findViewById(R.id.imageView3);
         int trap = 33 / 0;
      }
      // These two track the last id tried in the two deeper groups of lookups. Their starting
      // values are what gets reported if a group's first view is missing before either has been
      // updated.
      int detailsMissingId = R.id.rightPan_carrefour_logo;
      int logosMissingId = R.id.rightPan_apple_logo;
      // Any break out of this label goes straight to the throw, so missingId must already hold the
      // right id at every break.
      missing:
      {
         if (imageView3 != null) {
            next = counter + 99;
            index = next % 128;
            ImageView acceptLogo;
            if (next % 2 != 0) {
               acceptLogo = (ImageView) rootView.findViewById(R.id.rightPan_accept_logo);
               if (acceptLogo == null) {
                  missingId = R.id.rightPan_accept_logo;
                  break missing;
               }
            } else {
               acceptLogo = (ImageView) rootView.findViewById(R.id.rightPan_accept_logo);
               ((RightPanelBinding) null).hashCode();
               if (acceptLogo == null) {
                  missingId = R.id.rightPan_accept_logo;
                  break missing;
               }
            }
            next = counter + 87;
            index = next % 128;
            View acceptLogoSeparator;
            if (next % 2 == 0) {
               acceptLogoSeparator = rootView.findViewById(R.id.rightPan_accept_logo_separator);
               int trap = 13 / 0;
               if (acceptLogoSeparator == null) {
                  missingId = R.id.rightPan_accept_logo_separator;
                  break missing;
               }
            } else {
               acceptLogoSeparator = rootView.findViewById(R.id.rightPan_accept_logo_separator);
               if (acceptLogoSeparator == null) {
                  missingId = R.id.rightPan_accept_logo_separator;
                  break missing;
               }
            }
            // A null result skips the rest of the nesting and lands on the else branch that
            // reports the amex logo id.
            ImageView amexLogo = (ImageView) rootView.findViewById(R.id.rightPan_amex_logo);
            if (amexLogo != null) {
               next = counter + 9;
               index = next % 128;
               // Same pattern as above: a null here reaches the else branch that records this
               // view's id.
               TextView amountOwed = (TextView) rootView.findViewById(R.id.rightPan_amountOwed);
               if (amountOwed != null) {
                  next = counter + 99;
                  index = next % 128;
                  TextView amountOwedTitle;
                  if (next % 2 == 0) {
                     amountOwedTitle = (TextView) rootView.findViewById(R.id.rightPan_amountOwedTitle);
                     ((RightPanelBinding) null).hashCode();
                  } else {
                     amountOwedTitle = (TextView) rootView.findViewById(R.id.rightPan_amountOwedTitle);
                  }
                  if (amountOwedTitle != null) {
                     next = index + 61;
                     counter = next % 128;
                     ImageView appleLogo;
                     if (next % 2 == 0) {
                        appleLogo = (ImageView) rootView.findViewById(R.id.rightPan_apple_logo);
                     } else {
                        appleLogo = (ImageView) rootView.findViewById(R.id.rightPan_apple_logo);
                        int length = ((Object[]) null).length;
                     }
                     next = index + 41;
                     counter = next % 128;
                     // If appleLogo is null, the else branch reports logosMissingId, which at this
                     // point still holds its starting value, the apple logo id.
                     if (appleLogo != null) {
                        next = counter + 27;
                        index = next % 128;
                        // Unlike the views above, a missing bottomGuideline is reported by a
                        // direct break rather than an else branch, so missingId is set just before
                        // breaking.
                        Guideline bottomGuideline = (Guideline) rootView.findViewById(R.id.rightPan_bottomGuideline);
                        next = counter + 17;
                        index = next % 128;
                        if (next % 2 == 0) {
                           int trap = 53 / 0;
                           if (bottomGuideline == null) {
                              missingId = R.id.rightPan_bottomGuideline;
                              break missing;
                           }
                        } else if (bottomGuideline == null) {
                           missingId = R.id.rightPan_bottomGuideline;
                           break missing;
                        }
                        ImageView brandLogo = (ImageView) rootView.findViewById(R.id.rightPan_brandLogo);
                        next = counter + 37;
                        index = next % 128;
                        if (next % 2 == 0) {
                           ((RightPanelBinding) null).hashCode();
                           if (brandLogo == null) {
                              missingId = R.id.rightPan_brandLogo;
                              break missing;
                           }
                        } else if (brandLogo == null) {
                           missingId = R.id.rightPan_brandLogo;
                           break missing;
                        }
                        Button cancelButton = (Button) rootView.findViewById(R.id.rightPan_cancelButton);
                        next = counter + 17;
                        index = next % 128;
                        // A null cancelButton falls to the else branch that records its id.
                        if (cancelButton != null) {
                           next = counter + 13;
                           index = next % 128;
                           ImageView merchantLogo;
                           if (next % 2 == 0) {
                              merchantLogo = (ImageView) rootView.findViewById(R.id.rightPan_carrefour_logo);
                              ((RightPanelBinding) null).hashCode();
                           } else {
                              merchantLogo = (ImageView) rootView.findViewById(R.id.rightPan_carrefour_logo);
                           }
                           next = index + 85;
                           counter = next % 128;
                           // A break out of this label lands on the step after the block that
                           // copies detailsMissingId into missingId. Because of this, each lookup
                           // inside first stores its own id in detailsMissingId.
                           details:
                           {
                              // A null merchantLogo leaves the block with detailsMissingId still
                              // at its starting value, which is this lookup's id.
                              if (merchantLogo != null) {
                                 next = index + 117;
                                 counter = next % 128;
                                 // Set before the lookup so that a break right after it reports
                                 // this view.
                                 detailsMissingId = R.id.rightPan_cb_logo;
                                 ImageView cbLogo = (ImageView) rootView.findViewById(R.id.rightPan_cb_logo);
                                 next = counter + 9;
                                 index = next % 128;
                                 if (next % 2 == 0) {
                                    int length = ((Object[]) null).length;
                                    if (cbLogo == null) {
                                       break details;
                                    }
                                 } else if (cbLogo == null) {
                                    break details;
                                 }
                                 // Updated before looking up date, replacing the cbLogo id stored
                                 // above.
                                 detailsMissingId = R.id.rightPan_date;
                                 TextView date = (TextView) rootView.findViewById(R.id.rightPan_date);
                                 next = counter + 53;
                                 index = next % 128;
                                 if (next % 2 != 0) {
                                    if (date == null) {
                                       break details;
                                    }
                                 } else {
                                    int trap = 71 / 0;
                                    if (date == null) {
                                       break details;
                                    }
                                 }
                                 next = counter + 41;
                                 index = next % 128;
                                 // Updated before the lookup so that falling out of the nested if
                                 // below reports the date image id.
                                 detailsMissingId = R.id.rightPan_date_image;
                                 ImageView dateImage = (ImageView) rootView.findViewById(R.id.rightPan_date_image);
                                 if (dateImage != null) {
                                    next = index + 53;
                                    counter = next % 128;
                                    LinearLayout dateTimeLayout;
                                    if (next % 2 == 0) {
                                       dateTimeLayout = (LinearLayout) rootView.findViewById(R.id.rightPan_date_time_layout);
                                    } else {
                                       dateTimeLayout = (LinearLayout) rootView.findViewById(R.id.rightPan_date_time_layout);
                                       ((RightPanelBinding) null).hashCode();
                                    }
                                    // Updated after the lookup but before the null test, which is
                                    // the only place the value is read.
                                    detailsMissingId = R.id.rightPan_date_time_layout;
                                    if (dateTimeLayout != null) {
                                       next = counter + 25;
                                       index = next % 128;
                                       detailsMissingId = R.id.rightPan_details3;
                                       TextView details3 = (TextView) rootView.findViewById(R.id.rightPan_details3);
                                       if (details3 != null) {
                                          next = counter + 41;
                                          index = next % 128;
                                          // The root of right_panel must be a ConstraintLayout, or
                                          // this cast throws ClassCastException before any binding
                                          // is built.
                                          ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                                          // Set before the googleLogo lookup. If that view is
                                          // missing, control leaves the details block and this id
                                          // is the one reported.
                                          detailsMissingId = R.id.rightPan_google_logo;
                                          View googleLogoView = rootView.findViewById(R.id.rightPan_google_logo);
                                          next = index + 63;
                                          counter = next % 128;
                                          ImageView googleLogo = (ImageView) googleLogoView;
                                          if (googleLogo != null) {
                                             next = counter + 45;
                                             index = next % 128;
                                             LinearLayout logosLayout;
                                             if (next % 2 != 0) {
                                                logosLayout = (LinearLayout) rootView.findViewById(R.id.rightPan_logos_layout);
                                             } else {
                                                logosLayout = (LinearLayout) rootView.findViewById(R.id.rightPan_logos_layout);
                                                int trap = 45 / 0;
                                             }
                                             // From here the deeper group records its progress in
                                             // logosMissingId. A failure falls out of its nested
                                             // if to the shared assignment that copies
                                             // logosMissingId into missingId.
                                             logosMissingId = R.id.rightPan_logos_layout;
                                             if (logosLayout != null) {
                                                next = index + 3;
                                                counter = next % 128;
                                                ImageView mcLogo;
                                                if (next % 2 != 0) {
                                                   mcLogo = (ImageView) rootView.findViewById(R.id.rightPan_mc_logo);
                                                   int length = ((Object[]) null).length;
                                                   if (mcLogo == null) {
                                                      missingId = R.id.rightPan_mc_logo;
                                                      break missing;
                                                   }
                                                } else {
                                                   // Only this branch stores the mc logo id in
                                                   // logosMissingId. Both branches set missingId to the
                                                   // mc logo id before breaking, so the reported id is
                                                   // the same either way.
                                                   logosMissingId = R.id.rightPan_mc_logo;
                                                   mcLogo = (ImageView) rootView.findViewById(R.id.rightPan_mc_logo);
                                                   if (mcLogo == null) {
                                                      missingId = logosMissingId;
                                                      break missing;
                                                   }
                                                }
                                                // Stored before the lookup so that a null
                                                // retryButton is reported by the shared fall-through
                                                // assignment.
                                                logosMissingId = R.id.rightPan_retryButton;
                                                Button retryButton = (Button) rootView.findViewById(R.id.rightPan_retryButton);
                                                if (retryButton != null) {
                                                   next = index + 69;
                                                   counter = next % 128;
                                                   // Same pattern for the samsung logo: the id is
                                                   // stored first and reported by the fall-through if
                                                   // the lookup returns null.
                                                   logosMissingId = R.id.rightPan_samsung_logo;
                                                   ImageView samsungLogo = (ImageView) rootView.findViewById(R.id.rightPan_samsung_logo);
                                                   next = counter + 115;
                                                   index = next % 128;
                                                   if (samsungLogo != null) {
                                                      next = counter + 19;
                                                      index = next % 128;
                                                      TextView time = (TextView) rootView.findViewById(R.id.rightPan_time);
                                                      next = index + 61;
                                                      counter = next % 128;
                                                      // A null time view breaks out directly with its own
                                                      // id instead of using logosMissingId.
                                                      if (time == null) {
                                                         missingId = R.id.rightPan_time;
                                                         break missing;
                                                      }
                                                      next = index + 59;
                                                      counter = next % 128;
                                                      ImageView timeImage;
                                                      if (next % 2 != 0) {
                                                         timeImage = (ImageView) rootView.findViewById(R.id.rightPan_time_image);
                                                         int trap = 5 / 0;
                                                      } else {
                                                         timeImage = (ImageView) rootView.findViewById(R.id.rightPan_time_image);
                                                      }
                                                      // Set after the lookup. A null timeImage falls out
                                                      // to the shared assignment, which reports this id.
                                                      logosMissingId = R.id.rightPan_time_image;
                                                      if (timeImage != null) {
                                                         next = counter + 105;
                                                         index = next % 128;
                                                         Guideline topGuideline;
                                                         if (next % 2 != 0) {
                                                            topGuideline = (Guideline) rootView.findViewById(R.id.rightPan_topGuideline);
                                                         } else {
                                                            topGuideline = (Guideline) rootView.findViewById(R.id.rightPan_topGuideline);
                                                            int length = ((Object[]) null).length;
                                                         }
                                                         // missingId is set before the null test, so the
                                                         // single break after this if reports topGuideline
                                                         // when it is missing.
                                                         missingId = R.id.rightPan_topGuideline;
                                                         if (topGuideline != null) {
                                                            next = index + 19;
                                                            counter = next % 128;
                                                            ImageView visaLogo;
                                                            if (next % 2 != 0) {
                                                               visaLogo = (ImageView) rootView.findViewById(R.id.rightPan_visa_logo);
                                                               int trap = 54 / 0;
                                                            } else {
                                                               visaLogo = (ImageView) rootView.findViewById(R.id.rightPan_visa_logo);
                                                            }
                                                            // Overwrites the topGuideline id just set. If
                                                            // visaLogo is null, the same break reports the visa
                                                            // logo id instead.
                                                            missingId = R.id.rightPan_visa_logo;
                                                            if (visaLogo != null) {
                                                               // rootLayout is passed twice, filling both
                                                               // rootLayout and googleRootLayout with the root
                                                               // view.
                                                               RightPanelBinding binding = new RightPanelBinding(rootLayout, imageView3,
                                                                     acceptLogo, acceptLogoSeparator, amexLogo, amountOwed,
                                                                     amountOwedTitle, appleLogo, bottomGuideline, brandLogo,
                                                                     cancelButton, merchantLogo, cbLogo, date, dateImage,
                                                                     dateTimeLayout, details3, rootLayout, googleLogo, logosLayout,
                                                                     mcLogo, retryButton, samsungLogo, time, timeImage,
                                                                     topGuideline, visaLogo);
                                                               next = index + 81;
                                                               counter = next % 128;
                                                               if (next % 2 == 0) {
                                                                  return binding;
                                                               }
                                                               int trap = 77 / 0;
                                                               return binding;
                                                            }
                                                         }
                                                         // Reached only when topGuideline or visaLogo is
                                                         // null; missingId was set just before each of those
                                                         // tests.
                                                         break missing;
                                                      }
                                                   }
                                                }
                                             }
                                             // Reached when logosLayout, retryButton, samsungLogo
                                             // or timeImage is null. logosMissingId holds the id
                                             // of whichever was tried last.
                                             missingId = logosMissingId;
                                             break missing;
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                           // Covers every exit from the details block: merchant logo, cb logo,
                           // date, date image, date-time layout, details3 and google logo.
                           // detailsMissingId names the one that failed.
                           missingId = detailsMissingId;
                        } else {
                           missingId = R.id.rightPan_cancelButton;
                        }
                     } else {
                        // apple logo path: logosMissingId has not been changed yet, so it still
                        // holds the apple logo id.
                        missingId = logosMissingId;
                     }
                  } else {
                     missingId = R.id.rightPan_amountOwedTitle;
                  }
               } else {
                  missingId = R.id.rightPan_amountOwed;
               }
            } else {
               missingId = R.id.rightPan_amex_logo;
            }
         }
      }
      // getResourceName gives the package:type/entry form of the id. It throws
      // Resources.NotFoundException if the id is unknown to the view's resources.
      String resourceName = rootView.getResources().getResourceName(missingId);
      // The message is the decoded prefix followed by the resource name. The length argument
      // reduces to 31 plus the absolute gravity value, because ~g equals -g-1. With a gravity of 0
      // that is 31, one less than the 32 chars that 16 encoded ints produce.
      throw new NullPointerException(decode(new int[]{-1251075424, 1102878052, 1417450765, -1697030096, -2046895610,
            862544121, -327775738, 1776692339, -2087731240, 1918410085, 337456904, 413759229, 200120786, 933918047,
            -2013519159, -450772442}, 31 - ~Gravity.getAbsoluteGravity(0, 0) - 1).intern().concat(resourceName));
   }

   // Decodes pairs of ints as blocks of four chars with a copy of decodeKey.
   private static String decode(int[] encoded, int length) {
      // Callers must pass an even number of ints, because the second of each pair is read without
      // a bound check. length must not exceed twice encoded.length.
      int next = counter + 115;
      index = next % 128;
      char[] block = new char[4];
      // Each int yields two chars, so 16 ints give room for 32 chars.
      char[] chars = new char[encoded.length << 1];
      // A fresh copy per call means a change BlockCipher makes to the key during one call cannot
      // reach the next call or decodeKey.
      int[] key = (int[]) decodeKey.clone();
      int position = 0;
      while (position < encoded.length) {
         // The high 16 bits of an int become the first char and the low 16 bits the second. For
         // example, 0x00410042 yields 'A' then 'B'.
         block[0] = (char) (encoded[position] >> 16);
         block[1] = (char) encoded[position];
         int second = position + 1;
         block[2] = (char) (encoded[second] >> 16);
         block[3] = (char) encoded[second];
         // The results are read back from block, so transform writes its output into the same
         // four-char array it was given.
         BlockCipher.transform(block, key, false);
         // Pair index position maps to char offset position*2. For example, position 2 fills chars
         // 4 to 7.
         int offset = position << 1;
         chars[offset] = block[0];
         chars[offset + 1] = block[1];
         chars[offset + 2] = block[2];
         chars[offset + 3] = block[3];
         position += 2;
         next = counter + 119;
         index = next % 128;
      }
      // Keeps only the first length chars, dropping the rest of the final block (31 of 32 for the
      // call in bind).
      return new String(chars, 0, length);
   }
}
