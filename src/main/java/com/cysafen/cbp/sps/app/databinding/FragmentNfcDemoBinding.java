package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_nfc_demo, written by hand in the shape the view-binding plug-in generates.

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

public final class FragmentNfcDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final ImageView image;
  public final TextView text1;
  public final TextView text2;
  public final Button firstBtn;
  public final Button secondBtn;
  public final Button thirdBtn;
  public final Button exitDemoMode;

  private FragmentNfcDemoBinding(@NonNull LinearLayout rootView, ImageView image, TextView text1, TextView text2, Button firstBtn, Button secondBtn, Button thirdBtn, Button exitDemoMode) {
    this.rootView = rootView;
    this.image = image;
    this.text1 = text1;
    this.text2 = text2;
    this.firstBtn = firstBtn;
    this.secondBtn = secondBtn;
    this.thirdBtn = thirdBtn;
    this.exitDemoMode = exitDemoMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentNfcDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNfcDemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_nfc_demo, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentNfcDemoBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.nfcDemo_image;
    ImageView image = rootView.findViewById(id);
    if (image == null) return missing(rootView, id);
    id = R.id.nfcDemo_text1;
    TextView text1 = rootView.findViewById(id);
    if (text1 == null) return missing(rootView, id);
    id = R.id.nfcDemo_text2;
    TextView text2 = rootView.findViewById(id);
    if (text2 == null) return missing(rootView, id);
    id = R.id.nfcDemo_firstBtn;
    Button firstBtn = rootView.findViewById(id);
    if (firstBtn == null) return missing(rootView, id);
    id = R.id.nfcDemo_secondBtn;
    Button secondBtn = rootView.findViewById(id);
    if (secondBtn == null) return missing(rootView, id);
    id = R.id.nfcDemo_thirdBtn;
    Button thirdBtn = rootView.findViewById(id);
    if (thirdBtn == null) return missing(rootView, id);
    id = R.id.nfcDemo_exitDemoMode;
    Button exitDemoMode = rootView.findViewById(id);
    if (exitDemoMode == null) return missing(rootView, id);
    return new FragmentNfcDemoBinding((LinearLayout) rootView, image, text1, text2, firstBtn, secondBtn, thirdBtn, exitDemoMode);
  }

  private static FragmentNfcDemoBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
