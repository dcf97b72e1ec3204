package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_payment_link, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentPaymentLinkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView amountView;

    @NonNull
    public final ImageView loader;

    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final Button paymentLinkRetryButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView qrCodeView;

    @NonNull
    public final Button paymentLinkSendButton;

    @NonNull
    public final TextView paymentLinkRgpd;

    @NonNull
    public final Button paymentLinkCancelButton;

    private FragmentPaymentLinkBinding(@NonNull LinearLayout rootView, @NonNull TextView amountView, @NonNull ImageView loader, @NonNull LinearLayout errorLayout, @NonNull TextView errorText, @NonNull Button paymentLinkRetryButton, @NonNull LinearLayout contentLayout, @NonNull ImageView qrCodeView, @NonNull Button paymentLinkSendButton, @NonNull TextView paymentLinkRgpd, @NonNull Button paymentLinkCancelButton) {
        this.rootView = rootView;
        this.amountView = amountView;
        this.loader = loader;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.paymentLinkRetryButton = paymentLinkRetryButton;
        this.contentLayout = contentLayout;
        this.qrCodeView = qrCodeView;
        this.paymentLinkSendButton = paymentLinkSendButton;
        this.paymentLinkRgpd = paymentLinkRgpd;
        this.paymentLinkCancelButton = paymentLinkCancelButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentLinkBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.amountView;
            TextView amountView = rootView.findViewById(id);
            if (amountView == null) {
                break missingId;
            }
            id = R.id.loader;
            ImageView loader = rootView.findViewById(id);
            if (loader == null) {
                break missingId;
            }
            id = R.id.errorLayout;
            LinearLayout errorLayout = rootView.findViewById(id);
            if (errorLayout == null) {
                break missingId;
            }
            id = R.id.errorText;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }
            id = R.id.paymentLinkRetryButton;
            Button paymentLinkRetryButton = rootView.findViewById(id);
            if (paymentLinkRetryButton == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.qrCodeView;
            ImageView qrCodeView = rootView.findViewById(id);
            if (qrCodeView == null) {
                break missingId;
            }
            id = R.id.paymentLinkSendButton;
            Button paymentLinkSendButton = rootView.findViewById(id);
            if (paymentLinkSendButton == null) {
                break missingId;
            }
            id = R.id.paymentLinkRgpd;
            TextView paymentLinkRgpd = rootView.findViewById(id);
            if (paymentLinkRgpd == null) {
                break missingId;
            }
            id = R.id.paymentLinkCancelButton;
            Button paymentLinkCancelButton = rootView.findViewById(id);
            if (paymentLinkCancelButton == null) {
                break missingId;
            }
            return new FragmentPaymentLinkBinding((LinearLayout) rootView, amountView, loader, errorLayout, errorText, paymentLinkRetryButton, contentLayout, qrCodeView, paymentLinkSendButton, paymentLinkRgpd, paymentLinkCancelButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
