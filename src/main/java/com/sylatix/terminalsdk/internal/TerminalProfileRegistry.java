/*
 * Loads the SDK's profile resources once into a process-wide instance and serves them by name.
 * init builds the instance, and its constructor handles five JSON resources in turn. For each one
 * it opens a reader with openReader, parses the JSON with Gson, turns any TLV profile sets into
 * TlvList maps and checks the resource's digest with verifyDigest. Reader profiles are stored as
 * parsed and are resolved on each getReaderProfile call: the type is checked, tags, transaction
 * configs and the initialise list are attached, and a derived profile's configs are folded into a
 * copy of its base. The other getters look lists up by name and throw a library exception for
 * unknown names.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.listeners.ResourceProvider;
import com.sylatix.terminalsdk.objects.TransactionType;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import com.sylatix.terminalsdk.utility.ByteUtility;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TerminalProfileRegistry extends VerifiedResourceLoader {

    /**
     * Set once by init and never cleared; getInstance throws until then.
     */
    static TerminalProfileRegistry instance;
    public HashMap<String, ReaderProfile> readerProfiles;
    public HashMap<String, TlvList> readerInitialiseProfiles;
    public HashMap<String, TlvList> readerActivateProfiles;
    public HashMap<String, TlvList> dataProfiles;
    public HashMap<String, TlvList> terminalProfiles;

    /**
     * Each openReader call replaces the shared digest stream, so each verifyDigest must come after
     * its own resource has been parsed and before the next openReader; the digest covers only the
     * bytes read by then.
     */
    private TerminalProfileRegistry(ResourceProvider resourceProvider) throws LibraryCheckedException
    {
        super(resourceProvider);
        try {
            ProfileBundle bundle;
            Gson gson =  new Gson();
            BufferedReader file;
            file = openReader(HashKind.TERMINAL_PROFILES);
            bundle = gson.fromJson(file, ProfileBundle.class);
            // Only the section named for this resource is used; if that section is missing the
            // array is null, buildTlvLists throws a NullPointerException, and it is reported as
            // X6F52.
            terminalProfiles = buildTlvLists(bundle.TERMINAL_PROFILES);
            verifyDigest(HashKind.TERMINAL_PROFILES);

            file = openReader(HashKind.READER_INITIALISE_PROFILES);
            bundle = gson.fromJson(file, ProfileBundle.class);
            readerInitialiseProfiles = buildTlvLists(bundle.READER_INITIALISE_PROFILES);
            verifyDigest(HashKind.READER_INITIALISE_PROFILES);

            file = openReader(HashKind.READER_ACTIVATE_PROFILES);
            bundle = gson.fromJson(file, ProfileBundle.class);
            readerActivateProfiles = buildTlvLists(bundle.READER_ACTIVATE_PROFILES);
            verifyDigest(HashKind.READER_ACTIVATE_PROFILES);

            file = openReader(HashKind.DATA_PROFILES);
            bundle = gson.fromJson(file, ProfileBundle.class);
            dataProfiles = buildTlvLists(bundle.DATA_PROFILES);
            verifyDigest(HashKind.DATA_PROFILES);

            file = openReader(HashKind.READER_PROFILES);
            bundle = gson.fromJson(file, ProfileBundle.class);
            // A digest mismatch throws LibraryCheckedException from verifyDigest before any reader
            // profile is stored.
            verifyDigest(HashKind.READER_PROFILES);
            readerProfiles = new HashMap<String, ReaderProfile>();
            // Profiles are keyed by name, and a repeated name keeps the last one; none is resolved
            // at load time.
            for(ReaderProfile profile :bundle.READER_PROFILES)
            {
                readerProfiles.put(profile.getName(), profile);
            }

        }
        catch (JsonIOException e)
        {
            throw new LibraryCheckedException(ExceptionCode.X0132);
        }
        catch (JsonSyntaxException e)
        {
            throw new LibraryCheckedException(ExceptionCode.X0133);
        }
        catch (NullPointerException e)
        {
            // Also covers a null result from Gson and any null section met while the maps are
            // built.
            throw new LibraryCheckedException(ExceptionCode.X6F52);
        }
    }

    public static final TerminalProfileRegistry getInstance()
    {
        if(instance != null)
        {
            return instance;
        }
        throw new LibraryUncheckedException(ExceptionCode.X0120);
    }

    private HashMap<String, TlvList> buildTlvLists(TlvProfileSet[] profileSets)
    {
        // One TlvList per profile set, keyed by the set's name; a repeated set name replaces the
        // earlier list.
        HashMap<String, TlvList> lists = new HashMap<String, TlvList>();
        for(TlvProfileSet tlvProfileSet : profileSets)
        {
            ArrayList<BerTlv> tags = new ArrayList<BerTlv>();

            for(TlvProfileEntry entry : tlvProfileSet.mData)
            {
                BerTlv addTag;
                Tag addAnnotatedTag;
                byte[] tag = ByteUtility.hexStringToByteArray(entry.mTag);

                // A removed entry gets a tag with no format, both numeric arguments zero and an
                // empty name, instead of the named binary tag.
                if(entry.mRemove)
                {
                    addAnnotatedTag = new Tag(tag, null, 0, 0, "");
                }
                else
                {
                    addAnnotatedTag = new Tag(tag, Tag.Format.b, 1, 255, entry.mName);
                }

                if(entry.mUpdate != null && !entry.mUpdate.isEmpty())
                {
                    // Update sources are colon-separated codes, and empty parts and unknown codes
                    // are skipped, so "RA::K" gives RA then K and "X" gives an empty array.
                    String mUpdate[] = entry.mUpdate.split(":");
                    List<Tag.SourceSignal> sourceList = new ArrayList<Tag.SourceSignal>();
                    for (String update : mUpdate)
                    {
                        switch (update)
                        {
                            case "":
                                continue;
                            case "RA":
                                sourceList.add(Tag.SourceSignal.RA);
                                break;
                            case "K":
                                sourceList.add(Tag.SourceSignal.K);
                                break;
                            case "DET":
                                sourceList.add(Tag.SourceSignal.DET);
                                break;
                            case "ACT":
                                sourceList.add(Tag.SourceSignal.ACT);
                                break;
                        }
                    }
                    addAnnotatedTag.setUpdateSources(sourceList.toArray(new Tag.SourceSignal[0]));
                }
                // An entry with neither value gives a TLV with a null value; when both are set,
                // the default value wins over the value.
                if((entry.mValue == null) && (entry.mDefaultValue == null))
                {
                    addTag = new BerTlv(addAnnotatedTag, null);
                }
                else
                {
                    String val;
                    if(entry.mDefaultValue!=null)
                    {
                        val = entry.mDefaultValue;
                    }
                    else
                    {
                        val = entry.mValue;
                    }
                    addTag = new BerTlv(addAnnotatedTag, new ByteArrayWrapper(ByteUtility.hexStringToByteArray(val)));
                }
                tags.add(addTag);
            }

            lists.put(tlvProfileSet.mName, new TlvList(tlvProfileSet.mName,tags));
        }
        return lists;
    }

    private ReaderProfile resolveReaderProfile(String profileName)
    {
        // Both callers check the name first. The stored profile is changed in place by the steps
        // below, and they run again on every call.
        ReaderProfile profile = readerProfiles.get(profileName);
        if(profile.getType().equalsIgnoreCase("Multi"))
        {
            // A Multi profile may not be based on another. Its three sub-profile names are
            // optional, with an empty string meaning none, but any name given must be a loaded
            // reader profile. The sub-profiles are not resolved here, and no transaction configs
            // are built for a Multi profile.
            if(!"".equals(profile.getBasedOn()))
            {
                throw new LibraryUncheckedException(ExceptionCode.X0123);
            }
            String mc = profile.getContactlessMCProfile();
            String ms = profile.getContactlessMSProfile();
            String contact = profile.getContactProfile();
            if(!mc.equalsIgnoreCase("") && !readerProfiles.containsKey(mc))
            {
                throw new LibraryUncheckedException(ExceptionCode.X0124);
            }

            if(!ms.equalsIgnoreCase("") && !readerProfiles.containsKey(ms))
            {
                throw new LibraryUncheckedException(ExceptionCode.X0125);
            }

            if(!contact.equalsIgnoreCase("") && !readerProfiles.containsKey(contact))
            {
                throw new LibraryUncheckedException(ExceptionCode.X0126);
            }
            profile.parseTerminalTags();
        }
        else if(profile.getType().equalsIgnoreCase("Single"))
        {
            // A Single profile without a base must name a reader initialise profile, and the
            // stored TlvList of that profile is attached as it is.
            if("".equals(profile.getBasedOn())) {
                profile.buildTransactionConfigs();
                profile.parseTerminalTags();

                String initData = profile.getInitReaderData();
                if("".equals(initData))
                {
                    throw new LibraryUncheckedException(ExceptionCode.X0128);
                }

                if(!readerInitialiseProfiles.containsKey(initData))
                {
                    throw new LibraryUncheckedException(ExceptionCode.X0129);
                }
                profile.setReaderTlvList(readerInitialiseProfiles.get(initData));
            }
            else
            {
                // With a base, the result is a new object from applyBaseProfile, not the stored
                // profile.
                profile = applyBaseProfile(profile);
            }
        }
        else
        {
            // The type is matched case-insensitively; anything other than Multi or Single is
            // rejected.
            throw new LibraryUncheckedException(ExceptionCode.X0127);
        }
        return profile;
    }

    private ReaderProfile applyBaseProfile(ReaderProfile profile)
    {
        if(!readerProfiles.containsKey(profile.getBasedOn()))
        {
            throw new LibraryUncheckedException(ExceptionCode.X012A);
        }
        // The base is resolved recursively, so bases can be chained, and it is copied so that
        // merging works on new registries rather than the stored base's.
        ReaderProfile resolved = resolveReaderProfile(profile.getBasedOn()).copyProfile();
        profile.buildTransactionConfigs();
        // Every transaction type of the derived profile must exist in the base; types found only
        // in the base keep the copy of the base's registry.
        for(TransactionType type : profile.getTransactionTypes())
        {
            ProfileRegistry reg = resolved.getTransactionConfig(type);
            if(reg == null)
            {
                throw new LibraryUncheckedException(ExceptionCode.X012B);
            }
            // The derived profile's config for this type is merged into the copy's registry.
            reg.mergeFrom(profile.getTransactionConfig(type));
        }
        // The returned object is a copy of the resolved base, renamed to the requested name. The
        // object held in readerProfiles under the base name is left as it is.
        resolved.setName(profile.getName());
        // The derived profile's terminal tags, initialise data and reader TLV list are not used;
        // the result carries the base's.
        return resolved;
    }


    public static final void init(ResourceProvider resProv) throws LibraryCheckedException
    {
        // Later calls keep the first instance and ignore the provider they pass.
        if(instance == null)
        {
            instance = new TerminalProfileRegistry(resProv);
        }
    }

    public final TlvList getDataProfile(String dataName)
    {
        if(!dataProfiles.containsKey(dataName))
        {
            throw new LibraryUncheckedException(ExceptionCode.X012C);
        }
        return dataProfiles.get(dataName);
    }

    public final ReaderProfile getReaderProfile(String readerName)
    {
        if (!readerProfiles.containsKey(readerName))
        {
            throw new LibraryUncheckedException(ExceptionCode.X0122);
        }
        // Resolution runs on every call, so a profile with a base comes back as a new copy each
        // time, while other profiles come back as the stored object.
        return resolveReaderProfile(readerName);
    }

    public final TlvList getTerminalProfile(String terminalProfileName)
    {
        if(!terminalProfiles.containsKey(terminalProfileName))
        {
            throw new LibraryUncheckedException(ExceptionCode.X012D);
        }
        return terminalProfiles.get(terminalProfileName);
    }

    public final TlvList getReaderActivateProfile(String readerActivateProfileName)
    {
        if(!readerActivateProfiles.containsKey(readerActivateProfileName))
        {
            throw new LibraryUncheckedException(ExceptionCode.X0121);
        }
        // Unlike the other getters, this returns the list's clone rather than the stored list.
        return readerActivateProfiles.get(readerActivateProfileName).clone();
    }

    /**
     * Gson fills these fields by their JSON key names; the constructor reads one section from each
     * resource, and sections a file lacks stay null.
     */
    final class ProfileBundle {
        private TlvProfileSet[] DATA_PROFILES;
        private TlvProfileSet[] READER_INITIALISE_PROFILES;
        private TlvProfileSet[] TERMINAL_PROFILES;
        private TlvProfileSet[] READER_ACTIVATE_PROFILES;
        private ReaderProfile[] READER_PROFILES;

    }
}
