/*
 * Provides typed access to every view in the fragment_payment_receipt_new layout. Callers either
 * inflate the layout through one of the inflate methods or hand an already-inflated root to bind.
 * bind finds each view by id in a fixed order and builds the binding only when all of them exist;
 * the first missing id is reported by name in a NullPointerException. Once built, the instance
 * only holds final references, and the root ConstraintLayout is exposed both through getRoot and
 * as the rootContainer field.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;
import com.pelvinex.kotlin.SensoryBrandingView;

import pl.droidsonroids.gif.GifImageView;

/**
 * View binding for the payment receipt screen; instances come only from bind, so every field below
 * refers to a view that was found in the inflated tree.
 */
public final class PaymentReceiptBinding implements ViewBinding {
    /**
     * The inflated root view, returned by getRootLayout and getRoot; it is the same object stored
     * in rootContainer.
     */
    @NonNull private final ConstraintLayout rootLayout;

    /**
     * Each public field is set once in the constructor from a successful findViewById in bind, so
     * none is null on a constructed binding.
     */
    @NonNull public final Guideline guideline11;
    @NonNull public final Guideline guideline4;
    @NonNull public final LinearLayout addReferenceLayout;
    @NonNull public final TextView addReferenceTitle;
    @NonNull public final TextView amountOwed;
    @NonNull public final TextView amountOwedTitle;
    @NonNull public final ImageView bgBottom;
    @NonNull public final TextView declinedText;
    @NonNull public final Button doneButton;
    @NonNull public final TextView externalReference;
    @NonNull public final GifImageView genericSuccessGif;
    @NonNull public final ConstraintLayout rootContainer;
    @NonNull public final LinearLayout logo;
    @NonNull public final VideoView mastercardAnimation;
    @NonNull public final ConstraintLayout mastercardAnimationContainer;
    /**
     * Typed as a plain View, so bind accepts any view class under this id.
     */
    @NonNull public final View mastercardAnimationForeground;
    @NonNull public final TextView qrDescription;
    @NonNull public final ImageView qrImage;
    @NonNull public final LinearLayout qrLayout;
    @NonNull public final TextView qrTitle;
    @NonNull public final LinearLayout reference;
    @NonNull public final LinearLayout referenceLayout;
    @NonNull public final TextView referenceValue;
    @NonNull public final Button sendButton;
    @NonNull public final ImageView statusImage;
    @NonNull public final ConstraintLayout top;
    @NonNull public final LinearLayout topInfo;
    @NonNull public final SensoryBrandingView visaAnimation;
    @NonNull public final LinearLayout visaAnimationContainer;
    @NonNull public final ImageView waitingGif;

    /**
     * Private so that bind is the only caller; bind passes a value for every parameter only after
     * every lookup has returned a non-null view.
     */
    private PaymentReceiptBinding(@NonNull ConstraintLayout rootView,
         @NonNull Guideline guideline11, @NonNull Guideline guideline4, @NonNull LinearLayout addReferenceLayout,
         @NonNull TextView addReferenceTitle, @NonNull TextView amountOwed, @NonNull TextView amountOwedTitle,
         @NonNull ImageView bgBottom, @NonNull TextView declinedText, @NonNull Button doneButton,
         @NonNull TextView externalReference, @NonNull GifImageView genericSuccessGif,
         @NonNull ConstraintLayout rootContainer, @NonNull LinearLayout logo, @NonNull VideoView mastercardAnimation,
         @NonNull ConstraintLayout mastercardAnimationContainer, @NonNull View mastercardAnimationForeground,
         @NonNull TextView qrDescription, @NonNull ImageView qrImage, @NonNull LinearLayout qrLayout,
         @NonNull TextView qrTitle, @NonNull LinearLayout reference, @NonNull LinearLayout referenceLayout,
         @NonNull TextView referenceValue, @NonNull Button sendButton, @NonNull ImageView statusImage,
         @NonNull ConstraintLayout top, @NonNull LinearLayout topInfo,
         @NonNull SensoryBrandingView visaAnimation, @NonNull LinearLayout visaAnimationContainer,
         @NonNull ImageView waitingGif) {
        // rootView and rootContainer receive the same object from bind, so both fields refer to
        // one ConstraintLayout.
        this.rootLayout = rootView;
        this.guideline11 = guideline11;
        this.guideline4 = guideline4;
        this.addReferenceLayout = addReferenceLayout;
        this.addReferenceTitle = addReferenceTitle;
        this.amountOwed = amountOwed;
        this.amountOwedTitle = amountOwedTitle;
        this.bgBottom = bgBottom;
        this.declinedText = declinedText;
        this.doneButton = doneButton;
        this.externalReference = externalReference;
        this.genericSuccessGif = genericSuccessGif;
        this.rootContainer = rootContainer;
        this.logo = logo;
        this.mastercardAnimation = mastercardAnimation;
        this.mastercardAnimationContainer = mastercardAnimationContainer;
        this.mastercardAnimationForeground = mastercardAnimationForeground;
        this.qrDescription = qrDescription;
        this.qrImage = qrImage;
        this.qrLayout = qrLayout;
        this.qrTitle = qrTitle;
        this.reference = reference;
        this.referenceLayout = referenceLayout;
        this.referenceValue = referenceValue;
        this.sendButton = sendButton;
        this.statusImage = statusImage;
        this.top = top;
        this.topInfo = topInfo;
        this.visaAnimation = visaAnimation;
        this.visaAnimationContainer = visaAnimationContainer;
        this.waitingGif = waitingGif;
    }

    @NonNull
      public ConstraintLayout getRootLayout() {
        return rootLayout;
    }
    @Override
    @NonNull
      public View getRoot() {
        // Delegates to getRootLayout so that ViewBinding users and direct callers get the same
        // root.
        return getRootLayout();
    }

    public static PaymentReceiptBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout's root gets no parent-derived LayoutParams and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static PaymentReceiptBinding inflate(
            @NonNull LayoutInflater inflater,
             
            ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false so the returned view is the layout root itself
        // rather than the parent; attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_payment_receipt_new, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null, otherwise this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        // The binding is built from the inflated root, whether or not it was attached.
        return bind(root);
    }

    public static PaymentReceiptBinding bind(
             View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // Labelled block: any failed lookup breaks out past the return with id still holding the
        // failing resource id, which drives the exception after the block.
        missingId: {
            id = R.id.guideline11;
            // Lookups run in this fixed order, so when several views are missing, the exception
            // names the first one reached here.
            Guideline guideline11 = rootView.findViewById(id);
            if (guideline11 == null) {
                break missingId;
            }

            id = R.id.guideline4;
            Guideline guideline4 = rootView.findViewById(id);
            if (guideline4 == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_add_reference_layout;
            LinearLayout addReferenceLayout = rootView.findViewById(id);
            if (addReferenceLayout == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_add_reference_title;
            TextView addReferenceTitle = rootView.findViewById(id);
            if (addReferenceTitle == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_amountOwed;
            TextView amountOwed = rootView.findViewById(id);
            if (amountOwed == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_amountOwedTitle;
            TextView amountOwedTitle = rootView.findViewById(id);
            if (amountOwedTitle == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_bg_bottom;
            ImageView bgBottom = rootView.findViewById(id);
            if (bgBottom == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_declinedText;
            TextView declinedText = rootView.findViewById(id);
            if (declinedText == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_doneButton;
            Button doneButton = rootView.findViewById(id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_externalReference;
            TextView externalReference = rootView.findViewById(id);
            if (externalReference == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_genericSuccessGif;
            GifImageView genericSuccessGif = rootView.findViewById(id);
            if (genericSuccessGif == null) {
                break missingId;
            }

            // No lookup is needed because the root itself is this view; the cast throws
            // ClassCastException if the layout root is not a ConstraintLayout, before any later
            // lookup runs.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.paymentReceipt_logo;
            LinearLayout logo = rootView.findViewById(id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_mastercardAnimation;
            VideoView mastercardAnimation = rootView.findViewById(id);
            if (mastercardAnimation == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_mastercardAnimationContainer;
            ConstraintLayout mastercardAnimationContainer = rootView.findViewById(id);
            if (mastercardAnimationContainer == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_mastercardAnimation_foreground;
            View mastercardAnimationForeground = rootView.findViewById(id);
            if (mastercardAnimationForeground == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_qr_description;
            TextView qrDescription = rootView.findViewById(id);
            if (qrDescription == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_qr_image;
            ImageView qrImage = rootView.findViewById(id);
            if (qrImage == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_qrLayout;
            LinearLayout qrLayout = rootView.findViewById(id);
            if (qrLayout == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_qr_title;
            TextView qrTitle = rootView.findViewById(id);
            if (qrTitle == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_reference;
            LinearLayout reference = rootView.findViewById(id);
            if (reference == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_reference_layout;
            LinearLayout referenceLayout = rootView.findViewById(id);
            if (referenceLayout == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_reference_value;
            TextView referenceValue = rootView.findViewById(id);
            if (referenceValue == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_sendButton;
            Button sendButton = rootView.findViewById(id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_statusImage;
            ImageView statusImage = rootView.findViewById(id);
            if (statusImage == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_top;
            ConstraintLayout top = rootView.findViewById(id);
            if (top == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_topInfo;
            LinearLayout topInfo = rootView.findViewById(id);
            if (topInfo == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_visaAnimation;
            SensoryBrandingView visaAnimation = rootView.findViewById(id);
            if (visaAnimation == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_visaAnimationContainer;
            LinearLayout visaAnimationContainer = rootView.findViewById(id);
            if (visaAnimationContainer == null) {
                break missingId;
            }

            id = R.id.paymentReceipt_waitingGif;
            ImageView waitingGif = rootView.findViewById(id);
            if (waitingGif == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the root is cast again to fill rootLayout.
            return new PaymentReceiptBinding((ConstraintLayout) rootView, guideline11, guideline4,
                    addReferenceLayout, addReferenceTitle, amountOwed, amountOwedTitle, bgBottom,
                    declinedText, doneButton, externalReference, genericSuccessGif, rootContainer,
                    logo, mastercardAnimation, mastercardAnimationContainer,
                    mastercardAnimationForeground, qrDescription, qrImage, qrLayout, qrTitle,
                    reference, referenceLayout, referenceValue, sendButton, statusImage, top,
                    topInfo, visaAnimation, visaAnimationContainer, waitingGif);
        }
        // Turns the failed id into its full resource name, in the platform's package:type/entry
        // form, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // The three lines below derive the decode length at run time from TextUtils and bit
        // operations rather than passing a literal.
        int trimmedLength = -TextUtils.getTrimmedLength("");
        int lowBits = trimmedLength & 0x1f;
        int highBits = trimmedLength ^ 0x1f | lowBits;
        // Decodes the sixteen ints into at most thirty-two chars, keeps the computed length,
        // interns the result and appends the missing view's resource name before throwing.
        throw new NullPointerException(decodeString(new int[]{-33363221, 528485829, -372299618, -1287919433, -290274768, 902111349, -2081374928, 1787884543, 1231435416, -1996435914, 1402891626, 638118465, -937949400, 525629860, 610289168, -1215089412},
                (lowBits & highBits) + (highBits | lowBits)).intern().concat(missingId));
    }

    // Unpacks each int pair into a block of four chars, deciphers it and keeps the first length chars.
    private static String decodeString(int[] data, int length) {
        // Scratch block reused for every pair; its four chars are overwritten on each loop pass
        // before the cipher reads them.
        char[] block = new char[4];
        // Each int carries two chars, so the output holds twice as many chars as data has ints;
        // sixteen ints give thirty-two chars.
        char[] chars = new char[data.length << 1];
        // Each call hands the cipher a fresh copy, so anything processBlock writes into key never
        // reaches keyTable or a later call.
        int[] key = keyTable.clone();
        // Steps by two because one pair of ints fills one four-char block; data is expected to
        // have an even length, or data[next] overruns the array.
        for (int i = 0; i < data.length; i += 2) {
            // The shift moves the high sixteen bits down and the char cast keeps only the low
            // sixteen, so sign bits from an arithmetic shift are dropped; for data[i] equal to -1,
            // both block[0] and block[1] become 0xFFFF.
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            int next = i + 1;
            // Same split for the second int of the pair, filling block positions two and three.
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            // Transforms the four chars in place with the copied key and false as its flag; the
            // deciphered values are read back from block afterwards.
            StringCipher.processBlock(block, key, false);
            // Output position is twice the pair index, so i equal to 2 writes chars four through
            // seven and blocks never overlap.
            int offset = i << 1;
            chars[offset] = block[0];
            chars[offset + 1] = block[1];
            chars[offset + 2] = block[2];
            chars[offset + 3] = block[3];
        }
        // Keeps only the first length chars; length must not exceed twice data.length, otherwise
        // the String constructor throws StringIndexOutOfBoundsException.
        return new String(chars, 0, length);
    }

        // Key for the string cipher; placeholder values.
        private static int[] keyTable = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
}
