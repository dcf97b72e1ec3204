package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for R.layout.fragment_receipt_history, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentReceiptHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout receiptHistorySearchLayout;

    @NonNull
    public final TextInputLayout receiptHistorySearchInputLayout;

    @NonNull
    public final TextInputEditText receiptHistorySearchInput;

    @NonNull
    public final TextView receiptHistoryReset;

    @NonNull
    public final HorizontalScrollView receiptHistoryFilterScrollView;

    @NonNull
    public final LinearLayout receiptHistoryFilter;

    @NonNull
    public final LinearLayout receiptHistoryNumberOfResult;

    @NonNull
    public final TextView receiptHistoryNumberOfResultText;

    @NonNull
    public final ProgressBar receiptHistoryProgressBar;

    @NonNull
    public final RecyclerView receiptHistoryRecyclerView;

    private FragmentReceiptHistoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout receiptHistorySearchLayout, @NonNull TextInputLayout receiptHistorySearchInputLayout, @NonNull TextInputEditText receiptHistorySearchInput, @NonNull TextView receiptHistoryReset, @NonNull HorizontalScrollView receiptHistoryFilterScrollView, @NonNull LinearLayout receiptHistoryFilter, @NonNull LinearLayout receiptHistoryNumberOfResult, @NonNull TextView receiptHistoryNumberOfResultText, @NonNull ProgressBar receiptHistoryProgressBar, @NonNull RecyclerView receiptHistoryRecyclerView) {
        this.rootView = rootView;
        this.receiptHistorySearchLayout = receiptHistorySearchLayout;
        this.receiptHistorySearchInputLayout = receiptHistorySearchInputLayout;
        this.receiptHistorySearchInput = receiptHistorySearchInput;
        this.receiptHistoryReset = receiptHistoryReset;
        this.receiptHistoryFilterScrollView = receiptHistoryFilterScrollView;
        this.receiptHistoryFilter = receiptHistoryFilter;
        this.receiptHistoryNumberOfResult = receiptHistoryNumberOfResult;
        this.receiptHistoryNumberOfResultText = receiptHistoryNumberOfResultText;
        this.receiptHistoryProgressBar = receiptHistoryProgressBar;
        this.receiptHistoryRecyclerView = receiptHistoryRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReceiptHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReceiptHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_receipt_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReceiptHistoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.receiptHistory_search_layout;
            LinearLayout receiptHistorySearchLayout = rootView.findViewById(id);
            if (receiptHistorySearchLayout == null) {
                break missingId;
            }
            id = R.id.receiptHistory_search_input_layout;
            TextInputLayout receiptHistorySearchInputLayout = rootView.findViewById(id);
            if (receiptHistorySearchInputLayout == null) {
                break missingId;
            }
            id = R.id.receiptHistory_search_input;
            TextInputEditText receiptHistorySearchInput = rootView.findViewById(id);
            if (receiptHistorySearchInput == null) {
                break missingId;
            }
            id = R.id.receiptHistory_reset;
            TextView receiptHistoryReset = rootView.findViewById(id);
            if (receiptHistoryReset == null) {
                break missingId;
            }
            id = R.id.receiptHistory_filter_scrollView;
            HorizontalScrollView receiptHistoryFilterScrollView = rootView.findViewById(id);
            if (receiptHistoryFilterScrollView == null) {
                break missingId;
            }
            id = R.id.receiptHistory_filter;
            LinearLayout receiptHistoryFilter = rootView.findViewById(id);
            if (receiptHistoryFilter == null) {
                break missingId;
            }
            id = R.id.receiptHistory_numberOfResult;
            LinearLayout receiptHistoryNumberOfResult = rootView.findViewById(id);
            if (receiptHistoryNumberOfResult == null) {
                break missingId;
            }
            id = R.id.receiptHistory_numberOfResultText;
            TextView receiptHistoryNumberOfResultText = rootView.findViewById(id);
            if (receiptHistoryNumberOfResultText == null) {
                break missingId;
            }
            id = R.id.receiptHistory_progress_bar;
            ProgressBar receiptHistoryProgressBar = rootView.findViewById(id);
            if (receiptHistoryProgressBar == null) {
                break missingId;
            }
            id = R.id.receiptHistory_recyclerView;
            RecyclerView receiptHistoryRecyclerView = rootView.findViewById(id);
            if (receiptHistoryRecyclerView == null) {
                break missingId;
            }
            return new FragmentReceiptHistoryBinding((LinearLayout) rootView, receiptHistorySearchLayout, receiptHistorySearchInputLayout, receiptHistorySearchInput, receiptHistoryReset, receiptHistoryFilterScrollView, receiptHistoryFilter, receiptHistoryNumberOfResult, receiptHistoryNumberOfResultText, receiptHistoryProgressBar, receiptHistoryRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
