package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_payment_card_select_scheme, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentPaymentCardSelectSchemeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout fragmentSelectSchemeCb;

    @NonNull
    public final RadioButton fragmentSelectSchemeRadioCb;

    @NonNull
    public final ConstraintLayout fragmentSelectSchemeMastercard;

    @NonNull
    public final RadioButton fragmentSelectSchemeRadioMastercard;

    @NonNull
    public final ConstraintLayout fragmentSelectSchemeVisa;

    @NonNull
    public final RadioButton fragmentSelectSchemeRadioVisa;

    @NonNull
    public final ConstraintLayout fragmentSelectSchemeAmex;

    @NonNull
    public final RadioButton fragmentSelectSchemeRadioAmex;

    @NonNull
    public final ConstraintLayout fragmentSelectSchemeDiscover;

    @NonNull
    public final RadioButton fragmentSelectSchemeRadioDiscover;

    @NonNull
    public final Button fragmentSelectSchemeValidateButton;

    private FragmentPaymentCardSelectSchemeBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout fragmentSelectSchemeCb, @NonNull RadioButton fragmentSelectSchemeRadioCb, @NonNull ConstraintLayout fragmentSelectSchemeMastercard, @NonNull RadioButton fragmentSelectSchemeRadioMastercard, @NonNull ConstraintLayout fragmentSelectSchemeVisa, @NonNull RadioButton fragmentSelectSchemeRadioVisa, @NonNull ConstraintLayout fragmentSelectSchemeAmex, @NonNull RadioButton fragmentSelectSchemeRadioAmex, @NonNull ConstraintLayout fragmentSelectSchemeDiscover, @NonNull RadioButton fragmentSelectSchemeRadioDiscover, @NonNull Button fragmentSelectSchemeValidateButton) {
        this.rootView = rootView;
        this.fragmentSelectSchemeCb = fragmentSelectSchemeCb;
        this.fragmentSelectSchemeRadioCb = fragmentSelectSchemeRadioCb;
        this.fragmentSelectSchemeMastercard = fragmentSelectSchemeMastercard;
        this.fragmentSelectSchemeRadioMastercard = fragmentSelectSchemeRadioMastercard;
        this.fragmentSelectSchemeVisa = fragmentSelectSchemeVisa;
        this.fragmentSelectSchemeRadioVisa = fragmentSelectSchemeRadioVisa;
        this.fragmentSelectSchemeAmex = fragmentSelectSchemeAmex;
        this.fragmentSelectSchemeRadioAmex = fragmentSelectSchemeRadioAmex;
        this.fragmentSelectSchemeDiscover = fragmentSelectSchemeDiscover;
        this.fragmentSelectSchemeRadioDiscover = fragmentSelectSchemeRadioDiscover;
        this.fragmentSelectSchemeValidateButton = fragmentSelectSchemeValidateButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentCardSelectSchemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentCardSelectSchemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_card_select_scheme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentCardSelectSchemeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fragment_select_scheme_cb;
            ConstraintLayout fragmentSelectSchemeCb = rootView.findViewById(id);
            if (fragmentSelectSchemeCb == null) {
                break missingId;
            }
            id = R.id.fragment_select_scheme_radio_cb;
            RadioButton fragmentSelectSchemeRadioCb = rootView.findViewById(id);
            if (fragmentSelectSchemeRadioCb == null) {
                break missingId;
            }
            id = R.id.fragment_select_scheme_mastercard;
            ConstraintLayout fragmentSelectSchemeMastercard = rootView.findViewById(id);
            if (fragmentSelectSchemeMastercard == null) {
                break missingId;
            }
            id = R.id.fragment_select_scheme_radio_mastercard;
            RadioButton fragmentSelectSchemeRadioMastercard = rootView.findViewById(id);
            if (fragmentSelectSchemeRadioMastercard == null) {
                break missingId;
            }
            id = R.id.fragment_select_scheme_visa;
            ConstraintLayout fragmentSelectSchemeVisa = rootView.findViewById(id);
            if (fragmentSelectSchemeVisa == null) {
                break missingId;
            }
            id = R.id.fragment_select_scheme_radio_visa;
            RadioButton fragmentSelectSchemeRadioVisa = rootView.findViewById(id);
            if (fragmentSelectSchemeRadioVisa == null) {
                break missingId;
            }
            id = R.id.fragment_select_scheme_amex;
            ConstraintLayout fragmentSelectSchemeAmex = rootView.findViewById(id);
            if (fragmentSelectSchemeAmex == null) {
                break missingId;
            }
            id = R.id.fragment_select_scheme_radio_amex;
            RadioButton fragmentSelectSchemeRadioAmex = rootView.findViewById(id);
            if (fragmentSelectSchemeRadioAmex == null) {
                break missingId;
            }
            id = R.id.fragment_select_scheme_discover;
            ConstraintLayout fragmentSelectSchemeDiscover = rootView.findViewById(id);
            if (fragmentSelectSchemeDiscover == null) {
                break missingId;
            }
            id = R.id.fragment_select_scheme_radio_discover;
            RadioButton fragmentSelectSchemeRadioDiscover = rootView.findViewById(id);
            if (fragmentSelectSchemeRadioDiscover == null) {
                break missingId;
            }
            id = R.id.fragmentSelectSchemeValidateButton;
            Button fragmentSelectSchemeValidateButton = rootView.findViewById(id);
            if (fragmentSelectSchemeValidateButton == null) {
                break missingId;
            }
            return new FragmentPaymentCardSelectSchemeBinding((LinearLayout) rootView, fragmentSelectSchemeCb, fragmentSelectSchemeRadioCb, fragmentSelectSchemeMastercard, fragmentSelectSchemeRadioMastercard, fragmentSelectSchemeVisa, fragmentSelectSchemeRadioVisa, fragmentSelectSchemeAmex, fragmentSelectSchemeRadioAmex, fragmentSelectSchemeDiscover, fragmentSelectSchemeRadioDiscover, fragmentSelectSchemeValidateButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
