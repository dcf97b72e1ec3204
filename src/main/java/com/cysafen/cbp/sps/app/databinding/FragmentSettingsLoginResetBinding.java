package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for R.layout.fragment_settings_login_reset, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentSettingsLoginResetBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextInputLayout infoLoginResetPasswordInputLayout;

    @NonNull
    public final TextInputEditText infoLoginResetPasswordField;

    @NonNull
    public final TextInputLayout infoLoginResetNewInputLayout;

    @NonNull
    public final TextInputEditText infoLoginResetNewPasswordField;

    @NonNull
    public final TextInputLayout infoLoginResetRepeatInputLayout;

    @NonNull
    public final TextInputEditText infoLoginResetRepeatPasswordField;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final Button infoLoginResetValidateButton;

    @NonNull
    public final Button infoLoginResetForgotButton;

    @NonNull
    public final FrameLayout loadingGroup;

    @NonNull
    public final ImageView loadingImage;

    private FragmentSettingsLoginResetBinding(@NonNull FrameLayout rootView, @NonNull TextInputLayout infoLoginResetPasswordInputLayout, @NonNull TextInputEditText infoLoginResetPasswordField, @NonNull TextInputLayout infoLoginResetNewInputLayout, @NonNull TextInputEditText infoLoginResetNewPasswordField, @NonNull TextInputLayout infoLoginResetRepeatInputLayout, @NonNull TextInputEditText infoLoginResetRepeatPasswordField, @NonNull TextView errorText, @NonNull Button infoLoginResetValidateButton, @NonNull Button infoLoginResetForgotButton, @NonNull FrameLayout loadingGroup, @NonNull ImageView loadingImage) {
        this.rootView = rootView;
        this.infoLoginResetPasswordInputLayout = infoLoginResetPasswordInputLayout;
        this.infoLoginResetPasswordField = infoLoginResetPasswordField;
        this.infoLoginResetNewInputLayout = infoLoginResetNewInputLayout;
        this.infoLoginResetNewPasswordField = infoLoginResetNewPasswordField;
        this.infoLoginResetRepeatInputLayout = infoLoginResetRepeatInputLayout;
        this.infoLoginResetRepeatPasswordField = infoLoginResetRepeatPasswordField;
        this.errorText = errorText;
        this.infoLoginResetValidateButton = infoLoginResetValidateButton;
        this.infoLoginResetForgotButton = infoLoginResetForgotButton;
        this.loadingGroup = loadingGroup;
        this.loadingImage = loadingImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsLoginResetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsLoginResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_login_reset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsLoginResetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.infoLoginResetPasswordInputLayout;
            TextInputLayout infoLoginResetPasswordInputLayout = rootView.findViewById(id);
            if (infoLoginResetPasswordInputLayout == null) {
                break missingId;
            }
            id = R.id.infoLoginResetPasswordField;
            TextInputEditText infoLoginResetPasswordField = rootView.findViewById(id);
            if (infoLoginResetPasswordField == null) {
                break missingId;
            }
            id = R.id.infoLoginResetNewInputLayout;
            TextInputLayout infoLoginResetNewInputLayout = rootView.findViewById(id);
            if (infoLoginResetNewInputLayout == null) {
                break missingId;
            }
            id = R.id.infoLoginResetNewPasswordField;
            TextInputEditText infoLoginResetNewPasswordField = rootView.findViewById(id);
            if (infoLoginResetNewPasswordField == null) {
                break missingId;
            }
            id = R.id.infoLoginResetRepeatInputLayout;
            TextInputLayout infoLoginResetRepeatInputLayout = rootView.findViewById(id);
            if (infoLoginResetRepeatInputLayout == null) {
                break missingId;
            }
            id = R.id.infoLoginResetRepeatPasswordField;
            TextInputEditText infoLoginResetRepeatPasswordField = rootView.findViewById(id);
            if (infoLoginResetRepeatPasswordField == null) {
                break missingId;
            }
            id = R.id.errorText;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }
            id = R.id.infoLoginResetValidateButton;
            Button infoLoginResetValidateButton = rootView.findViewById(id);
            if (infoLoginResetValidateButton == null) {
                break missingId;
            }
            id = R.id.infoLoginResetForgotButton;
            Button infoLoginResetForgotButton = rootView.findViewById(id);
            if (infoLoginResetForgotButton == null) {
                break missingId;
            }
            id = R.id.loadingGroup;
            FrameLayout loadingGroup = rootView.findViewById(id);
            if (loadingGroup == null) {
                break missingId;
            }
            id = R.id.loadingImage;
            ImageView loadingImage = rootView.findViewById(id);
            if (loadingImage == null) {
                break missingId;
            }
            return new FragmentSettingsLoginResetBinding((FrameLayout) rootView, infoLoginResetPasswordInputLayout, infoLoginResetPasswordField, infoLoginResetNewInputLayout, infoLoginResetNewPasswordField, infoLoginResetRepeatInputLayout, infoLoginResetRepeatPasswordField, errorText, infoLoginResetValidateButton, infoLoginResetForgotButton, loadingGroup, loadingImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
