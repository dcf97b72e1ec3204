/*
 * Binds the views of the contact settings layout to typed fields. inflate builds the layout
 * detached, optionally adds it to a parent, and then hands the root to bind, which looks up each
 * required child by id. bind creates the binding only when every lookup succeeds; otherwise it
 * throws a NullPointerException naming the resource of the first view it could not find. The root
 * is exposed through both getRoot and getLayout, and the child views are public final fields set
 * once by the private constructor. A private cipher routine builds the exception message prefix
 * from character data and four static keys.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingsContactBinding implements ViewBinding {
    // Keys passed to the string cipher, in call order.
    private static char cipherKey1 = '\u8fae';
    private static char cipherKey4 = '\uf126';
    private static char cipherKey3 = '\u87b8';
    private static char cipherKey2 = '\u8851';

    /**
     * The inflated layout root, returned unchanged by both getRoot and getLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView contactList;

    @NonNull
    public final Button contactSubmit;

    @NonNull
    public final ImageView contactImage;

    @NonNull
    public final TextView contactOpenings;

    @NonNull
    public final TextView contactTitle;

    @NonNull
    public final Spinner subjectSpinner;

    @NonNull
    public final TextInputLayout requestLayout;

    @NonNull
    public final TextInputEditText requestField;

    @Override
    @NonNull
    public View getRoot() {
        // Delegates to getLayout, so both accessors always return the same ConstraintLayout.
        return getLayout();
    }

    /**
     * Private, so bind is the only way to build a binding, and it calls this only after every
     * lookup has returned a non-null view.
     */
    private SettingsContactBinding(@NonNull ConstraintLayout root,
                                   @NonNull RecyclerView contactList,
                                   @NonNull Button contactSubmit,
                                   @NonNull ImageView contactImage,
                                   @NonNull TextView contactOpenings,
                                   @NonNull TextView contactTitle,
                                   @NonNull Spinner subjectSpinner,
                                   @NonNull TextInputLayout requestLayout,
                                   @NonNull TextInputEditText requestField) {
        this.root = root;
        this.contactList = contactList;
        this.contactSubmit = contactSubmit;
        this.contactImage = contactImage;
        this.contactOpenings = contactOpenings;
        this.contactTitle = contactTitle;
        this.subjectSpinner = subjectSpinner;
        this.requestLayout = requestLayout;
        this.requestField = requestField;
    }

    @NonNull
    public ConstraintLayout getLayout() {
        return this.root;
    }

    @NonNull
    public static SettingsContactBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the returned root is left detached from any view
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsContactBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Always inflates with attaching off and adds the view by hand. Inflating with attaching
        // on would return the parent instead of the layout root, and bind would then cast and
        // search the wrong view.
        View root = inflater.inflate(R.layout.fragment_settings_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsContactBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup now being tried, so after a failed lookup it names the view
        // that was missing.
        int id;

        // Each lookup runs only if the one before it found its view, so the first missing view
        // ends the chain. For example, if contact_submit is absent, id stays at
        // R.id.contact_submit and the later views are never searched.
        id = R.id.contact_list;
        RecyclerView contactList = rootView.findViewById(R.id.contact_list);
        if (contactList != null) {
            id = R.id.contact_submit;
            Button contactSubmit = rootView.findViewById(R.id.contact_submit);
            if (null != contactSubmit) {
                id = R.id.info_contact_image;
                ImageView contactImage = rootView.findViewById(R.id.info_contact_image);
                if (null != contactImage) {
                    id = R.id.info_contact_openings;
                    TextView contactOpenings = rootView.findViewById(R.id.info_contact_openings);
                    if (null != contactOpenings) {
                        id = R.id.info_contact_title;
                        TextView contactTitle = rootView.findViewById(R.id.info_contact_title);
                        if (null != contactTitle) {
                            id = R.id.list_subject_request_button;
                            Spinner subjectSpinner = rootView.findViewById(R.id.list_subject_request_button);
                            if (null != subjectSpinner) {
                                id = R.id.text_content_request;
                                TextInputLayout requestLayout = rootView.findViewById(R.id.text_content_request);
                                if (null != requestLayout) {
                                    id = R.id.text_content_requestField;
                                    TextInputEditText requestField = rootView.findViewById(R.id.text_content_requestField);
                                    if (null != requestField) {
                                        // The cast requires the layout's root element to be a
                                        // ConstraintLayout; any other root type fails here with a
                                        // ClassCastException instead of the NullPointerException
                                        // below.
                                        return new SettingsContactBinding((ConstraintLayout) rootView,
                                                contactList, contactSubmit, contactImage, contactOpenings,
                                                contactTitle, subjectSpinner, requestLayout, requestField);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the failing id into its full resource name, which is appended to the deciphered
        // prefix to form the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException(decode(new char[]{}).intern().concat(resourceName));
    }

    // Deciphers the input two chars at a time; the first deciphered char holds the string length.
    private static String decode(char[] encoded) {
        // The output array has the same length as the input; the loop reads two chars per pass, so
        // the input length must be even.
        char[] decoded = new char[encoded.length];
        char[] pair = new char[2];
        int index = 0;
        while (index < encoded.length) {
            pair[0] = encoded[index];
            int next = index + 1;
            pair[1] = encoded[next];
            // The result is read back from pair after this call, so decipher has to leave its
            // output in that array.
            CharCipher.decipher(pair, cipherKey1, cipherKey2, cipherKey3, cipherKey4);
            decoded[index] = pair[0];
            decoded[next] = pair[1];
            index += 2;
        }
        // The first deciphered char gives the string length, and the text starts at index 1. For
        // example, with 6 deciphered chars and a length char of 3, chars 1 to 3 are returned and
        // the last 2 are dropped.
        char length = decoded[0];
        return new String(decoded, 1, length);
    }
}
