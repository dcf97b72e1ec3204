package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.keypad_button, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class KeypadButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final Button keypadButtonButton;
  public final ImageView keypadButtonImage;
  public final View keypadButtonUnderline;

  private KeypadButtonLayoutBinding(@NonNull FrameLayout rootView, Button keypadButtonButton, ImageView keypadButtonImage, View keypadButtonUnderline) {
    this.rootView = rootView;
    this.keypadButtonButton = keypadButtonButton;
    this.keypadButtonImage = keypadButtonImage;
    this.keypadButtonUnderline = keypadButtonUnderline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public static KeypadButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KeypadButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keypad_button, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static KeypadButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.keypad_button_button;
    Button keypadButtonButton = rootView.findViewById(id);
    if (keypadButtonButton == null) return missing(rootView, id);
    id = R.id.keypad_button_image;
    ImageView keypadButtonImage = rootView.findViewById(id);
    if (keypadButtonImage == null) return missing(rootView, id);
    id = R.id.keypad_button_underline;
    View keypadButtonUnderline = rootView.findViewById(id);
    if (keypadButtonUnderline == null) return missing(rootView, id);
    return new KeypadButtonLayoutBinding((FrameLayout) rootView, keypadButtonButton, keypadButtonImage, keypadButtonUnderline);
  }

  private static KeypadButtonLayoutBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
