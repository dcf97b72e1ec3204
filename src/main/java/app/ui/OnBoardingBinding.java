/*
 * Builds one object that holds every view of the onboarding layout. The inflate methods create the
 * layout without attaching it, add the root to the parent only when asked, then hand the root to
 * bind. bind looks up each child by id in a fixed order and passes all of them to the private
 * constructor. If a lookup returns null, bind stops at that view and throws NullPointerException
 * with a text built by unscramble followed by the missing view's resource name. getRoot and
 * getRootLayout both return the stored root.
 */
package app.ui;

import android.text.AndroidCharacter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

/**
 * The type On boarding binding.
 */
public final class OnBoardingBinding implements ViewBinding {
    /**
     * The inflated root of the layout; bind passes the same instance as constraintLayout, so both
     * fields point to one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Animation card.
     */
    @NonNull
    public final ImageView animationCard;
    /**
     * The Animation image.
     */
    @NonNull
    public final ImageView animationImage;
    /**
     * The Animation receipt.
     */
    @NonNull
    public final ImageView animationReceipt;
    /**
     * The Constraint layout 5 .
     */
    @NonNull
    public final ConstraintLayout constraintLayout5;
    /**
     * The root layout, exposed as a view of the layout.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;
    /**
     * The Linear layout .
     */
    @NonNull
    public final LinearLayout linearLayout;

    /**
     * The Next button .
     */
    @NonNull
    public final TextView nextButton;
    /**
     * The Onboarding circle 1 .
     */
    @NonNull
    public final FrameLayout onboardingCircle1;
    /**
     * The Onboarding circle 2 .
     */
    @NonNull
    public final FrameLayout onboardingCircle2;
    /**
     * The Onboarding circle 3 .
     */
    @NonNull
    public final FrameLayout onboardingCircle3;

    /**
     * The Skip button .
     */
    @NonNull
    public final TextView skipButton;
    /**
     * The Start encaissement button .
     */
    @NonNull
    public final Button startEncaissementButton;
    /**
     * The Vertical line .
     */
    @NonNull
    public final Guideline verticalLine;
    /**
     * The White background .
     */
    @NonNull
    public final FrameLayout whiteBackground;
    /**
     * Static counters shared by every method and instance; each update takes a non-negative sum
     * modulo 128, so both stay within 0 to 127.
     */
    private static int cursor;
    private static int slot = 1;
    private static int seed;
    /**
     * mask, seed and salt are XORed into every character that unscramble produces.
     */
    private static long mask = 7442871514656136053L;
    private static char salt;
    /**
     * The Left guideline .
     */
    @NonNull
    public final Guideline leftGuideline;

    /**
     * The Right guideline .
     */
    @NonNull
    public final Guideline rightGuideline;

    /**
     * The Subtitle text .
     */
    @NonNull
    public final TextView subtitleText;

    /**
     * The Title text .
     */
    @NonNull
    public final TextView titleText;
    /**
     * Required by ViewBinding; returns the same object as getRootLayout, typed as a plain View.
     */
    @Override
    @NonNull
    public View getRoot() {
        slot = (cursor + 93) % 128;
        ConstraintLayout layout = getRootLayout();
        slot = (cursor + 45) % 128;
        return layout;
    }


    /**
     * Only bind calls this, after every lookup has succeeded, so no argument is null; rootView and
     * constraintLayout receive the same root view.
     */
    private OnBoardingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout5, @NonNull LinearLayout linearLayout, @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline, @NonNull TextView nextButton, @NonNull ImageView animationCard, @NonNull ImageView animationReceipt, @NonNull ConstraintLayout constraintLayout, @NonNull ImageView animationImage, @NonNull FrameLayout onboardingCircle1, @NonNull FrameLayout onboardingCircle2, @NonNull FrameLayout onboardingCircle3, @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull TextView skipButton, @NonNull Button startEncaissementButton, @NonNull Guideline verticalLine, @NonNull FrameLayout whiteBackground) {
        this.rootView = rootView;
        this.constraintLayout5 = constraintLayout5;
        this.linearLayout = linearLayout;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.nextButton = nextButton;
        this.animationCard = animationCard;
        this.animationReceipt = animationReceipt;
        this.constraintLayout = constraintLayout;
        this.animationImage = animationImage;
        this.onboardingCircle1 = onboardingCircle1;
        this.onboardingCircle2 = onboardingCircle2;
        this.onboardingCircle3 = onboardingCircle3;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.skipButton = skipButton;
        this.startEncaissementButton = startEncaissementButton;
        this.verticalLine = verticalLine;
        this.whiteBackground = whiteBackground;
    }

    /**
     * Gives callers the root with its ConstraintLayout type, so they need no cast.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        slot = (cursor + 99) % 128;
        ConstraintLayout layout = this.rootView;
        slot = (cursor + 7) % 128;
        return layout;
    }

    /**
     * Inflate layout On boarding binding.
     *
     * @param inflater the inflater
     * @return the on boarding binding
     */
    @NonNull
    public static OnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
        slot = (cursor + 73) % 128;
        // With no parent and no attaching, the root's layout params come only from the XML, and
        // the caller must add the returned root to a container itself.
        OnBoardingBinding binding  = inflate(inflater, null, false);
        cursor = (slot + 41) % 128;
        return binding;
    }


    /**
     * Inflate layout On boarding binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent boolean
     * @return the on boarding binding
     */
    @NonNull
    public static OnBoardingBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        cursor = (slot + 11) % 128;
        // Passing false here while still passing parent lets the inflater build layout params from
        // the parent without adding the view yet; the view is added just below only when
        // requested.
        View root = inflater.inflate(R.layout.fragment_on_boarding, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise the addView call throws
        // NullPointerException.
        if (attachToParent) {
            int attachCounter = slot + 19;
            cursor = attachCounter % 128;
            if (attachCounter % 2 != 0) {
                parent.addView(root);
                ((Object) null).hashCode();
            } else {
                parent.addView(root);
            }
            slot = (cursor + 57) % 128;
        }
        // Binding runs after the root has been added, so if a view is missing the exception is
        // thrown while the root is already inside the parent.
        OnBoardingBinding binding = bind(root);
        int counter = slot + 87;
        cursor = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
        }
        return binding;
    }


    /**
     * Bind the View to its binding object
     * Bind on boarding binding.
     *
     * @param rootView the root view
     * @return the on boarding binding
     */
    @NonNull
    public static OnBoardingBinding bind(@NonNull View rootView) {
        int counter = cursor + 49;
        slot = counter % 128;
        // id starts as the first id looked up, so a break with no new assignment reports that
        // view.
        int id = R.id.constraintLayout5;
        ConstraintLayout constraintLayout5;
        if (counter % 2 != 0) {
            constraintLayout5 = rootView.findViewById(R.id.constraintLayout5);
        } else {
            constraintLayout5 = rootView.findViewById(R.id.constraintLayout5);
            int length = ((Object[]) null).length;
        }
        // Each break leaves with the id of the first view that is missing
        missingView: {
            if (constraintLayout5 == null) {
                break missingView;
            }
            slot = (cursor + 71) % 128;
            // findViewById searches the root and all its descendants; the lookups run in a fixed
            // order, and the first one that returns null is the one named in the exception.
            LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout);
            if (linearLayout == null) {
                id = R.id.linearLayout;
                break missingView;
            }
            cursor = (slot + 39) % 128;
            // The two horizontal guidelines are found under the login_horizontal ids even though
            // they are stored as leftGuideline and rightGuideline.
            Guideline leftGuideline = rootView.findViewById(R.id.login_horizontal_left);
            counter = slot + 113;
            cursor = counter % 128;
            if (counter % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            if (leftGuideline == null) {
                id = R.id.login_horizontal_left;
                break missingView;
            }
            Guideline rightGuideline = rootView.findViewById(R.id.login_horizontal_right);
            cursor = (slot + 45) % 128;
            if (rightGuideline == null) {
                id = R.id.login_horizontal_right;
                break missingView;
            }
            counter = slot + 9;
            cursor = counter % 128;
            TextView nextButton;
            if (counter % 2 == 0) {
                nextButton = rootView.findViewById(R.id.next_button);
            } else {
                nextButton = rootView.findViewById(R.id.next_button);
                int length = ((Object[]) null).length;
            }
            slot = (cursor + 81) % 128;
            if (nextButton == null) {
                id = R.id.next_button;
                break missingView;
            }
            slot = (cursor + 41) % 128;
            ImageView animationCard = rootView.findViewById(R.id.on_boarding_animation_card);
            if (animationCard == null) {
                id = R.id.on_boarding_animation_card;
                break missingView;
            }
            cursor = (slot + 113) % 128;
            ImageView animationReceipt = rootView.findViewById(R.id.on_boarding_animation_receipt);
            counter = slot + 53;
            cursor = counter % 128;
            if (counter % 2 != 0) {
                ((Object) null).hashCode();
            }
            if (animationReceipt == null) {
                id = R.id.on_boarding_animation_receipt;
                break missingView;
            }
            // The root is cast, not looked up, so a layout whose root is not a ConstraintLayout
            // throws ClassCastException here rather than the missing-view exception.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            counter = cursor + 65;
            slot = counter % 128;
            ImageView animationImage = rootView.findViewById(R.id.on_boarding_image);
            if (counter % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (animationImage == null) {
                id = R.id.on_boarding_image;
                break missingView;
            }
            counter = slot + 7;
            cursor = counter % 128;
            FrameLayout onboardingCircle1 = rootView.findViewById(R.id.onboarding_circle_1);
            if (counter % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            if (onboardingCircle1 == null) {
                id = R.id.onboarding_circle_1;
                break missingView;
            }
            // Setting id before the lookup has the same effect as setting it in the null branch:
            // the break reports this view, and a later assignment replaces it when the lookup
            // succeeds.
            id = R.id.onboarding_circle_2;
            FrameLayout onboardingCircle2 = rootView.findViewById(R.id.onboarding_circle_2);
            if (onboardingCircle2 == null) {
                break missingView;
            }
            cursor = (slot + 57) % 128;
            id = R.id.onboarding_circle_3;
            FrameLayout onboardingCircle3 = rootView.findViewById(R.id.onboarding_circle_3);
            counter = cursor + 91;
            slot = counter % 128;
            if (counter % 2 == 0) {
                ((Object) null).hashCode();
            }
            if (onboardingCircle3 == null) {
                break missingView;
            }
            counter = slot + 77;
            cursor = counter % 128;
            TextView subtitleText = rootView.findViewById(R.id.onboarding_subtitle);
            if (counter % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            if (subtitleText == null) {
                id = R.id.onboarding_subtitle;
                break missingView;
            }
            counter = slot + 85;
            cursor = counter % 128;
            TextView titleText = rootView.findViewById(R.id.onboarding_title);
            if (counter % 2 != 0) {
                int quotient = 87 / 0;
            }
            if (titleText == null) {
                id = R.id.onboarding_title;
                break missingView;
            }
            id = R.id.skip_button;
            TextView skipButton = rootView.findViewById(R.id.skip_button);
            counter = cursor + 73;
            slot = counter % 128;
            if (counter % 2 == 0) {
                ((Object) null).hashCode();
            }
            if (skipButton == null) {
                break missingView;
            }
            counter = slot + 73;
            cursor = counter % 128;
            id = R.id.start_encaissement_button;
            Button startEncaissementButton = rootView.findViewById(R.id.start_encaissement_button);
            if (counter % 2 != 0) {
                int quotient = 14 / 0;
            }
            if (startEncaissementButton == null) {
                break missingView;
            }
            id = R.id.vertical_line;
            Guideline verticalLine = rootView.findViewById(R.id.vertical_line);
            counter = cursor + 77;
            slot = counter % 128;
            if (counter % 2 == 0) {
                ((Object) null).hashCode();
            }
            if (verticalLine == null) {
                break missingView;
            }
            counter = cursor + 91;
            slot = counter % 128;
            FrameLayout whiteBackground = rootView.findViewById(R.id.white_bg);
            if (counter % 2 == 0) {
                int quotient = 35 / 0;
            }
            if (whiteBackground == null) {
                id = R.id.white_bg;
                break missingView;
            }
            // Every reference is checked to be non-null by this point, which is what allows the
            // fields to be marked NonNull.
            OnBoardingBinding binding = new OnBoardingBinding(constraintLayout, constraintLayout5, linearLayout,
                    leftGuideline, rightGuideline, nextButton, animationCard, animationReceipt, constraintLayout,
                    animationImage, onboardingCircle1, onboardingCircle2, onboardingCircle3, subtitleText, titleText,
                    skipButton, startEncaissementButton, verticalLine, whiteBackground);
            cursor = (slot + 21) % 128;
            return binding;
        }
        // getResourceName returns the full "package:type/entry" form of the id, so the message
        // names the exact view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the text returned by unscramble followed by the resource name; intern
        // gives back the pooled copy of that text before the name is appended.
        throw new NullPointerException(unscramble(new char[]{}, new char[]{},
                (char) (AndroidCharacter.getMirror('0') + 0xd489), new char[]{},
                735879023 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern().concat(missingId));
    }

    /**
     * Copies state and key so that the caller's arrays stay unchanged. It XORs seedChar into
     * state[0] and adds offset to key[2], which wraps modulo 65536 as a char. For each index it
     * then advances the state through CharCipher.transform and XORs one state character with the
     * matching data character. state needs at least four elements and key at least three, and the
     * result has the same length as data.
     */
    private static String unscramble(char[] key, char[] data, char seedChar, char[] state, int offset) {
        char[] stateCopy = state.clone();
        char[] keyCopy = key.clone();
        int index = 0;
        // Mixing seedChar in before the loop means the first transform call starts from a state
        // that already holds the seed.
        stateCopy[0] = (char) (seedChar ^ stateCopy[0]);
        keyCopy[2] += (char) offset;
        int length = data.length;
        char[] result = new char[length];
        // Each output character depends on the state after that index's transform, so characters
        // must be produced in order from index 0 upward.
        while (index < length) {
            slot = (cursor + 115) % 128;
            CharCipher.transform(stateCopy, keyCopy, index);
            // The state slot rotates with the index: index 0 reads state[3], index 1 reads
            // state[0], and index 4 reads state[3] again. The cast keeps only the low 16 bits of
            // the XOR with the long mask.
            result[index] = (char) (data[index] ^ stateCopy[(index + 3) % 4] ^ mask ^ seed ^ salt);
            index++;
        }
        String text = new String(result);
        cursor = (slot + 27) % 128;
        return text;
    }

}
