package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.activity_pos, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentContainerView;

public final class ActivityPosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final FragmentContainerView posNavHost;

  private ActivityPosBinding(@NonNull FrameLayout rootView, FragmentContainerView posNavHost) {
    this.rootView = rootView;
    this.posNavHost = posNavHost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityPosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pos, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityPosBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.pos_navHost;
    FragmentContainerView posNavHost = rootView.findViewById(id);
    if (posNavHost == null) return missing(rootView, id);
    return new ActivityPosBinding((FrameLayout) rootView, posNavHost);
  }

  private static ActivityPosBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
