package com.zalrotix.softpos;

import com.zalrotix.utils.tlv.TlvException;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvItemComparator;

import java.util.Arrays;
import java.util.List;

/**
 * Helper class holding one dek entry.
 */
public class DekEntry {
	/**
	 * Tag of the DF8106 dek item
	 */
	private static byte[] TAG_DF8106 = new byte[]{(byte) 0xdf, (byte) 0x81, (byte) 0x06};
	
	/**
	 * Tag of the FF8104 dek item
	 */
	private static byte[] TAG_FF8104 = new byte[]{(byte) 0xff, (byte) 0x81, (byte) 0x04};
	
	/**
	 * Comparator used for DF8106 comparison. 
	 */
	private static TlvItemComparator COMPARATOR = new TlvItemComparator();
	
	private TlvItem df8106Item;
	private TlvItem ff8104Item;
	private List<byte[]> values;

	static {
		// Registers 9F37 and 9F7F as ignored tags on the comparator that matches uses for DF8106.
		COMPARATOR.addIgnoredTag(new byte[]{(byte) 0x9f, (byte) 0x37}, true);
		COMPARATOR.addIgnoredTag(new byte[]{(byte) 0x9f, (byte) 0x7f}, true);
	}
	
	public DekEntry(TlvItem df8106Item, TlvItem ff8104Item, List<byte[]> values) {
		this.df8106Item = df8106Item;
		this.ff8104Item = ff8104Item;
		this.values = values;
	}
	
	/**
	 * Attempts to find df8106 and ff8104 items in given list of items.
	 * 
	 * @param dekItems
	 * @return array where item at index 0 is the df8106 and at 1 is ff8104, the values in the array 
	 * 	can be null, the array is never null. 
	 * @throws TlvException
	 */
	public static TlvItem[] split(List<TlvItem> dekItems) throws TlvException {
		// A later duplicate of either tag overwrites the earlier one. An empty list yields {null,
		// null}. Any other tag aborts the whole split.
		TlvItem[] result = new TlvItem[]{null, null};
		for (TlvItem item : dekItems) {
			byte[] tag = item.getTag().getBytes();

			if (Arrays.equals(tag, TAG_DF8106)) {
				result[0] = item;
			} else if (Arrays.equals(tag, TAG_FF8104)) {
				result[1] = item;
			} else {
				//only DF8106 and FF8104 tags are allowed in DEK
				String badTag = item.getTag().toHexString();
				throw new TlvException("Only DF8106 and FF8104 tags are allowed in DEK, got: " + badTag);
			}
		}
		return result;
	}

	public TlvItem getDf8106Item() {
		return df8106Item;
	}

	/**
	 * Returns whether this DEK item matches the given FF8104 and DF8106 items.
	 * 
	 * @param ff8104CandidateItem
	 * @param df8106CandidateItem
	 * @return true if matches.
	 */
	public boolean matches(TlvItem ff8104CandidateItem,
			TlvItem df8106CandidateItem) {
		// XOR is true when exactly one side is null. A present item never matches an absent one,
		// while two absent items pass this check.
		if (df8106CandidateItem == null ^ df8106Item == null) {
			return false;
		}
		if (ff8104CandidateItem == null ^ ff8104Item == null) {
			return false;
		}
		
		if (df8106CandidateItem != null) {
			// DF8106 goes through the comparator with its ignored tags. FF8104 below must match
			// byte for byte, and its tag is not compared.
			if (!COMPARATOR.areEqual(df8106CandidateItem, df8106Item)) {
				return false;
			}
		}
		if (ff8104CandidateItem != null) {
			return Arrays.equals(ff8104CandidateItem.getValue(), ff8104Item.getValue());
		}
		return true;
	}

	public List<byte[]> getValues() {
		return values;
	}
}
