package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_on_boarding, written by hand in the shape the view-binding plug-in generates.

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

public final class FragmentOnBoardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final LinearLayout swipeArea;
  public final TextView titleText;
  public final TextView subtitleText;
  public final ImageView explainContent;
  public final ImageView illustrationA;
  public final ImageView illustrationB;
  public final FrameLayout dot1;
  public final FrameLayout dot2;
  public final FrameLayout dot3;
  public final Button actionButton;
  public final Button skipButton;
  public final Button nextButton;

  private FragmentOnBoardingBinding(@NonNull LinearLayout rootView, LinearLayout swipeArea, TextView titleText, TextView subtitleText, ImageView explainContent, ImageView illustrationA, ImageView illustrationB, FrameLayout dot1, FrameLayout dot2, FrameLayout dot3, Button actionButton, Button skipButton, Button nextButton) {
    this.rootView = rootView;
    this.swipeArea = swipeArea;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.explainContent = explainContent;
    this.illustrationA = illustrationA;
    this.illustrationB = illustrationB;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.actionButton = actionButton;
    this.skipButton = skipButton;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_on_boarding, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.onboarding_title;
    TextView titleText = rootView.findViewById(id);
    if (titleText == null) return missing(rootView, id);
    id = R.id.onboarding_subtitle;
    TextView subtitleText = rootView.findViewById(id);
    if (subtitleText == null) return missing(rootView, id);
    id = R.id.on_boarding_image;
    ImageView explainContent = rootView.findViewById(id);
    if (explainContent == null) return missing(rootView, id);
    id = R.id.on_boarding_animation_card;
    ImageView illustrationA = rootView.findViewById(id);
    if (illustrationA == null) return missing(rootView, id);
    id = R.id.on_boarding_animation_receipt;
    ImageView illustrationB = rootView.findViewById(id);
    if (illustrationB == null) return missing(rootView, id);
    id = R.id.onboarding_circle_1;
    FrameLayout dot1 = rootView.findViewById(id);
    if (dot1 == null) return missing(rootView, id);
    id = R.id.onboarding_circle_2;
    FrameLayout dot2 = rootView.findViewById(id);
    if (dot2 == null) return missing(rootView, id);
    id = R.id.onboarding_circle_3;
    FrameLayout dot3 = rootView.findViewById(id);
    if (dot3 == null) return missing(rootView, id);
    id = R.id.start_encaissement_button;
    Button actionButton = rootView.findViewById(id);
    if (actionButton == null) return missing(rootView, id);
    id = R.id.skip_button;
    Button skipButton = rootView.findViewById(id);
    if (skipButton == null) return missing(rootView, id);
    id = R.id.next_button;
    Button nextButton = rootView.findViewById(id);
    if (nextButton == null) return missing(rootView, id);
    return new FragmentOnBoardingBinding((LinearLayout) rootView, (LinearLayout) rootView, titleText, subtitleText, explainContent, illustrationA, illustrationB, dot1, dot2, dot3, actionButton, skipButton, nextButton);
  }

  private static FragmentOnBoardingBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
