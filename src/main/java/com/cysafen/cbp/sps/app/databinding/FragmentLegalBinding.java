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
 * View binding for R.layout.fragment_legal, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentLegalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout legalRoot;

    @NonNull
    public final LinearLayout legalHeader;

    @NonNull
    public final ImageButton legalManualBackButton;

    @NonNull
    public final TextView legalTitle;

    @NonNull
    public final LinearLayout legalContainer;

    private FragmentLegalBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout legalRoot, @NonNull LinearLayout legalHeader, @NonNull ImageButton legalManualBackButton, @NonNull TextView legalTitle, @NonNull LinearLayout legalContainer) {
        this.rootView = rootView;
        this.legalRoot = legalRoot;
        this.legalHeader = legalHeader;
        this.legalManualBackButton = legalManualBackButton;
        this.legalTitle = legalTitle;
        this.legalContainer = legalContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLegalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLegalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_legal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLegalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.legalRoot;
            LinearLayout legalRoot = rootView.findViewById(id);
            if (legalRoot == null) {
                break missingId;
            }
            id = R.id.legalHeader;
            LinearLayout legalHeader = rootView.findViewById(id);
            if (legalHeader == null) {
                break missingId;
            }
            id = R.id.legalManualBackButton;
            ImageButton legalManualBackButton = rootView.findViewById(id);
            if (legalManualBackButton == null) {
                break missingId;
            }
            id = R.id.legalTitle;
            TextView legalTitle = rootView.findViewById(id);
            if (legalTitle == null) {
                break missingId;
            }
            id = R.id.legalContainer;
            LinearLayout legalContainer = rootView.findViewById(id);
            if (legalContainer == null) {
                break missingId;
            }
            return new FragmentLegalBinding((LinearLayout) rootView, legalRoot, legalHeader, legalManualBackButton, legalTitle, legalContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
