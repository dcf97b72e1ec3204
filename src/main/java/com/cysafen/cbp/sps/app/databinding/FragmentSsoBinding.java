package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_sso, written by hand in the shape the view-binding plug-in generates.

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

public final class FragmentSsoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final ImageView bsLogo;
  public final ImageView wlLogo;
  public final Button downloadButton;
  public final TextView appVersion;

  private FragmentSsoBinding(@NonNull LinearLayout rootView, ImageView bsLogo, ImageView wlLogo, Button downloadButton, TextView appVersion) {
    this.rootView = rootView;
    this.bsLogo = bsLogo;
    this.wlLogo = wlLogo;
    this.downloadButton = downloadButton;
    this.appVersion = appVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSsoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSsoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sso, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentSsoBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.sso_bsLogo;
    ImageView bsLogo = rootView.findViewById(id);
    if (bsLogo == null) return missing(rootView, id);
    id = R.id.sso_wlLogo;
    ImageView wlLogo = rootView.findViewById(id);
    if (wlLogo == null) return missing(rootView, id);
    id = R.id.sso_downloadButton;
    Button downloadButton = rootView.findViewById(id);
    if (downloadButton == null) return missing(rootView, id);
    id = R.id.sso_appVersion;
    TextView appVersion = rootView.findViewById(id);
    if (appVersion == null) return missing(rootView, id);
    return new FragmentSsoBinding((LinearLayout) rootView, bsLogo, wlLogo, downloadButton, appVersion);
  }

  private static FragmentSsoBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
