package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_payment_receipt_demo, written by hand in the shape the view-binding plug-in generates.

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
import android.widget.TextView;
import android.widget.VideoView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragmentPaymentReceiptDemoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final ImageView paymentReceiptLogo;
  public final TextView amountView;
  public final Button nextButton;
  public final Button closeButton;
  public final ConstraintLayout paymentReceiptVideoContainer;
  public final VideoView paymentReceiptVideoView;

  private FragmentPaymentReceiptDemoBinding(@NonNull FrameLayout rootView, ImageView paymentReceiptLogo, TextView amountView, Button nextButton, Button closeButton, ConstraintLayout paymentReceiptVideoContainer, VideoView paymentReceiptVideoView) {
    this.rootView = rootView;
    this.paymentReceiptLogo = paymentReceiptLogo;
    this.amountView = amountView;
    this.nextButton = nextButton;
    this.closeButton = closeButton;
    this.paymentReceiptVideoContainer = paymentReceiptVideoContainer;
    this.paymentReceiptVideoView = paymentReceiptVideoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentPaymentReceiptDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPaymentReceiptDemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_receipt_demo, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentReceiptDemoBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.paymentReceiptDemo_logo;
    ImageView paymentReceiptLogo = rootView.findViewById(id);
    if (paymentReceiptLogo == null) return missing(rootView, id);
    id = R.id.paymentReceiptDemo_amount;
    TextView amountView = rootView.findViewById(id);
    if (amountView == null) return missing(rootView, id);
    id = R.id.paymentReceiptDemo_nextButton;
    Button nextButton = rootView.findViewById(id);
    if (nextButton == null) return missing(rootView, id);
    id = R.id.paymentReceiptDemo_closeButton;
    Button closeButton = rootView.findViewById(id);
    if (closeButton == null) return missing(rootView, id);
    id = R.id.paymentReceiptDemo_videoContainer;
    ConstraintLayout paymentReceiptVideoContainer = rootView.findViewById(id);
    if (paymentReceiptVideoContainer == null) return missing(rootView, id);
    id = R.id.paymentReceiptDemo_videoView;
    VideoView paymentReceiptVideoView = rootView.findViewById(id);
    if (paymentReceiptVideoView == null) return missing(rootView, id);
    return new FragmentPaymentReceiptDemoBinding((FrameLayout) rootView, paymentReceiptLogo, amountView, nextButton, closeButton, paymentReceiptVideoContainer, paymentReceiptVideoView);
  }

  private static FragmentPaymentReceiptDemoBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
