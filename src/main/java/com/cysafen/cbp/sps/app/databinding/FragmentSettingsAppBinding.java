package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_settings_app, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentSettingsAppBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout informationContainer;

    @NonNull
    public final Button informationAppCopyButton;

    private FragmentSettingsAppBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout informationContainer, @NonNull Button informationAppCopyButton) {
        this.rootView = rootView;
        this.informationContainer = informationContainer;
        this.informationAppCopyButton = informationAppCopyButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsAppBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.informationContainer;
            LinearLayout informationContainer = rootView.findViewById(id);
            if (informationContainer == null) {
                break missingId;
            }
            id = R.id.informationAppCopyButton;
            Button informationAppCopyButton = rootView.findViewById(id);
            if (informationAppCopyButton == null) {
                break missingId;
            }
            return new FragmentSettingsAppBinding((LinearLayout) rootView, informationContainer, informationAppCopyButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
