/*
 * Enumerates result codes for a card payment flow, each pairing a numeric code with a readable
 * message, which getCode and getMessage return. The codes are grouped by range. Values 0 to 9 are
 * general outcomes. Values below 256 cover API and configuration checks, with one hex block each
 * for RID, AID, revocation, exception list and tag list. Multiples of 256 are bases for the card
 * command phases: selection at 256, initiate application processing at 512, read record and later
 * checks at 768, and generate AC at 1024. No two constants share a code.
 */
package app.payment;

public enum EmvErrorCode {
    /**
     * Codes 0, 1 and 2 are plain outcomes. The unknown-error code 9 sits apart from them.
     */
    SUCCESS_00(0,"SUCCESS"),
    FAIL_01(1,"FAILED"),
    TRY_AGAIN(2,"Try Again"),

    UnknownError(9,"Unknown Error"),

    /**
     * In hex these are 0x61 to 0x64, while the TLV, CVM, AEF and TVR codes below form the 0x70
     * block (112 to 115).
     */
    API_ERROR_01(97, "Card Not Presented"),
    API_ERROR_02(98, "INCONSISTENT_API_CALL"),
    API_ERROR_03(99, "Json Tag list or Tag value not correct"),
    API_ERROR_04(100,"Json Configuration not correct"),
    API_ERROR_TLV_00(112,"TLV Parsing Error"),
    API_ERROR_CVM_00(113,"CVM Rule Error"),
    API_ERROR_AEF_00(114,"Application Elementary File error"),
    API_ERROR_TVR_00(115,"Terminal Verification Result error"),
    /**
     * RID checks take 16 to 23, i.e. 0x10 to 0x17, although they are declared after larger codes.
     */
    API_ERROR_RID_00(16,"RID Specific data can not be null or less than 1"),
    API_ERROR_RID_01(17,"Minimum CA Publickey required are 6"),
    API_ERROR_RID_02(18,"Terminal Action Code not defined"),
    API_ERROR_RID_03(19,"CA Public Key Hash/Algo Indicator not supported"),
    API_ERROR_RID_04(20,"CA Public Key Exponent length not correct"),
    API_ERROR_RID_05(21,"CA Public Key Modulus length not correct"),
    API_ERROR_RID_06(22,"CA Public Key Hash length not correct"),
    API_ERROR_RID_07(23,"RID can not be null or length must be 5 bytes"),

    /**
     * AID checks take 32 to 37 (0x20 block). The length limits appear only in the message text and
     * are not enforced here.
     */
    API_ERROR_AID_00(32,"AID Specific data can not be null or less than 1"),
    API_ERROR_AID_01(33,"AID length must be between 5 to 16 bytes"),
    API_ERROR_AID_02(34,"Terminal Application Version Number length is nor correct, must be between 2 to 6 bytes"),
    API_ERROR_AID_03(35,"Terminal Contactless Transaction Limit length is not correct, must be 12 digit long"),
    API_ERROR_AID_04(36,"Terminal Contactless Floor Limit length is not correct, must be 12 digit long"),
    API_ERROR_AID_05(37,"Terminal CVM Required Limit length is not correct, must be 12 digit long"),

    /**
     * Revocation uses 48 and 49 (0x30 block), the exception list uses 64 (0x40) and tag lists use
     * 80 to 82 (0x50).
     */
    API_ERROR_REVOKE_00(48,"Revoke RID can not be less than 5 bytes"),
    API_ERROR_REVOKE_01(49,"Revoke Index can not be zero"),

    API_ERROR_EXCEPT_00(64,"Pan/PanSeq length is not correct in Exception List"),

    API_ERROR_TagList_00(80,"TagList can not be null or less than 1"),
    API_ERROR_TagList_01(81,"Tag or TagValue can not be less than 1 byte"),
    API_ERROR_TagList_02(82,"Mandatory Tag not present"),

    /**
     * Selection errors start at 256 (0x100). The last two sit apart at 288 (0x120) and 304
     * (0x130).
     */
    SELECT_ERROR_00(256,"Select Response"),
    SELECT_ERROR_01(257,"Error parsing FCI. Expected FCI Template. "),
    SELECT_ERROR_02(258,"Found invalid application template "),
    SELECT_ERROR_03(259,"Error parsing PPSE Response "),
    SELECT_ERROR_04(260,"Error parsing FCI Response "),
    SELECT_ERROR_12(288,"No Matching Application Found on the Card, Try with different Card"),
    SELECT_ERROR_13(304, "No Amex Application Found: Try with different Card"),

    /*Initiate Application Processing error*/
    GPO_ERROR_00(512, "Initiate Application Processing command failed!"),
    /**
     * Each phase counts up from its base, so GPO_ERROR_05 is 512 + 5 = 517.
     */
    GPO_ERROR_01(513, "Error parsing Processing Option"),
    GPO_ERROR_02(514, "Error parsing Processing Options: Invalid response length"),
    GPO_ERROR_03(515, "Error parsing Processing Options: Invalid Response Template"),
    GPO_ERROR_04(516, "Error parsing Processing Options: Invalid AFL"),
    GPO_ERROR_05(517, "GPO response does not contain AIP and AFL"),
    GPO_ERROR_06(518, "Contact-based Transaction mode is not supported"),
    GPO_ERROR_07(519, "Error while Initiate Application Processing"),

    /*Read record error */
    READ_ERROR_00(768, "Read Record Failed"),
    /**
     * Read-record errors run 768 to 783. Entries 10 to 15 report later checks, such as risk
     * management and action analysis, under the same base.
     */
    READ_ERROR_01(769, "Error parsing Read Record. Data"),
    READ_ERROR_02(770, "Error parsing Read Record: No Response Template found"),
    READ_ERROR_03(771, "Application not initialized on ICC, initialize Application first"),
    READ_ERROR_04(772, "Records indicated in the Application File Locator have not been read all."),
    READ_ERROR_05(773, "Error while parsing date"),
    READ_ERROR_06(774, "SDA Tag List error"),
    READ_ERROR_07(775, "Mandatory Tags are missing"),
    READ_ERROR_08(776, "Duplicate Tags are present in ICC"),
    READ_ERROR_09(777, "Error while reading AFL records"),
    READ_ERROR_10(778, "Processing Restriction Error"),
    READ_ERROR_11(779, "Get offline data authentication records Error"),
    READ_ERROR_12(780, "Offline data authentication Error"),
    READ_ERROR_13(781, "Card Holder Verification Error"),
    READ_ERROR_14(782, "Terminal Risk Management Error"),
    READ_ERROR_15(783, "Terminal Action Analysis Error"),

    /*Generate AC error*/
    GENAC_ERROR_00(1024, "GenerateAC command Failed"),
    /**
     * Generate AC errors run 1024 to 1032, so the suffix equals code minus 1024; for example,
     * GENAC_ERROR_07 is 1031.
     */
    GENAC_ERROR_01(1025, "Generate AC failed with 6984 error code"),
    GENAC_ERROR_02(1026, "Error parsing Generate AC Response: Invalid response length"),
    GENAC_ERROR_03(1027, "Error parsing Generate AC Response: Invalid response format"),
    GENAC_ERROR_04(1028, "Error parsing Generate AC Response: Invalid response template"),
    GENAC_ERROR_05(1029, "Error parsing Generate AC ICC Dynamic Response"),
    GENAC_ERROR_06(1030, "GenerateAC error"),
    GENAC_ERROR_07(1031, "CDA requested but Card declined the transaction"),
    GENAC_ERROR_08(1032, "Error parsing Generate AC Response"),
    /**
     * This semicolon alone ends the constant list, so the last constant keeps its trailing comma.
     */
    ;

    /**
     * The code does not follow ordinal(): API_ERROR_RID_00 is declared after code 115 yet carries
     * 16. Compare or store code, not the ordinal.
     */
    public int code;
    public String message;

    /**
     * Stores both values exactly as given, with no range or null check.
     */
    EmvErrorCode(int code, String message){
        this.code=code;
        this.message=message;
    }

    public  int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
