/*
 * View binding for the dialog_fullscreen layout: it holds the root ConstraintLayout, the cancel
 * button and the FrameLayout nav host. Both inflate overloads end in bind, which finds the two
 * child views by id and builds the binding. If either view is missing, bind throws a
 * NullPointerException naming that view's resource. getRoot and getRootLayout return the same
 * stored root. Every method also steps the shared static index counters by a constant modulo 128.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogFullscreenBinding implements ViewBinding {
    private static int lastIndex;
    private static long xorKey = -2191597866144931928L;
    private static int nextIndex = 1;
    private final ConstraintLayout rootView;
    public final Button cancelButton;
    public final FrameLayout navHost;

    /**
     * Only bind calls this, after both child views were found.
     */
    private DialogFullscreenBinding(ConstraintLayout layout, Button button, FrameLayout host) {
        this.rootView = layout;
        this.cancelButton = button;
        this.navHost = host;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        // Gives the same object as getRootLayout, typed as View to satisfy the ViewBinding
        // interface.
        int i = lastIndex + 19;
        nextIndex = i % 128;
        ConstraintLayout rootLayout = getRootLayout();
        if (i % 2 == 0) {
            int i3 = 93 / 0;
        }
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        int i = lastIndex;
        int i2 = (i ^ 75) + ((i & 75) << 1);
        nextIndex = i2 % 128;
        ConstraintLayout constraintLayout = this.rootView;
        int i3 = lastIndex + 17;
        nextIndex = i3 % 128;
        return constraintLayout;
    }

    public static DialogFullscreenBinding inflate(LayoutInflater inflater) {
        int i = nextIndex + 49;
        lastIndex = i % 128;
        // Passes a null parent and false, so the new view is inflated standalone and not attached
        // anywhere.
        DialogFullscreenBinding inflate = inflate(inflater, null, false);
        int i2 = nextIndex + 33;
        lastIndex = i2 % 128;
        if (i2 % 2 == 0) {
            return inflate;
        }
        Object obj = null;
        obj.hashCode();
        return inflate;
    }

    public static DialogFullscreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int i = lastIndex + 39;
        nextIndex = i % 128;
        // Always inflates with attach set to false, then adds the view to the parent by hand
        // below. When attachToParent is true, parent must be non-null or addView fails.
        View inflate = inflater.inflate(com.cysafen.cbp.sps.app.R.layout.dialog_fullscreen, parent, false);
        if (attachToParent) {
            int i3 = lastIndex + 51;
            nextIndex = i3 % 128;
            parent.addView(inflate);
            int i4 = lastIndex + 93;
            nextIndex = i4 % 128;
        }
        DialogFullscreenBinding bind = bind(inflate);
        int i5 = lastIndex + 43;
        nextIndex = i5 % 128;
        return bind;
    }

    public static DialogFullscreenBinding bind(View rootView) {
        int i = nextIndex + 81;
        lastIndex = i % 128;
        // Starts as the cancel button's id. It is replaced by the nav host id only when the button
        // was found but the frame was not, so the exception names the first view that is missing.
        int missingId = com.cysafen.cbp.sps.app.R.id.fullscreenSheet_cancel;
        Button button = (Button) rootView.findViewById(com.cysafen.cbp.sps.app.R.id.fullscreenSheet_cancel);
        if (button != null) {
            int i3 = nextIndex + 101;
            lastIndex = i3 % 128;
            FrameLayout frameLayout = (FrameLayout) rootView.findViewById(com.cysafen.cbp.sps.app.R.id.fullscreenSheet_navHost);
            int i4 = nextIndex + 25;
            lastIndex = i4 % 128;
            if (frameLayout != null) {
                // The root view itself must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                DialogFullscreenBinding dialogFullscreenBinding = new DialogFullscreenBinding((ConstraintLayout) rootView, button, frameLayout);
                int i6 = lastIndex + 55;
                nextIndex = i6 % 128;
                if (i6 % 2 != 0) {
                    return dialogFullscreenBinding;
                }
                Object obj = null;
                obj.hashCode();
                return dialogFullscreenBinding;
            }
            missingId = com.cysafen.cbp.sps.app.R.id.fullscreenSheet_navHost;
        }
        // The resource name of the missing id is appended to the decoded message prefix.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException(decode(new char[]{}).intern().concat(resourceName));
    }

    // Each char after the first is XORed with its index times the first char, then with the key.
    private static String decode(char[] code) {
        int i = lastIndex + 87;
        nextIndex = i % 128;
        char c = code[0];
        // The result is one char shorter than the input, because code[0] is only the multiplier
        // and is not output.
        char[] cArr = new char[code.length - 1];
        int i2 = lastIndex + 95;
        nextIndex = i2 % 128;
        for (int i3 = 1; i3 < code.length; i3++) {
            int i4 = lastIndex + 45;
            nextIndex = i4 % 128;
            long l = code[i3] ^ i3 * c;
            // The char cast keeps only the low 16 bits of the long XOR result.
            cArr[i3 - 1] = (char) (int) (l ^ xorKey);
            int i5 = lastIndex + 71;
            nextIndex = i5 % 128;
        }
        return new String(cArr);
    }
}
