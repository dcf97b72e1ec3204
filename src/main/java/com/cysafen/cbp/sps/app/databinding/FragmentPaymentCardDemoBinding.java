package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_payment_card_demo, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cysafen.cbp.sps.app.databinding.PaymentLogosBinding;

public final class FragmentPaymentCardDemoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final ImageButton backButton;
  public final ImageView fragmentPaymentCardLogoFlavor;
  public final LinearLayout demoLogoLayout;
  public final PaymentLogosBinding logos;
  public final ImageView nfcIcon;
  public final LinearLayout waitingLayout;
  public final LinearLayout progressLayout;
  public final Button cancelButton;
  public final LinearLayout pinpadLayout;
  public final TextView pinpadTitle;
  public final TextView pinpadAmount;
  public final TextView pinpadCode;
  public final LinearLayout paymentDemoPinpadDigits;
  public final Button pinpadOkButton;
  public final Button pinpadBackButton;

  private FragmentPaymentCardDemoBinding(@NonNull FrameLayout rootView, ImageButton backButton, ImageView fragmentPaymentCardLogoFlavor, LinearLayout demoLogoLayout, PaymentLogosBinding logos, ImageView nfcIcon, LinearLayout waitingLayout, LinearLayout progressLayout, Button cancelButton, LinearLayout pinpadLayout, TextView pinpadTitle, TextView pinpadAmount, TextView pinpadCode, LinearLayout paymentDemoPinpadDigits, Button pinpadOkButton, Button pinpadBackButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fragmentPaymentCardLogoFlavor = fragmentPaymentCardLogoFlavor;
    this.demoLogoLayout = demoLogoLayout;
    this.logos = logos;
    this.nfcIcon = nfcIcon;
    this.waitingLayout = waitingLayout;
    this.progressLayout = progressLayout;
    this.cancelButton = cancelButton;
    this.pinpadLayout = pinpadLayout;
    this.pinpadTitle = pinpadTitle;
    this.pinpadAmount = pinpadAmount;
    this.pinpadCode = pinpadCode;
    this.paymentDemoPinpadDigits = paymentDemoPinpadDigits;
    this.pinpadOkButton = pinpadOkButton;
    this.pinpadBackButton = pinpadBackButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentPaymentCardDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPaymentCardDemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_card_demo, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentCardDemoBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.paymentCardDemo_backButton;
    ImageButton backButton = rootView.findViewById(id);
    if (backButton == null) return missing(rootView, id);
    id = R.id.fragment_payment_card_logo_flavor;
    ImageView fragmentPaymentCardLogoFlavor = rootView.findViewById(id);
    if (fragmentPaymentCardLogoFlavor == null) return missing(rootView, id);
    id = R.id.paymentCardDemo_demoLogoLayout;
    LinearLayout demoLogoLayout = rootView.findViewById(id);
    if (demoLogoLayout == null) return missing(rootView, id);
    id = R.id.paymentCardDemo_logos;
    View logosView = rootView.findViewById(id);
    if (logosView == null) return missing(rootView, id);
    PaymentLogosBinding logos = PaymentLogosBinding.bind(logosView);
    id = R.id.paymentCardDemo_nfcIcon;
    ImageView nfcIcon = rootView.findViewById(id);
    if (nfcIcon == null) return missing(rootView, id);
    id = R.id.paymentCardDemo_waitingLayout;
    LinearLayout waitingLayout = rootView.findViewById(id);
    if (waitingLayout == null) return missing(rootView, id);
    id = R.id.paymentCardDemo_progressLayout;
    LinearLayout progressLayout = rootView.findViewById(id);
    if (progressLayout == null) return missing(rootView, id);
    id = R.id.paymentCardDemo_cancelButton;
    Button cancelButton = rootView.findViewById(id);
    if (cancelButton == null) return missing(rootView, id);
    id = R.id.paymentCardDemo_pinpadLayout;
    LinearLayout pinpadLayout = rootView.findViewById(id);
    if (pinpadLayout == null) return missing(rootView, id);
    id = R.id.paymentCardDemo_pinpadTitle;
    TextView pinpadTitle = rootView.findViewById(id);
    if (pinpadTitle == null) return missing(rootView, id);
    id = R.id.paymentCardDemo_pinpadAmount;
    TextView pinpadAmount = rootView.findViewById(id);
    if (pinpadAmount == null) return missing(rootView, id);
    id = R.id.paymentCardDemo_pinpadCode;
    TextView pinpadCode = rootView.findViewById(id);
    if (pinpadCode == null) return missing(rootView, id);
    id = R.id.payment_demo_pinpad_digits;
    LinearLayout paymentDemoPinpadDigits = rootView.findViewById(id);
    if (paymentDemoPinpadDigits == null) return missing(rootView, id);
    id = R.id.paymentCardDemo_pinpadOkButton;
    Button pinpadOkButton = rootView.findViewById(id);
    if (pinpadOkButton == null) return missing(rootView, id);
    id = R.id.paymentCardDemo_pinpadBackButton;
    Button pinpadBackButton = rootView.findViewById(id);
    if (pinpadBackButton == null) return missing(rootView, id);
    return new FragmentPaymentCardDemoBinding((FrameLayout) rootView, backButton, fragmentPaymentCardLogoFlavor, demoLogoLayout, logos, nfcIcon, waitingLayout, progressLayout, cancelButton, pinpadLayout, pinpadTitle, pinpadAmount, pinpadCode, paymentDemoPinpadDigits, pinpadOkButton, pinpadBackButton);
  }

  private static FragmentPaymentCardDemoBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
