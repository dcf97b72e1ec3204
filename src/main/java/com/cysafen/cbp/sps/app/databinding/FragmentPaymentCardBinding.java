package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;
import com.cysafen.cbp.sps.app.mobile.home.payment.RightPanel;

/**
 * View binding for R.layout.fragment_payment_card, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentPaymentCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final Button schemeButton;

    @NonNull
    public final RightPanel rightPanel;

    private FragmentPaymentCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView statusImage, @NonNull TextView statusText, @NonNull Button schemeButton, @NonNull RightPanel rightPanel) {
        this.rootView = rootView;
        this.statusImage = statusImage;
        this.statusText = statusText;
        this.schemeButton = schemeButton;
        this.rightPanel = rightPanel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.statusImage;
            ImageView statusImage = rootView.findViewById(id);
            if (statusImage == null) {
                break missingId;
            }
            id = R.id.statusText;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.schemeButton;
            Button schemeButton = rootView.findViewById(id);
            if (schemeButton == null) {
                break missingId;
            }
            id = R.id.rightPanel;
            RightPanel rightPanel = rootView.findViewById(id);
            if (rightPanel == null) {
                break missingId;
            }
            return new FragmentPaymentCardBinding((LinearLayout) rootView, statusImage, statusText, schemeButton, rightPanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
