package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_amount_demo, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.cysafen.cbp.sps.app.helpers.SplittedButton;
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadAndInput;

public final class FragmentAmountDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final ImageButton backButton;
  public final ImageButton infoButton;
  public final KeypadAndInput amountKeypad;
  public final SplittedButton chargeButton;

  private FragmentAmountDemoBinding(@NonNull LinearLayout rootView, ImageButton backButton, ImageButton infoButton, KeypadAndInput amountKeypad, SplittedButton chargeButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.infoButton = infoButton;
    this.amountKeypad = amountKeypad;
    this.chargeButton = chargeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentAmountDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAmountDemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_amount_demo, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentAmountDemoBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.amountDemo_backButton;
    ImageButton backButton = rootView.findViewById(id);
    if (backButton == null) return missing(rootView, id);
    id = R.id.amountDemo_infoButton;
    ImageButton infoButton = rootView.findViewById(id);
    if (infoButton == null) return missing(rootView, id);
    id = R.id.amountDemo_keypad;
    KeypadAndInput amountKeypad = rootView.findViewById(id);
    if (amountKeypad == null) return missing(rootView, id);
    id = R.id.amountDemo_chargeButton;
    SplittedButton chargeButton = rootView.findViewById(id);
    if (chargeButton == null) return missing(rootView, id);
    return new FragmentAmountDemoBinding((LinearLayout) rootView, backButton, infoButton, amountKeypad, chargeButton);
  }

  private static FragmentAmountDemoBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
