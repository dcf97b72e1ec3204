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
 * View binding for R.layout.fragment_settings_tips_unit, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentSettingsTipsUnitBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final SwitchCompat enabledCurrencySwitch;

    @NonNull
    public final TextView currencySymbol;

    @NonNull
    public final SwitchCompat enabledPercentSwitch;

    private FragmentSettingsTipsUnitBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout, @NonNull SwitchCompat enabledCurrencySwitch, @NonNull TextView currencySymbol, @NonNull SwitchCompat enabledPercentSwitch) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.enabledCurrencySwitch = enabledCurrencySwitch;
        this.currencySymbol = currencySymbol;
        this.enabledPercentSwitch = enabledPercentSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsTipsUnitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsTipsUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_tips_unit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsTipsUnitBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.contentLayout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.enabledCurrencySwitch;
            SwitchCompat enabledCurrencySwitch = rootView.findViewById(id);
            if (enabledCurrencySwitch == null) {
                break missingId;
            }
            id = R.id.currencySymbol;
            TextView currencySymbol = rootView.findViewById(id);
            if (currencySymbol == null) {
                break missingId;
            }
            id = R.id.enabledPercentSwitch;
            SwitchCompat enabledPercentSwitch = rootView.findViewById(id);
            if (enabledPercentSwitch == null) {
                break missingId;
            }
            return new FragmentSettingsTipsUnitBinding((LinearLayout) rootView, contentLayout, enabledCurrencySwitch, currencySymbol, enabledPercentSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
