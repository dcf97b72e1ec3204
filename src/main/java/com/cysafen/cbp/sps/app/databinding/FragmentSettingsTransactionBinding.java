package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_settings_transaction, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentSettingsTransactionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout enableTransactionRefLayout;

    @NonNull
    public final TextView enableTransactionRefText;

    @NonNull
    public final SwitchCompat enableTransactionRef;

    private FragmentSettingsTransactionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout enableTransactionRefLayout, @NonNull TextView enableTransactionRefText, @NonNull SwitchCompat enableTransactionRef) {
        this.rootView = rootView;
        this.enableTransactionRefLayout = enableTransactionRefLayout;
        this.enableTransactionRefText = enableTransactionRefText;
        this.enableTransactionRef = enableTransactionRef;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsTransactionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsTransactionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_transaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsTransactionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.enableTransactionRefLayout;
            LinearLayout enableTransactionRefLayout = rootView.findViewById(id);
            if (enableTransactionRefLayout == null) {
                break missingId;
            }
            id = R.id.enableTransactionRefText;
            TextView enableTransactionRefText = rootView.findViewById(id);
            if (enableTransactionRefText == null) {
                break missingId;
            }
            id = R.id.enableTransactionRef;
            SwitchCompat enableTransactionRef = rootView.findViewById(id);
            if (enableTransactionRef == null) {
                break missingId;
            }
            return new FragmentSettingsTransactionBinding((LinearLayout) rootView, enableTransactionRefLayout, enableTransactionRefText, enableTransactionRef);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
