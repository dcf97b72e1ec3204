package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for R.layout.fragment_activity_history_share, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentActivityHistoryShareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView activityHistoryShareFilter7Days;

    @NonNull
    public final TextView activityHistoryShareFilter30Days;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentActivityHistoryShareBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull TextView activityHistoryShareFilter7Days, @NonNull TextView activityHistoryShareFilter30Days, @NonNull ProgressBar progressBar, @NonNull TextView emptyView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.activityHistoryShareFilter7Days = activityHistoryShareFilter7Days;
        this.activityHistoryShareFilter30Days = activityHistoryShareFilter30Days;
        this.progressBar = progressBar;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActivityHistoryShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActivityHistoryShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_activity_history_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActivityHistoryShareBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tabLayout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.activityHistoryShareFilter7Days;
            TextView activityHistoryShareFilter7Days = rootView.findViewById(id);
            if (activityHistoryShareFilter7Days == null) {
                break missingId;
            }
            id = R.id.activityHistoryShareFilter30Days;
            TextView activityHistoryShareFilter30Days = rootView.findViewById(id);
            if (activityHistoryShareFilter30Days == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.emptyView;
            TextView emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            return new FragmentActivityHistoryShareBinding((LinearLayout) rootView, tabLayout, activityHistoryShareFilter7Days, activityHistoryShareFilter30Days, progressBar, emptyView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
