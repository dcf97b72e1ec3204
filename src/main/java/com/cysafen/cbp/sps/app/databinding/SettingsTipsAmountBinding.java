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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for R.layout.fragment_settings_tips_amount, written by hand from the layout (what the build tools would generate).
 */
public final class SettingsTipsAmountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout tabletContent;

    @NonNull
    public final TextView tabletTitle;

    @NonNull
    public final LinearLayout tipsContainer;

    @NonNull
    public final TextInputLayout tipsOptionOne;

    @NonNull
    public final TextInputEditText tipsOptionOneField;

    @NonNull
    public final TextInputLayout tipsOptionTwo;

    @NonNull
    public final TextInputEditText tipsOptionTwoField;

    @NonNull
    public final TextInputLayout tipsOptionThree;

    @NonNull
    public final TextInputEditText tipsOptionThreeField;

    @NonNull
    public final TextView textUpdateUnit;

    @NonNull
    public final Button tipsConfirm;

    private SettingsTipsAmountBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tabletContent, @NonNull TextView tabletTitle, @NonNull LinearLayout tipsContainer, @NonNull TextInputLayout tipsOptionOne, @NonNull TextInputEditText tipsOptionOneField, @NonNull TextInputLayout tipsOptionTwo, @NonNull TextInputEditText tipsOptionTwoField, @NonNull TextInputLayout tipsOptionThree, @NonNull TextInputEditText tipsOptionThreeField, @NonNull TextView textUpdateUnit, @NonNull Button tipsConfirm) {
        this.rootView = rootView;
        this.tabletContent = tabletContent;
        this.tabletTitle = tabletTitle;
        this.tipsContainer = tipsContainer;
        this.tipsOptionOne = tipsOptionOne;
        this.tipsOptionOneField = tipsOptionOneField;
        this.tipsOptionTwo = tipsOptionTwo;
        this.tipsOptionTwoField = tipsOptionTwoField;
        this.tipsOptionThree = tipsOptionThree;
        this.tipsOptionThreeField = tipsOptionThreeField;
        this.textUpdateUnit = textUpdateUnit;
        this.tipsConfirm = tipsConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsTipsAmountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsTipsAmountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_tips_amount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsTipsAmountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tabletContent;
            LinearLayout tabletContent = rootView.findViewById(id);
            if (tabletContent == null) {
                break missingId;
            }
            id = R.id.tabletTitle;
            TextView tabletTitle = rootView.findViewById(id);
            if (tabletTitle == null) {
                break missingId;
            }
            id = R.id.tipsContainer;
            LinearLayout tipsContainer = rootView.findViewById(id);
            if (tipsContainer == null) {
                break missingId;
            }
            id = R.id.tipsOptionOne;
            TextInputLayout tipsOptionOne = rootView.findViewById(id);
            if (tipsOptionOne == null) {
                break missingId;
            }
            id = R.id.tipsOptionOneField;
            TextInputEditText tipsOptionOneField = rootView.findViewById(id);
            if (tipsOptionOneField == null) {
                break missingId;
            }
            id = R.id.tipsOptionTwo;
            TextInputLayout tipsOptionTwo = rootView.findViewById(id);
            if (tipsOptionTwo == null) {
                break missingId;
            }
            id = R.id.tipsOptionTwoField;
            TextInputEditText tipsOptionTwoField = rootView.findViewById(id);
            if (tipsOptionTwoField == null) {
                break missingId;
            }
            id = R.id.tipsOptionThree;
            TextInputLayout tipsOptionThree = rootView.findViewById(id);
            if (tipsOptionThree == null) {
                break missingId;
            }
            id = R.id.tipsOptionThreeField;
            TextInputEditText tipsOptionThreeField = rootView.findViewById(id);
            if (tipsOptionThreeField == null) {
                break missingId;
            }
            id = R.id.textUpdateUnit;
            TextView textUpdateUnit = rootView.findViewById(id);
            if (textUpdateUnit == null) {
                break missingId;
            }
            id = R.id.tipsConfirm;
            Button tipsConfirm = rootView.findViewById(id);
            if (tipsConfirm == null) {
                break missingId;
            }
            return new SettingsTipsAmountBinding((LinearLayout) rootView, tabletContent, tabletTitle, tipsContainer, tipsOptionOne, tipsOptionOneField, tipsOptionTwo, tipsOptionTwoField, tipsOptionThree, tipsOptionThreeField, textUpdateUnit, tipsConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
