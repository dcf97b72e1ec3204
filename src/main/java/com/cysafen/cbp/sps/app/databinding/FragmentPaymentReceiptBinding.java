package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_payment_receipt, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentPaymentReceiptBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView sendTitle;

    @NonNull
    public final Button sendMailButton;

    @NonNull
    public final Button sendSmsButton;

    @NonNull
    public final Button sendPrintButton;

    @NonNull
    public final Button addReferenceButton;

    @NonNull
    public final Button newPaymentButton;

    @NonNull
    public final ConstraintLayout videoContainer;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final View mainForeground;

    private FragmentPaymentReceiptBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentLayout, @NonNull ImageView statusImage, @NonNull TextView titleText, @NonNull TextView amountText, @NonNull TextView messageText, @NonNull TextView sendTitle, @NonNull Button sendMailButton, @NonNull Button sendSmsButton, @NonNull Button sendPrintButton, @NonNull Button addReferenceButton, @NonNull Button newPaymentButton, @NonNull ConstraintLayout videoContainer, @NonNull VideoView videoView, @NonNull View mainForeground) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.statusImage = statusImage;
        this.titleText = titleText;
        this.amountText = amountText;
        this.messageText = messageText;
        this.sendTitle = sendTitle;
        this.sendMailButton = sendMailButton;
        this.sendSmsButton = sendSmsButton;
        this.sendPrintButton = sendPrintButton;
        this.addReferenceButton = addReferenceButton;
        this.newPaymentButton = newPaymentButton;
        this.videoContainer = videoContainer;
        this.videoView = videoView;
        this.mainForeground = mainForeground;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentReceiptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentReceiptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_receipt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentReceiptBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.contentLayout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.statusImage;
            ImageView statusImage = rootView.findViewById(id);
            if (statusImage == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.amountText;
            TextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }
            id = R.id.messageText;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }
            id = R.id.sendTitle;
            TextView sendTitle = rootView.findViewById(id);
            if (sendTitle == null) {
                break missingId;
            }
            id = R.id.sendMailButton;
            Button sendMailButton = rootView.findViewById(id);
            if (sendMailButton == null) {
                break missingId;
            }
            id = R.id.sendSmsButton;
            Button sendSmsButton = rootView.findViewById(id);
            if (sendSmsButton == null) {
                break missingId;
            }
            id = R.id.sendPrintButton;
            Button sendPrintButton = rootView.findViewById(id);
            if (sendPrintButton == null) {
                break missingId;
            }
            id = R.id.addReferenceButton;
            Button addReferenceButton = rootView.findViewById(id);
            if (addReferenceButton == null) {
                break missingId;
            }
            id = R.id.newPaymentButton;
            Button newPaymentButton = rootView.findViewById(id);
            if (newPaymentButton == null) {
                break missingId;
            }
            id = R.id.videoContainer;
            ConstraintLayout videoContainer = rootView.findViewById(id);
            if (videoContainer == null) {
                break missingId;
            }
            id = R.id.videoView;
            VideoView videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }
            id = R.id.mainForeground;
            View mainForeground = rootView.findViewById(id);
            if (mainForeground == null) {
                break missingId;
            }
            return new FragmentPaymentReceiptBinding((FrameLayout) rootView, contentLayout, statusImage, titleText, amountText, messageText, sendTitle, sendMailButton, sendSmsButton, sendPrintButton, addReferenceButton, newPaymentButton, videoContainer, videoView, mainForeground);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
