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

/**
 * View binding for R.layout.fragment_settings_security, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentSettingsSecurityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView securityTitle;

    private FragmentSettingsSecurityBinding(@NonNull LinearLayout rootView, @NonNull TextView securityTitle) {
        this.rootView = rootView;
        this.securityTitle = securityTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsSecurityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsSecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_security, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsSecurityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.securityTitle;
            TextView securityTitle = rootView.findViewById(id);
            if (securityTitle == null) {
                break missingId;
            }
            return new FragmentSettingsSecurityBinding((LinearLayout) rootView, securityTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
