package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_welcome_demo, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.Button;
import android.widget.LinearLayout;

public final class FragmentWelcomeDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final Button nextButton;
  public final Button closeButton;

  private FragmentWelcomeDemoBinding(@NonNull LinearLayout rootView, Button nextButton, Button closeButton) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentWelcomeDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWelcomeDemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_welcome_demo, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeDemoBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.welcomeDemo_nextButton;
    Button nextButton = rootView.findViewById(id);
    if (nextButton == null) return missing(rootView, id);
    id = R.id.welcomeDemo_closeButton;
    Button closeButton = rootView.findViewById(id);
    if (closeButton == null) return missing(rootView, id);
    return new FragmentWelcomeDemoBinding((LinearLayout) rootView, nextButton, closeButton);
  }

  private static FragmentWelcomeDemoBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
