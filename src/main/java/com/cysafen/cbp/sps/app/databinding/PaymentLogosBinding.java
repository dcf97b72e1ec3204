package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.payment_logos, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class PaymentLogosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final ImageView visaLogo;
  public final ImageView mastercardLogo;
  public final ImageView cbLogo;
  public final ImageView amexLogo;
  public final ImageView discoverLogo;
  public final ImageView discoverLogo2;
  public final ImageView discoverLogo3;
  public final ImageView appleLogo;
  public final ImageView paypalLogo;
  public final ImageView garminLogo;
  public final ImageView garminLogo2;
  public final ImageView samsungLogo;
  public final ImageView googleLogo;
  public final LinearLayout defaultLogos;
  public final LinearLayout alternateLogos;

  private PaymentLogosBinding(@NonNull LinearLayout rootView, ImageView visaLogo, ImageView mastercardLogo, ImageView cbLogo, ImageView amexLogo, ImageView discoverLogo, ImageView discoverLogo2, ImageView discoverLogo3, ImageView appleLogo, ImageView paypalLogo, ImageView garminLogo, ImageView garminLogo2, ImageView samsungLogo, ImageView googleLogo, LinearLayout defaultLogos, LinearLayout alternateLogos) {
    this.rootView = rootView;
    this.visaLogo = visaLogo;
    this.mastercardLogo = mastercardLogo;
    this.cbLogo = cbLogo;
    this.amexLogo = amexLogo;
    this.discoverLogo = discoverLogo;
    this.discoverLogo2 = discoverLogo2;
    this.discoverLogo3 = discoverLogo3;
    this.appleLogo = appleLogo;
    this.paypalLogo = paypalLogo;
    this.garminLogo = garminLogo;
    this.garminLogo2 = garminLogo2;
    this.samsungLogo = samsungLogo;
    this.googleLogo = googleLogo;
    this.defaultLogos = defaultLogos;
    this.alternateLogos = alternateLogos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PaymentLogosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PaymentLogosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_logos, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PaymentLogosBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.paymentLogos_visaLogo;
    ImageView visaLogo = rootView.findViewById(id);
    if (visaLogo == null) return missing(rootView, id);
    id = R.id.paymentLogos_mastercardLogo;
    ImageView mastercardLogo = rootView.findViewById(id);
    if (mastercardLogo == null) return missing(rootView, id);
    id = R.id.paymentLogos_cbLogo;
    ImageView cbLogo = rootView.findViewById(id);
    if (cbLogo == null) return missing(rootView, id);
    id = R.id.paymentLogos_amexLogo;
    ImageView amexLogo = rootView.findViewById(id);
    if (amexLogo == null) return missing(rootView, id);
    id = R.id.paymentLogos_discoverLogo;
    ImageView discoverLogo = rootView.findViewById(id);
    if (discoverLogo == null) return missing(rootView, id);
    id = R.id.paymentLogos_discoverLogo2;
    ImageView discoverLogo2 = rootView.findViewById(id);
    if (discoverLogo2 == null) return missing(rootView, id);
    id = R.id.paymentLogos_discoverLogo3;
    ImageView discoverLogo3 = rootView.findViewById(id);
    if (discoverLogo3 == null) return missing(rootView, id);
    id = R.id.paymentLogos_appleLogo;
    ImageView appleLogo = rootView.findViewById(id);
    if (appleLogo == null) return missing(rootView, id);
    id = R.id.paymentLogos_paypalLogo;
    ImageView paypalLogo = rootView.findViewById(id);
    if (paypalLogo == null) return missing(rootView, id);
    id = R.id.paymentLogos_garminLogo;
    ImageView garminLogo = rootView.findViewById(id);
    if (garminLogo == null) return missing(rootView, id);
    id = R.id.paymentLogos_garminLogo2;
    ImageView garminLogo2 = rootView.findViewById(id);
    if (garminLogo2 == null) return missing(rootView, id);
    id = R.id.paymentLogos_samsungLogo;
    ImageView samsungLogo = rootView.findViewById(id);
    if (samsungLogo == null) return missing(rootView, id);
    id = R.id.paymentLogos_googleLogo;
    ImageView googleLogo = rootView.findViewById(id);
    if (googleLogo == null) return missing(rootView, id);
    id = R.id.paymentLogos_defaultLogos;
    LinearLayout defaultLogos = rootView.findViewById(id);
    if (defaultLogos == null) return missing(rootView, id);
    id = R.id.paymentLogos_alternateLogos;
    LinearLayout alternateLogos = rootView.findViewById(id);
    if (alternateLogos == null) return missing(rootView, id);
    return new PaymentLogosBinding((LinearLayout) rootView, visaLogo, mastercardLogo, cbLogo, amexLogo, discoverLogo, discoverLogo2, discoverLogo3, appleLogo, paypalLogo, garminLogo, garminLogo2, samsungLogo, googleLogo, defaultLogos, alternateLogos);
  }

  private static PaymentLogosBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
