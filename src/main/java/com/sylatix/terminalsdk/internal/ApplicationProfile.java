package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import com.sylatix.terminalsdk.utility.ByteUtility;

import java.util.ArrayList;

/**
 * Contains the data of an application.
 * <p>
 * Each {@link ApplicationProfile} consists of:
 * <ul>
 * <li>the <b>aid </b> : Application ID of the application</li>
 * <li>A <b>list of TLVs </b>: List of BER TLVs (see {@link TlvList}), split into
 * the TLVs whose tag has a format and those whose tag has none.
 * </ul>
 */
public final class ApplicationProfile implements Cloneable {

	// Tables and offsets used to rebuild obfuscated string constants
	private static final int LENGTH_BIAS = 65;
	private static final int CHAR_BASE = 892999773;
	private static final int INDEX_BASE = -2064668330;
	private static short[] shortTable;
	private static byte[] byteTable = {0};

	@SerializedName("data")
	private String[] mData; // configured data entries
	@SerializedName("aid")
	private String mAid; // application identifier
	@SerializedName("asi")
	private boolean mApplicationSelectionIndicator;
	@SerializedName("kernelID")
	private String mKernelID;
	@SerializedName("product")
	private String mProduct;
	@SerializedName("minlen")
	private int mMinimumlength;

	private TlvList tlvs;
	private TlvList unformattedTlvs;

	/**
	 * Builds a string whose first char is base + CHAR_BASE; each further char adds (table entry +
	 * shift) ^ mask to the previous one, reading the table backwards. A length of zero or less
	 * gives an empty string.
	 */
	private static String decodeString(short shift, int index, byte mask, int base, int lengthOffset) {
		StringBuilder builder = new StringBuilder();
		int length = lengthOffset + LENGTH_BIAS;
		boolean lengthFromTable = length == -1;
		// Only a lengthOffset of -66 gives length -1, which means the length is read from the
		// table at INDEX_BASE + index.
		if (lengthFromTable) {
			if (byteTable == null) {
				length = (short) (shortTable[INDEX_BASE + index] + LENGTH_BIAS);
			} else {
				length = (byte) (byteTable[INDEX_BASE + index] + LENGTH_BIAS);
			}
		}
		if (length > 0) {
			// Starts at the last table entry of this string and walks down; it moves up by one
			// when the length came from the table.
			int position = index + length - 2 + INDEX_BASE + (lengthFromTable ? 1 : 0);
			char current = (char) (base + CHAR_BASE);
			builder.append(current);
			for (int n = 1; n < length; n++) {
				short delta;
				if (byteTable == null) {
					delta = (short) (shortTable[position] + shift);
				} else {
					delta = (byte) (byteTable[position] + shift);
				}
				position--;
				// Char arithmetic wraps modulo 65536, so a negative delta steps the char down.
				current += delta ^ mask;
				builder.append(current);
			}
		}
		return builder.toString();
	}

	/**
	 * The method retrieves the aid.
	 * 
	 * @return the mAid
	 */
	public final String getAid() {
		return this.mAid;
	}

	/**
	 * The method retrieves the kernelID.
	 * 
	 * @return the kernel ID, or an empty string if none is set
	 */
	public final String getKernelID() {

		return mKernelID != null ? mKernelID : "";
	}

	/** Builds the TLV lists from the configured data entries. */
	protected final void buildTlvs() {
		TerminalProfileRegistry registry = TerminalProfileRegistry.getInstance();

		// String concatenation turns a null aid into "null" rather than passing null on.
		TlvList tlvs = new TlvList("" + this.mAid, new ArrayList<>());
		this.unformattedTlvs = new TlvList("", new ArrayList<>());

		// mData must be set before this runs; a null array throws NullPointerException.
		for (String tlvName : mData) {
			// Entry carries a value: clone the tag's TLV and set the value on it
			if (tlvName.contains(decodeString((short) 0, 2064668330, (byte) 0, -892999715, -64).intern())) {
				// An entry needs text after the separator, since split drops trailing empty
				// strings and splitTlv[1] would be out of range.
				String[] splitTlv = tlvName.split(decodeString((short) 0, 2064668330, (byte) 0, -892999715, -64).intern());
				// Only the first TLV of the referenced profile is used, cloned so setting its
				// value leaves the registry's TLV as it is. Valued entries always go to tlvs,
				// whatever their tag format.
				BerTlv tlv = registry.getDataProfile(splitTlv[0]).getListOfBerTlv().get(0).clone();
				tlv.setRawBytes(new ByteArrayWrapper(ByteUtility.hexStringToByteArray(splitTlv[1])));
				tlvs.addTLVtoList(tlv);
			} else { // Copy all the TLVs of the referenced data profile
				// Works on a clone of the registry's list, not on the list the registry holds.
				TlvList list = registry.getDataProfile(tlvName).clone();
				for (BerTlv tlv : list.getListOfBerTlv()) {
					if (tlv.getTagObject().getFormat() != null) {
						tlvs.addTLVtoList(tlv);
					} else {
						this.unformattedTlvs.addTLVtoList(tlv);
					}
				}
			}
		}
		// Assigned after the loop, so if an entry throws, tlvs keeps its old value while
		// unformattedTlvs has already been replaced.
		this.tlvs = tlvs;
	}

	/**
	 * The method returns Tlvs.
	 * 
	 * @return {@link TlvList}, empty if the TLVs have not been built
	 */
	public final TlvList getTlvs() {
		// The fallback is a new list on each call, so anything added to it is lost.
		return this.tlvs != null ? this.tlvs : new TlvList("", new ArrayList<>());
	}

	/**
	 * The method returns the TLVs whose tag has no format.
	 * 
	 * @return {@link TlvList}, empty if the TLVs have not been built
	 */
	public final TlvList getDataTlvs() {
		return this.unformattedTlvs != null ? this.unformattedTlvs : new TlvList("", new ArrayList<>());
	}

	/** Returns a copy with cloned TLV lists, or this instance if cloning is not supported. */
	protected final ApplicationProfile copyProfile() {

		// Requires buildTlvs to have run: a null tlvs or unformattedTlvs throws
		// NullPointerException here, unlike the getters.
		ApplicationProfile profil = null;
		try {
			// The shallow copy shares mData and the other fields with this instance; only the two
			// TLV lists are replaced.
			profil = (ApplicationProfile) super.clone();
			profil.tlvs = this.tlvs.clone();
			profil.unformattedTlvs = this.unformattedTlvs.clone();
		} catch (CloneNotSupportedException e) {
			// Returning this means the caller shares the TLV lists with the original.
			return this;
		}
		return profil;
	}

	@Override
	protected Object clone()
			throws CloneNotSupportedException {
		return copyProfile();
	}

	/**
	 * Returns the application selection indicator of this profile.
	 * 
	 * @return the mASI
	 */
	public final boolean isApplicationSelected() {
		return mApplicationSelectionIndicator;

	}

	@Override
	public final String toString() {

		return super.toString();
	}
}
