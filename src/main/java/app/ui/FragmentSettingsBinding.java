/*
 * Inflates or wraps the settings screen layout and looks up each of its named child views once,
 * keeping them as public final fields so callers never repeat the lookups. Both inflate overloads
 * end in bind. bind checks every id in a fixed order and calls the private constructor only when
 * all lookups succeed. If any lookup fails, bind throws a NullPointerException whose message ends
 * with the resource name of the first id it could not find. decodeString builds the prefix of that
 * message from the static cipherChars and keyMultiplier fields.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

/**
 * Implements ViewBinding so generic fragment or activity code can reach the root through getRoot.
 * The private constructor means bind is the only way to get an instance, so every field of an
 * instance refers to a view that was actually found.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * Holds the view that was passed to bind, cast to ConstraintLayout; it is exposed through
     * getRootLayout and through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * First of ten five-field row groups: account, contact, faq, guide, print, security,
     * sendMethod, tips, transaction and tutorial. Each group has an outer LinearLayout, an inner
     * content LinearLayout, an ImageView, a TextView title and an underline View, and bind looks
     * each group up in that same order.
     */
    @NonNull
    public final LinearLayout accountLayout;

    @NonNull
    public final LinearLayout accountContentLayout;

    @NonNull
    public final ImageView accountImage;

    @NonNull
    public final TextView accountTitle;

    /**
     * Typed as plain View because bind does no cast on this lookup, so the layout may use any
     * widget type here; the same holds for every underline field.
     */
    @NonNull
    public final View accountUnderline;

    @NonNull
    public final LinearLayout contactLayout;

    @NonNull
    public final LinearLayout contactContentLayout;

    @NonNull
    public final ImageView contactImage;

    @NonNull
    public final TextView contactTitle;

    @NonNull
    public final View contactUnderline;

    @NonNull
    public final LinearLayout faqLayout;

    @NonNull
    public final LinearLayout faqContentLayout;

    @NonNull
    public final ImageView faqImage;

    @NonNull
    public final TextView faqTitle;

    @NonNull
    public final View faqUnderline;

    @NonNull
    public final LinearLayout guideLayout;

    @NonNull
    public final LinearLayout guideContentLayout;

    @NonNull
    public final ImageView guideImage;

    @NonNull
    public final TextView guideTitle;

    @NonNull
    public final View guideUnderline;

    /**
     * These three LinearLayouts are not part of the row groups, and bind looks them up between the
     * guide and print groups.
     */
    @NonNull
    public final LinearLayout infoBottomPan;

    @NonNull
    public final LinearLayout infoButtonLegal;

    @NonNull
    public final LinearLayout infoButtonLegalLayout;

    @NonNull
    public final LinearLayout printLayout;

    @NonNull
    public final LinearLayout printContentLayout;

    @NonNull
    public final ImageView printImage;

    @NonNull
    public final TextView printTitle;

    @NonNull
    public final View printUnderline;

    /**
     * bind casts this lookup to TextView, so a different widget type at this id fails with
     * ClassCastException inside bind instead of with the missing-id error.
     */
    @NonNull
    public final TextView resetDb;

    @NonNull
    public final LinearLayout securityLayout;

    @NonNull
    public final LinearLayout securityContentLayout;

    @NonNull
    public final ImageView securityImage;

    @NonNull
    public final TextView securityTitle;

    @NonNull
    public final View securityUnderline;

    @NonNull
    public final LinearLayout sendMethodLayout;

    @NonNull
    public final LinearLayout sendMethodContentLayout;

    @NonNull
    public final ImageView sendMethodImage;

    @NonNull
    public final TextView sendMethodTitle;

    @NonNull
    public final View sendMethodUnderline;

    /**
     * The four settingsHidden fields are required like every other field, so their views must
     * exist in the inflated layout even when they are not shown on screen.
     */
    @NonNull
    public final Button settingsHiddenClose;

    @NonNull
    public final TextView settingsHiddenInformationLabel;

    /**
     * Unlike the row containers, this container is cast to ConstraintLayout, so the layout must
     * use that exact class or a subclass at this id.
     */
    @NonNull
    public final ConstraintLayout settingsHiddenLayout;

    @NonNull
    public final Button settingsHiddenLogout;

    @NonNull
    public final LinearLayout tipsLayout;

    @NonNull
    public final LinearLayout tipsContentLayout;

    @NonNull
    public final ImageView tipsImage;

    @NonNull
    public final TextView tipsTitle;

    @NonNull
    public final View tipsUnderline;

    /**
     * The two heading TextViews are looked up after the tips group and before the transaction
     * group.
     */
    @NonNull
    public final TextView titleMySettings;

    @NonNull
    public final TextView titleSupport;

    @NonNull
    public final LinearLayout transactionLayout;

    @NonNull
    public final LinearLayout transactionContentLayout;

    @NonNull
    public final ImageView transactionImage;

    @NonNull
    public final TextView transactionTitle;

    @NonNull
    public final View transactionUnderline;

    @NonNull
    public final LinearLayout tutorialLayout;

    @NonNull
    public final LinearLayout tutorialContentLayout;

    @NonNull
    public final ImageView tutorialImage;

    @NonNull
    public final TextView tutorialTitle;

    @NonNull
    public final View tutorialUnderline;

    /**
     * Last field looked up by bind; once it is found, the instance is built.
     */
    @NonNull
    public final TextView version;

    /**
     * Only bind calls this, after all its lookups have succeeded, so no argument is null. Many
     * parameters share a type, so swapping two neighbours here or at the call in bind still
     * compiles and only shows up as wrong views at runtime; the order of both lists must be kept
     * in step.
     */
    private FragmentSettingsBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull LinearLayout accountLayout, @NonNull LinearLayout accountContentLayout,
            @NonNull ImageView accountImage, @NonNull TextView accountTitle,
            @NonNull View accountUnderline, @NonNull LinearLayout contactLayout,
            @NonNull LinearLayout contactContentLayout, @NonNull ImageView contactImage,
            @NonNull TextView contactTitle, @NonNull View contactUnderline,
            @NonNull LinearLayout faqLayout, @NonNull LinearLayout faqContentLayout,
            @NonNull ImageView faqImage, @NonNull TextView faqTitle, @NonNull View faqUnderline,
            @NonNull LinearLayout guideLayout, @NonNull LinearLayout guideContentLayout,
            @NonNull ImageView guideImage, @NonNull TextView guideTitle,
            @NonNull View guideUnderline, @NonNull LinearLayout infoBottomPan,
            @NonNull LinearLayout infoButtonLegal, @NonNull LinearLayout infoButtonLegalLayout,
            @NonNull LinearLayout printLayout, @NonNull LinearLayout printContentLayout,
            @NonNull ImageView printImage, @NonNull TextView printTitle,
            @NonNull View printUnderline, @NonNull TextView resetDb,
            @NonNull LinearLayout securityLayout, @NonNull LinearLayout securityContentLayout,
            @NonNull ImageView securityImage, @NonNull TextView securityTitle,
            @NonNull View securityUnderline, @NonNull LinearLayout sendMethodLayout,
            @NonNull LinearLayout sendMethodContentLayout, @NonNull ImageView sendMethodImage,
            @NonNull TextView sendMethodTitle, @NonNull View sendMethodUnderline,
            @NonNull Button settingsHiddenClose,
            @NonNull TextView settingsHiddenInformationLabel,
            @NonNull ConstraintLayout settingsHiddenLayout,
            @NonNull Button settingsHiddenLogout, @NonNull LinearLayout tipsLayout,
            @NonNull LinearLayout tipsContentLayout, @NonNull ImageView tipsImage,
            @NonNull TextView tipsTitle, @NonNull View tipsUnderline,
            @NonNull TextView titleMySettings, @NonNull TextView titleSupport,
            @NonNull LinearLayout transactionLayout,
            @NonNull LinearLayout transactionContentLayout, @NonNull ImageView transactionImage,
            @NonNull TextView transactionTitle, @NonNull View transactionUnderline,
            @NonNull LinearLayout tutorialLayout, @NonNull LinearLayout tutorialContentLayout,
            @NonNull ImageView tutorialImage, @NonNull TextView tutorialTitle,
            @NonNull View tutorialUnderline, @NonNull TextView version) {
        // Each field is assigned exactly once; the fields are final, so the binding never changes
        // which view a field points to.
        this.rootLayout = rootLayout;
        this.accountLayout = accountLayout;
        this.accountContentLayout = accountContentLayout;
        this.accountImage = accountImage;
        this.accountTitle = accountTitle;
        this.accountUnderline = accountUnderline;
        this.contactLayout = contactLayout;
        this.contactContentLayout = contactContentLayout;
        this.contactImage = contactImage;
        this.contactTitle = contactTitle;
        this.contactUnderline = contactUnderline;
        this.faqLayout = faqLayout;
        this.faqContentLayout = faqContentLayout;
        this.faqImage = faqImage;
        this.faqTitle = faqTitle;
        this.faqUnderline = faqUnderline;
        this.guideLayout = guideLayout;
        this.guideContentLayout = guideContentLayout;
        this.guideImage = guideImage;
        this.guideTitle = guideTitle;
        this.guideUnderline = guideUnderline;
        this.infoBottomPan = infoBottomPan;
        this.infoButtonLegal = infoButtonLegal;
        this.infoButtonLegalLayout = infoButtonLegalLayout;
        this.printLayout = printLayout;
        this.printContentLayout = printContentLayout;
        this.printImage = printImage;
        this.printTitle = printTitle;
        this.printUnderline = printUnderline;
        this.resetDb = resetDb;
        this.securityLayout = securityLayout;
        this.securityContentLayout = securityContentLayout;
        this.securityImage = securityImage;
        this.securityTitle = securityTitle;
        this.securityUnderline = securityUnderline;
        this.sendMethodLayout = sendMethodLayout;
        this.sendMethodContentLayout = sendMethodContentLayout;
        this.sendMethodImage = sendMethodImage;
        this.sendMethodTitle = sendMethodTitle;
        this.sendMethodUnderline = sendMethodUnderline;
        this.settingsHiddenClose = settingsHiddenClose;
        this.settingsHiddenInformationLabel = settingsHiddenInformationLabel;
        this.settingsHiddenLayout = settingsHiddenLayout;
        this.settingsHiddenLogout = settingsHiddenLogout;
        this.tipsLayout = tipsLayout;
        this.tipsContentLayout = tipsContentLayout;
        this.tipsImage = tipsImage;
        this.tipsTitle = tipsTitle;
        this.tipsUnderline = tipsUnderline;
        this.titleMySettings = titleMySettings;
        this.titleSupport = titleSupport;
        this.transactionLayout = transactionLayout;
        this.transactionContentLayout = transactionContentLayout;
        this.transactionImage = transactionImage;
        this.transactionTitle = transactionTitle;
        this.transactionUnderline = transactionUnderline;
        this.tutorialLayout = tutorialLayout;
        this.tutorialContentLayout = tutorialContentLayout;
        this.tutorialImage = tutorialImage;
        this.tutorialTitle = tutorialTitle;
        this.tutorialUnderline = tutorialUnderline;
        this.version = version;
    }

    /**
     * Meets the ViewBinding contract by returning the same object as getRootLayout, typed as View.
     */
    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Typed accessor for callers that need ConstraintLayout methods on the root without casting.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and without attaching. With a null parent, LayoutInflater does not
     * create layout params for the layout's root from its layout attributes.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is non-null it lets the inflater create layout params for the root. When
     * attachToParent is true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The inflater is always told not to attach, so the root is returned by inflate and can be
        // added by the next step instead of by the inflater.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // Adds the inflated root as the last child of parent. bind still runs afterwards, so a
        // missing view throws even though the root is already attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // Performs the lookups on the new root; failures surface from here as the exception built
        // at the end of bind.
        return bind(root);
    }

    /**
     * Wraps an already-inflated view without inflating anything. Each lookup sets id first and
     * then searches, so on any failure id names the view that was missing. For example, if the faq
     * row is absent, the ten account and contact lookups pass, id becomes R.id.faq, the null check
     * breaks out, and the message ends with that id's resource name.
     */
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view) {
        // Holds the id of the view being looked up, so a missing one can be reported
        int id;
        // A break from this labeled block skips the return at its end and jumps to the error path
        // after it. It is the only way out of the block other than that return.
        missingId: {
            // findViewById searches the given view and all its descendants. It returns the first
            // match, so if the layout repeats an id, the first view found in the tree is the one
            // bound.
            id = R.id.account;
            // The cast runs before the null check; a null result passes the cast and is then
            // caught by the check below.
            LinearLayout accountLayout = (LinearLayout) view.findViewById(id);
            if (accountLayout == null) {
                break missingId;
            }

            id = R.id.account_content;
            LinearLayout accountContentLayout = (LinearLayout) view.findViewById(id);
            if (accountContentLayout == null) {
                break missingId;
            }

            id = R.id.account_image;
            ImageView accountImage = (ImageView) view.findViewById(id);
            if (accountImage == null) {
                break missingId;
            }

            id = R.id.account_title;
            TextView accountTitle = (TextView) view.findViewById(id);
            if (accountTitle == null) {
                break missingId;
            }

            id = R.id.account_underline;
            // No cast here, matching the plain View type of the underline fields.
            View accountUnderline = view.findViewById(id);
            if (accountUnderline == null) {
                break missingId;
            }

            id = R.id.contact;
            LinearLayout contactLayout = (LinearLayout) view.findViewById(id);
            if (contactLayout == null) {
                break missingId;
            }

            id = R.id.contact_content;
            LinearLayout contactContentLayout = (LinearLayout) view.findViewById(id);
            if (contactContentLayout == null) {
                break missingId;
            }

            id = R.id.contact_image;
            ImageView contactImage = (ImageView) view.findViewById(id);
            if (contactImage == null) {
                break missingId;
            }

            id = R.id.contact_title;
            TextView contactTitle = (TextView) view.findViewById(id);
            if (contactTitle == null) {
                break missingId;
            }

            id = R.id.contact_underline;
            View contactUnderline = view.findViewById(id);
            if (contactUnderline == null) {
                break missingId;
            }

            id = R.id.faq;
            LinearLayout faqLayout = (LinearLayout) view.findViewById(id);
            if (faqLayout == null) {
                break missingId;
            }

            id = R.id.faq_content;
            LinearLayout faqContentLayout = (LinearLayout) view.findViewById(id);
            if (faqContentLayout == null) {
                break missingId;
            }

            id = R.id.faq_image;
            ImageView faqImage = (ImageView) view.findViewById(id);
            if (faqImage == null) {
                break missingId;
            }

            id = R.id.faq_title;
            TextView faqTitle = (TextView) view.findViewById(id);
            if (faqTitle == null) {
                break missingId;
            }

            id = R.id.faq_underline;
            View faqUnderline = view.findViewById(id);
            if (faqUnderline == null) {
                break missingId;
            }

            id = R.id.guide;
            LinearLayout guideLayout = (LinearLayout) view.findViewById(id);
            if (guideLayout == null) {
                break missingId;
            }

            id = R.id.guide_content;
            LinearLayout guideContentLayout = (LinearLayout) view.findViewById(id);
            if (guideContentLayout == null) {
                break missingId;
            }

            id = R.id.guide_image;
            ImageView guideImage = (ImageView) view.findViewById(id);
            if (guideImage == null) {
                break missingId;
            }

            id = R.id.guide_title;
            TextView guideTitle = (TextView) view.findViewById(id);
            if (guideTitle == null) {
                break missingId;
            }

            id = R.id.guide_underline;
            View guideUnderline = view.findViewById(id);
            if (guideUnderline == null) {
                break missingId;
            }

            // Lookups for the non-row containers: the bottom panel and the two legal-button
            // layouts.
            id = R.id.info_bottom_pan;
            LinearLayout infoBottomPan = (LinearLayout) view.findViewById(id);
            if (infoBottomPan == null) {
                break missingId;
            }

            id = R.id.info_button_legal;
            LinearLayout infoButtonLegal = (LinearLayout) view.findViewById(id);
            if (infoButtonLegal == null) {
                break missingId;
            }

            id = R.id.info_button_legal_layout;
            LinearLayout infoButtonLegalLayout = (LinearLayout) view.findViewById(id);
            if (infoButtonLegalLayout == null) {
                break missingId;
            }

            id = R.id.print;
            LinearLayout printLayout = (LinearLayout) view.findViewById(id);
            if (printLayout == null) {
                break missingId;
            }

            id = R.id.print_content;
            LinearLayout printContentLayout = (LinearLayout) view.findViewById(id);
            if (printContentLayout == null) {
                break missingId;
            }

            id = R.id.print_image;
            ImageView printImage = (ImageView) view.findViewById(id);
            if (printImage == null) {
                break missingId;
            }

            id = R.id.print_title;
            TextView printTitle = (TextView) view.findViewById(id);
            if (printTitle == null) {
                break missingId;
            }

            id = R.id.print_underline;
            View printUnderline = view.findViewById(id);
            if (printUnderline == null) {
                break missingId;
            }

            // The reset label is looked up between the print and security groups, matching the
            // field and parameter order.
            id = R.id.resetDb;
            TextView resetDb = (TextView) view.findViewById(id);
            if (resetDb == null) {
                break missingId;
            }

            id = R.id.security;
            LinearLayout securityLayout = (LinearLayout) view.findViewById(id);
            if (securityLayout == null) {
                break missingId;
            }

            id = R.id.security_content;
            LinearLayout securityContentLayout = (LinearLayout) view.findViewById(id);
            if (securityContentLayout == null) {
                break missingId;
            }

            id = R.id.security_image;
            ImageView securityImage = (ImageView) view.findViewById(id);
            if (securityImage == null) {
                break missingId;
            }

            id = R.id.security_title;
            TextView securityTitle = (TextView) view.findViewById(id);
            if (securityTitle == null) {
                break missingId;
            }

            id = R.id.security_underline;
            View securityUnderline = view.findViewById(id);
            if (securityUnderline == null) {
                break missingId;
            }

            id = R.id.send_method;
            LinearLayout sendMethodLayout = (LinearLayout) view.findViewById(id);
            if (sendMethodLayout == null) {
                break missingId;
            }

            id = R.id.send_method_content;
            LinearLayout sendMethodContentLayout = (LinearLayout) view.findViewById(id);
            if (sendMethodContentLayout == null) {
                break missingId;
            }

            id = R.id.send_method_image;
            ImageView sendMethodImage = (ImageView) view.findViewById(id);
            if (sendMethodImage == null) {
                break missingId;
            }

            id = R.id.send_method_title;
            TextView sendMethodTitle = (TextView) view.findViewById(id);
            if (sendMethodTitle == null) {
                break missingId;
            }

            id = R.id.send_method_underline;
            View sendMethodUnderline = view.findViewById(id);
            if (sendMethodUnderline == null) {
                break missingId;
            }

            // Start of the four settingsHidden lookups: two Buttons, one TextView label and one
            // ConstraintLayout container.
            id = R.id.settings_hidden_close;
            Button settingsHiddenClose = (Button) view.findViewById(id);
            if (settingsHiddenClose == null) {
                break missingId;
            }

            id = R.id.settings_hidden_information_label;
            TextView settingsHiddenInformationLabel = (TextView) view.findViewById(id);
            if (settingsHiddenInformationLabel == null) {
                break missingId;
            }

            id = R.id.settings_hidden_layout;
            ConstraintLayout settingsHiddenLayout = (ConstraintLayout) view.findViewById(id);
            if (settingsHiddenLayout == null) {
                break missingId;
            }

            id = R.id.settings_hidden_logout;
            Button settingsHiddenLogout = (Button) view.findViewById(id);
            if (settingsHiddenLogout == null) {
                break missingId;
            }

            id = R.id.tips;
            LinearLayout tipsLayout = (LinearLayout) view.findViewById(id);
            if (tipsLayout == null) {
                break missingId;
            }

            id = R.id.tips_content;
            LinearLayout tipsContentLayout = (LinearLayout) view.findViewById(id);
            if (tipsContentLayout == null) {
                break missingId;
            }

            id = R.id.tips_image;
            ImageView tipsImage = (ImageView) view.findViewById(id);
            if (tipsImage == null) {
                break missingId;
            }

            id = R.id.tips_title;
            TextView tipsTitle = (TextView) view.findViewById(id);
            if (tipsTitle == null) {
                break missingId;
            }

            id = R.id.tips_underline;
            View tipsUnderline = view.findViewById(id);
            if (tipsUnderline == null) {
                break missingId;
            }

            // The two section headings are required TextViews like the row titles.
            id = R.id.title_my_settings;
            TextView titleMySettings = (TextView) view.findViewById(id);
            if (titleMySettings == null) {
                break missingId;
            }

            id = R.id.title_support;
            TextView titleSupport = (TextView) view.findViewById(id);
            if (titleSupport == null) {
                break missingId;
            }

            id = R.id.transaction;
            LinearLayout transactionLayout = (LinearLayout) view.findViewById(id);
            if (transactionLayout == null) {
                break missingId;
            }

            id = R.id.transaction_content;
            LinearLayout transactionContentLayout = (LinearLayout) view.findViewById(id);
            if (transactionContentLayout == null) {
                break missingId;
            }

            id = R.id.transaction_image;
            ImageView transactionImage = (ImageView) view.findViewById(id);
            if (transactionImage == null) {
                break missingId;
            }

            id = R.id.transaction_title;
            TextView transactionTitle = (TextView) view.findViewById(id);
            if (transactionTitle == null) {
                break missingId;
            }

            id = R.id.transaction_underline;
            View transactionUnderline = view.findViewById(id);
            if (transactionUnderline == null) {
                break missingId;
            }

            id = R.id.tutorial;
            LinearLayout tutorialLayout = (LinearLayout) view.findViewById(id);
            if (tutorialLayout == null) {
                break missingId;
            }

            id = R.id.tutorial_content;
            LinearLayout tutorialContentLayout = (LinearLayout) view.findViewById(id);
            if (tutorialContentLayout == null) {
                break missingId;
            }

            id = R.id.tutorial_image;
            ImageView tutorialImage = (ImageView) view.findViewById(id);
            if (tutorialImage == null) {
                break missingId;
            }

            id = R.id.tutorial_title;
            TextView tutorialTitle = (TextView) view.findViewById(id);
            if (tutorialTitle == null) {
                break missingId;
            }

            id = R.id.tutorial_underline;
            View tutorialUnderline = view.findViewById(id);
            if (tutorialUnderline == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means every id resolved to a non-null view.
            id = R.id.version;
            TextView version = (TextView) view.findViewById(id);
            if (version == null) {
                break missingId;
            }

            // Casts the given view to ConstraintLayout. This cast happens only after every child
            // was found, so a root of the wrong type throws ClassCastException here and not the
            // missing-id error.
            return new FragmentSettingsBinding((ConstraintLayout) view, accountLayout, accountContentLayout,
                    accountImage, accountTitle, accountUnderline, contactLayout, contactContentLayout,
                    contactImage, contactTitle, contactUnderline, faqLayout, faqContentLayout, faqImage,
                    faqTitle, faqUnderline, guideLayout, guideContentLayout, guideImage, guideTitle,
                    guideUnderline, infoBottomPan, infoButtonLegal, infoButtonLegalLayout, printLayout,
                    printContentLayout, printImage, printTitle, printUnderline, resetDb, securityLayout,
                    securityContentLayout, securityImage, securityTitle, securityUnderline, sendMethodLayout,
                    sendMethodContentLayout, sendMethodImage, sendMethodTitle, sendMethodUnderline,
                    settingsHiddenClose, settingsHiddenInformationLabel, settingsHiddenLayout,
                    settingsHiddenLogout, tipsLayout, tipsContentLayout, tipsImage, tipsTitle, tipsUnderline,
                    titleMySettings, titleSupport, transactionLayout, transactionContentLayout,
                    transactionImage, transactionTitle, transactionUnderline, tutorialLayout,
                    tutorialContentLayout, tutorialImage, tutorialTitle, tutorialUnderline, version);
        }
        // Reached only through a break, so id holds the first failing lookup. getResourceName
        // turns it into the package:type/entry form, and throws Resources.NotFoundException if the
        // id is unknown to the resources.
        String missingName = view.getResources().getResourceName(id);
        int flingShift = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
        // The message is the string from decodeString with the missing resource name appended by
        // concat, so the thrown NullPointerException always ends with the name of the first view
        // that was not found.
        throw new NullPointerException(decodeString((char) (17662 - ~-(-MotionEvent.axisFromString("")) - 1),
                TextUtils.indexOf("", "", 0, 0), (flingShift & 0x1f) + (flingShift | 0x1f)).intern()
                .concat(missingName));
    }

    // Decodes a string stored in cipherChars by XOR with the position-scaled multiplier and the key
    private static String decodeString(char key, int offset, int length) {
        // Builds exactly length chars, so a length of zero gives an empty string and a negative
        // length throws NegativeArraySizeException. The range offset to offset plus length must
        // lie within cipherChars, or the loop throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            // index times keyMultiplier is computed in 64-bit long arithmetic and wraps on
            // overflow. The char key is widened and XORed in, then the whole value is XORed with
            // the stored char. The cast back to char keeps only the low 16 bits, so each position
            // gets a different mask.
            chars[index] = (char) (cipherChars[offset + index] ^ ((index * keyMultiplier) ^ key));
        }
        // The new String copies the char array, so later changes to chars would not affect the
        // returned value.
        return new String(chars);
    }

    /**
     * Shared by every call to decodeString. Within this class it is only read, at the positions
     * from offset to offset plus length minus one.
     */
    private static char[] cipherChars = {};
    /**
     * Kept as a long so that the product with index in decodeString is formed in 64 bits before
     * its low 16 bits are taken.
     */
    private static long keyMultiplier = -2566249225223157917L;
}
