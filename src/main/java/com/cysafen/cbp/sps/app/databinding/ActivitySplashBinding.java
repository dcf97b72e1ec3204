package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.activity_splash, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentContainerView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final FragmentContainerView splashNavHost;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, FragmentContainerView splashNavHost) {
    this.rootView = rootView;
    this.splashNavHost = splashNavHost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.splash_navHost;
    FragmentContainerView splashNavHost = rootView.findViewById(id);
    if (splashNavHost == null) return missing(rootView, id);
    return new ActivitySplashBinding((FrameLayout) rootView, splashNavHost);
  }

  private static ActivitySplashBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
