package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.settings_account_information_item, written by hand from the layout (what the build tools would generate).
 */
public final class SettingsAccountInformationItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout main;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView value;

    @NonNull
    public final ImageButton copy;

    private SettingsAccountInformationItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout main, @NonNull TextView label, @NonNull TextView value, @NonNull ImageButton copy) {
        this.rootView = rootView;
        this.main = main;
        this.label = label;
        this.value = value;
        this.copy = copy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsAccountInformationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsAccountInformationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_account_information_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsAccountInformationItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.main;
            LinearLayout main = rootView.findViewById(id);
            if (main == null) {
                break missingId;
            }
            id = R.id.label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }
            id = R.id.value;
            TextView value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }
            id = R.id.copy;
            ImageButton copy = rootView.findViewById(id);
            if (copy == null) {
                break missingId;
            }
            return new SettingsAccountInformationItemBinding((LinearLayout) rootView, main, label, value, copy);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
