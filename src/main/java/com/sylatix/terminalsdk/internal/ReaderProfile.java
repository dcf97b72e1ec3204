/*
 * Holds one reader profile as Gson reads it from JSON, plus state that is built from it later.
 * After loading, buildTransactionConfigs maps each transaction type to a registry of application
 * profiles, and parseTerminalTags turns the tag strings into a map from name to bytes.
 * setReaderTlvList attaches the reader initialise list. The derived getters return null or fail
 * until those steps have run. copyProfile gives a copy whose transaction registries can be changed
 * without touching the original.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.objects.TransactionType;
import com.sylatix.terminalsdk.utility.ByteUtility;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;

public final class ReaderProfile implements Cloneable {

    @SerializedName("name")
    private String mName;
    @SerializedName("type")
    private String mType;
    @SerializedName("contactProfile")
    private String mContactProfile = "";
    @SerializedName("contactlessMCProfile")
    private String mContactlessMCProfile = "";
    @SerializedName("contactlessMSProfile")
    private String mContactlessMSProfile = "";
    @SerializedName("terminalTags")
    private String[] mTerminalTags;
    @SerializedName("basedOn")
    private String mBasedOn = "";
    @SerializedName("initReaderData")
    private String mInitReaderData = "";
    @SerializedName("transactionData")
    private TransactionDataEntry[] mTransactionData;
    /**
     * Built by buildTransactionConfigs and null until then, so getTransactionTypes and
     * getTransactionConfig throw a NullPointerException if called before it.
     */
    private EnumMap<TransactionType, ProfileRegistry> transactionConfigs;
    /**
     * Filled by parseTerminalTags; the getter hands out this map itself, not a copy.
     */
    private HashMap<String, byte[]> terminalTagValues;
    private TlvList readerTlvList;

    public final Set<TransactionType> getTransactionTypes()
    {
        return transactionConfigs.keySet();
    }

    public final ProfileRegistry getTransactionConfig(TransactionType type)
    {
        return transactionConfigs.get(type);
    }

    final String getInitReaderData()
    {
        return mInitReaderData;
    }

    final void setReaderTlvList(TlvList readerTlvList)
    {
        this.readerTlvList = readerTlvList;
    }

    public final String getName()
    {
        return mName;
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException
    {
        // Delegates to copyProfile, which catches CloneNotSupportedException itself, so this call
        // never throws it.
        return copyProfile();
    }

    public final String getType() {
        return mType;
    }

    public final String getBasedOn(){
        return mBasedOn;
    }

    public final void setName(String name)
    {
        mName = name;
    }

    public final HashMap<String, byte[]> getTerminalTagValues()
    {
        return terminalTagValues;
    }


    public final String getContactProfile()
    {
        return mContactProfile;
    }

    public final String getContactlessMSProfile()
    {
        return mContactlessMSProfile;
    }

    public final String getContactlessMCProfile()
    {
        return mContactlessMCProfile;
    }

    final void buildTransactionConfigs()
    {
        if(mTransactionData.length == 0 && "Single".equals(mType))
        {
            throw new LibraryUncheckedException(ExceptionCode.X012E);
        }
        // The map is reused when this runs again, so types from an earlier call stay unless an
        // entry here names them again.
        if(transactionConfigs == null)
        {
            transactionConfigs = new EnumMap<TransactionType, ProfileRegistry>(TransactionType.class);
        }

        for(TransactionDataEntry entry : mTransactionData)
        {
            // Each entry gets one registry, shared by every transaction type the entry lists; if
            // two entries list the same type, the later entry's registry replaces the earlier one.
            ProfileRegistry registry = new ProfileRegistry();
            for(ApplicationProfile applicationProfile : entry.getApplicationProfiles())
            {
                registry.addProfile(applicationProfile);
            }
            for(TransactionType type: entry.getTransactionTypes())
            {
                transactionConfigs.containsKey(type);
                transactionConfigs.put(type, registry);
            }
        }
    }

    final void parseTerminalTags()
    {
        // The map is replaced on every call, so with no terminal tags it ends up empty rather than
        // null.
        terminalTagValues = new HashMap<String, byte[]>();
        if(mTerminalTags == null)
        {
            return;
        }
        for (String label : mTerminalTags)
        {
            // Each label is "key:value"; a label with no colon has no second part and fails with
            // an index exception, and any parts after the second are ignored.
            String splitLabels[] = label.split(":");
            // For this key the value is an enum constant name, converted to the type's code before
            // hex decoding; an unknown name makes valueOf throw IllegalArgumentException.
            if(splitLabels[0].equalsIgnoreCase("Transaction Type"))
            {

                TransactionType type = TransactionType.valueOf(splitLabels[1]);
                if(type == null)
                {
                    throw new LibraryUncheckedException(ExceptionCode.X012F);
                }
                splitLabels[1] = type.getCode();
            }
            // Example: "9F1A:0826" stores key "9F1A" with the bytes ByteUtility decodes from
            // "0826"; a repeated key keeps the last value.
            terminalTagValues.put(splitLabels[0], ByteUtility.hexStringToByteArray(splitLabels[1]));
        }
    }

    public final ReaderProfile copyProfile()
    {
        ReaderProfile copy = null;
        try
        {
            // This is a shallow clone: arrays, terminalTagValues and readerTlvList are shared with
            // the original. Only the transaction configs get new registries, which hold copies of
            // the original's profiles; types that share a registry share its copy.
            copy = (ReaderProfile)super.clone();
            if(transactionConfigs != null)
            {
                copy.transactionConfigs = new EnumMap<TransactionType, ProfileRegistry>(TransactionType.class);
                // Keyed by identity, so two distinct registries are copied separately even if they
                // compare equal.
                IdentityHashMap<ProfileRegistry, ProfileRegistry> copies = new IdentityHashMap<ProfileRegistry, ProfileRegistry>();
                for(TransactionType type : transactionConfigs.keySet())
                {
                    ProfileRegistry registry = transactionConfigs.get(type);
                    if(!copies.containsKey(registry))
                    {
                        copies.put(registry, new ProfileRegistry());
                        for(ApplicationProfile profile : registry.getAllProfiles())
                        {
                            // The new registry stores each profile under its AID as a separate
                            // copy.
                            copies.get(registry).profiles.put(profile.getAid(), profile.copyProfile());
                        }
                    }
                    copy.transactionConfigs.put(type, copies.get(registry));
                }
            }
        }
        catch (CloneNotSupportedException e)
        {
            // This class implements Cloneable, so the copy is returned as far as it got.
        }
        return copy;
    }

    public final TlvList getReaderTlvList() {
        return readerTlvList;
    }

    @Override
    public final String toString()
    {
        // Gives Object's default class-and-hash text, not the profile name.
        return super.toString();
    }
}
