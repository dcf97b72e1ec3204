/*
 * Wraps the host selector dialog layout, either inflating it or binding an existing view, and
 * looks up its list, separator and title by id. inflate delegates to bind, which checks each view
 * in turn and either builds the holder or throws, naming the first id that was not found.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.payment.CharCipher2;

import com.cysafen.cbp.sps.app.R;

/**
 * Classe pour récupérer les vues ViewBinding de la DialogBox pour selection du hôte
 */
public final class HostSelectorBinding implements ViewBinding {
    public final RecyclerView hostRecyclerView;

    public final LinearLayout contentLayout;

    public final View separatorLine;

    public final TextView titleView;

    private final LinearLayout rootLayout;

    /**
     * Private: instances come only from bind, which has already checked that every view argument
     * is non-null.
     */
    private HostSelectorBinding(LinearLayout rootLayout, LinearLayout contentLayout,
                                RecyclerView hostRecyclerView, View separatorLine,
                                TextView titleView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.hostRecyclerView = hostRecyclerView;
        this.separatorLine = separatorLine;
        this.titleView = titleView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout(){
        return rootLayout;
    }

    public static HostSelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated without attaching, and the view is added afterwards when
     * attachToParent is true, so parent must be non-null in that case.
     */
    public static HostSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_host_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, or the cast throws ClassCastException; the same view serves
     * as both the root and contentLayout.
     */
    public static HostSelectorBinding bind(View rootView) {
        // id keeps the last id looked up, so after a break it names the missing view, for example
        // hostSelector_title when only the title is absent.
        int id;
        missingId:
        {
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.hostSelector_recyclerView;
            RecyclerView hostRecyclerView = rootView.findViewById(id);
            if (hostRecyclerView == null) {
                break missingId;
            }

            id = R.id.hostSelector_separation_line;
            View separatorLine = rootView.findViewById(id);
            if (separatorLine == null) {
                break missingId;
            }

            id = R.id.hostSelector_title;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            return new HostSelectorBinding((LinearLayout) rootView, contentLayout, hostRecyclerView,
                    separatorLine, titleView);
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(decodeString(new char[]{}).intern()
                .concat(missingId));
    }

    private static long cipherKey = 4039963508715560405L;

    private static String decodeString(char[] data) {
        char[] result = CharCipher2.decode(cipherKey, data);
        // the first four chars only seed the decoding and are not part of the text
        for (int i = 4; i < result.length; i++) {
            // Each char past the fourth is XORed with one of the four leading chars, cycling by
            // position, and with its offset times cipherKey; the cast keeps only the low 16 bits.
            result[i] = (char) (result[i] ^ result[i % 4] ^ (i - 4) * cipherKey);
        }
        return new String(result, 4, result.length - 4);
    }
}
