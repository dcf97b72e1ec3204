package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_settings_dnd, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentSettingsDndBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchCompat dndSwitch;

    @NonNull
    public final Button dndInfoButton;

    private FragmentSettingsDndBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat dndSwitch, @NonNull Button dndInfoButton) {
        this.rootView = rootView;
        this.dndSwitch = dndSwitch;
        this.dndInfoButton = dndInfoButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsDndBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsDndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_dnd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsDndBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.dndSwitch;
            SwitchCompat dndSwitch = rootView.findViewById(id);
            if (dndSwitch == null) {
                break missingId;
            }
            id = R.id.dndInfoButton;
            Button dndInfoButton = rootView.findViewById(id);
            if (dndInfoButton == null) {
                break missingId;
            }
            return new FragmentSettingsDndBinding((LinearLayout) rootView, dndSwitch, dndInfoButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
