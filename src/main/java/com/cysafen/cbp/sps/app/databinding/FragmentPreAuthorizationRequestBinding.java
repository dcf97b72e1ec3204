package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import com.cysafen.cbp.sps.app.helpers.SplittedButton;
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadAndInput;

/**
 * View binding for R.layout.fragment_pre_authorization_request, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentPreAuthorizationRequestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final KeypadAndInput keypadAndInput;

    @NonNull
    public final SplittedButton preAuthorizationChargeButton;

    private FragmentPreAuthorizationRequestBinding(@NonNull LinearLayout rootView, @NonNull KeypadAndInput keypadAndInput, @NonNull SplittedButton preAuthorizationChargeButton) {
        this.rootView = rootView;
        this.keypadAndInput = keypadAndInput;
        this.preAuthorizationChargeButton = preAuthorizationChargeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPreAuthorizationRequestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPreAuthorizationRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pre_authorization_request, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPreAuthorizationRequestBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.keypadAndInput;
            KeypadAndInput keypadAndInput = rootView.findViewById(id);
            if (keypadAndInput == null) {
                break missingId;
            }
            id = R.id.preAuthorizationChargeButton;
            SplittedButton preAuthorizationChargeButton = rootView.findViewById(id);
            if (preAuthorizationChargeButton == null) {
                break missingId;
            }
            return new FragmentPreAuthorizationRequestBinding((LinearLayout) rootView, keypadAndInput, preAuthorizationChargeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
