package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_settings_faq, written by hand from the layout (what the build tools would generate).
 */
public final class SettingsFaqBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout faqContainer;

    @NonNull
    public final TextView newFaqBadge;

    @NonNull
    public final RecyclerView faqList;

    private SettingsFaqBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout faqContainer, @NonNull TextView newFaqBadge, @NonNull RecyclerView faqList) {
        this.rootView = rootView;
        this.faqContainer = faqContainer;
        this.newFaqBadge = newFaqBadge;
        this.faqList = faqList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsFaqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsFaqBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.faqContainer;
            LinearLayout faqContainer = rootView.findViewById(id);
            if (faqContainer == null) {
                break missingId;
            }
            id = R.id.newFaqBadge;
            TextView newFaqBadge = rootView.findViewById(id);
            if (newFaqBadge == null) {
                break missingId;
            }
            id = R.id.faqList;
            RecyclerView faqList = rootView.findViewById(id);
            if (faqList == null) {
                break missingId;
            }
            return new SettingsFaqBinding((LinearLayout) rootView, faqContainer, newFaqBadge, faqList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
