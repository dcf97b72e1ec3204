package com.cysafen.cbp.sps.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cysafen.cbp.sps.app.R;

/**
 * View binding for R.layout.fragment_receipt_history_detail, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentReceiptHistoryDetailBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout detailsPane;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView statusBubble;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView amountLabel;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView totalText;

    @NonNull
    public final TextView failureMessage;

    @NonNull
    public final LinearLayout detailsGroup;

    @NonNull
    public final TextView refundedAmountText;

    @NonNull
    public final ImageView cardLogoView;

    @NonNull
    public final ImageView paymentMethodIcon;

    @NonNull
    public final TextView paymentMethodLabel;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final LinearLayout linkRow;

    @NonNull
    public final LinearLayout tipRow;

    @NonNull
    public final TextView netText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final View tipBanner;

    @NonNull
    public final LinearLayout cancellationRow;

    @NonNull
    public final TextView creditDebitText;

    @NonNull
    public final TextView receiptNumberText;

    @NonNull
    public final TextView referenceText;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView cancelLink;

    @NonNull
    public final LinearLayout receiptHistoryDetailsDetailsLayout;

    @NonNull
    public final ImageView expandIcon;

    @NonNull
    public final LinearLayout detailsContainer;

    @NonNull
    public final ImageView qrCodeImage;

    @NonNull
    public final Button openLinkButton;

    @NonNull
    public final Button sendButton;

    @NonNull
    public final Button actionButton;

    private FragmentReceiptHistoryDetailBinding(@NonNull ScrollView rootView, @NonNull LinearLayout detailsPane, @NonNull TextView statusText, @NonNull TextView statusBubble, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView amountLabel, @NonNull TextView amountText, @NonNull TextView totalText, @NonNull TextView failureMessage, @NonNull LinearLayout detailsGroup, @NonNull TextView refundedAmountText, @NonNull ImageView cardLogoView, @NonNull ImageView paymentMethodIcon, @NonNull TextView paymentMethodLabel, @NonNull TextView dateText, @NonNull TextView timeText, @NonNull LinearLayout linkRow, @NonNull LinearLayout tipRow, @NonNull TextView netText, @NonNull TextView tipText, @NonNull View tipBanner, @NonNull LinearLayout cancellationRow, @NonNull TextView creditDebitText, @NonNull TextView receiptNumberText, @NonNull TextView referenceText, @NonNull View divider, @NonNull TextView noteText, @NonNull TextView cancelLink, @NonNull LinearLayout receiptHistoryDetailsDetailsLayout, @NonNull ImageView expandIcon, @NonNull LinearLayout detailsContainer, @NonNull ImageView qrCodeImage, @NonNull Button openLinkButton, @NonNull Button sendButton, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.detailsPane = detailsPane;
        this.statusText = statusText;
        this.statusBubble = statusBubble;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.amountLabel = amountLabel;
        this.amountText = amountText;
        this.totalText = totalText;
        this.failureMessage = failureMessage;
        this.detailsGroup = detailsGroup;
        this.refundedAmountText = refundedAmountText;
        this.cardLogoView = cardLogoView;
        this.paymentMethodIcon = paymentMethodIcon;
        this.paymentMethodLabel = paymentMethodLabel;
        this.dateText = dateText;
        this.timeText = timeText;
        this.linkRow = linkRow;
        this.tipRow = tipRow;
        this.netText = netText;
        this.tipText = tipText;
        this.tipBanner = tipBanner;
        this.cancellationRow = cancellationRow;
        this.creditDebitText = creditDebitText;
        this.receiptNumberText = receiptNumberText;
        this.referenceText = referenceText;
        this.divider = divider;
        this.noteText = noteText;
        this.cancelLink = cancelLink;
        this.receiptHistoryDetailsDetailsLayout = receiptHistoryDetailsDetailsLayout;
        this.expandIcon = expandIcon;
        this.detailsContainer = detailsContainer;
        this.qrCodeImage = qrCodeImage;
        this.openLinkButton = openLinkButton;
        this.sendButton = sendButton;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReceiptHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReceiptHistoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_receipt_history_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReceiptHistoryDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.detailsPane;
            LinearLayout detailsPane = rootView.findViewById(id);
            if (detailsPane == null) {
                break missingId;
            }
            id = R.id.statusText;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.statusBubble;
            TextView statusBubble = rootView.findViewById(id);
            if (statusBubble == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subtitleText;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.amountLabel;
            TextView amountLabel = rootView.findViewById(id);
            if (amountLabel == null) {
                break missingId;
            }
            id = R.id.amountText;
            TextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }
            id = R.id.totalText;
            TextView totalText = rootView.findViewById(id);
            if (totalText == null) {
                break missingId;
            }
            id = R.id.failureMessage;
            TextView failureMessage = rootView.findViewById(id);
            if (failureMessage == null) {
                break missingId;
            }
            id = R.id.detailsGroup;
            LinearLayout detailsGroup = rootView.findViewById(id);
            if (detailsGroup == null) {
                break missingId;
            }
            id = R.id.refundedAmountText;
            TextView refundedAmountText = rootView.findViewById(id);
            if (refundedAmountText == null) {
                break missingId;
            }
            id = R.id.cardLogoView;
            ImageView cardLogoView = rootView.findViewById(id);
            if (cardLogoView == null) {
                break missingId;
            }
            id = R.id.paymentMethodIcon;
            ImageView paymentMethodIcon = rootView.findViewById(id);
            if (paymentMethodIcon == null) {
                break missingId;
            }
            id = R.id.paymentMethodLabel;
            TextView paymentMethodLabel = rootView.findViewById(id);
            if (paymentMethodLabel == null) {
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
            id = R.id.linkRow;
            LinearLayout linkRow = rootView.findViewById(id);
            if (linkRow == null) {
                break missingId;
            }
            id = R.id.tipRow;
            LinearLayout tipRow = rootView.findViewById(id);
            if (tipRow == null) {
                break missingId;
            }
            id = R.id.netText;
            TextView netText = rootView.findViewById(id);
            if (netText == null) {
                break missingId;
            }
            id = R.id.tipText;
            TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }
            id = R.id.tipBanner;
            View tipBanner = rootView.findViewById(id);
            if (tipBanner == null) {
                break missingId;
            }
            id = R.id.cancellationRow;
            LinearLayout cancellationRow = rootView.findViewById(id);
            if (cancellationRow == null) {
                break missingId;
            }
            id = R.id.creditDebitText;
            TextView creditDebitText = rootView.findViewById(id);
            if (creditDebitText == null) {
                break missingId;
            }
            id = R.id.receiptNumberText;
            TextView receiptNumberText = rootView.findViewById(id);
            if (receiptNumberText == null) {
                break missingId;
            }
            id = R.id.referenceText;
            TextView referenceText = rootView.findViewById(id);
            if (referenceText == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.noteText;
            TextView noteText = rootView.findViewById(id);
            if (noteText == null) {
                break missingId;
            }
            id = R.id.cancelLink;
            TextView cancelLink = rootView.findViewById(id);
            if (cancelLink == null) {
                break missingId;
            }
            id = R.id.receiptHistoryDetailsDetailsLayout;
            LinearLayout receiptHistoryDetailsDetailsLayout = rootView.findViewById(id);
            if (receiptHistoryDetailsDetailsLayout == null) {
                break missingId;
            }
            id = R.id.expandIcon;
            ImageView expandIcon = rootView.findViewById(id);
            if (expandIcon == null) {
                break missingId;
            }
            id = R.id.detailsContainer;
            LinearLayout detailsContainer = rootView.findViewById(id);
            if (detailsContainer == null) {
                break missingId;
            }
            id = R.id.qrCodeImage;
            ImageView qrCodeImage = rootView.findViewById(id);
            if (qrCodeImage == null) {
                break missingId;
            }
            id = R.id.openLinkButton;
            Button openLinkButton = rootView.findViewById(id);
            if (openLinkButton == null) {
                break missingId;
            }
            id = R.id.sendButton;
            Button sendButton = rootView.findViewById(id);
            if (sendButton == null) {
                break missingId;
            }
            id = R.id.actionButton;
            Button actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }
            return new FragmentReceiptHistoryDetailBinding((ScrollView) rootView, detailsPane, statusText, statusBubble, titleText, subtitleText, amountLabel, amountText, totalText, failureMessage, detailsGroup, refundedAmountText, cardLogoView, paymentMethodIcon, paymentMethodLabel, dateText, timeText, linkRow, tipRow, netText, tipText, tipBanner, cancellationRow, creditDebitText, receiptNumberText, referenceText, divider, noteText, cancelLink, receiptHistoryDetailsDetailsLayout, expandIcon, detailsContainer, qrCodeImage, openLinkButton, sendButton, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
