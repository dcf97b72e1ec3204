package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.activity_sso_init, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ActivitySsoInitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final ImageView logo;
  public final TextView loadingHint;

  private ActivitySsoInitBinding(@NonNull LinearLayout rootView, ImageView logo, TextView loadingHint) {
    this.rootView = rootView;
    this.logo = logo;
    this.loadingHint = loadingHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySsoInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySsoInitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sso_init, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivitySsoInitBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.sso_init_loadingGif;
    ImageView logo = rootView.findViewById(id);
    if (logo == null) return missing(rootView, id);
    id = R.id.pos_loadingHint;
    TextView loadingHint = rootView.findViewById(id);
    if (loadingHint == null) return missing(rootView, id);
    return new ActivitySsoInitBinding((LinearLayout) rootView, logo, loadingHint);
  }

  private static ActivitySsoInitBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
