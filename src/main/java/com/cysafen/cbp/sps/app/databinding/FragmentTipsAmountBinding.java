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
 * View binding for R.layout.fragment_tips_amount, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentTipsAmountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout backLayout;

    @NonNull
    public final KeypadAndInput keypad;

    @NonNull
    public final SplittedButton chargeButton;

    private FragmentTipsAmountBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backLayout, @NonNull KeypadAndInput keypad, @NonNull SplittedButton chargeButton) {
        this.rootView = rootView;
        this.backLayout = backLayout;
        this.keypad = keypad;
        this.chargeButton = chargeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTipsAmountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTipsAmountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tips_amount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTipsAmountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.backLayout;
            LinearLayout backLayout = rootView.findViewById(id);
            if (backLayout == null) {
                break missingId;
            }
            id = R.id.keypad;
            KeypadAndInput keypad = rootView.findViewById(id);
            if (keypad == null) {
                break missingId;
            }
            id = R.id.chargeButton;
            SplittedButton chargeButton = rootView.findViewById(id);
            if (chargeButton == null) {
                break missingId;
            }
            return new FragmentTipsAmountBinding((LinearLayout) rootView, backLayout, keypad, chargeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
