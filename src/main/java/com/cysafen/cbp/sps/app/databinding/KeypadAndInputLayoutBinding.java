package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.keypad_and_input, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cysafen.cbp.sps.app.mobile.numberPad.Keypad;
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadInput;

public final class KeypadAndInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final KeypadInput amountField;
  public final TextView addButton;
  public final Keypad keypad;

  private KeypadAndInputLayoutBinding(@NonNull LinearLayout rootView, KeypadInput amountField, TextView addButton, Keypad keypad) {
    this.rootView = rootView;
    this.amountField = amountField;
    this.addButton = addButton;
    this.keypad = keypad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KeypadAndInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KeypadAndInputLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keypad_and_input, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static KeypadAndInputLayoutBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.keypad_and_input_input;
    KeypadInput amountField = rootView.findViewById(id);
    if (amountField == null) return missing(rootView, id);
    id = R.id.keypad_and_input_add;
    TextView addButton = rootView.findViewById(id);
    if (addButton == null) return missing(rootView, id);
    id = R.id.keypad_and_input_keypad;
    Keypad keypad = rootView.findViewById(id);
    if (keypad == null) return missing(rootView, id);
    return new KeypadAndInputLayoutBinding((LinearLayout) rootView, amountField, addButton, keypad);
  }

  private static KeypadAndInputLayoutBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
