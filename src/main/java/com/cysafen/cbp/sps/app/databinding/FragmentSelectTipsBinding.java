package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import com.cysafen.cbp.sps.app.helpers.SplittedButton;

/**
 * View binding for R.layout.fragment_select_tips, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentSelectTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView tipsRecycler;

    @NonNull
    public final SplittedButton pay;

    @NonNull
    public final Button buttonPassed;

    private FragmentSelectTipsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView tipsRecycler, @NonNull SplittedButton pay, @NonNull Button buttonPassed) {
        this.rootView = rootView;
        this.tipsRecycler = tipsRecycler;
        this.pay = pay;
        this.buttonPassed = buttonPassed;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSelectTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSelectTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_select_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSelectTipsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tipsRecycler;
            RecyclerView tipsRecycler = rootView.findViewById(id);
            if (tipsRecycler == null) {
                break missingId;
            }
            id = R.id.pay;
            SplittedButton pay = rootView.findViewById(id);
            if (pay == null) {
                break missingId;
            }
            id = R.id.buttonPassed;
            Button buttonPassed = rootView.findViewById(id);
            if (buttonPassed == null) {
                break missingId;
            }
            return new FragmentSelectTipsBinding((LinearLayout) rootView, tipsRecycler, pay, buttonPassed);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
