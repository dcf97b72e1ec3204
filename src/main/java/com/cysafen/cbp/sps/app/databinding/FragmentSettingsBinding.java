package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_settings, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView settingsList;

    @NonNull
    public final Button resetDb;

    @NonNull
    public final TextView settingsVersion;

    @NonNull
    public final LinearLayout settingsHiddenMenu;

    @NonNull
    public final TextView screenSizeText;

    @NonNull
    public final Button settingsHiddenLogout;

    @NonNull
    public final Button settingsHiddenClose;

    private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView settingsList, @NonNull Button resetDb, @NonNull TextView settingsVersion, @NonNull LinearLayout settingsHiddenMenu, @NonNull TextView screenSizeText, @NonNull Button settingsHiddenLogout, @NonNull Button settingsHiddenClose) {
        this.rootView = rootView;
        this.settingsList = settingsList;
        this.resetDb = resetDb;
        this.settingsVersion = settingsVersion;
        this.settingsHiddenMenu = settingsHiddenMenu;
        this.screenSizeText = screenSizeText;
        this.settingsHiddenLogout = settingsHiddenLogout;
        this.settingsHiddenClose = settingsHiddenClose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.settingsList;
            RecyclerView settingsList = rootView.findViewById(id);
            if (settingsList == null) {
                break missingId;
            }
            id = R.id.resetDb;
            Button resetDb = rootView.findViewById(id);
            if (resetDb == null) {
                break missingId;
            }
            id = R.id.settingsVersion;
            TextView settingsVersion = rootView.findViewById(id);
            if (settingsVersion == null) {
                break missingId;
            }
            id = R.id.settingsHiddenMenu;
            LinearLayout settingsHiddenMenu = rootView.findViewById(id);
            if (settingsHiddenMenu == null) {
                break missingId;
            }
            id = R.id.screenSizeText;
            TextView screenSizeText = rootView.findViewById(id);
            if (screenSizeText == null) {
                break missingId;
            }
            id = R.id.settingsHiddenLogout;
            Button settingsHiddenLogout = rootView.findViewById(id);
            if (settingsHiddenLogout == null) {
                break missingId;
            }
            id = R.id.settingsHiddenClose;
            Button settingsHiddenClose = rootView.findViewById(id);
            if (settingsHiddenClose == null) {
                break missingId;
            }
            return new FragmentSettingsBinding((LinearLayout) rootView, settingsList, resetDb, settingsVersion, settingsHiddenMenu, screenSizeText, settingsHiddenLogout, settingsHiddenClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
