package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_leave_demo, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.Button;
import android.widget.LinearLayout;

public final class FragmentLeaveDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final Button leaveButton;
  public final Button stayButton;

  private FragmentLeaveDemoBinding(@NonNull LinearLayout rootView, Button leaveButton, Button stayButton) {
    this.rootView = rootView;
    this.leaveButton = leaveButton;
    this.stayButton = stayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentLeaveDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLeaveDemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_leave_demo, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentLeaveDemoBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.leaveDemo_leaveButton;
    Button leaveButton = rootView.findViewById(id);
    if (leaveButton == null) return missing(rootView, id);
    id = R.id.leaveDemo_stayButton;
    Button stayButton = rootView.findViewById(id);
    if (stayButton == null) return missing(rootView, id);
    return new FragmentLeaveDemoBinding((LinearLayout) rootView, leaveButton, stayButton);
  }

  private static FragmentLeaveDemoBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
