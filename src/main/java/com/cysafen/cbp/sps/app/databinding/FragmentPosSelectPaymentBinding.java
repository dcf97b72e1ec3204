package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_pos_select_payment, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FragmentPosSelectPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final TextView amountText;
  public final Button posSelectPaymentMethodCardButton;
  public final Button posSelectPaymentMethodLinkButton;
  public final Button posSelectPaymentMethodCancelButton;

  private FragmentPosSelectPaymentBinding(@NonNull LinearLayout rootView, TextView amountText, Button posSelectPaymentMethodCardButton, Button posSelectPaymentMethodLinkButton, Button posSelectPaymentMethodCancelButton) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.posSelectPaymentMethodCardButton = posSelectPaymentMethodCardButton;
    this.posSelectPaymentMethodLinkButton = posSelectPaymentMethodLinkButton;
    this.posSelectPaymentMethodCancelButton = posSelectPaymentMethodCancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPosSelectPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPosSelectPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pos_select_payment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentPosSelectPaymentBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.posSelectPayment_amount;
    TextView amountText = rootView.findViewById(id);
    if (amountText == null) return missing(rootView, id);
    id = R.id.posSelectPaymentMethod_cardButton;
    Button posSelectPaymentMethodCardButton = rootView.findViewById(id);
    if (posSelectPaymentMethodCardButton == null) return missing(rootView, id);
    id = R.id.posSelectPaymentMethod_linkButton;
    Button posSelectPaymentMethodLinkButton = rootView.findViewById(id);
    if (posSelectPaymentMethodLinkButton == null) return missing(rootView, id);
    id = R.id.posSelectPaymentMethod_cancelButton;
    Button posSelectPaymentMethodCancelButton = rootView.findViewById(id);
    if (posSelectPaymentMethodCancelButton == null) return missing(rootView, id);
    return new FragmentPosSelectPaymentBinding((LinearLayout) rootView, amountText, posSelectPaymentMethodCardButton, posSelectPaymentMethodLinkButton, posSelectPaymentMethodCancelButton);
  }

  private static FragmentPosSelectPaymentBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
