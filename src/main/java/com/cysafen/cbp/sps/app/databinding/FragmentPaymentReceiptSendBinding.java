package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_payment_receipt_send, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentPaymentReceiptSendBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final LinearLayout formLayout;

    @NonNull
    public final LinearLayout emailLayout;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final LinearLayout phoneLayout;

    @NonNull
    public final LinearLayout layoutCountryCode;

    @NonNull
    public final ImageView flagImage;

    @NonNull
    public final TextView countryCodeText;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final Button sendButton;

    @NonNull
    public final ImageView loadingImage;

    @NonNull
    public final TextView rgpdText;

    @NonNull
    public final TextView linkText;

    @NonNull
    public final LinearLayout successLayout;

    @NonNull
    public final Button doneButton;

    @NonNull
    public final Button newPaymentButton;

    private FragmentPaymentReceiptSendBinding(@NonNull LinearLayout rootView, @NonNull Button backButton, @NonNull LinearLayout contentLayout, @NonNull ImageView logoImage, @NonNull TextView amountText, @NonNull LinearLayout formLayout, @NonNull LinearLayout emailLayout, @NonNull EditText emailInput, @NonNull LinearLayout phoneLayout, @NonNull LinearLayout layoutCountryCode, @NonNull ImageView flagImage, @NonNull TextView countryCodeText, @NonNull EditText phoneInput, @NonNull TextView errorText, @NonNull Button sendButton, @NonNull ImageView loadingImage, @NonNull TextView rgpdText, @NonNull TextView linkText, @NonNull LinearLayout successLayout, @NonNull Button doneButton, @NonNull Button newPaymentButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.logoImage = logoImage;
        this.amountText = amountText;
        this.formLayout = formLayout;
        this.emailLayout = emailLayout;
        this.emailInput = emailInput;
        this.phoneLayout = phoneLayout;
        this.layoutCountryCode = layoutCountryCode;
        this.flagImage = flagImage;
        this.countryCodeText = countryCodeText;
        this.phoneInput = phoneInput;
        this.errorText = errorText;
        this.sendButton = sendButton;
        this.loadingImage = loadingImage;
        this.rgpdText = rgpdText;
        this.linkText = linkText;
        this.successLayout = successLayout;
        this.doneButton = doneButton;
        this.newPaymentButton = newPaymentButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentReceiptSendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentReceiptSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_receipt_send, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentReceiptSendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.backButton;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.logoImage;
            ImageView logoImage = rootView.findViewById(id);
            if (logoImage == null) {
                break missingId;
            }
            id = R.id.amountText;
            TextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }
            id = R.id.formLayout;
            LinearLayout formLayout = rootView.findViewById(id);
            if (formLayout == null) {
                break missingId;
            }
            id = R.id.emailLayout;
            LinearLayout emailLayout = rootView.findViewById(id);
            if (emailLayout == null) {
                break missingId;
            }
            id = R.id.emailInput;
            EditText emailInput = rootView.findViewById(id);
            if (emailInput == null) {
                break missingId;
            }
            id = R.id.phoneLayout;
            LinearLayout phoneLayout = rootView.findViewById(id);
            if (phoneLayout == null) {
                break missingId;
            }
            id = R.id.layoutCountryCode;
            LinearLayout layoutCountryCode = rootView.findViewById(id);
            if (layoutCountryCode == null) {
                break missingId;
            }
            id = R.id.flagImage;
            ImageView flagImage = rootView.findViewById(id);
            if (flagImage == null) {
                break missingId;
            }
            id = R.id.countryCodeText;
            TextView countryCodeText = rootView.findViewById(id);
            if (countryCodeText == null) {
                break missingId;
            }
            id = R.id.phoneInput;
            EditText phoneInput = rootView.findViewById(id);
            if (phoneInput == null) {
                break missingId;
            }
            id = R.id.errorText;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }
            id = R.id.sendButton;
            Button sendButton = rootView.findViewById(id);
            if (sendButton == null) {
                break missingId;
            }
            id = R.id.loadingImage;
            ImageView loadingImage = rootView.findViewById(id);
            if (loadingImage == null) {
                break missingId;
            }
            id = R.id.rgpdText;
            TextView rgpdText = rootView.findViewById(id);
            if (rgpdText == null) {
                break missingId;
            }
            id = R.id.linkText;
            TextView linkText = rootView.findViewById(id);
            if (linkText == null) {
                break missingId;
            }
            id = R.id.successLayout;
            LinearLayout successLayout = rootView.findViewById(id);
            if (successLayout == null) {
                break missingId;
            }
            id = R.id.doneButton;
            Button doneButton = rootView.findViewById(id);
            if (doneButton == null) {
                break missingId;
            }
            id = R.id.newPaymentButton;
            Button newPaymentButton = rootView.findViewById(id);
            if (newPaymentButton == null) {
                break missingId;
            }
            return new FragmentPaymentReceiptSendBinding((LinearLayout) rootView, backButton, contentLayout, logoImage, amountText, formLayout, emailLayout, emailInput, phoneLayout, layoutCountryCode, flagImage, countryCodeText, phoneInput, errorText, sendButton, loadingImage, rgpdText, linkText, successLayout, doneButton, newPaymentButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
