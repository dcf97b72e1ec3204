package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.modal_payment, written by hand in the shape the view-binding plug-in generates.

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
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogPaymentCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final FrameLayout modalPaymentContainer;
  public final LinearLayout modalPaymentBlueBackgroundAnimate;
  public final ImageView modalPaymentCancel;
  public final TextView modalPaymentTitle;
  public final TextView modalPaymentAmount;
  public final View modalPaymentIconBackground;
  public final ImageView modalPaymentGif;
  public final ImageView modalPaymentIcon;
  public final TextView modalPaymentText;
  public final LinearLayout modalPaymentSteps;
  public final Button modalPaymentRetry;

  private DialogPaymentCardBinding(@NonNull FrameLayout rootView, FrameLayout modalPaymentContainer, LinearLayout modalPaymentBlueBackgroundAnimate, ImageView modalPaymentCancel, TextView modalPaymentTitle, TextView modalPaymentAmount, View modalPaymentIconBackground, ImageView modalPaymentGif, ImageView modalPaymentIcon, TextView modalPaymentText, LinearLayout modalPaymentSteps, Button modalPaymentRetry) {
    this.rootView = rootView;
    this.modalPaymentContainer = modalPaymentContainer;
    this.modalPaymentBlueBackgroundAnimate = modalPaymentBlueBackgroundAnimate;
    this.modalPaymentCancel = modalPaymentCancel;
    this.modalPaymentTitle = modalPaymentTitle;
    this.modalPaymentAmount = modalPaymentAmount;
    this.modalPaymentIconBackground = modalPaymentIconBackground;
    this.modalPaymentGif = modalPaymentGif;
    this.modalPaymentIcon = modalPaymentIcon;
    this.modalPaymentText = modalPaymentText;
    this.modalPaymentSteps = modalPaymentSteps;
    this.modalPaymentRetry = modalPaymentRetry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogPaymentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogPaymentCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.modal_payment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogPaymentCardBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.modal_payment_blue_background_animate;
    LinearLayout modalPaymentBlueBackgroundAnimate = rootView.findViewById(id);
    if (modalPaymentBlueBackgroundAnimate == null) return missing(rootView, id);
    id = R.id.modal_payment_cancel;
    ImageView modalPaymentCancel = rootView.findViewById(id);
    if (modalPaymentCancel == null) return missing(rootView, id);
    id = R.id.modal_payment_title;
    TextView modalPaymentTitle = rootView.findViewById(id);
    if (modalPaymentTitle == null) return missing(rootView, id);
    id = R.id.modal_payment_amount;
    TextView modalPaymentAmount = rootView.findViewById(id);
    if (modalPaymentAmount == null) return missing(rootView, id);
    id = R.id.modal_payment_icon_background;
    View modalPaymentIconBackground = rootView.findViewById(id);
    if (modalPaymentIconBackground == null) return missing(rootView, id);
    id = R.id.modal_payment_gif;
    ImageView modalPaymentGif = rootView.findViewById(id);
    if (modalPaymentGif == null) return missing(rootView, id);
    id = R.id.modal_payment_icon;
    ImageView modalPaymentIcon = rootView.findViewById(id);
    if (modalPaymentIcon == null) return missing(rootView, id);
    id = R.id.modal_payment_text;
    TextView modalPaymentText = rootView.findViewById(id);
    if (modalPaymentText == null) return missing(rootView, id);
    id = R.id.modal_payment_steps;
    LinearLayout modalPaymentSteps = rootView.findViewById(id);
    if (modalPaymentSteps == null) return missing(rootView, id);
    id = R.id.modal_payment_retry;
    Button modalPaymentRetry = rootView.findViewById(id);
    if (modalPaymentRetry == null) return missing(rootView, id);
    return new DialogPaymentCardBinding((FrameLayout) rootView, (FrameLayout) rootView, modalPaymentBlueBackgroundAnimate, modalPaymentCancel, modalPaymentTitle, modalPaymentAmount, modalPaymentIconBackground, modalPaymentGif, modalPaymentIcon, modalPaymentText, modalPaymentSteps, modalPaymentRetry);
  }

  private static DialogPaymentCardBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
