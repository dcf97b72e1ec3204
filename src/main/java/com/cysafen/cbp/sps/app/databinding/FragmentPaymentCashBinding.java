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
import com.cysafen.cbp.sps.app.helpers.SplittedButton;
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadAndInput;

/**
 * View binding for R.layout.fragment_payment_cash, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentPaymentCashBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final KeypadAndInput keypadAndInput;

    @NonNull
    public final SplittedButton chargeButton;

    private FragmentPaymentCashBinding(@NonNull LinearLayout rootView, @NonNull TextView amountText, @NonNull KeypadAndInput keypadAndInput, @NonNull SplittedButton chargeButton) {
        this.rootView = rootView;
        this.amountText = amountText;
        this.keypadAndInput = keypadAndInput;
        this.chargeButton = chargeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentCashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_cash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentCashBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.amountText;
            TextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }
            id = R.id.keypadAndInput;
            KeypadAndInput keypadAndInput = rootView.findViewById(id);
            if (keypadAndInput == null) {
                break missingId;
            }
            id = R.id.chargeButton;
            SplittedButton chargeButton = rootView.findViewById(id);
            if (chargeButton == null) {
                break missingId;
            }
            return new FragmentPaymentCashBinding((LinearLayout) rootView, amountText, keypadAndInput, chargeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
