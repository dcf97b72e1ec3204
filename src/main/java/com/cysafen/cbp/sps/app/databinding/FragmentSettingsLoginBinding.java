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
 * View binding for R.layout.fragment_settings_login, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentSettingsLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout loginInfoContainer;

    @NonNull
    public final TextView updatePasswordHint;

    @NonNull
    public final Button updatePasswordButton;

    @NonNull
    public final TextView informationLoginParams;

    @NonNull
    public final Button informationLoginParamsButton;

    @NonNull
    public final LinearLayout copyLoginParamsLayout;

    @NonNull
    public final Button logoutButton;

    private FragmentSettingsLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loginInfoContainer, @NonNull TextView updatePasswordHint, @NonNull Button updatePasswordButton, @NonNull TextView informationLoginParams, @NonNull Button informationLoginParamsButton, @NonNull LinearLayout copyLoginParamsLayout, @NonNull Button logoutButton) {
        this.rootView = rootView;
        this.loginInfoContainer = loginInfoContainer;
        this.updatePasswordHint = updatePasswordHint;
        this.updatePasswordButton = updatePasswordButton;
        this.informationLoginParams = informationLoginParams;
        this.informationLoginParamsButton = informationLoginParamsButton;
        this.copyLoginParamsLayout = copyLoginParamsLayout;
        this.logoutButton = logoutButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.loginInfoContainer;
            LinearLayout loginInfoContainer = rootView.findViewById(id);
            if (loginInfoContainer == null) {
                break missingId;
            }
            id = R.id.updatePasswordHint;
            TextView updatePasswordHint = rootView.findViewById(id);
            if (updatePasswordHint == null) {
                break missingId;
            }
            id = R.id.updatePasswordButton;
            Button updatePasswordButton = rootView.findViewById(id);
            if (updatePasswordButton == null) {
                break missingId;
            }
            id = R.id.informationLoginParams;
            TextView informationLoginParams = rootView.findViewById(id);
            if (informationLoginParams == null) {
                break missingId;
            }
            id = R.id.informationLoginParamsButton;
            Button informationLoginParamsButton = rootView.findViewById(id);
            if (informationLoginParamsButton == null) {
                break missingId;
            }
            id = R.id.copyLoginParamsLayout;
            LinearLayout copyLoginParamsLayout = rootView.findViewById(id);
            if (copyLoginParamsLayout == null) {
                break missingId;
            }
            id = R.id.logoutButton;
            Button logoutButton = rootView.findViewById(id);
            if (logoutButton == null) {
                break missingId;
            }
            return new FragmentSettingsLoginBinding((LinearLayout) rootView, loginInfoContainer, updatePasswordHint, updatePasswordButton, informationLoginParams, informationLoginParamsButton, copyLoginParamsLayout, logoutButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
