package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;

import java.util.Collection;
import java.util.LinkedHashMap;

/** Contains a list of application profiles indexed by AID. */
public final class ProfileRegistry {

	/**
	 * Keeps insertion order. Putting an existing aid replaces the profile but keeps its original
	 * position.
	 */
	final LinkedHashMap<String, ApplicationProfile> profiles = new LinkedHashMap<String, ApplicationProfile>();

	/**
	 * Returns the respective profile by looking up for the provided AID.
	 * 
	 * @param aid
	 *            - application ID to lookup
	 * @return {@link ApplicationProfile}
	 * @throws LibraryCheckedException
	 *             if no profile is found
	 */
	public final ApplicationProfile getProfile(String aid) throws LibraryCheckedException {

		if (!profiles.containsKey(aid)) {
			throw new LibraryCheckedException(ExceptionCode.X0102);
		}
		// containsKey is checked first so that a lookup miss throws rather than returning null.
		return profiles.get(aid);
	}

	/**
	 * Returns all profiles.
	 * 
	 * @return the profiles
	 */
	public final Collection<ApplicationProfile> getAllProfiles() {
		// A live view: profiles added later show up in it.
		return profiles.values();
	}

	/**
	 * Adds a profile to the registry.
	 * 
	 * @param profile
	 *            - to add to the registry
	 */
	public final void addProfile(ApplicationProfile profile) {
		// Preprocess the profile before adding it
		profile.buildTlvs();

		// TLVs are built before insertion, so every stored profile has built lists. If building
		// throws, the profile is not added.
		profiles.put(profile.getAid(), profile);
	}

	/**
	 * Returns a copy of the profile for the given aid, or else of the profile
	 * whose aid is the longest prefix of it.
	 * 
	 * @param aid
	 *            - application ID to lookup
	 * @return {@link ApplicationProfile}
	 * @throws LibraryCheckedException
	 *             if no matching profile is found
	 */
	public final ApplicationProfile findProfile(String aid) throws LibraryCheckedException {

		try {
			// A copy is returned so callers can change it without touching the registry.
			return getProfile(aid).copyProfile(); // found directly the profile
		} catch (LibraryCheckedException e) {
			// no exact match, fall back to the longest prefix
		}

		// If no aid is a prefix, the final lookup is for "" and throws X0102 unless a profile with
		// an empty aid exists, which would then match every aid.
		String longestKeyFound = "";
		for (String supportedAID : profiles.keySet()) {
			if (aid.startsWith(supportedAID) && longestKeyFound.length() < supportedAID.length()) {
				longestKeyFound = supportedAID;
			}
		}

		return getProfile(longestKeyFound).copyProfile();
	}

	/**
	 * Adds the tlvs of each profile in otherProfiles to the profile with the same
	 * aid in this registry. Data tlvs are added to the data tlvs of that profile
	 * and removed from its tlvs. Profiles without a counterpart in this registry
	 * are skipped.
	 */
	public final void mergeFrom(ProfileRegistry otherProfiles) {
		for (ApplicationProfile overlayProfile : otherProfiles.getAllProfiles()) {
			try {
				ApplicationProfile baseProfile = this.getProfile(overlayProfile.getAid());

				// Profiles are built in addProfile, so this is the stored list and additions
				// change the base profile.
				TlvList baseTlvs = baseProfile.getTlvs();
				for (BerTlv tlv : overlayProfile.getTlvs().getListOfBerTlv()) {
					// Overlay TLVs are added by reference, not cloned.
					baseTlvs.addTLVtoList(tlv);
				}

				TlvList baseDataTlvs = baseProfile.getDataTlvs();
				for (BerTlv tlv : overlayProfile.getDataTlvs().getListOfBerTlv()) {
					baseDataTlvs.addTLVtoList(tlv);
					// Removing from tlvs keeps each data tag only in the data list.
					baseTlvs.removeTlvFromList(tlv);
				}

			} catch (LibraryCheckedException e) {
				// no matching profile in this registry, skip it
				continue;
			}

		}
	}

	@Override
	public final String toString() {

		return super.toString();
	}
}
