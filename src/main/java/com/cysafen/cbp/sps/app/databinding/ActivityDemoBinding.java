package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.activity_demo, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentContainerView;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final MaterialToolbar topAppBar;
  public final TextView demoBanner;
  public final FragmentContainerView demoNavHost;

  private ActivityDemoBinding(@NonNull LinearLayout rootView, MaterialToolbar topAppBar, TextView demoBanner, FragmentContainerView demoNavHost) {
    this.rootView = rootView;
    this.topAppBar = topAppBar;
    this.demoBanner = demoBanner;
    this.demoNavHost = demoNavHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_demo, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityDemoBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.demo_topAppBar;
    MaterialToolbar topAppBar = rootView.findViewById(id);
    if (topAppBar == null) return missing(rootView, id);
    id = R.id.demo_banner;
    TextView demoBanner = rootView.findViewById(id);
    if (demoBanner == null) return missing(rootView, id);
    id = R.id.demo_navHost;
    FragmentContainerView demoNavHost = rootView.findViewById(id);
    if (demoNavHost == null) return missing(rootView, id);
    return new ActivityDemoBinding((LinearLayout) rootView, topAppBar, demoBanner, demoNavHost);
  }

  private static ActivityDemoBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
