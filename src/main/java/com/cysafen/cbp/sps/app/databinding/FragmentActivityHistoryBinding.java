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
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for R.layout.fragment_activity_history, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentActivityHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button loadMoreButton;

    private FragmentActivityHistoryBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull TextView emptyText, @NonNull RecyclerView recyclerView, @NonNull Button loadMoreButton) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.loadMoreButton = loadMoreButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_activity_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActivityHistoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tabLayout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.emptyText;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.loadMoreButton;
            Button loadMoreButton = rootView.findViewById(id);
            if (loadMoreButton == null) {
                break missingId;
            }
            return new FragmentActivityHistoryBinding((LinearLayout) rootView, tabLayout, emptyText, recyclerView, loadMoreButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
