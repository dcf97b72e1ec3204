package com.cysafen.cbp.sps.app.databinding;

// View binding for R.layout.fragment_login, written by hand in the shape the view-binding plug-in generates.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public final ConstraintLayout loginMainLayout;
  public final ScrollView loginScrollview;
  public final LinearLayout loginContent;
  public final ImageView loginLogo;
  public final TextView appNameText;
  public final TextView hostText;
  public final TextInputLayout emailLayout;
  public final TextInputEditText usernameField;
  public final TextInputLayout passwordLayout;
  public final TextInputEditText passwordField;
  public final SwitchCompat rememberMeCheckbox;
  public final CheckBox cguCheckbox;
  public final TextView cguText;
  public final TextView errorText;
  public final Button loginLoginButton;
  public final TextView forgotPasswordText;
  public final Button registerButton;
  public final TextView legalsText;
  public final ImageView djmLogo;
  public final TextView poweredByView;
  public final FrameLayout loadingView;
  public final ImageView loadingImage;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, ConstraintLayout loginMainLayout, ScrollView loginScrollview, LinearLayout loginContent, ImageView loginLogo, TextView appNameText, TextView hostText, TextInputLayout emailLayout, TextInputEditText usernameField, TextInputLayout passwordLayout, TextInputEditText passwordField, SwitchCompat rememberMeCheckbox, CheckBox cguCheckbox, TextView cguText, TextView errorText, Button loginLoginButton, TextView forgotPasswordText, Button registerButton, TextView legalsText, ImageView djmLogo, TextView poweredByView, FrameLayout loadingView, ImageView loadingImage) {
    this.rootView = rootView;
    this.loginMainLayout = loginMainLayout;
    this.loginScrollview = loginScrollview;
    this.loginContent = loginContent;
    this.loginLogo = loginLogo;
    this.appNameText = appNameText;
    this.hostText = hostText;
    this.emailLayout = emailLayout;
    this.usernameField = usernameField;
    this.passwordLayout = passwordLayout;
    this.passwordField = passwordField;
    this.rememberMeCheckbox = rememberMeCheckbox;
    this.cguCheckbox = cguCheckbox;
    this.cguText = cguText;
    this.errorText = errorText;
    this.loginLoginButton = loginLoginButton;
    this.forgotPasswordText = forgotPasswordText;
    this.registerButton = registerButton;
    this.legalsText = legalsText;
    this.djmLogo = djmLogo;
    this.poweredByView = poweredByView;
    this.loadingView = loadingView;
    this.loadingImage = loadingImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.login_scrollview;
    ScrollView loginScrollview = rootView.findViewById(id);
    if (loginScrollview == null) return missing(rootView, id);
    id = R.id.login_content;
    LinearLayout loginContent = rootView.findViewById(id);
    if (loginContent == null) return missing(rootView, id);
    id = R.id.login_logo;
    ImageView loginLogo = rootView.findViewById(id);
    if (loginLogo == null) return missing(rootView, id);
    id = R.id.login_appName;
    TextView appNameText = rootView.findViewById(id);
    if (appNameText == null) return missing(rootView, id);
    id = R.id.login_select_host;
    TextView hostText = rootView.findViewById(id);
    if (hostText == null) return missing(rootView, id);
    id = R.id.login_username_inputLayout;
    TextInputLayout emailLayout = rootView.findViewById(id);
    if (emailLayout == null) return missing(rootView, id);
    id = R.id.login_usernameField;
    TextInputEditText usernameField = rootView.findViewById(id);
    if (usernameField == null) return missing(rootView, id);
    id = R.id.login_password_inputLayout;
    TextInputLayout passwordLayout = rootView.findViewById(id);
    if (passwordLayout == null) return missing(rootView, id);
    id = R.id.login_passwordField;
    TextInputEditText passwordField = rootView.findViewById(id);
    if (passwordField == null) return missing(rootView, id);
    id = R.id.login_remember_switch;
    SwitchCompat rememberMeCheckbox = rootView.findViewById(id);
    if (rememberMeCheckbox == null) return missing(rootView, id);
    id = R.id.login_cgu_checkbox;
    CheckBox cguCheckbox = rootView.findViewById(id);
    if (cguCheckbox == null) return missing(rootView, id);
    id = R.id.login_cgu_text;
    TextView cguText = rootView.findViewById(id);
    if (cguText == null) return missing(rootView, id);
    id = R.id.login_error;
    TextView errorText = rootView.findViewById(id);
    if (errorText == null) return missing(rootView, id);
    id = R.id.login_loginButton;
    Button loginLoginButton = rootView.findViewById(id);
    if (loginLoginButton == null) return missing(rootView, id);
    id = R.id.login_forgot_button;
    TextView forgotPasswordText = rootView.findViewById(id);
    if (forgotPasswordText == null) return missing(rootView, id);
    id = R.id.login_registerButton;
    Button registerButton = rootView.findViewById(id);
    if (registerButton == null) return missing(rootView, id);
    id = R.id.login_legals_button;
    TextView legalsText = rootView.findViewById(id);
    if (legalsText == null) return missing(rootView, id);
    id = R.id.login_logo_cysafen;
    ImageView djmLogo = rootView.findViewById(id);
    if (djmLogo == null) return missing(rootView, id);
    id = R.id.login_poweredBy;
    TextView poweredByView = rootView.findViewById(id);
    if (poweredByView == null) return missing(rootView, id);
    id = R.id.login_overlay;
    FrameLayout loadingView = rootView.findViewById(id);
    if (loadingView == null) return missing(rootView, id);
    id = R.id.login_loadingGif;
    ImageView loadingImage = rootView.findViewById(id);
    if (loadingImage == null) return missing(rootView, id);
    return new FragmentLoginBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, loginScrollview, loginContent, loginLogo, appNameText, hostText, emailLayout, usernameField, passwordLayout, passwordField, rememberMeCheckbox, cguCheckbox, cguText, errorText, loginLoginButton, forgotPasswordText, registerButton, legalsText, djmLogo, poweredByView, loadingView, loadingImage);
  }

  private static FragmentLoginBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
