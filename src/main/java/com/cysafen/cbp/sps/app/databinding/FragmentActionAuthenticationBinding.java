package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_action_authentication, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentActionAuthenticationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final EditText password2;

    @NonNull
    public final EditText password;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView forgotPassword;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final ImageView loader;

    private FragmentActionAuthenticationBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull EditText password2, @NonNull EditText password, @NonNull TextView errorText, @NonNull TextView forgotPassword, @NonNull Button confirmButton, @NonNull ImageView loader) {
        this.rootView = rootView;
        this.title = title;
        this.password2 = password2;
        this.password = password;
        this.errorText = errorText;
        this.forgotPassword = forgotPassword;
        this.confirmButton = confirmButton;
        this.loader = loader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActionAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActionAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_action_authentication, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActionAuthenticationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.password2;
            EditText password2 = rootView.findViewById(id);
            if (password2 == null) {
                break missingId;
            }
            id = R.id.password;
            EditText password = rootView.findViewById(id);
            if (password == null) {
                break missingId;
            }
            id = R.id.errorText;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }
            id = R.id.forgotPassword;
            TextView forgotPassword = rootView.findViewById(id);
            if (forgotPassword == null) {
                break missingId;
            }
            id = R.id.confirmButton;
            Button confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }
            id = R.id.loader;
            ImageView loader = rootView.findViewById(id);
            if (loader == null) {
                break missingId;
            }
            return new FragmentActionAuthenticationBinding((LinearLayout) rootView, title, password2, password, errorText, forgotPassword, confirmButton, loader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
