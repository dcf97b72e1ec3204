package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.keypad_input, written by hand in the shape the view-binding plug-in generates.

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
import android.widget.TextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class KeypadInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final TextInputEditText keypadInputInput;
  public final TextView currencyPrefix;
  public final TextView currencySuffix;
  public final FrameLayout referenceScroll;
  public final LinearLayout referenceLayout;
  public final ImageView referenceIcon;
  public final TextView referenceTitle;
  public final TextInputLayout referenceInputLayout;
  public final TextInputEditText referenceInput;

  private KeypadInputBinding(@NonNull LinearLayout rootView, TextInputEditText keypadInputInput, TextView currencyPrefix, TextView currencySuffix, FrameLayout referenceScroll, LinearLayout referenceLayout, ImageView referenceIcon, TextView referenceTitle, TextInputLayout referenceInputLayout, TextInputEditText referenceInput) {
    this.rootView = rootView;
    this.keypadInputInput = keypadInputInput;
    this.currencyPrefix = currencyPrefix;
    this.currencySuffix = currencySuffix;
    this.referenceScroll = referenceScroll;
    this.referenceLayout = referenceLayout;
    this.referenceIcon = referenceIcon;
    this.referenceTitle = referenceTitle;
    this.referenceInputLayout = referenceInputLayout;
    this.referenceInput = referenceInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KeypadInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KeypadInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keypad_input, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static KeypadInputBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.keypad_input_input;
    TextInputEditText keypadInputInput = rootView.findViewById(id);
    if (keypadInputInput == null) return missing(rootView, id);
    id = R.id.keypad_input_currency_before_value;
    TextView currencyPrefix = rootView.findViewById(id);
    if (currencyPrefix == null) return missing(rootView, id);
    id = R.id.keypad_input_currency;
    TextView currencySuffix = rootView.findViewById(id);
    if (currencySuffix == null) return missing(rootView, id);
    id = R.id.keypad_input_reference_scroll;
    FrameLayout referenceScroll = rootView.findViewById(id);
    if (referenceScroll == null) return missing(rootView, id);
    id = R.id.reference;
    LinearLayout referenceLayout = rootView.findViewById(id);
    if (referenceLayout == null) return missing(rootView, id);
    id = R.id.reference_icon;
    ImageView referenceIcon = rootView.findViewById(id);
    if (referenceIcon == null) return missing(rootView, id);
    id = R.id.reference_update;
    TextView referenceTitle = rootView.findViewById(id);
    if (referenceTitle == null) return missing(rootView, id);
    id = R.id.reference_add;
    TextInputLayout referenceInputLayout = rootView.findViewById(id);
    if (referenceInputLayout == null) return missing(rootView, id);
    id = R.id.reference_add_input;
    TextInputEditText referenceInput = rootView.findViewById(id);
    if (referenceInput == null) return missing(rootView, id);
    return new KeypadInputBinding((LinearLayout) rootView, keypadInputInput, currencyPrefix, currencySuffix, referenceScroll, referenceLayout, referenceIcon, referenceTitle, referenceInputLayout, referenceInput);
  }

  private static KeypadInputBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
