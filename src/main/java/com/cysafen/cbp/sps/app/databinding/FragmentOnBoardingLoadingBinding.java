package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_on_boarding_loading, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class FragmentOnBoardingLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final LinearLayout loadingView;
  public final ImageView appLogo;
  public final ImageView splashImage;

  private FragmentOnBoardingLoadingBinding(@NonNull FrameLayout rootView, LinearLayout loadingView, ImageView appLogo, ImageView splashImage) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.appLogo = appLogo;
    this.splashImage = splashImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentOnBoardingLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentOnBoardingLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_on_boarding_loading, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingLoadingBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.onBoardingLoading_loadingView;
    LinearLayout loadingView = rootView.findViewById(id);
    if (loadingView == null) return missing(rootView, id);
    id = R.id.onBoardingLoading_appLogo;
    ImageView appLogo = rootView.findViewById(id);
    if (appLogo == null) return missing(rootView, id);
    id = R.id.onBoardingLoading_splashImage;
    ImageView splashImage = rootView.findViewById(id);
    if (splashImage == null) return missing(rootView, id);
    return new FragmentOnBoardingLoadingBinding((FrameLayout) rootView, loadingView, appLogo, splashImage);
  }

  private static FragmentOnBoardingLoadingBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
