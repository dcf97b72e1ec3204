package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.keypad, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.LinearLayout;
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadButton;

public final class KeypadLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final KeypadButton numberKeyboardButton0;
  public final KeypadButton numberKeyboardButton1;
  public final KeypadButton numberKeyboardButton2;
  public final KeypadButton numberKeyboardButton3;
  public final KeypadButton numberKeyboardButton4;
  public final KeypadButton numberKeyboardButton5;
  public final KeypadButton numberKeyboardButton6;
  public final KeypadButton numberKeyboardButton7;
  public final KeypadButton numberKeyboardButton8;
  public final KeypadButton numberKeyboardButton9;
  public final KeypadButton numberKeyboardButtonLeft;
  public final KeypadButton numberKeyboardButtonRight;

  private KeypadLayoutBinding(@NonNull LinearLayout rootView, KeypadButton numberKeyboardButton0, KeypadButton numberKeyboardButton1, KeypadButton numberKeyboardButton2, KeypadButton numberKeyboardButton3, KeypadButton numberKeyboardButton4, KeypadButton numberKeyboardButton5, KeypadButton numberKeyboardButton6, KeypadButton numberKeyboardButton7, KeypadButton numberKeyboardButton8, KeypadButton numberKeyboardButton9, KeypadButton numberKeyboardButtonLeft, KeypadButton numberKeyboardButtonRight) {
    this.rootView = rootView;
    this.numberKeyboardButton0 = numberKeyboardButton0;
    this.numberKeyboardButton1 = numberKeyboardButton1;
    this.numberKeyboardButton2 = numberKeyboardButton2;
    this.numberKeyboardButton3 = numberKeyboardButton3;
    this.numberKeyboardButton4 = numberKeyboardButton4;
    this.numberKeyboardButton5 = numberKeyboardButton5;
    this.numberKeyboardButton6 = numberKeyboardButton6;
    this.numberKeyboardButton7 = numberKeyboardButton7;
    this.numberKeyboardButton8 = numberKeyboardButton8;
    this.numberKeyboardButton9 = numberKeyboardButton9;
    this.numberKeyboardButtonLeft = numberKeyboardButtonLeft;
    this.numberKeyboardButtonRight = numberKeyboardButtonRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KeypadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KeypadLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keypad, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static KeypadLayoutBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.numberKeyboard_button0;
    KeypadButton numberKeyboardButton0 = rootView.findViewById(id);
    if (numberKeyboardButton0 == null) return missing(rootView, id);
    id = R.id.numberKeyboard_button1;
    KeypadButton numberKeyboardButton1 = rootView.findViewById(id);
    if (numberKeyboardButton1 == null) return missing(rootView, id);
    id = R.id.numberKeyboard_button2;
    KeypadButton numberKeyboardButton2 = rootView.findViewById(id);
    if (numberKeyboardButton2 == null) return missing(rootView, id);
    id = R.id.numberKeyboard_button3;
    KeypadButton numberKeyboardButton3 = rootView.findViewById(id);
    if (numberKeyboardButton3 == null) return missing(rootView, id);
    id = R.id.numberKeyboard_button4;
    KeypadButton numberKeyboardButton4 = rootView.findViewById(id);
    if (numberKeyboardButton4 == null) return missing(rootView, id);
    id = R.id.numberKeyboard_button5;
    KeypadButton numberKeyboardButton5 = rootView.findViewById(id);
    if (numberKeyboardButton5 == null) return missing(rootView, id);
    id = R.id.numberKeyboard_button6;
    KeypadButton numberKeyboardButton6 = rootView.findViewById(id);
    if (numberKeyboardButton6 == null) return missing(rootView, id);
    id = R.id.numberKeyboard_button7;
    KeypadButton numberKeyboardButton7 = rootView.findViewById(id);
    if (numberKeyboardButton7 == null) return missing(rootView, id);
    id = R.id.numberKeyboard_button8;
    KeypadButton numberKeyboardButton8 = rootView.findViewById(id);
    if (numberKeyboardButton8 == null) return missing(rootView, id);
    id = R.id.numberKeyboard_button9;
    KeypadButton numberKeyboardButton9 = rootView.findViewById(id);
    if (numberKeyboardButton9 == null) return missing(rootView, id);
    id = R.id.numberKeyboard_buttonLeft;
    KeypadButton numberKeyboardButtonLeft = rootView.findViewById(id);
    if (numberKeyboardButtonLeft == null) return missing(rootView, id);
    id = R.id.numberKeyboard_buttonRight;
    KeypadButton numberKeyboardButtonRight = rootView.findViewById(id);
    if (numberKeyboardButtonRight == null) return missing(rootView, id);
    return new KeypadLayoutBinding((LinearLayout) rootView, numberKeyboardButton0, numberKeyboardButton1, numberKeyboardButton2, numberKeyboardButton3, numberKeyboardButton4, numberKeyboardButton5, numberKeyboardButton6, numberKeyboardButton7, numberKeyboardButton8, numberKeyboardButton9, numberKeyboardButtonLeft, numberKeyboardButtonRight);
  }

  private static KeypadLayoutBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
