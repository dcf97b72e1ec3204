package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_select_payment, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentSelectPaymentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final Button paymentMethodCardButton;

    @NonNull
    public final Button paymentMethodCashButton;

    @NonNull
    public final Button paymentMethodQrButton;

    @NonNull
    public final Button paymentMethodLinkButton;

    private FragmentSelectPaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView amountText, @NonNull Button paymentMethodCardButton, @NonNull Button paymentMethodCashButton, @NonNull Button paymentMethodQrButton, @NonNull Button paymentMethodLinkButton) {
        this.rootView = rootView;
        this.amountText = amountText;
        this.paymentMethodCardButton = paymentMethodCardButton;
        this.paymentMethodCashButton = paymentMethodCashButton;
        this.paymentMethodQrButton = paymentMethodQrButton;
        this.paymentMethodLinkButton = paymentMethodLinkButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSelectPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSelectPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_select_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSelectPaymentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.amountText;
            TextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }
            id = R.id.paymentMethodCardButton;
            Button paymentMethodCardButton = rootView.findViewById(id);
            if (paymentMethodCardButton == null) {
                break missingId;
            }
            id = R.id.paymentMethodCashButton;
            Button paymentMethodCashButton = rootView.findViewById(id);
            if (paymentMethodCashButton == null) {
                break missingId;
            }
            id = R.id.paymentMethodQrButton;
            Button paymentMethodQrButton = rootView.findViewById(id);
            if (paymentMethodQrButton == null) {
                break missingId;
            }
            id = R.id.paymentMethodLinkButton;
            Button paymentMethodLinkButton = rootView.findViewById(id);
            if (paymentMethodLinkButton == null) {
                break missingId;
            }
            return new FragmentSelectPaymentBinding((LinearLayout) rootView, amountText, paymentMethodCardButton, paymentMethodCashButton, paymentMethodQrButton, paymentMethodLinkButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
