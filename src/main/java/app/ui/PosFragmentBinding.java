/*
 * Holds typed references to the views of the fragment_pos layout, built either by inflating that
 * layout or by binding an already inflated root. Both inflate overloads end in bind, which looks
 * up each view by id. The cancel button, info text and loading image are required, while the
 * guidelines and summary view may be null. When a required view is absent, bind decodes a message
 * prefix through decryptText and StringCipher and throws it joined with that view's resource name.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class PosFragmentBinding implements ViewBinding {

    private static char keyChar1 = '\u4b3e';
    private static char keyChar2 = '\u6374';
    private static char keyChar3 = '\u373f';
    private static char keyChar4 = '\u25ef';

    private final ConstraintLayout rootView;

    public final Guideline guideline;

    public final Guideline guideline1;

    public final Button cancelButton;

    public final TextView infoText;

    public final ImageView loadingGif;

    public final PaymentSummaryView rightFragment;

    public final Guideline verticalGuideline;

    private PosFragmentBinding(ConstraintLayout rootView, Guideline guideline,
            Guideline guideline1, Button cancelButton,
            TextView infoText, ImageView loadingGif,
            PaymentSummaryView rightFragment, Guideline verticalGuideline) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.guideline1 = guideline1;
        this.cancelButton = cancelButton;
        this.infoText = infoText;
        this.loadingGif = loadingGif;
        this.rightFragment = rightFragment;
        this.verticalGuideline = verticalGuideline;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    public static PosFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PosFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout's own root rather
        // than the parent, which bind needs because it casts that root to ConstraintLayout;
        // attaching is then done by hand.
        View root = inflater.inflate(R.layout.fragment_pos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PosFragmentBinding bind(View rootView) {
        // The two guidelines, the summary view and the vertical guideline are never null-checked,
        // so they stay null in the binding when the layout lacks them.
        Guideline guideline = (Guideline) rootView.findViewById(R.id.guideline12);
        Guideline guideline1 = (Guideline) rootView.findViewById(R.id.guideline13);
        // Id of the first required view that is missing, reported below
        int missingId = R.id.pos_cancelButton;
        Button cancelButton = (Button) rootView.findViewById(R.id.pos_cancelButton);
        // Required views are checked in the order cancel button, info text, loading image, and
        // missingId is overwritten only on the branch that fails, so a missing info text reports
        // pos_info even if the loading image is also missing.
        if (cancelButton != null) {
            TextView infoText = (TextView) rootView.findViewById(R.id.pos_info);
            if (infoText != null) {
                ImageView loadingGif = (ImageView) rootView.findViewById(R.id.pos_loadingGif);
                if (loadingGif != null) {
                    PaymentSummaryView rightFragment = (PaymentSummaryView) rootView.findViewById(R.id.pos_rightFragment);
                    Guideline verticalGuideline = (Guideline) rootView.findViewById(R.id.pos_verticalGuideline);
                    PosFragmentBinding binding = new PosFragmentBinding((ConstraintLayout) rootView,
                            guideline, guideline1, cancelButton, infoText, loadingGif,
                            rightFragment, verticalGuideline);
                    return binding;
                }
                missingId = R.id.pos_loadingGif;
            } else {
                missingId = R.id.pos_info;
            }
        }
        // getResourceName gives the package:type/entry form of the id, which becomes the tail of
        // the exception message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        String internedString = decryptText(new char[]{}).intern();
        throw new NullPointerException(internedString.concat(resourceName));
    }

    // Decodes the input two chars at a time; the first decoded char holds the length of the text
    private static String decryptText(char[] input) {
        // The output is as long as the input, and the loop reads two chars per step, filling
        // output pair by pair at the same positions.
        char[] output = new char[input.length];
        char[] secondArray = new char[2];
        for (int index = 0; index < input.length; index += 2) {
            secondArray[0] = input[index];
            secondArray[1] = input[index + 1];
            // decode rewrites the two-char buffer, which is then read back; the key chars are
            // passed in the order 1, 2, 4, 3.
            StringCipher.decode(secondArray, keyChar1, keyChar2, keyChar4, keyChar3);
            output[index] = secondArray[0];
            output[index + 1] = secondArray[1];
        }
        // Skips the length char at index 0: if output[0] holds 5, the result is output[1] through
        // output[5].
        return new String(output, 1, output[0]);
    }
}
