package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.phone_code_selector, written by hand from the layout (what the build tools would generate).
 */
public final class PhoneCodeSelectorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View bottomSheetBehaviorId;

    @NonNull
    public final Button cancel;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button cancelDialSelection;

    @NonNull
    public final Button confirmDialSelection;

    private PhoneCodeSelectorBinding(@NonNull LinearLayout rootView, @NonNull View bottomSheetBehaviorId, @NonNull Button cancel, @NonNull SearchView searchView, @NonNull RecyclerView recyclerView, @NonNull Button cancelDialSelection, @NonNull Button confirmDialSelection) {
        this.rootView = rootView;
        this.bottomSheetBehaviorId = bottomSheetBehaviorId;
        this.cancel = cancel;
        this.searchView = searchView;
        this.recyclerView = recyclerView;
        this.cancelDialSelection = cancelDialSelection;
        this.confirmDialSelection = confirmDialSelection;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhoneCodeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhoneCodeSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.phone_code_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhoneCodeSelectorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bottomSheetBehaviorId;
            View bottomSheetBehaviorId = rootView.findViewById(id);
            if (bottomSheetBehaviorId == null) {
                break missingId;
            }
            id = R.id.cancel;
            Button cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }
            id = R.id.searchView;
            SearchView searchView = rootView.findViewById(id);
            if (searchView == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.cancelDialSelection;
            Button cancelDialSelection = rootView.findViewById(id);
            if (cancelDialSelection == null) {
                break missingId;
            }
            id = R.id.confirmDialSelection;
            Button confirmDialSelection = rootView.findViewById(id);
            if (confirmDialSelection == null) {
                break missingId;
            }
            return new PhoneCodeSelectorBinding((LinearLayout) rootView, bottomSheetBehaviorId, cancel, searchView, recyclerView, cancelDialSelection, confirmDialSelection);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
