package com.zalrotix.softpos;

import android.util.Log;

import com.zalrotix.softpos.payment.error.TlvItemNotFoundException;
import com.zalrotix.softpos.payment.model.EMVTags;
import com.zalrotix.utils.common.StringUtils;
import com.zalrotix.utils.tlv.TlvException;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for TLV lookup.
 */
public class TlvLookup {
    private static final String TAG = "ecnlaio";

    /**
     * returns the first triplet from the list of triplets that have the given tag.
     *
     * @param tlvTriplets triplets to search
     * @param requestedTag tag to look for
     * @return the first triplet from the list of triplets that have the given tag.
     * @throws TlvItemNotFoundException if not found
     */
    public static TlvItem find(List<TlvItem> tlvTriplets, EMVTags requestedTag) throws
            TlvItemNotFoundException {
        // Linear scan in list order, so the first match wins and later duplicates are ignored.
        for (TlvItem triplet : tlvTriplets) {
            try {
                // toHexString drops leading zeros: 0x9F02 gives "9f02", then bytes 9F 02.
                byte[] tagBytes = StringUtils
                        .convertHexToBytes(
                                Integer.toHexString(requestedTag.getValue()));
                if (triplet.getTag().equals(TlvTag.fromBytes(tagBytes, 0))) {
                    return triplet;
                }
            } catch (TlvException e) {
                // A decode failure is logged and the scan continues; if no item matches,
                // TlvItemNotFoundException follows.
                Log.e(TAG, "getTagFromTlvList: ", e);
            }
        }
        // An empty list also ends here.
        throw new TlvItemNotFoundException();
    }

    /**
     * @param tlvTriplets triplets to search
     * @param requestedTags tags to look for
     * @return the list of the optional first triplets from the list of triplets that have the given tag.
     * <p>
     * If a tag is not found, the item will be missing from the return list.
     */
    public static List<TlvItem> findAll(List<TlvItem> tlvTriplets,
                                        List<EMVTags> requestedTags) {
        // Results follow the order of requestedTags, and a tag requested twice is added twice.
        List<TlvItem> foundItems = new ArrayList<>();
        TlvItem item;
        for (EMVTags tag : requestedTags) {
            try {
                item = find(tlvTriplets, tag);
                foundItems.add(item);
            } catch (TlvItemNotFoundException e) {
                // Missing tag. Not to worry.
            }
        }
        return foundItems;
    }
}
