/*
 * Holds the library's configuration. Callers register providers through the chained with methods,
 * each returning this, and then call initializeLibrary. That call checks that card communication,
 * a transaction observer and a resource provider are present, loads the resource-backed
 * registries, creates the ReaderSession and returns a TransactionHandler around it. Profile
 * selection, interface switching and dynamic TLV updates all act on that shared session and on
 * TerminalProfileRegistry. Profile and contact-behaviour changes are refused while the session
 * reports busy. Message text comes from decodeString over a static character table filled when the
 * class loads.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.sylatix.terminalsdk.ConfigurationInterface;
import com.sylatix.terminalsdk.TransactionInterface;
import com.sylatix.terminalsdk.exception.ConfigurationException;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.exception.ReaderBusyException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.listeners.CardCommunicationProvider;
import com.sylatix.terminalsdk.listeners.CardholderConfirmationProvider;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.listeners.DisplayProvider;
import com.sylatix.terminalsdk.listeners.ResourceProvider;
import com.sylatix.terminalsdk.listeners.ScriptProvider;
import com.sylatix.terminalsdk.listeners.TransactionOutcomeObserver;
import com.sylatix.terminalsdk.listeners.TransactionProcessLogger;
import com.sylatix.terminalsdk.listeners.VerificationMethodProvider;
import com.sylatix.terminalsdk.objects.ContactBehavior;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.utility.TLVUtility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The library config file defines mandatory parameters and methods, in order for the library
 * to be successfully loaded on the current device / terminal.
 */
public final class LibraryConfiguration implements ConfigurationInterface {

    /**
     * Static, so it is shared by every instance; withResourceProvider overwrites it on each call,
     * even with null just before throwing.
     */
    public static ResourceHashes manifest;
    /**
     * Multiplied by the character index in decodeString; only the low 16 bits of the long product
     * affect the resulting char.
     */
    private static long seedKey = -2315057369398701804L;
    private static char[] charTable;
    /**
     * Stays null until initializeLibrary creates it, so methods that call it directly need
     * initialization first.
     */
    private ReaderSession sessionManager;
    private CardCommunicationProvider cardCommunication;
    /**
     * Later registrations with the same description replace earlier ones; setInterface switches
     * providers by looking up this key, and initializeLibrary requires the map to be non-empty.
     */
    private HashMap<String, CardCommunicationProvider> providersByDescription = new HashMap<String, CardCommunicationProvider>();
    private CardholderConfirmationProvider confirmationProvider;
    private VerificationMethodProvider verificationProvider;
    private DisplayProvider displayProvider;
    private ScriptProvider scriptProvider;
    private TransactionOutcomeObserver outcomeObserver;
    private ResourceProvider resourceProvider;
    /**
     * The profile last chosen by selectProfile; applyInterfaceProfile reads its type and
     * per-interface names.
     */
    private ReaderProfile profile;
    /**
     * Starts as the selected profile, then is replaced by the interface-specific profile when
     * applyInterfaceProfile chooses one.
     */
    private ReaderProfile currentProfile;
    private ComponentConfig config;
    private CaptureConfig sessionHandler;
    private TlvList actProfileData;
    private DEKListener dekListener;
    private ContactBehavior contactBehavior;

    static {
        try {
            // ByteBuffer is big-endian by default, so each pair of bytes from the ISO-8859-1
            // encoding becomes one char, high byte first.
            char[] cs = new char[823];
            ByteBuffer.wrap((""
                    ).getBytes("ISO-8859-1")).asCharBuffer().get(cs, 0, 823);
            charTable = cs;
        } catch (Throwable thrown) {
            // Any failure escapes unchecked through rethrow, so the class fails to initialize
            // instead of running with a null table.
            throw rethrow(thrown);
        }
    }

    public final ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    public final CardholderConfirmationProvider getConfirmationProvider() {
        return confirmationProvider;
    }

    public final DisplayProvider getDisplayProvider() {
        return displayProvider;
    }

    public final CardCommunicationProvider getCardCommunication() {
        return cardCommunication;
    }

    public final TransactionOutcomeObserver getOutcomeObserver() {
        return outcomeObserver;
    }

    public final VerificationMethodProvider getVerificationProvider() {
        return verificationProvider;
    }

    public final ScriptProvider getScriptProvider() {
        return scriptProvider;
    }

    public final ReaderProfile getCurrentProfile() {
        return currentProfile;
    }

    public final ContactBehavior getContactBehavior() {
        return contactBehavior;
    }

    /**
     * Fills in the default display provider and contact behaviour when none were set.
     */
    private final void initDefaults() {
        // Runs after initializeLibrary has created the session, so a display provider registered
        // earlier is kept and the default is only a fallback.
        if (displayProvider == null) {
            displayProvider = new DefaultDisplay(this);
        }
        if (contactBehavior == null) {
            contactBehavior = new ContactBehavior();

        }
    }



    /**
     * Precondition: profile is non-null, which holds once selectProfile has run. The profile type
     * is compared case-insensitively with a fixed decoded name, and for other types nothing
     * changes.
     */
    private final void applyInterfaceProfile() throws LibraryUncheckedException {
        if (profile.getProfileType().equalsIgnoreCase(decodeString(709, 5, '\0').intern())) {
            String profileName;

            // The sub-profile name depends on the interface type of the active provider, so
            // switching providers can select a different profile.
            switch (cardCommunication.getInterfaceType()) {
                case CONTACT:
                    profileName = profile.getContactProfileName();
                    break;
                case CONTACTLESS:
                    profileName = profile.getContactlessProfileName();

                    break;
                case MAGSTRIPE:
                    profileName = profile.getMagstripeProfileName();
                    break;
                default:
                    // An interface type not listed here looks up the empty name.
                    profileName = "";
                    break;
            }

                currentProfile= TerminalProfileRegistry.getInstance().getProfile(profileName);
                // Applied with false, whereas selectProfile applies the base profile with true, so
                // this layer goes on top of it.
                sessionManager.applyProfile(currentProfile, false);


        }

    }


    /**
     * Registers the card communication providers, keyed by their description.
     * At least one is required before the library is initialized.
     */
    @Override
    public final ConfigurationInterface withCardCommunication(CardCommunicationProvider... cardInterfaces) throws ConfigurationException {

        // Reflective call into a class resolved at runtime
        try {
            ((Class<?>) ClassResolver.resolve(6642, '\0', 38)).getMethod("", (Class<?>[]) null).invoke(null, (Object[]) null);
        } catch (Throwable error) {
            // Reflection wraps exceptions thrown inside the invoked method in
            // InvocationTargetException; rethrowing the cause lets the original exception reach
            // the caller unchanged.
            Throwable cause = error.getCause();
            throw rethrow(cause != null ? cause : error);
        }

        // A null varargs array is rejected; a null element inside it is caught separately in the
        // loop.
        if (cardInterfaces == null) {
            throw new ConfigurationException(decodeString(0, 80, '\ua251').intern());
        }
        // The first provider becomes active before the loop, so if a later element is null the
        // exception leaves this choice and the earlier map entries in place.
        this.cardCommunication = cardInterfaces[0];
        for (CardCommunicationProvider provider : cardInterfaces) {
            if (provider != null) {
                providersByDescription.put(provider.getDescription(), provider);
            } else {
                throw new ConfigurationException(decodeString(0, 80, '\ua251').intern());
            }
        }

        return this;
    }

    /**
     * Sets the provider used to display messages; a default one is used when none is set.
     *
     * @param displayProvider an instance of the DisplayProvider.
     */
    @Override
    public final ConfigurationInterface withMessageDisplayProvider(DisplayProvider displayProvider) {

        // A null argument is ignored and leaves any earlier provider in place; initDefaults then
        // supplies the default at initialization.
        if (displayProvider != null) {
            this.displayProvider = displayProvider;
            // Reflective call into a class resolved at runtime
            try {
                ((Class<?>) ClassResolver.resolve(6642, '\0', 38)).getMethod("", (Class<?>[]) null).invoke(null, (Object[]) null);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                throw rethrow(cause != null ? cause : error);
            }
        }
        return this;
    }

    @Override
    public final ConfigurationInterface withVerificationMethodProvider(VerificationMethodProvider verificationProvider) {
        // Null is ignored here, so the previous provider, possibly none, stays in effect.
        if (verificationProvider != null) {
            this.verificationProvider = verificationProvider;
            // Reflective call into a class resolved at runtime
            try {
                ((Class<?>) ClassResolver.resolve(6642, '\0', 38)).getMethod("", (Class<?>[]) null).invoke(null, (Object[]) null);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                throw rethrow(cause != null ? cause : error);
            }
        }
        return this;

    }

    @Override
    public final ConfigurationInterface withLogger(TransactionProcessLogger logger) {
        return this;
    }


    @Override
    public final ConfigurationInterface withCardholderApplicationConfirmation(CardholderConfirmationProvider confirmationProvider) {
        // As with the other optional providers, null leaves the current value unchanged.
        if (confirmationProvider != null) {
            this.confirmationProvider = confirmationProvider;
            // Reflective call into a class resolved at runtime
            try {
                ((Class<?>) ClassResolver.resolve(6642, '\0', 38)).getMethod("", (Class<?>[]) null).invoke(null, (Object[]) null);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                throw rethrow(cause != null ? cause : error);
            }
        }
        return this;
    }


    @Override
    public final ConfigurationInterface withResourceProvider(ResourceProvider resourceProvider) throws ConfigurationException {


        if (resourceProvider != null) {
            // Stored before the manifest is read, because openDigestReader fetches the manifest
            // through this field.
            this.resourceProvider = resourceProvider;

            try {
                Gson gson = new Gson();
                BufferedReader manifestReader = openDigestReader(HashKind.MANIFEST.getResourceName());
                // Gson binds the JSON key MANIFEST to the holder's field; a document without that
                // key yields null, which is rejected below.
                ResourceHashes hashes = gson.fromJson(manifestReader, LibraryConfiguration.ManifestHolder.class).MANIFEST;
                LibraryConfiguration.manifest = hashes; //update the global var
                if (hashes == null) {
                    throw new ConfigurationException(decodeString(217, 35, '\u5f2c').intern());
                }

            } catch (JsonSyntaxException | JsonIOException e) {
                // Malformed JSON and read failures during parsing both surface as one
                // ConfigurationException.
                throw new ConfigurationException(decodeString(252, 54, '\0').intern());
            }


        } else {
            // Unlike the optional providers, a null resource provider is an error, because every
            // loader in initializeLibrary needs it.
            throw new ConfigurationException(decodeString(147, 70, '\0').intern());
        }


        return this;
    }

    /**
     * Bytes read through the returned reader also pass through the digest, so the manifest is
     * hashed as it is parsed. The reader decodes with the platform default charset.
     */
    private BufferedReader openDigestReader(String hashName) throws ConfigurationException {
        try {
            InputStream inputStream = resourceProvider.getResource(hashName);
            java.security.MessageDigest messageDigest = java.security.MessageDigest.getInstance(
                    decodeString(306, 5, '\ud67d').intern());
            DigestInputStream digestStream = new DigestInputStream(inputStream, messageDigest);
            final BufferedReader manifestReader = new BufferedReader(new InputStreamReader(digestStream));
            return manifestReader;

        } catch (NoSuchAlgorithmException exc) {
            // Raised when the runtime offers no digest under the decoded algorithm name.
            throw new ConfigurationException(decodeString(311, 37, '\u2abb').intern());
        }
    }


    /**
     * Exists only to mirror the top-level JSON object, so that Gson can pull out the single
     * MANIFEST entry.
     */
    class ManifestHolder {
        // Field name is the JSON key Gson reads
        ResourceHashes MANIFEST;
    }


    @Override
    public final ConfigurationInterface withScriptProvider(ScriptProvider scriptProvider) {
        // Null is ignored and the current script provider stays.
        if (scriptProvider != null) {
            this.scriptProvider = scriptProvider;
            // Reflective call into a class resolved at runtime
            try {
                ((Class<?>) ClassResolver.resolve(6642, '\0', 38)).getMethod("", (Class<?>[]) null).invoke(null, (Object[]) null);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                throw rethrow(cause != null ? cause : error);
            }
        }
        return this;
    }


    @Override
    public final ConfigurationInterface withTransactionObserver(TransactionOutcomeObserver observer) throws ConfigurationException {
        // Mandatory, so null is rejected at once rather than at initialization.
        if (observer != null) {
            this.outcomeObserver = observer;
        } else {
            throw new ConfigurationException(decodeString(80, 67, '\0').intern());
        }
        return this;

    }

    public final CaptureConfig getSessionHandler() {
        return sessionHandler;
    }

    public final DEKListener getDekListener() {
        return dekListener;
    }

    /**
     * Write-once: only the first non-null value sticks, while a null passed before that leaves the
     * field open to a later call.
     */
    protected final void setConfig(ComponentConfig config) {
        if (this.config == null) {
            this.config = config;
        }
    }

    public final ComponentConfig getConfig() {
        return config;
    }

    @Override
    public final ConfigurationInterface withDekListner(DEKListener dekListener) {
        this.dekListener=  dekListener;
        return this;
    }

    @Override
    public final TransactionInterface initializeLibrary() throws ConfigurationException, LibraryCheckedException {

        // The checks run in a fixed order, so the first missing requirement decides the message:
        // card providers, then observer, then resource provider.
        if (providersByDescription.size() == 0) {
            throw new ConfigurationException(decodeString(348, 82, '\0').intern());
        } else if (outcomeObserver == null) {
            throw new ConfigurationException(decodeString(430, 93, '\0').intern());
        } else if (resourceProvider == null) {
            throw new ConfigurationException(decodeString(523, 88, '\uc37b').intern());
        } else {
             // The profile registry is initialized first, because the selectProfile and
             // selectActProfile calls below look profiles up in it.
             TerminalProfileRegistry.init(getResourceProvider());
             TagDictionary.initialize(getResourceProvider());
             CaPublicKeyStore.initialize(getResourceProvider());
             RevocationListManager.initialize(getResourceProvider());
             ExceptionFileManager.initialize(getResourceProvider());
             sessionHandler = CaptureConfigLoader.loadCaptureConfig(getResourceProvider());
             // Created after every loader, since it receives this configuration and may read the
             // loaded state through it.
             sessionManager = new ReaderSession(this);
        }
        initDefaults();


            try {
            // Selects built-in default profiles by name; the base profile must be applied before
            // the interface-specific one.
            this.selectProfile(decodeString(611, 10, '\ude1a').intern());
            this.selectActProfile(decodeString(621, 14, '\0').intern());
        } catch (ReaderBusyException e) {
            // the session was just created, so the reader is not busy
        }

        //we can return the handler
        return new TransactionHandler(sessionManager);
    }

    /**
     * Fetches a fixed-named TLV list from the profile registry; it requires initializeLibrary to
     * have run first.
     */
    public final TlvList getDefaultTlv() {

        return TerminalProfileRegistry.getInstance().getTlvList(decodeString(808, 15, '\0').intern());
    }

    @Override
    public final void update(BerTlv... dynamicConfig) throws ConfigurationException {
        try {
            for (BerTlv tlv : dynamicConfig) {

                // Only entries tagged 0xFF8111 are processed, for example a BerTlv whose getNTag
                // returns 0xFF8112 is skipped without error, and a batch with no matching tag
                // changes nothing.
                if (tlv.getNTag() == 0xFF8111) {

                        // The value bytes of the container tag are parsed again as a nested TLV
                        // list and handed to the session as a single update.
                        ArrayList<BerTlv> rawTlvList = TLVUtility.parseTlv(tlv.getBytes(), ContentType.TLV,
                                decodeString(774, 1, '\0').intern());
                        sessionManager.updateConfiguration(rawTlvList);

                }

            }
        } catch (Exception e) {
            // Every failure, including use before initializeLibrary, becomes a
            // ConfigurationException whose text ends with the original message.
            throw new ConfigurationException(decodeString(775, 33, '\0').intern() + e.getMessage());
        }

    }


    @Override
    public void updateContactBehaviour(ContactBehavior contactBehavior) throws ReaderBusyException, LibraryCheckedException {

        // The busy check runs first, so a null argument during a transaction is reported as
        // ReaderBusyException.
        if (sessionManager.isBusy()) {
            throw new ReaderBusyException(decodeString(714, 60, '\u55d8').intern());
        } else if (contactBehavior == null) {
            throw new LibraryCheckedException(ExceptionCode.X6F42);
        } else {
            this.contactBehavior = contactBehavior;
        }

    }


    @Override
    public final void selectActProfile(String data) throws ReaderBusyException, LibraryUncheckedException {
        // Before initializeLibrary there is no session, and that case is reported as an unchecked
        // library exception.
        if (sessionManager != null) {
            if (sessionManager.isBusy()) {
                throw new ReaderBusyException(decodeString(714, 60, '\u55d8').intern());
            }
        } else throw new LibraryUncheckedException(ExceptionCode.X0120);

        TerminalProfileRegistry profileRegistry = TerminalProfileRegistry.getInstance();
        // Only stores the looked-up data; the session is not updated here, and getActProfileData
        // exposes it.
        actProfileData = profileRegistry.getActProfile(data);

    }

    @Override
    public final void selectProfile(String data) throws ReaderBusyException {
        if (sessionManager.isBusy()) {
            throw new ReaderBusyException(decodeString(714, 60, '\u55d8').intern());
        }

        TerminalProfileRegistry profileRegistry = TerminalProfileRegistry.getInstance();
        // Both profile fields are set to the same lookup, and applyInterfaceProfile may then
        // narrow currentProfile for the active interface.
        currentProfile = profileRegistry.getProfile(data);
        profile = currentProfile;
        sessionManager.applyProfile(currentProfile, true);
        this.applyInterfaceProfile();
    }




    @Override
    public final boolean setInterface(String interfaceId) throws ConfigurationException {

        // The id must match a provider's description exactly as it was at registration.
        if (providersByDescription.containsKey(interfaceId)) {
            this.cardCommunication = providersByDescription.get(interfaceId);
        } else {
            // The message embeds the rejected id between two decoded fragments.
            throw new ConfigurationException(decodeString(635, 25, '\ue196').intern()
                    + interfaceId + decodeString(660, 49, '\u90be').intern());
        }
        // Reapplies the interface-specific profile for the newly active provider; it returns true
        // only when no exception is thrown.
        this.applyInterfaceProfile();
        return true;
    }

    public final TlvList getActProfileData() {
        return actProfileData;
    }

    /**
     * Each output char is the table char at offset plus index, XORed with index times seedKey and
     * with key, then truncated to 16 bits. At index 0 the middle term is zero, so the first char
     * is simply the table char XORed with key. The offset plus length must stay within the table's
     * 823 chars.
     */
    private static String decodeString(int offset, int length, char key) {
        char[] cs = new char[length];
        for (int index = 0; index < length; index++) {
            cs[index] = (char) (charTable[offset + index] ^ index
                    * seedKey ^ key);
        }
        return new String(cs);
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so checked exceptions pass
        // undeclared. Declaring a return type lets callers write throw rethrow(x), although the
        // method never returns.
        throw (T) thrown;
    }

}
