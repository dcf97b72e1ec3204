package app.payment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.ui.NullPolicy;
import app.ui.SerializedName;

/**
 * Configuration data structure for EMV operations
 */
@NullPolicy(value = NullPolicy.Include.NON_NULL)
public class EmvConfig {

   @SerializedName(value = "rid_specific_data")
   public IssuerCertEntry[] ridSpecificData;

   @SerializedName(value = "aid_specific_data")
   public AidConfig[] aidSpecificData;

   @SerializedName(value = "exception_list")
   public AidSelectionEntry[] exceptionList;

   @SerializedName(value = "revocation_list")
   public RevocationEntry[] revocationList;

   @SerializedName(value = "tag_list")
   public TagList[] tagList;

   /**
    * Validates the configuration data structure and populates the session storage
    * @throws EmvException if validation fails
    */
   public void validate() throws EmvException {
      // Validate RID data
      if (this.ridSpecificData == null || this.ridSpecificData.length < 1) {
         // The RID, AID and tag list sections are checked before anything is written to the
         // session, so a missing section leaves it untouched.
         throw new EmvException(EmvErrorCode.API_ERROR_RID_00);
      }

      // Validate AID data
      if (this.aidSpecificData == null || this.aidSpecificData.length < 1) {
         throw new EmvException(EmvErrorCode.API_ERROR_AID_00);
      }

      // Validate tag list
      if (this.tagList == null || this.tagList.length < 1) {
         throw new EmvException(EmvErrorCode.API_ERROR_TagList_00);
      }

      // Process RID entries
      for (IssuerCertEntry entry : this.ridSpecificData) {
         entry.normalize();
         // Session keys are upper-cased so lookups do not depend on the case used in the
         // configuration.
         EmvApduUtils.getSession().entries.put(entry.getRid().toUpperCase(), entry);
      }

      // Process AID configurations
      for (AidConfig config : this.aidSpecificData) {
         config.normalize();
         EmvApduUtils.getSession().entries.put(config.getAid().toUpperCase(), config);
      }

      // Validate exception list
      if (this.exceptionList != null) {
         for (AidSelectionEntry e : this.exceptionList) {
            // Entries written above stay in the session even if a later check here throws.
            if (e.getAid() == null || e.getAid().length() < 15 ||
                e.getLabel() == null || e.getLabel().length() < 2) {
               throw new EmvException(EmvErrorCode.API_ERROR_EXCEPT_00, e.toString());
            }
         }
      }

      // Validate revocation list
      if (this.revocationList != null) {
         for (RevocationEntry r : this.revocationList) {
            // A certificate serial must be exactly 10 characters and the index at least 1.
            if (r.getCertSerial() == null || r.getCertSerial().length() != 10) {
               throw new EmvException(EmvErrorCode.API_ERROR_REVOKE_00, r.toString());
            }
            if (r.getIndex() < 1) {
               throw new EmvException(EmvErrorCode.API_ERROR_REVOKE_01, r.toString());
            }
         }
      }

      // Validate and process tag list
      for (TagList t : this.tagList) {
         // Tag and value must each have at least 2 characters; the value is stored as bytes
         // decoded from hex.
         if (t.getTag() == null || t.getTag().length() < 2 ||
             t.getTagValue() == null || t.getTagValue().length() < 2) {
            throw new EmvException(EmvErrorCode.API_ERROR_TagList_01, t.toString());
         }
         // Store in session
         EmvApduUtils.getSession().tagValues.put(new EmvTag(t.getTag(), t.getTagName()), ByteUtils.fromHex(t.getTagValue()));
      }

      // Validate required tag lengths
      for (String tag : EmvConfig.expectedTagLengths.keySet()) {
         // Runs after the tag list is stored, so required tags must come from this configuration
         // or earlier session contents.
         EmvTag check = new EmvTag(tag, null);
         // Lengths are in bytes: 9f33 needs 3 bytes, that is 6 hex characters. A value of -1 only
         // requires presence.
         if (!EmvApduUtils.getSession().hasTag(check) ||
             (EmvConfig.expectedTagLengths.get(tag) != -1 &&
              EmvConfig.expectedTagLengths.get(tag) != EmvApduUtils.getSession().getTagBytes(check).length)) {
            throw new EmvException(EmvErrorCode.API_ERROR_TagList_02, tag);
         }
      }
   }

   /**
    * Expected lengths of required EMV tags
    * -1 means any length is accepted, as long as the tag is present
    */
   public static final Map<String, Integer> expectedTagLengths = EmvConfig.createExpectedTagLengths();

   /**
    * Creates and populates the map of expected tag lengths
    * @return Unmodifiable map of tag keys to their expected lengths
    */
   public static Map<String, Integer> createExpectedTagLengths() {
      // Each call builds a new read-only map; callers cannot modify the shared constant.
      Map<String, Integer> map = new HashMap<>();
      map.put("9f33", 3);    // Terminal Capabilities
      map.put("9f35", 1);    // Terminal Type
      map.put("9f6d", 1);
      map.put("9f6e", 4);
      return Collections.unmodifiableMap(map);
   }

   /**
    * Gets the list of AID selection entries
    * @return Array of AID selection entries
    */
   public AidSelectionEntry[] getExceptionList() {
      return this.exceptionList;
   }

}
