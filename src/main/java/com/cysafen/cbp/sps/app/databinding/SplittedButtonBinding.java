package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.splitted_button, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

public final class SplittedButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final FrameLayout buttonSplitedButton;
  public final View backgroundView;
  public final TextView leftTextView;
  public final View separatorView;
  public final TextView rightTextView;

  private SplittedButtonBinding(@NonNull FrameLayout rootView, View backgroundView, TextView leftTextView, View separatorView, TextView rightTextView) {
    this.rootView = rootView;
    this.buttonSplitedButton = rootView;
    this.backgroundView = backgroundView;
    this.leftTextView = leftTextView;
    this.separatorView = separatorView;
    this.rightTextView = rightTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public static SplittedButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splitted_button, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static SplittedButtonBinding bind(@NonNull View rootView) {
    View backgroundView = rootView.findViewById(R.id.backgroundView);
    TextView leftTextView = rootView.findViewById(R.id.leftTextView);
    View separatorView = rootView.findViewById(R.id.separatorView);
    TextView rightTextView = rootView.findViewById(R.id.rightTextView);
    if (backgroundView == null || leftTextView == null || separatorView == null || rightTextView == null) {
      throw new NullPointerException("Missing required view in splitted_button: " + rootView.getResources().getResourceName(rootView.getId()));
    }
    return new SplittedButtonBinding((FrameLayout) rootView, backgroundView, leftTextView, separatorView, rightTextView);
  }
}
