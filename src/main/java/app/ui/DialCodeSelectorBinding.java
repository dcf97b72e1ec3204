/*
 * Looks up the views of the dial_code_selector layout and holds them as fields. inflate builds the
 * layout and hands its root to bind. bind looks up each child id in turn, returns a binding only
 * when every lookup succeeds, and otherwise throws NullPointerException naming the first missing
 * id.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

/**
 * ViewBinding for dial_code_selector.xml: exposes the views of the layout.
 */
public final class DialCodeSelectorBinding implements ViewBinding {
    /**
     * Static and not final; decryptString passes it to CharCipher2.decode and also uses it as the
     * multiplier in its XOR step.
     */
    private static long decryptKey = 5071048883329824103L;
    /**
     * Holds the same ConstraintLayout object as container, because bind passes the root view for
     * both.
     */
    private final ConstraintLayout root;
    public final ConstraintLayout container;
    public final Button cancelButton;
    public final TextView chooseCountry;
    public final Button confirmButton;
    public final RecyclerView countriesCodesList;
    public final LinearLayout buttonsLayout;
    public final SearchView searchView;
    public final CardView searchViewLayout;
    public final View separationLine;
    public final View separationLine2;

    @Override
    public View getRoot() {
        // Returns the same object as getRootLayout, only typed as View to satisfy the interface.
        return getRootLayout();
    }

    private DialCodeSelectorBinding(
            ConstraintLayout root,
            ConstraintLayout container,
            Button cancelButton,
            TextView chooseCountry,
            Button confirmButton,
            RecyclerView countriesCodesList,
            LinearLayout buttonsLayout,
            SearchView searchView,
            CardView searchViewLayout,
            View separationLine,
            View separationLine2) {
        this.root = root;
        this.container = container;
        this.cancelButton = cancelButton;
        this.chooseCountry = chooseCountry;
        this.confirmButton = confirmButton;
        this.countriesCodesList = countriesCodesList;
        this.buttonsLayout = buttonsLayout;
        this.searchView = searchView;
        this.searchViewLayout = searchViewLayout;
        this.separationLine = separationLine;
        this.separationLine2 = separationLine2;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    public static DialCodeSelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialCodeSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the call returns the layout's own root rather than
        // the parent, then adds that root only if asked; a true flag with a null parent fails at
        // addView.
        View root = inflater.inflate(com.cysafen.cbp.sps.app.R.layout.dial_code_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialCodeSelectorBinding bind(View rootView) {
        // The root view must itself be a ConstraintLayout, otherwise this cast throws
        // ClassCastException before any lookup.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        // Each lookup sets id before it searches, so after a break id names the view that was not
        // found.
        int id;
        // Every failed lookup breaks out of this labeled block; a successful path returns inside
        // it, so the code after the block runs only for a missing view.
        missingId: {
            id = R.id.cancel_dial_selection;
            Button button = (Button) rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }
            id = R.id.choose_country;
            TextView textView = (TextView) rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }
            id = R.id.confirm_dial_selection;
            Button button2 = (Button) rootView.findViewById(id);
            if (button2 == null) {
                break missingId;
            }
            id = R.id.countries_codes_list;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.dial_cancel_confirm_buttons;
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
            if (linearLayout == null) {
                break missingId;
            }
            id = R.id.searchView;
            SearchView searchView = (SearchView) rootView.findViewById(id);
            if (searchView == null) {
                break missingId;
            }
            id = R.id.searchViewLayout;
            CardView cardView = (CardView) rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }
            id = R.id.separation_line;
            View separationLine = rootView.findViewById(id);
            if (separationLine == null) {
                break missingId;
            }
            id = R.id.separation_line2;
            View separationLine2 = rootView.findViewById(id);
            if (separationLine2 == null) {
                break missingId;
            }
            // Passes layout twice, once as the root and once as container.
            return new DialCodeSelectorBinding(layout, layout, button, textView, button2, recyclerView, linearLayout, searchView, cardView, separationLine, separationLine2);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // The message is the string returned by decryptString, interned, followed by the resource
        // name of the missing id.
        throw new NullPointerException(decryptString(new char[]{}).intern().concat(resourceName));
    }

    // The first four decoded chars are the XOR key and are not part of the result.
    private static String decryptString(char[] encrypted) {
        char[] decryptString = CharCipher2.decode(decryptKey, encrypted);
        // Starts at index 4 because indices 0 to 3 act as the key, so the loop does nothing when
        // the decoded array has four chars or fewer.
        for (int i = 4; i < decryptString.length; i++) {
            // Mixes each char with key char i % 4 and with (i - 4) * decryptKey, so at i = 4 the
            // multiplier term is zero. Only the low 16 bits of the long result survive the casts.
            decryptString[i] = (char) (int) (decryptString[i] ^ decryptString[i % 4] ^ (i - 4) * decryptKey);
        }
        // Skips the four key chars; the decoded array must hold at least four, or the negative
        // count makes the String constructor throw.
        return new String(decryptString, 4, decryptString.length - 4);
    }
}
