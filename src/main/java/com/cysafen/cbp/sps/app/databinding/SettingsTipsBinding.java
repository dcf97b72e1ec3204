package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_settings_tips, written by hand from the layout (what the build tools would generate).
 */
public final class SettingsTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout mainContent;

    @NonNull
    public final SwitchCompat tipsSwitch;

    @NonNull
    public final LinearLayout tipsSelectUnit;

    @NonNull
    public final TextView tipsUnitText;

    @NonNull
    public final LinearLayout tipsSelectAmount;

    @NonNull
    public final TextView tipsDisabledMessage;

    @NonNull
    public final LinearLayout detailPanel;

    @NonNull
    public final LinearLayout detailContent;

    @NonNull
    public final FrameLayout rightLayoutFragment;

    private SettingsTipsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainContent, @NonNull SwitchCompat tipsSwitch, @NonNull LinearLayout tipsSelectUnit, @NonNull TextView tipsUnitText, @NonNull LinearLayout tipsSelectAmount, @NonNull TextView tipsDisabledMessage, @NonNull LinearLayout detailPanel, @NonNull LinearLayout detailContent, @NonNull FrameLayout rightLayoutFragment) {
        this.rootView = rootView;
        this.mainContent = mainContent;
        this.tipsSwitch = tipsSwitch;
        this.tipsSelectUnit = tipsSelectUnit;
        this.tipsUnitText = tipsUnitText;
        this.tipsSelectAmount = tipsSelectAmount;
        this.tipsDisabledMessage = tipsDisabledMessage;
        this.detailPanel = detailPanel;
        this.detailContent = detailContent;
        this.rightLayoutFragment = rightLayoutFragment;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsTipsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.mainContent;
            LinearLayout mainContent = rootView.findViewById(id);
            if (mainContent == null) {
                break missingId;
            }
            id = R.id.tipsSwitch;
            SwitchCompat tipsSwitch = rootView.findViewById(id);
            if (tipsSwitch == null) {
                break missingId;
            }
            id = R.id.tipsSelectUnit;
            LinearLayout tipsSelectUnit = rootView.findViewById(id);
            if (tipsSelectUnit == null) {
                break missingId;
            }
            id = R.id.tipsUnitText;
            TextView tipsUnitText = rootView.findViewById(id);
            if (tipsUnitText == null) {
                break missingId;
            }
            id = R.id.tipsSelectAmount;
            LinearLayout tipsSelectAmount = rootView.findViewById(id);
            if (tipsSelectAmount == null) {
                break missingId;
            }
            id = R.id.tipsDisabledMessage;
            TextView tipsDisabledMessage = rootView.findViewById(id);
            if (tipsDisabledMessage == null) {
                break missingId;
            }
            id = R.id.detailPanel;
            LinearLayout detailPanel = rootView.findViewById(id);
            if (detailPanel == null) {
                break missingId;
            }
            id = R.id.detailContent;
            LinearLayout detailContent = rootView.findViewById(id);
            if (detailContent == null) {
                break missingId;
            }
            id = R.id.right_layout_fragment;
            FrameLayout rightLayoutFragment = rootView.findViewById(id);
            if (rightLayoutFragment == null) {
                break missingId;
            }
            return new SettingsTipsBinding((LinearLayout) rootView, mainContent, tipsSwitch, tipsSelectUnit, tipsUnitText, tipsSelectAmount, tipsDisabledMessage, detailPanel, detailContent, rightLayoutFragment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
