package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_settings_contact, written by hand from the layout (what the build tools would generate).
 */
public final class SettingsContactBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView contactInfoText;

    @NonNull
    public final RecyclerView directLinksList;

    @NonNull
    public final Spinner subjectSpinner;

    @NonNull
    public final LinearLayout contentRequestLayout;

    @NonNull
    public final EditText textContentRequestField;

    @NonNull
    public final Button contactSubmit;

    private SettingsContactBinding(@NonNull LinearLayout rootView, @NonNull TextView contactInfoText, @NonNull RecyclerView directLinksList, @NonNull Spinner subjectSpinner, @NonNull LinearLayout contentRequestLayout, @NonNull EditText textContentRequestField, @NonNull Button contactSubmit) {
        this.rootView = rootView;
        this.contactInfoText = contactInfoText;
        this.directLinksList = directLinksList;
        this.subjectSpinner = subjectSpinner;
        this.contentRequestLayout = contentRequestLayout;
        this.textContentRequestField = textContentRequestField;
        this.contactSubmit = contactSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsContactBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.contactInfoText;
            TextView contactInfoText = rootView.findViewById(id);
            if (contactInfoText == null) {
                break missingId;
            }
            id = R.id.directLinksList;
            RecyclerView directLinksList = rootView.findViewById(id);
            if (directLinksList == null) {
                break missingId;
            }
            id = R.id.subjectSpinner;
            Spinner subjectSpinner = rootView.findViewById(id);
            if (subjectSpinner == null) {
                break missingId;
            }
            id = R.id.contentRequestLayout;
            LinearLayout contentRequestLayout = rootView.findViewById(id);
            if (contentRequestLayout == null) {
                break missingId;
            }
            id = R.id.textContentRequestField;
            EditText textContentRequestField = rootView.findViewById(id);
            if (textContentRequestField == null) {
                break missingId;
            }
            id = R.id.contactSubmit;
            Button contactSubmit = rootView.findViewById(id);
            if (contactSubmit == null) {
                break missingId;
            }
            return new SettingsContactBinding((LinearLayout) rootView, contactInfoText, directLinksList, subjectSpinner, contentRequestLayout, textContentRequestField, contactSubmit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
