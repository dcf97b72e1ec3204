package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.activity_logout, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ActivityLogoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final ImageView logoutLogo;
  public final ImageView logoutIcon;

  private ActivityLogoutBinding(@NonNull LinearLayout rootView, ImageView logoutLogo, ImageView logoutIcon) {
    this.rootView = rootView;
    this.logoutLogo = logoutLogo;
    this.logoutIcon = logoutIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_logout, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityLogoutBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.logout_logo;
    ImageView logoutLogo = rootView.findViewById(id);
    if (logoutLogo == null) return missing(rootView, id);
    id = R.id.logout_icon;
    ImageView logoutIcon = rootView.findViewById(id);
    if (logoutIcon == null) return missing(rootView, id);
    return new ActivityLogoutBinding((LinearLayout) rootView, logoutLogo, logoutIcon);
  }

  private static ActivityLogoutBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
