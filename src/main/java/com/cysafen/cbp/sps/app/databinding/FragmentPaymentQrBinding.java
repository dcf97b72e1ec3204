package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import qrscanner.QrScannerView;

/**
 * View binding for R.layout.fragment_payment_qr, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentPaymentQrBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final QrScannerView scannerView;

    private FragmentPaymentQrBinding(@NonNull LinearLayout rootView, @NonNull TextView amountText, @NonNull QrScannerView scannerView) {
        this.rootView = rootView;
        this.amountText = amountText;
        this.scannerView = scannerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentQrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_qr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentQrBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.amountText;
            TextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }
            id = R.id.scannerView;
            QrScannerView scannerView = rootView.findViewById(id);
            if (scannerView == null) {
                break missingId;
            }
            return new FragmentPaymentQrBinding((LinearLayout) rootView, amountText, scannerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
