package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_splash, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final ImageView splashLogo;
  public final TextView splashError;
  public final Button splashRetry;
  public final TextView splashPoweredBy;
  public final ImageView splashPoweredByLogo;
  public final TextView splashVersion;

  private FragmentSplashBinding(@NonNull LinearLayout rootView, ImageView splashLogo, TextView splashError, Button splashRetry, TextView splashPoweredBy, ImageView splashPoweredByLogo, TextView splashVersion) {
    this.rootView = rootView;
    this.splashLogo = splashLogo;
    this.splashError = splashError;
    this.splashRetry = splashRetry;
    this.splashPoweredBy = splashPoweredBy;
    this.splashPoweredByLogo = splashPoweredByLogo;
    this.splashVersion = splashVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.splash_logo;
    ImageView splashLogo = rootView.findViewById(id);
    if (splashLogo == null) return missing(rootView, id);
    id = R.id.splash_error;
    TextView splashError = rootView.findViewById(id);
    if (splashError == null) return missing(rootView, id);
    id = R.id.splash_retry;
    Button splashRetry = rootView.findViewById(id);
    if (splashRetry == null) return missing(rootView, id);
    id = R.id.splash_poweredBy;
    TextView splashPoweredBy = rootView.findViewById(id);
    if (splashPoweredBy == null) return missing(rootView, id);
    id = R.id.splash_poweredBy_logo;
    ImageView splashPoweredByLogo = rootView.findViewById(id);
    if (splashPoweredByLogo == null) return missing(rootView, id);
    id = R.id.splash_version;
    TextView splashVersion = rootView.findViewById(id);
    if (splashVersion == null) return missing(rootView, id);
    return new FragmentSplashBinding((LinearLayout) rootView, splashLogo, splashError, splashRetry, splashPoweredBy, splashPoweredByLogo, splashVersion);
  }

  private static FragmentSplashBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
