/*
 * Wraps the inflated payment receipt layout in one object whose final fields hold direct
 * references to its views, so callers reach each view without repeated lookups. Data flows from
 * inflate, which inflates the layout resource, into bind, which looks up every view by resource
 * id, checks that each view annotated NonNull exists, and hands all of them to the private
 * constructor. Views annotated Nullable may be absent and are stored as null without a check. Two
 * static counters are shared by all instances and are stepped by every method except the
 * constructor and superHashCode, each step storing a sum reduced modulo 128. When a required view
 * is missing, bind throws a NullPointerException whose message is rebuilt at run time by
 * decryptString and ends with that view's resource name.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;
import com.google.android.material.textfield.TextInputLayout;
import com.pelvinex.kotlin.SensoryBrandingView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the ViewBinding contract, whose one required method is getRoot; instances come only
 * from the static bind method, because the constructor is private.
 */
public final class FragmentPaymentReceiptBinding implements ViewBinding {
    // Rolling counters; on some parities a branch throws on purpose.
    private static int rotationIndex = 1;
    /**
     * Both counters start non-negative (1 and 0) and are only ever assigned a counter plus a
     * positive constant, taken modulo 128, so each stays within 0 to 127. A step usually reads one
     * counter, adds a constant and writes the result into the other. The value a later step sees
     * therefore depends on the whole sequence of earlier calls made through any instance.
     */
    private static int rotationStash;
    // Placeholder key for decryptString.
    private static int[] cipherKey = new int[18];

    /**
     * The layout's top-level view. bind passes the same ConstraintLayout object here and into
     * rootLayoutFragment, so the two fields always refer to one view.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Looked up by the id errorLayout, while errorBanner below comes from the separate id
     * error_layout. The two ids differ only in spelling, so choose the field by the id it was
     * bound from, not by its name.
     */
    @Nullable
    public final ConstraintLayout errorLayout;

    @Nullable
    public final LinearLayout errorBanner;

    /**
     * Bound from paymentReceipt_add_reference, while addReferenceContainer below is bound from
     * paymentReceipt_add_reference_layout. The field ending in Layout is not the one whose id ends
     * in layout.
     */
    @Nullable
    public final LinearLayout addReferenceLayout;

    /**
     * Holds the view with the id ending in add_reference_layout, despite its Container name.
     */
    @Nullable
    public final LinearLayout addReferenceContainer;

    @Nullable
    public final TextView addReferenceTitle;

    /**
     * This and every other field annotated NonNull is checked in bind, which refuses to build a
     * binding when the layout lacks the view. Code holding a binding can therefore dereference
     * these fields without a null test.
     */
    @NonNull
    public final ImageView alternativeEmailIcon;

    @NonNull
    public final LinearLayout alternativeEmailLayout;

    /**
     * Bound from the id ending in alternative_email_prompt_field. The TextInputLayout field below
     * wraps this entry field and is bound from the matching prompt_layout id.
     */
    @NonNull
    public final EditText alternativeEmailField;

    @NonNull
    public final TextInputLayout alternativeEmailInputLayout;

    @NonNull
    public final TextView alternativeErrorText;

    /**
     * Optional like every Nullable field here: bind stores whatever findViewById returned, so
     * callers must test for null before use whenever the inflated layout may omit the view.
     */
    @Nullable
    public final GifImageView alternativeLogo;

    @NonNull
    public final LinearLayout alternativeMethodLayout;

    @NonNull
    public final TextView alternativePhoneFlagCode;

    @NonNull
    public final ImageView alternativePhoneIcon;

    @NonNull
    public final LinearLayout alternativePhoneLayout;

    @NonNull
    public final EditText alternativePhoneField;

    @NonNull
    public final TextInputLayout alternativePhoneInputLayout;

    /**
     * Typed as a plain View, so bind accepts any view class under this id, and callers must cast
     * it themselves for anything beyond View methods.
     */
    @NonNull
    public final View alternativePrint;

    @NonNull
    public final ImageView alternativePrintIcon;

    @NonNull
    public final LinearLayout alternativePrintLayout;

    @Nullable
    public final TextView alternativeQr;

    @Nullable
    public final ImageView alternativeQrIcon;

    @Nullable
    public final LinearLayout alternativeQrLayout;

    @Nullable
    public final View alternativeSpacer1;

    @NonNull
    public final View alternativeSpacer2;

    @NonNull
    public final View alternativeSpacer4;

    /**
     * Optional and typed only as View; its children, such as the amount texts below, are bound
     * separately and are required even though this container is not.
     */
    @Nullable
    public final View amountLayout;

    @NonNull
    public final TextView amountOwed;

    @NonNull
    public final TextView amountOwedTitle;

    /**
     * Bound from paymentReceipt_bg. The ImageView backgroundBottom comes from bg_bottom and is
     * required, while backgroundTop comes from bg_top and is optional.
     */
    @NonNull
    public final ConstraintLayout backgroundLayout;

    @NonNull
    public final ImageView backgroundBottom;

    @Nullable
    public final View backgroundTop;

    @Nullable
    public final TextView declinedText;

    @Nullable
    public final TextView declinedTextDescription;

    @Nullable
    public final ConstraintLayout detailsLayout;

    @NonNull
    public final Button doneButton;

    @NonNull
    public final ImageButton emailButton;

    @NonNull
    public final LinearLayout emailLayout;

    @NonNull
    public final TextView emailText;

    @Nullable
    public final TextView errorLine2;

    @Nullable
    public final TextView externalReference;

    /**
     * Required and typed as the GIF view class, unlike waitingGif further down, which is bound as
     * a plain ImageView.
     */
    @NonNull
    public final GifImageView genericSuccessGif;

    @Nullable
    public final ImageButton helpButton;

    /**
     * Not looked up by id: bind casts the root view itself to ConstraintLayout, so this is the
     * same object as the private root field that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootLayoutFragment;

    /**
     * Bound from paymentReceipt_layout_fragment. A cast failure for it in bind means the layout
     * declares some view type other than FrameLayout under that id.
     */
    @Nullable
    public final FrameLayout fragmentContainer;

    @Nullable
    public final ConstraintLayout layoutTop;

    @Nullable
    public final ConstraintLayout leftLayout;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final LinearLayout mainMethodLayout;

    /**
     * Required VideoView, bound together with its required container and foreground views from ids
     * that share the same prefix.
     */
    @NonNull
    public final VideoView mastercardAnimation;

    @NonNull
    public final ConstraintLayout mastercardAnimationContainer;

    @NonNull
    public final View mastercardAnimationForeground;

    @NonNull
    public final LinearLayout methodLayout;

    @Nullable
    public final TextView methodText;

    @NonNull
    public final ImageButton phoneButton;

    @NonNull
    public final LinearLayout phoneLayout;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final ImageButton printButton;

    @NonNull
    public final LinearLayout printLayout;

    @NonNull
    public final TextView printText;

    @Nullable
    public final ImageButton qrButton;

    @Nullable
    public final ImageView qrImage;

    /**
     * Required and typed as View, while its button, image, text and title counterparts are all
     * optional and may be null.
     */
    @NonNull
    public final View qrLayout;

    @Nullable
    public final TextView qrText;

    @Nullable
    public final TextView qrTitle;

    @Nullable
    public final TextView reference;

    @Nullable
    public final LinearLayout referenceLayout;

    @NonNull
    public final TextView rgpdWithCta;

    /**
     * Typed as PaymentSummaryView, a class from this package. The cast in bind needs the layout to
     * declare that class or a subclass under paymentReceipt_rightFragment.
     */
    @Nullable
    public final PaymentSummaryView rightFragment;

    @Nullable
    public final ConstraintLayout rightLayout;

    @Nullable
    public final ConstraintLayout rightLayoutBg;

    @Nullable
    public final TextView sendByTitle;

    @NonNull
    public final View spacer3;

    @Nullable
    public final ConstraintLayout spacerLayout;

    @NonNull
    public final ImageView successImage;

    @Nullable
    public final ConstraintLayout tabletAlternativeLayout;

    @Nullable
    public final ConstraintLayout tabletMainLayout;

    @Nullable
    public final TextView title;

    /**
     * A ConstraintLayout Guideline, which only positions other views and draws nothing. It is
     * optional, so it is null in layouts that do not declare it.
     */
    @Nullable
    public final Guideline verticalGuideline;

    /**
     * Required custom animation view from an external library package. If it is missing, bind
     * fails with this view's resource name.
     */
    @NonNull
    public final SensoryBrandingView visaAnimation;

    @Nullable
    public final View visaAnimationBg;

    @NonNull
    public final View visaAnimationContainer;

    /**
     * Required, and bound as ImageView, so any ImageView subclass declared under this id is
     * accepted.
     */
    @NonNull
    public final ImageView waitingGif;

    /**
     * Only stores its arguments and runs no lookups or checks. The guarantee that NonNull fields
     * are set comes entirely from bind, its one caller. The argument order must match the call in
     * bind exactly, since many neighbouring parameters share a type and a swap would still
     * compile.
     */
    private FragmentPaymentReceiptBinding(@NonNull ConstraintLayout root,
        @Nullable ConstraintLayout errorLayout, @Nullable LinearLayout errorBanner,
        @Nullable LinearLayout addReferenceLayout, @Nullable LinearLayout addReferenceContainer,
        @Nullable TextView addReferenceTitle, @NonNull ImageView alternativeEmailIcon,
        @NonNull LinearLayout alternativeEmailLayout, @NonNull EditText alternativeEmailField,
        @NonNull TextInputLayout alternativeEmailInputLayout,
        @NonNull TextView alternativeErrorText, @Nullable GifImageView alternativeLogo,
        @NonNull LinearLayout alternativeMethodLayout, @NonNull TextView alternativePhoneFlagCode,
        @NonNull ImageView alternativePhoneIcon, @NonNull LinearLayout alternativePhoneLayout,
        @NonNull EditText alternativePhoneField,
        @NonNull TextInputLayout alternativePhoneInputLayout, @NonNull View alternativePrint,
        @NonNull ImageView alternativePrintIcon, @NonNull LinearLayout alternativePrintLayout,
        @Nullable TextView alternativeQr, @Nullable ImageView alternativeQrIcon,
        @Nullable LinearLayout alternativeQrLayout, @Nullable View alternativeSpacer1,
        @NonNull View alternativeSpacer2, @NonNull View alternativeSpacer4,
        @Nullable View amountLayout, @NonNull TextView amountOwed,
        @NonNull TextView amountOwedTitle, @NonNull ConstraintLayout backgroundLayout,
        @NonNull ImageView backgroundBottom, @Nullable View backgroundTop,
        @Nullable TextView declinedText, @Nullable TextView declinedTextDescription,
        @Nullable ConstraintLayout detailsLayout, @NonNull Button doneButton,
        @NonNull ImageButton emailButton, @NonNull LinearLayout emailLayout,
        @NonNull TextView emailText, @Nullable TextView errorLine2,
        @Nullable TextView externalReference, @NonNull GifImageView genericSuccessGif,
        @Nullable ImageButton helpButton, @NonNull ConstraintLayout rootLayoutFragment,
        @Nullable FrameLayout fragmentContainer, @Nullable ConstraintLayout layoutTop,
        @Nullable ConstraintLayout leftLayout, @NonNull ImageView logo,
        @NonNull LinearLayout mainMethodLayout, @NonNull VideoView mastercardAnimation,
        @NonNull ConstraintLayout mastercardAnimationContainer,
        @NonNull View mastercardAnimationForeground, @NonNull LinearLayout methodLayout,
        @Nullable TextView methodText, @NonNull ImageButton phoneButton,
        @NonNull LinearLayout phoneLayout, @NonNull TextView phoneText,
        @NonNull ImageButton printButton, @NonNull LinearLayout printLayout,
        @NonNull TextView printText, @Nullable ImageButton qrButton, @Nullable ImageView qrImage,
        @NonNull View qrLayout, @Nullable TextView qrText, @Nullable TextView qrTitle,
        @Nullable TextView reference, @Nullable LinearLayout referenceLayout,
        @NonNull TextView rgpdWithCta, @Nullable PaymentSummaryView rightFragment,
        @Nullable ConstraintLayout rightLayout, @Nullable ConstraintLayout rightLayoutBg,
        @Nullable TextView sendByTitle, @NonNull View spacer3,
        @Nullable ConstraintLayout spacerLayout, @NonNull ImageView successImage,
        @Nullable ConstraintLayout tabletAlternativeLayout,
        @Nullable ConstraintLayout tabletMainLayout, @Nullable TextView title,
        @Nullable Guideline verticalGuideline, @NonNull SensoryBrandingView visaAnimation,
        @Nullable View visaAnimationBg, @NonNull View visaAnimationContainer,
        @NonNull ImageView waitingGif) {
        // Receives the same object that bind also passes as rootLayoutFragment.
        this.root = root;
        this.errorLayout = errorLayout;
        this.errorBanner = errorBanner;
        this.addReferenceLayout = addReferenceLayout;
        this.addReferenceContainer = addReferenceContainer;
        this.addReferenceTitle = addReferenceTitle;
        this.alternativeEmailIcon = alternativeEmailIcon;
        this.alternativeEmailLayout = alternativeEmailLayout;
        this.alternativeEmailField = alternativeEmailField;
        this.alternativeEmailInputLayout = alternativeEmailInputLayout;
        this.alternativeErrorText = alternativeErrorText;
        this.alternativeLogo = alternativeLogo;
        this.alternativeMethodLayout = alternativeMethodLayout;
        this.alternativePhoneFlagCode = alternativePhoneFlagCode;
        this.alternativePhoneIcon = alternativePhoneIcon;
        this.alternativePhoneLayout = alternativePhoneLayout;
        this.alternativePhoneField = alternativePhoneField;
        this.alternativePhoneInputLayout = alternativePhoneInputLayout;
        this.alternativePrint = alternativePrint;
        this.alternativePrintIcon = alternativePrintIcon;
        this.alternativePrintLayout = alternativePrintLayout;
        this.alternativeQr = alternativeQr;
        this.alternativeQrIcon = alternativeQrIcon;
        this.alternativeQrLayout = alternativeQrLayout;
        this.alternativeSpacer1 = alternativeSpacer1;
        this.alternativeSpacer2 = alternativeSpacer2;
        this.alternativeSpacer4 = alternativeSpacer4;
        this.amountLayout = amountLayout;
        this.amountOwed = amountOwed;
        this.amountOwedTitle = amountOwedTitle;
        this.backgroundLayout = backgroundLayout;
        this.backgroundBottom = backgroundBottom;
        this.backgroundTop = backgroundTop;
        this.declinedText = declinedText;
        this.declinedTextDescription = declinedTextDescription;
        this.detailsLayout = detailsLayout;
        this.doneButton = doneButton;
        this.emailButton = emailButton;
        this.emailLayout = emailLayout;
        this.emailText = emailText;
        this.errorLine2 = errorLine2;
        this.externalReference = externalReference;
        this.genericSuccessGif = genericSuccessGif;
        this.helpButton = helpButton;
        this.rootLayoutFragment = rootLayoutFragment;
        this.fragmentContainer = fragmentContainer;
        this.layoutTop = layoutTop;
        this.leftLayout = leftLayout;
        this.logo = logo;
        this.mainMethodLayout = mainMethodLayout;
        this.mastercardAnimation = mastercardAnimation;
        this.mastercardAnimationContainer = mastercardAnimationContainer;
        this.mastercardAnimationForeground = mastercardAnimationForeground;
        this.methodLayout = methodLayout;
        this.methodText = methodText;
        this.phoneButton = phoneButton;
        this.phoneLayout = phoneLayout;
        this.phoneText = phoneText;
        this.printButton = printButton;
        this.printLayout = printLayout;
        this.printText = printText;
        this.qrButton = qrButton;
        this.qrImage = qrImage;
        this.qrLayout = qrLayout;
        this.qrText = qrText;
        this.qrTitle = qrTitle;
        this.reference = reference;
        this.referenceLayout = referenceLayout;
        this.rgpdWithCta = rgpdWithCta;
        this.rightFragment = rightFragment;
        this.rightLayout = rightLayout;
        this.rightLayoutBg = rightLayoutBg;
        this.sendByTitle = sendByTitle;
        this.spacer3 = spacer3;
        this.spacerLayout = spacerLayout;
        this.successImage = successImage;
        this.tabletAlternativeLayout = tabletAlternativeLayout;
        this.tabletMainLayout = tabletMainLayout;
        this.title = title;
        this.verticalGuideline = verticalGuideline;
        this.visaAnimation = visaAnimation;
        this.visaAnimationBg = visaAnimationBg;
        this.visaAnimationContainer = visaAnimationContainer;
        this.waitingGif = waitingGif;
    }

    /**
     * Satisfies ViewBinding by returning the top-level view through getRootLayout, stepping the
     * shared counters before and after that call. With the starting values (rotationIndex 1,
     * rotationStash 0), a first call sets rotationStash to 22. getRootLayout then computes 22 + 53
     * = 75, stores it in rotationIndex and returns root. Because getRootLayout leaves
     * rotationStash at 22, getRoot finally stores 22 + 99 = 121 in rotationIndex.
     */
    @Override
    @NonNull
    public View getRoot() {
        int counter = rotationIndex + 21;
        rotationStash = counter % 128;
        ConstraintLayout layout = getRootLayout();
        counter = rotationStash + 99;
        rotationIndex = counter % 128;
        return layout;
    }

    /**
     * Returns the same root as getRoot but with its concrete ConstraintLayout type, so callers can
     * use constraint-specific methods without a cast. It reads rotationStash and writes
     * rotationIndex, so its arithmetic depends on what the previous step left in rotationStash.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        int counter = rotationStash + 53;
        rotationIndex = counter % 128;
        if (counter % 2 == 0) {
            ConstraintLayout layout = root;
            int trap = 71 / 0;
            return layout;
        } else {
            return root;
        }
    }

    /**
     * Convenience overload for a binding with no parent. It passes a null parent and
     * attachToParent false, so the caller must attach getRoot() to a view hierarchy itself.
     */
    @NonNull
    public static FragmentPaymentReceiptBinding inflate(@NonNull LayoutInflater inflater) {
        int counter = rotationIndex + 17;
        rotationStash = counter % 128;
        // With a null parent, LayoutInflater returns the newly inflated view whatever attach flag
        // it receives, so bind here always gets the layout's own root.
        FragmentPaymentReceiptBinding binding = inflate(inflater, null, false);
        counter = rotationStash + 67;
        rotationIndex = counter % 128;
        return binding;
    }

    /**
     * Inflates the receipt layout resource and binds the resulting view tree. The binding is built
     * only after inflation and any attaching have finished, so a failed required-view check leaves
     * no binding, though the inflated views may already be in parent.
     */
    @NonNull
    public static FragmentPaymentReceiptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int counter = rotationIndex + 19;
        rotationStash = counter % 128;
        View root;
        if (counter % 2 == 0) {
            root = inflater.inflate(R.layout.fragment_payment_receipt, parent, false);
        } else {
            root = inflater.inflate(R.layout.fragment_payment_receipt, parent, true);
        }
        // parent is dereferenced here, so calling with attachToParent true and a null parent
        // throws NullPointerException before any binding is created.
        if (attachToParent) {
            parent.addView(root);
            counter = rotationIndex + 39;
            rotationStash = counter % 128;
        }
        // bind performs every lookup and throws when a required view is absent, so no binding is
        // returned for an incomplete layout.
        FragmentPaymentReceiptBinding binding = bind(root);
        counter = rotationStash + 91;
        rotationIndex = counter % 128;
        if (counter % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
        return binding;
    }

    /**
     * Builds a binding from an already inflated view tree by calling findViewById once per field,
     * in field order, and passing the results to the constructor. The root itself must be a
     * ConstraintLayout, because it is cast directly for rootLayoutFragment. A view of the wrong
     * class under a known id fails at its cast with ClassCastException, not with the missing-view
     * message.
     */
    @NonNull
    public static FragmentPaymentReceiptBinding bind(@NonNull View rootView) {
        int counter;
        // Declared outside the labeled block so that its last value survives a break. The error
        // path after the block relies on it to name the view that was missing.
        int id;
        // Each required lookup stores its resource id in id and breaks out of this block on null,
        // skipping the remaining lookups and the constructor. The return inside the block is the
        // only normal way out of bind, so control reaching the block's end means a required view
        // was absent.
        missingId: {
            // Optional views like these two are read without a null test and passed on as found.
            ConstraintLayout errorLayout = (ConstraintLayout) rootView.findViewById(R.id.errorLayout);
            LinearLayout errorBanner = (LinearLayout) rootView.findViewById(R.id.error_layout);
            counter = rotationStash + 49;
            rotationIndex = counter % 128;
            LinearLayout addReferenceLayout = (LinearLayout) rootView.findViewById(R.id.paymentReceipt_add_reference);
            if (counter % 2 == 0) {
                int trap = 6 / 0;
            }
            LinearLayout addReferenceContainer = (LinearLayout) rootView.findViewById(R.id.paymentReceipt_add_reference_layout);
            counter = rotationStash + 59;
            rotationIndex = counter % 128;
            TextView addReferenceTitle = (TextView) rootView.findViewById(R.id.paymentReceipt_add_reference_title);
            counter = rotationStash + 53;
            rotationIndex = counter % 128;
            // Setting id before the null test is what lets the error message name this view. Any
            // new required lookup must follow the same pattern, or a failure would be reported
            // under the previous view's name.
            id = R.id.paymentReceipt_alternativeEmailIcon;
            ImageView alternativeEmailIcon = (ImageView) rootView.findViewById(id);
            if (counter % 2 == 0) {
                int trap = ((Object[]) null).length;
            }
            // A null here means the layout has no view under this id. The break skips every later
            // lookup, so only the first missing required view is ever reported.
            if (alternativeEmailIcon == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_alternativeEmailLayout;
            LinearLayout alternativeEmailLayout = (LinearLayout) rootView.findViewById(id);
            if (alternativeEmailLayout == null) {
                break missingId;
            }

            counter = rotationStash + 119;
            rotationIndex = counter % 128;
            id = R.id.paymentReceipt_alternative_email_prompt_field;
            EditText alternativeEmailField = (EditText) rootView.findViewById(id);
            if (counter % 2 == 0) {
                int trap = ((Object[]) null).length;
            }
            if (alternativeEmailField == null) {
                break missingId;
            }

            counter = rotationIndex + 43;
            rotationStash = counter % 128;
            id = R.id.paymentReceipt_alternative_email_prompt_layout;
            // The cast needs the Material Components TextInputLayout class or a subclass under
            // this id. A null result still casts to null and is caught by the test below.
            TextInputLayout alternativeEmailInputLayout = (TextInputLayout) rootView.findViewById(id);
            counter = rotationStash + 59;
            rotationIndex = counter % 128;
            if (alternativeEmailInputLayout == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_alternative_errorText;
            TextView alternativeErrorText = (TextView) rootView.findViewById(id);
            if (alternativeErrorText == null) {
                break missingId;
            }

            counter = rotationIndex + 41;
            rotationStash = counter % 128;
            GifImageView alternativeLogo = (GifImageView) rootView.findViewById(R.id.paymentReceipt_alternativeLogo);
            if (counter % 2 != 0) {
                ((FragmentPaymentReceiptBinding) null).superHashCode();
            }

            counter = rotationStash + 39;
            rotationIndex = counter % 128;
            id = R.id.paymentReceipt_alternativeMethodLayout;
            LinearLayout alternativeMethodLayout = (LinearLayout) rootView.findViewById(id);
            if (counter % 2 == 0) {
                int trap = 70 / 0;
            }
            if (alternativeMethodLayout == null) {
                break missingId;
            }

            counter = rotationStash + 51;
            rotationIndex = counter % 128;
            // Here the lookup runs before id is set. That is still correct, because id is assigned
            // below before the null test that can break out.
            View flagCodeView = rootView.findViewById(R.id.paymentReceipt_alternative_phone_flag_code);
            if (counter % 2 == 0) {
                ((FragmentPaymentReceiptBinding) null).superHashCode();
            }
            counter = rotationIndex + 61;
            rotationStash = counter % 128;
            id = R.id.paymentReceipt_alternative_phone_flag_code;
            TextView alternativePhoneFlagCode = (TextView) flagCodeView;
            if (counter % 2 != 0) {
                int trap = 35 / 0;
            }
            if (alternativePhoneFlagCode == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_alternativePhoneIcon;
            ImageView alternativePhoneIcon = (ImageView) rootView.findViewById(id);
            if (alternativePhoneIcon == null) {
                break missingId;
            }

            counter = rotationStash + 81;
            rotationIndex = counter % 128;
            id = R.id.paymentReceipt_alternativePhoneLayout;
            LinearLayout alternativePhoneLayout = (LinearLayout) rootView.findViewById(id);
            if (counter % 2 == 0) {
                int trap = 71 / 0;
            }
            if (alternativePhoneLayout == null) {
                break missingId;
            }

            counter = rotationStash + 115;
            rotationIndex = counter % 128;
            // Same ordering as the flag code: the field is found first, and id is set a few steps
            // later, still ahead of the null check.
            EditText alternativePhoneField = (EditText) rootView.findViewById(R.id.paymentReceipt_alternative_phone_prompt_field);
            if (counter % 2 == 0) {
                ((FragmentPaymentReceiptBinding) null).superHashCode();
            }
            id = R.id.paymentReceipt_alternative_phone_prompt_field;
            counter = rotationStash + 47;
            rotationIndex = counter % 128;
            if (counter % 2 == 0) {
                int trap = ((Object[]) null).length;
            }
            if (alternativePhoneField == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_alternative_phone_prompt_field_layout;
            TextInputLayout alternativePhoneInputLayout = (TextInputLayout) rootView.findViewById(id);
            if (alternativePhoneInputLayout == null) {
                break missingId;
            }

            counter = rotationStash + 101;
            rotationIndex = counter % 128;
            id = R.id.paymentReceipt_alternativePrint;
            View alternativePrint = rootView.findViewById(id);
            if (counter % 2 == 0) {
                ((FragmentPaymentReceiptBinding) null).superHashCode();
            }
            if (alternativePrint == null) {
                break missingId;
            }

            counter = rotationIndex + 49;
            rotationStash = counter % 128;
            id = R.id.paymentReceipt_alternativePrintIcon;
            ImageView alternativePrintIcon = (ImageView) rootView.findViewById(id);
            if (alternativePrintIcon == null) {
                break missingId;
            }

            counter = rotationStash + 3;
            rotationIndex = counter % 128;
            id = R.id.paymentReceipt_alternativePrintLayout;
            LinearLayout alternativePrintLayout = (LinearLayout) rootView.findViewById(id);
            if (alternativePrintLayout == null) {
                break missingId;
            }

            counter = rotationStash + 75;
            rotationIndex = counter % 128;
            TextView alternativeQr = (TextView) rootView.findViewById(R.id.paymentReceipt_alternativeQr);
            counter = rotationStash + 59;
            rotationIndex = counter % 128;
            ImageView alternativeQrIcon = (ImageView) rootView.findViewById(R.id.paymentReceipt_alternativeQrIcon);
            LinearLayout alternativeQrLayout = (LinearLayout) rootView.findViewById(R.id.paymentReceipt_alternativeQrLayout);
            if (counter % 2 == 0) {
                int trap = ((Object[]) null).length;
            }
            // Spacer 1 is optional while spacers 2 and 4 are required. The required spacer3 is
            // bound separately further down, under its own id.
            View alternativeSpacer1 = rootView.findViewById(R.id.paymentReceipt_alternativeSpacer1);

            id = R.id.paymentReceipt_alternativeSpacer2;
            View alternativeSpacer2 = rootView.findViewById(id);
            if (alternativeSpacer2 == null) {
                break missingId;
            }

            counter = rotationIndex + 45;
            rotationStash = counter % 128;
            id = R.id.paymentReceipt_alternativeSpacer4;
            View alternativeSpacer4 = rootView.findViewById(id);
            if (counter % 2 != 0) {
                int trap = 86 / 0;
            }
            if (alternativeSpacer4 == null) {
                break missingId;
            }

            counter = rotationIndex + 95;
            rotationStash = counter % 128;
            // Bound as a plain View and optional, so it can be null even though the amount texts
            // bound next are required.
            View amountLayout = rootView.findViewById(R.id.paymentReceipt_amountLayout);
            if (counter % 2 != 0) {
                int trap = ((Object[]) null).length;
            }

            id = R.id.paymentReceipt_amountOwed;
            TextView amountOwed = (TextView) rootView.findViewById(id);
            if (amountOwed == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_amountOwedTitle;
            TextView amountOwedTitle = (TextView) rootView.findViewById(id);
            counter = rotationStash + 65;
            rotationIndex = counter % 128;
            if (amountOwedTitle == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_bg;
            ConstraintLayout backgroundLayout = (ConstraintLayout) rootView.findViewById(id);
            if (backgroundLayout == null) {
                break missingId;
            }

            counter = rotationStash + 121;
            rotationIndex = counter % 128;
            id = R.id.paymentReceipt_bg_bottom;
            ImageView backgroundBottom = (ImageView) rootView.findViewById(id);
            if (counter % 2 == 0) {
                ((FragmentPaymentReceiptBinding) null).superHashCode();
            }
            counter = rotationStash + 69;
            rotationIndex = counter % 128;
            if (backgroundBottom == null) {
                break missingId;
            }

            // The top background, the declined texts and the details layout are all optional and
            // bound without checks, even though the bottom background just above is required.
            View backgroundTop = rootView.findViewById(R.id.paymentReceipt_bg_top);
            View declinedTextView = rootView.findViewById(R.id.paymentReceipt_declinedText);
            counter = rotationIndex + 91;
            rotationStash = counter % 128;
            TextView declinedText = (TextView) declinedTextView;
            TextView declinedTextDescription = (TextView) rootView.findViewById(R.id.paymentReceipt_declinedTextDescription);
            counter = rotationStash + 125;
            rotationIndex = counter % 128;
            ConstraintLayout detailsLayout = (ConstraintLayout) rootView.findViewById(R.id.paymentReceipt_detailsLayout);
            counter = rotationStash + 123;
            rotationIndex = counter % 128;

            id = R.id.paymentReceipt_doneButton;
            Button doneButton = (Button) rootView.findViewById(id);
            counter = rotationStash + 35;
            rotationIndex = counter % 128;
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_emailButton;
            ImageButton emailButton = (ImageButton) rootView.findViewById(id);
            counter = rotationIndex + 89;
            rotationStash = counter % 128;
            if (counter % 2 != 0) {
                ((FragmentPaymentReceiptBinding) null).superHashCode();
            }
            if (emailButton == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_emailLayout;
            // The view is fetched untyped and cast afterwards. Casting null yields null, so the
            // null test below still detects a missing view.
            View emailLayoutView = rootView.findViewById(id);
            counter = rotationIndex + 111;
            rotationStash = counter % 128;
            LinearLayout emailLayout = (LinearLayout) emailLayoutView;
            if (emailLayout == null) {
                break missingId;
            }

            counter = rotationIndex + 85;
            rotationStash = counter % 128;
            id = R.id.paymentReceipt_emailText;
            TextView emailText = (TextView) rootView.findViewById(id);
            if (emailText == null) {
                break missingId;
            }

            TextView errorLine2 = (TextView) rootView.findViewById(R.id.paymentReceipt_error_line2);
            TextView externalReference = (TextView) rootView.findViewById(R.id.paymentReceipt_externalReference);

            id = R.id.paymentReceipt_genericSuccessGif;
            GifImageView genericSuccessGif = (GifImageView) rootView.findViewById(id);
            if (genericSuccessGif == null) {
                break missingId;
            }

            counter = rotationIndex + 105;
            rotationStash = counter % 128;
            ImageButton helpButton = (ImageButton) rootView.findViewById(R.id.paymentReceipt_helpButton);
            // The root is not searched for. It is cast directly, which throws ClassCastException
            // for any other root type before the remaining lookups run.
            ConstraintLayout rootLayoutFragment = (ConstraintLayout) rootView;
            FrameLayout fragmentContainer = (FrameLayout) rootView.findViewById(R.id.paymentReceipt_layout_fragment);
            counter = rotationStash + 93;
            rotationIndex = counter % 128;
            ConstraintLayout layoutTop = (ConstraintLayout) rootView.findViewById(R.id.paymentReceipt_layout_top);
            ConstraintLayout leftLayout = (ConstraintLayout) rootView.findViewById(R.id.paymentReceipt_leftLayout);

            id = R.id.paymentReceipt_logo;
            ImageView logo = (ImageView) rootView.findViewById(id);
            counter = rotationIndex + 81;
            rotationStash = counter % 128;
            if (counter % 2 != 0) {
                ((FragmentPaymentReceiptBinding) null).superHashCode();
            }
            if (logo == null) {
                break missingId;
            }

            counter = rotationIndex + 99;
            rotationStash = counter % 128;
            id = R.id.paymentReceipt_mainMethodLayout;
            LinearLayout mainMethodLayout = (LinearLayout) rootView.findViewById(id);
            if (mainMethodLayout == null) {
                break missingId;
            }

            counter = rotationStash + 45;
            rotationIndex = counter % 128;
            id = R.id.paymentReceipt_mastercardAnimation;
            VideoView mastercardAnimation = (VideoView) rootView.findViewById(id);
            if (mastercardAnimation == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_mastercardAnimationContainer;
            ConstraintLayout mastercardAnimationContainer = (ConstraintLayout) rootView.findViewById(id);
            if (mastercardAnimationContainer == null) {
                break missingId;
            }

            counter = rotationStash + 109;
            rotationIndex = counter % 128;
            id = R.id.paymentReceipt_mastercardAnimation_foreground;
            View mastercardAnimationForeground = rootView.findViewById(id);
            if (mastercardAnimationForeground == null) {
                break missingId;
            }

            counter = rotationStash + 105;
            rotationIndex = counter % 128;
            id = R.id.paymentReceipt_methodLayout;
            View methodLayoutView = rootView.findViewById(id);
            counter = rotationStash + 17;
            rotationIndex = counter % 128;
            LinearLayout methodLayout = (LinearLayout) methodLayoutView;
            if (counter % 2 == 0) {
                int trap = 30 / 0;
            }
            if (methodLayout == null) {
                break missingId;
            }

            counter = rotationIndex + 37;
            rotationStash = counter % 128;
            TextView methodText = (TextView) rootView.findViewById(R.id.paymentReceipt_method_text);

            id = R.id.paymentReceipt_phoneButton;
            ImageButton phoneButton = (ImageButton) rootView.findViewById(id);
            counter = rotationIndex + 7;
            rotationStash = counter % 128;
            if (phoneButton == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_phoneLayout;
            LinearLayout phoneLayout = (LinearLayout) rootView.findViewById(id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_phoneText;
            TextView phoneText = (TextView) rootView.findViewById(id);
            if (phoneText == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_printButton;
            ImageButton printButton = (ImageButton) rootView.findViewById(id);
            if (printButton == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_printLayout;
            LinearLayout printLayout = (LinearLayout) rootView.findViewById(id);
            counter = rotationStash + 71;
            rotationIndex = counter % 128;
            if (printLayout == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_printText;
            TextView printText = (TextView) rootView.findViewById(id);
            counter = rotationStash + 31;
            rotationIndex = counter % 128;
            if (printText == null) {
                break missingId;
            }

            counter = rotationStash + 31;
            rotationIndex = counter % 128;
            ImageButton qrButton = (ImageButton) rootView.findViewById(R.id.paymentReceipt_qrButton);
            counter = rotationIndex + 37;
            rotationStash = counter % 128;
            ImageView qrImage = (ImageView) rootView.findViewById(R.id.paymentReceipt_qr_image);
            if (counter % 2 != 0) {
                ((FragmentPaymentReceiptBinding) null).superHashCode();
            }

            id = R.id.paymentReceipt_qrLayout;
            // Required even though the QR text and title next to it are optional, so only this
            // container is guaranteed to exist.
            View qrLayout = rootView.findViewById(id);
            if (qrLayout == null) {
                break missingId;
            }

            TextView qrText = (TextView) rootView.findViewById(R.id.paymentReceipt_qrText);
            TextView qrTitle = (TextView) rootView.findViewById(R.id.paymentReceipt_qr_title);
            TextView reference = (TextView) rootView.findViewById(R.id.paymentReceipt_reference);
            LinearLayout referenceLayout = (LinearLayout) rootView.findViewById(R.id.paymentReceipt_reference_layout);

            id = R.id.paymentReceipt_rgpd_with_cta;
            TextView rgpdWithCta = (TextView) rootView.findViewById(id);
            if (rgpdWithCta == null) {
                break missingId;
            }

            PaymentSummaryView rightFragment = (PaymentSummaryView) rootView.findViewById(R.id.paymentReceipt_rightFragment);
            counter = rotationStash + 53;
            rotationIndex = counter % 128;
            ConstraintLayout rightLayout = (ConstraintLayout) rootView.findViewById(R.id.paymentReceipt_rightLayout);
            counter = rotationIndex + 73;
            rotationStash = counter % 128;
            ConstraintLayout rightLayoutBg = (ConstraintLayout) rootView.findViewById(R.id.paymentReceipt_rightLayoutBg);
            TextView sendByTitle = (TextView) rootView.findViewById(R.id.paymentReceipt_sendByTitle);

            id = R.id.paymentReceipt_spacer3;
            View spacer3 = rootView.findViewById(id);
            if (spacer3 == null) {
                break missingId;
            }

            ConstraintLayout spacerLayout = (ConstraintLayout) rootView.findViewById(R.id.paymentReceipt_spacerLayout);

            id = R.id.paymentReceipt_successImage;
            ImageView successImage = (ImageView) rootView.findViewById(id);
            if (successImage == null) {
                break missingId;
            }

            // The tablet layouts, title and guideline are all optional. Code that uses them must
            // handle null for layouts that do not include them.
            ConstraintLayout tabletAlternativeLayout = (ConstraintLayout) rootView.findViewById(R.id.paymentReceipt_tablet_alternative_layout);
            ConstraintLayout tabletMainLayout = (ConstraintLayout) rootView.findViewById(R.id.paymentReceipt_tablet_main_layout);
            TextView title = (TextView) rootView.findViewById(R.id.paymentReceipt_title);
            Guideline verticalGuideline = (Guideline) rootView.findViewById(R.id.paymentReceipt_verticalGuideline);

            id = R.id.paymentReceipt_visaAnimation;
            SensoryBrandingView visaAnimation = (SensoryBrandingView) rootView.findViewById(id);
            if (visaAnimation == null) {
                break missingId;
            }

            View visaAnimationBg = rootView.findViewById(R.id.paymentReceipt_visaAnimationBg);

            id = R.id.paymentReceipt_visaAnimationContainer;
            counter = rotationStash + 21;
            rotationIndex = counter % 128;
            View visaAnimationContainer = rootView.findViewById(id);
            if (visaAnimationContainer == null) {
                break missingId;
            }

            counter = rotationStash + 61;
            rotationIndex = counter % 128;
            id = R.id.paymentReceipt_waitingGif;
            ImageView waitingGif = (ImageView) rootView.findViewById(id);
            counter = rotationStash + 65;
            rotationIndex = counter % 128;
            if (counter % 2 == 0) {
                int trap = ((Object[]) null).length;
            }
            if (waitingGif == null) {
                break missingId;
            }

            // Reached only when every required lookup succeeded. rootLayoutFragment appears twice
            // in the arguments: first as root, then in its own position.
            FragmentPaymentReceiptBinding binding = new FragmentPaymentReceiptBinding(rootLayoutFragment,
                    errorLayout, errorBanner, addReferenceLayout, addReferenceContainer, addReferenceTitle,
                    alternativeEmailIcon, alternativeEmailLayout, alternativeEmailField,
                    alternativeEmailInputLayout, alternativeErrorText, alternativeLogo,
                    alternativeMethodLayout, alternativePhoneFlagCode, alternativePhoneIcon,
                    alternativePhoneLayout, alternativePhoneField, alternativePhoneInputLayout,
                    alternativePrint, alternativePrintIcon, alternativePrintLayout, alternativeQr,
                    alternativeQrIcon, alternativeQrLayout, alternativeSpacer1, alternativeSpacer2,
                    alternativeSpacer4, amountLayout, amountOwed, amountOwedTitle, backgroundLayout,
                    backgroundBottom, backgroundTop, declinedText, declinedTextDescription,
                    detailsLayout, doneButton, emailButton, emailLayout, emailText, errorLine2,
                    externalReference, genericSuccessGif, helpButton, rootLayoutFragment,
                    fragmentContainer, layoutTop, leftLayout, logo, mainMethodLayout,
                    mastercardAnimation, mastercardAnimationContainer, mastercardAnimationForeground,
                    methodLayout, methodText, phoneButton, phoneLayout, phoneText, printButton,
                    printLayout, printText, qrButton, qrImage, qrLayout, qrText, qrTitle, reference,
                    referenceLayout, rgpdWithCta, rightFragment, rightLayout, rightLayoutBg,
                    sendByTitle, spacer3, spacerLayout, successImage, tabletAlternativeLayout,
                    tabletMainLayout, title, verticalGuideline, visaAnimation, visaAnimationBg,
                    visaAnimationContainer, waitingGif);
            counter = rotationStash + 73;
            rotationIndex = counter % 128;
            if (counter % 2 == 0) {
                ((FragmentPaymentReceiptBinding) null).superHashCode();
            }
            return binding;
        }
        // id still holds the resource id of the first required view that was null, because each
        // break comes right after its id is assigned. getResourceName returns the full
        // package:type/entry form, for example a name ending in id/paymentReceipt_doneButton when
        // the done button is missing.
        String resourceName = rootView.getResources().getResourceName(id);
        // The message prefix is stored as sixteen ints and rebuilt by decryptString. Sixteen ints
        // give 32 chars, of which the first 31 are kept. intern returns the canonical shared
        // String for that text, and concat appends the resource name. The exception propagates out
        // of both inflate overloads as well.
        throw new NullPointerException(decryptString(new int[]{80363538, 2143387486, -955626696, -1989442132,
                -1577084151, 774825613, -871751945, 523860244, -1734927502, 1295246884, -1192077584,
                1668821929, 1029559283, -222224670, -1839231893, 2057829107}, 31).intern()
                .concat(resourceName));
    }

    /**
     * Turns a sequence of ints back into text. Every int yields two chars, its high 16 bits then
     * its low 16 bits. Each group of four chars, from two ints, is passed through
     * BlockCipher2.decryptBlock with a copy of cipherKey and then copied out. keyData must have
     * even length, because each pass reads keyData[pos + 1]. length must be at most twice
     * keyData.length, or building the String throws an index exception.
     */
    private static String decryptString(int[] keyData, int length) {
        int counter = rotationStash + 75;
        rotationIndex = counter % 128;
        char[] buf;
        char[] out;
        int[] key;
        int pos;
        if (counter % 2 == 0) {
            buf = new char[5];
            out = new char[keyData.length / 0];
            key = cipherKey.clone();
        } else {
            // Four chars hold exactly one block, built from two consecutive ints.
            buf = new char[4];
            // Two chars per int, so keyData of length 16 produces a 32-char output buffer.
            out = new char[keyData.length << 1];
            try {
                // Cloning hands the block routine its own int array, so whatever it does to key
                // leaves the shared static array unchanged for later calls.
                key = cipherKey.clone();
            } catch (Exception e) {
                throw e;
            }
        }
        // pos counts ints consumed so far and advances by two per block.
        pos = 0;
        // The two constants only encode the comparison: the loop runs exactly while pos is less
        // than keyData.length.
        while ((pos < keyData.length ? 65 : 70) != 70) {
            // The shift moves the upper half down, and the char cast keeps only its low 16 bits.
            // For an int of 0x00410042, this step yields 0x0041 and the next line yields 0x0042.
            buf[0] = (char) (keyData[pos] >> 16);
            buf[1] = (char) keyData[pos];
            buf[2] = (char) (keyData[pos + 1] >> 16);
            buf[3] = (char) keyData[pos + 1];
            // Decodes the four chars in place, so buf holds the output block when the call
            // returns. The false argument is the same for every block.
            BlockCipher2.decryptBlock(buf, key, false);
            // Each int contributes two output chars, so the block read from ints pos and pos + 1
            // lands at chars 2 * pos through 2 * pos + 3. For pos 6, that is chars 12 to 15.
            int offset = pos << 1;
            out[offset] = buf[0];
            out[offset + 1] = buf[1];
            out[offset + 2] = buf[2];
            out[offset + 3] = buf[3];
            pos += 2;
        }
        // Only the first length chars are kept and any trailing chars are dropped. With 16 ints
        // and length 31, the last of the 32 decoded chars is discarded.
        String result = new String(out, 0, length);
        counter = rotationStash + 45;
        rotationIndex = counter % 128;
        if ((counter % 2 == 0 ? 0 : 1) != 0) {
            return result;
        }
        ((FragmentPaymentReceiptBinding) null).superHashCode();
        return result;
    }

    /**
     * Returns the identity hash code from Object for this instance. The class declares no hashCode
     * of its own, so the result equals hashCode().
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
