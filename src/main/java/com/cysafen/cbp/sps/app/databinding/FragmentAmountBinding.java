package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import com.cysafen.cbp.sps.app.helpers.SplittedButton;
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadAndInput;

/**
 * View binding for R.layout.fragment_amount, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentAmountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView amountList;

    @NonNull
    public final KeypadAndInput amountKeypad;

    @NonNull
    public final SplittedButton amountChargeButton;

    private FragmentAmountBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView amountList, @NonNull KeypadAndInput amountKeypad, @NonNull SplittedButton amountChargeButton) {
        this.rootView = rootView;
        this.amountList = amountList;
        this.amountKeypad = amountKeypad;
        this.amountChargeButton = amountChargeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAmountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAmountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_amount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAmountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.amountList;
            RecyclerView amountList = rootView.findViewById(id);
            if (amountList == null) {
                break missingId;
            }
            id = R.id.amountKeypad;
            KeypadAndInput amountKeypad = rootView.findViewById(id);
            if (amountKeypad == null) {
                break missingId;
            }
            id = R.id.amountChargeButton;
            SplittedButton amountChargeButton = rootView.findViewById(id);
            if (amountChargeButton == null) {
                break missingId;
            }
            return new FragmentAmountBinding((LinearLayout) rootView, amountList, amountKeypad, amountChargeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
