package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_pos, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cysafen.cbp.sps.app.mobile.home.payment.RightPanel;

public final class PosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final ImageView posLoader;
  public final TextView posErrorText;
  public final Button posCancelButton;
  public final RightPanel posRightFragment;

  private PosBinding(@NonNull LinearLayout rootView, ImageView posLoader, TextView posErrorText, Button posCancelButton, RightPanel posRightFragment) {
    this.rootView = rootView;
    this.posLoader = posLoader;
    this.posErrorText = posErrorText;
    this.posCancelButton = posCancelButton;
    this.posRightFragment = posRightFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pos, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PosBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.pos_loadingGif;
    ImageView posLoader = rootView.findViewById(id);
    if (posLoader == null) return missing(rootView, id);
    id = R.id.pos_info;
    TextView posErrorText = rootView.findViewById(id);
    if (posErrorText == null) return missing(rootView, id);
    id = R.id.pos_cancelButton;
    Button posCancelButton = rootView.findViewById(id);
    if (posCancelButton == null) return missing(rootView, id);
    id = R.id.pos_rightFragment;
    RightPanel posRightFragment = rootView.findViewById(id);
    if (posRightFragment == null) return missing(rootView, id);
    return new PosBinding((LinearLayout) rootView, posLoader, posErrorText, posCancelButton, posRightFragment);
  }

  private static PosBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
