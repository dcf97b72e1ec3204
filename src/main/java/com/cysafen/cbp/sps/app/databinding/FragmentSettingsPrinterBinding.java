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

/**
 * View binding for R.layout.fragment_settings_printer, written by hand from the layout (what the build tools would generate).
 */
public final class FragmentSettingsPrinterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final ImageView loadingImage;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView connectionStatusText;

    @NonNull
    public final TextView printerStateText;

    @NonNull
    public final TextView printerNamesText;

    @NonNull
    public final LinearLayout connectButtons;

    @NonNull
    public final Button infoPrintButtonConnect;

    @NonNull
    public final Button infoPrintButtonConnectNew;

    @NonNull
    public final Button infoPrintButtonTest;

    @NonNull
    public final Button infoPrintButtonDisconnect;

    private FragmentSettingsPrinterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loadingLayout, @NonNull ImageView loadingImage, @NonNull LinearLayout contentLayout, @NonNull TextView connectionStatusText, @NonNull TextView printerStateText, @NonNull TextView printerNamesText, @NonNull LinearLayout connectButtons, @NonNull Button infoPrintButtonConnect, @NonNull Button infoPrintButtonConnectNew, @NonNull Button infoPrintButtonTest, @NonNull Button infoPrintButtonDisconnect) {
        this.rootView = rootView;
        this.loadingLayout = loadingLayout;
        this.loadingImage = loadingImage;
        this.contentLayout = contentLayout;
        this.connectionStatusText = connectionStatusText;
        this.printerStateText = printerStateText;
        this.printerNamesText = printerNamesText;
        this.connectButtons = connectButtons;
        this.infoPrintButtonConnect = infoPrintButtonConnect;
        this.infoPrintButtonConnectNew = infoPrintButtonConnectNew;
        this.infoPrintButtonTest = infoPrintButtonTest;
        this.infoPrintButtonDisconnect = infoPrintButtonDisconnect;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsPrinterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsPrinterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_printer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsPrinterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.loadingLayout;
            LinearLayout loadingLayout = rootView.findViewById(id);
            if (loadingLayout == null) {
                break missingId;
            }
            id = R.id.loadingImage;
            ImageView loadingImage = rootView.findViewById(id);
            if (loadingImage == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.connectionStatusText;
            TextView connectionStatusText = rootView.findViewById(id);
            if (connectionStatusText == null) {
                break missingId;
            }
            id = R.id.printerStateText;
            TextView printerStateText = rootView.findViewById(id);
            if (printerStateText == null) {
                break missingId;
            }
            id = R.id.printerNamesText;
            TextView printerNamesText = rootView.findViewById(id);
            if (printerNamesText == null) {
                break missingId;
            }
            id = R.id.connectButtons;
            LinearLayout connectButtons = rootView.findViewById(id);
            if (connectButtons == null) {
                break missingId;
            }
            id = R.id.infoPrintButtonConnect;
            Button infoPrintButtonConnect = rootView.findViewById(id);
            if (infoPrintButtonConnect == null) {
                break missingId;
            }
            id = R.id.infoPrintButtonConnectNew;
            Button infoPrintButtonConnectNew = rootView.findViewById(id);
            if (infoPrintButtonConnectNew == null) {
                break missingId;
            }
            id = R.id.infoPrintButtonTest;
            Button infoPrintButtonTest = rootView.findViewById(id);
            if (infoPrintButtonTest == null) {
                break missingId;
            }
            id = R.id.infoPrintButtonDisconnect;
            Button infoPrintButtonDisconnect = rootView.findViewById(id);
            if (infoPrintButtonDisconnect == null) {
                break missingId;
            }
            return new FragmentSettingsPrinterBinding((LinearLayout) rootView, loadingLayout, loadingImage, contentLayout, connectionStatusText, printerStateText, printerNamesText, connectButtons, infoPrintButtonConnect, infoPrintButtonConnectNew, infoPrintButtonTest, infoPrintButtonDisconnect);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
