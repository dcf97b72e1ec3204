package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.right_panel, written by hand from the layout (what the build tools would generate).
 */
public final class RightPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final ImageView mastercardLogo;

    @NonNull
    public final ImageView visaLogo;

    @NonNull
    public final ImageView amexLogo;

    @NonNull
    public final ImageView cbLogo;

    @NonNull
    public final ImageView appleLogo;

    @NonNull
    public final ImageView googleLogo;

    @NonNull
    public final ImageView samsungLogo;

    @NonNull
    public final FrameLayout acceptLogoFrame;

    @NonNull
    public final ImageView acceptLogo;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final Button rightPanCancelButton;

    private RightPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText, @NonNull TextView amountText, @NonNull TextView dateText, @NonNull TextView timeText, @NonNull ImageView mastercardLogo, @NonNull ImageView visaLogo, @NonNull ImageView amexLogo, @NonNull ImageView cbLogo, @NonNull ImageView appleLogo, @NonNull ImageView googleLogo, @NonNull ImageView samsungLogo, @NonNull FrameLayout acceptLogoFrame, @NonNull ImageView acceptLogo, @NonNull Button retryButton, @NonNull Button rightPanCancelButton) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.mastercardLogo = mastercardLogo;
        this.visaLogo = visaLogo;
        this.amexLogo = amexLogo;
        this.cbLogo = cbLogo;
        this.appleLogo = appleLogo;
        this.googleLogo = googleLogo;
        this.samsungLogo = samsungLogo;
        this.acceptLogoFrame = acceptLogoFrame;
        this.acceptLogo = acceptLogo;
        this.retryButton = retryButton;
        this.rightPanCancelButton = rightPanCancelButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RightPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RightPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.right_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RightPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.labelText;
            TextView labelText = rootView.findViewById(id);
            if (labelText == null) {
                break missingId;
            }
            id = R.id.amountText;
            TextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }
            id = R.id.dateText;
            TextView dateText = rootView.findViewById(id);
            if (dateText == null) {
                break missingId;
            }
            id = R.id.timeText;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.mastercardLogo;
            ImageView mastercardLogo = rootView.findViewById(id);
            if (mastercardLogo == null) {
                break missingId;
            }
            id = R.id.visaLogo;
            ImageView visaLogo = rootView.findViewById(id);
            if (visaLogo == null) {
                break missingId;
            }
            id = R.id.amexLogo;
            ImageView amexLogo = rootView.findViewById(id);
            if (amexLogo == null) {
                break missingId;
            }
            id = R.id.cbLogo;
            ImageView cbLogo = rootView.findViewById(id);
            if (cbLogo == null) {
                break missingId;
            }
            id = R.id.appleLogo;
            ImageView appleLogo = rootView.findViewById(id);
            if (appleLogo == null) {
                break missingId;
            }
            id = R.id.googleLogo;
            ImageView googleLogo = rootView.findViewById(id);
            if (googleLogo == null) {
                break missingId;
            }
            id = R.id.samsungLogo;
            ImageView samsungLogo = rootView.findViewById(id);
            if (samsungLogo == null) {
                break missingId;
            }
            id = R.id.acceptLogoFrame;
            FrameLayout acceptLogoFrame = rootView.findViewById(id);
            if (acceptLogoFrame == null) {
                break missingId;
            }
            id = R.id.acceptLogo;
            ImageView acceptLogo = rootView.findViewById(id);
            if (acceptLogo == null) {
                break missingId;
            }
            id = R.id.retryButton;
            Button retryButton = rootView.findViewById(id);
            if (retryButton == null) {
                break missingId;
            }
            id = R.id.rightPanCancelButton;
            Button rightPanCancelButton = rootView.findViewById(id);
            if (rightPanCancelButton == null) {
                break missingId;
            }
            return new RightPanelBinding((LinearLayout) rootView, labelText, amountText, dateText, timeText, mastercardLogo, visaLogo, amexLogo, cbLogo, appleLogo, googleLogo, samsungLogo, acceptLogoFrame, acceptLogo, retryButton, rightPanCancelButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
