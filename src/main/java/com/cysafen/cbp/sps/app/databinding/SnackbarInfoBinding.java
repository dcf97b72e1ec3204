package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.snackbar_info, written by hand in the shape the view-binding plug-in generates.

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
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class SnackbarInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final LinearLayout snackbarInfoMain;
  public final ImageView icon;
  public final CircularProgressIndicator loadingIndicator;
  public final TextView title;
  public final TextView description;
  public final ImageView chevron;

  private SnackbarInfoBinding(@NonNull LinearLayout rootView, LinearLayout snackbarInfoMain, ImageView icon, CircularProgressIndicator loadingIndicator, TextView title, TextView description, ImageView chevron) {
    this.rootView = rootView;
    this.snackbarInfoMain = snackbarInfoMain;
    this.icon = icon;
    this.loadingIndicator = loadingIndicator;
    this.title = title;
    this.description = description;
    this.chevron = chevron;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SnackbarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SnackbarInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.snackbar_info, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static SnackbarInfoBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.snackbar_info_icon;
    ImageView icon = rootView.findViewById(id);
    if (icon == null) return missing(rootView, id);
    id = R.id.snackbar_info_loading;
    CircularProgressIndicator loadingIndicator = rootView.findViewById(id);
    if (loadingIndicator == null) return missing(rootView, id);
    id = R.id.snackbar_info_title;
    TextView title = rootView.findViewById(id);
    if (title == null) return missing(rootView, id);
    id = R.id.snackbar_info_description;
    TextView description = rootView.findViewById(id);
    if (description == null) return missing(rootView, id);
    id = R.id.snackbar_info_chevron;
    ImageView chevron = rootView.findViewById(id);
    if (chevron == null) return missing(rootView, id);
    return new SnackbarInfoBinding((LinearLayout) rootView, (LinearLayout) rootView, icon, loadingIndicator, title, description, chevron);
  }

  private static SnackbarInfoBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
