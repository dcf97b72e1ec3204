/*
 * Keeps one CardData and one TerminalData instance and combines them with the shared session from
 * EmvApduUtils. isCvmAcceptable maps a rule's precomputed outcome to capability checks, each of
 * which reads bits of a terminal capability tag and answers false if reading the tag throws.
 * buildDataObjectList walks a data object list in order, takes each entry's value from the card
 * data, the terminal data or the session, fits it to the requested length and concatenates the
 * results without tags or lengths.
 */
package app.payment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds the card and terminal data used during a transaction and
 * checks which cardholder verification methods the terminal supports.
 */
public class DataStore {

    public CardData     cardData = null;

    public TerminalData terminalData = null;

    public DataStore() {
        cardData = new CardData();
        terminalData = new TerminalData();
    }

    /**
     * Outcomes not listed, such as enciphered PIN by ICC or any reserved outcome, fall through to
     * false; NO_CVM_REQUIRED and FAIL_PROCESSING are accepted without reading any capabilities.
     */
    public boolean isCvmAcceptable(CvmRule cvmRule){
        EmvLogger.logInfo("softposkernel","start");

        switch (cvmRule.outcome) {
            case SIGNATURE_ON_PAPER:
            {
                return isPlaintextPinSupported();
            }
            case ENCIPHERED_PIN_VERIFIED_ONLINE:
                return isCvmPerformed();

            case PLAINTEXT_PIN_VERIFIED_BY_ICC_AND_SIGNATURE_ON_PAPER:
            {
                return isOnlinePinSupported() && isPlaintextPinSupported();
            }

            case NO_CVM_REQUIRED:
            {
                return true;
            }

            case PLAINTEXT_PIN_VERIFIED_BY_ICC:
            {
                return isOnlinePinSupported();
            }
            case FAIL_PROCESSING:
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs both the session PIN support flag and bit 8 of capability byte 1; a null tag value, a
     * one-byte value or any other exception makes the answer false.
     */
    public boolean isOnlinePinSupported() {
        try{
            EmvLogger.logInfo("softposkernel","start");


            byte[] capabilities = EmvApduUtils.getSession().getTagValue(EmvTags.TERMINAL_CAPABILITIES);
            return EmvApduUtils.getSession().pinSupport.isEnabled() && ByteUtils.isBitSet(capabilities[1],8);

        }catch (Exception e){
            return false;
        }
    }
    public boolean isPlaintextPinSupported() {
        try{

            byte[] capabilities = EmvApduUtils.getSession().getTagValue(EmvTags.TERMINAL_CAPABILITIES);
            if(ByteUtils.isBitSet(capabilities[1],6)){
                return true;
            }else{
                return false;
            }

        }catch (Exception e){
            return false;
        }

    }
    /**
     * Reads byte 2 of the additional capabilities tag rather than the terminal capabilities, so a
     * value shorter than three bytes ends in the catch and returns false.
     */
    public boolean isEncipheredPinSupported() {
        try{

            byte[] capabilities = EmvApduUtils.getSession().getTagValue(EmvTags.ADDITIONAL_TERMINAL_CAPABILITIES);
            if(ByteUtils.isBitSet(capabilities[2],4)){
                return true;
            }else{
                return false;
            }

        }catch (Exception e){
            return false;
        }

    }

    /**
     * The session flag is checked before the try, so an inactive flag returns false without
     * reading capabilities; after that bit 7 of capability byte 1 decides, and any exception
     * leaves the default false.
     */
    public boolean isCvmPerformed(){
        EmvLogger.logInfo("softposkernel","start");

        boolean cvmPerformed = false;
        if(!EmvApduUtils.getSession().cvmSupport.isActive()){
            return cvmPerformed;
        }

        try{

            byte[] result = EmvApduUtils.getSession().getTagValue(EmvTags.TERMINAL_CAPABILITIES);

            if(ByteUtils.isBitSet(result[1],7)){
                cvmPerformed = true;
            }

        }catch (Exception e){
            // capabilities unavailable: CVM not performed
        }

        return cvmPerformed;
    }
    /**
     * Builds the value data for the given Data Object List
     */
    public byte[] buildDataObjectList(DataObjectList dataObjectList) {
        EmvLogger.logInfo("softposkernel","start");

        // buff holds the current entry's value and buff2 the merged qualifier value, which stays
        // null unless the PDOL test below sets it.
        byte[] buff = null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        //the data element to replace
        byte[] buff2 = null;

        //checking the need to change the Terminal Transaction Qualifier

        if(dataObjectList.type == DataObjectList.DolType.PDOL){
            // The test runs on the raw PDOL as hex text: when it lacks 9F6E04 but has 9F3501, the
            // qualifier value is cloned so the session copy stays unchanged, and its first byte is
            // ORed with the first extra qualifier byte, for example 0x36 | 0x80 = 0xB6.
            String pdol = ByteUtils.toHex(dataObjectList.rawData);
            if(!pdol.contains("9F6E04") && pdol.contains("9F3501")){
                byte[] ttp = EmvApduUtils.getSession().getTagValue(EmvTags.TERMINAL_TRANSACTION_QUALIFIERS);
                byte[] ttp2 = EmvApduUtils.getSession().getTagValue(EmvTags.EXTRA_TRANSACTION_QUALIFIERS);
                buff2 = ttp.clone();
                buff2[0] = (byte) ((ttp[0]&0xff) | (ttp2[0]&0xff));
            }
        }

        // The output follows list order, and the unmodifiable view keeps this loop from altering
        // the entries.
        List<DolEntry> dolEntries = Collections.unmodifiableList(dataObjectList.entries);
        for (DolEntry dolEntry : dolEntries) {
            //checking the need to change the Terminal Transaction Qualifier

            if(buff2 != null && dolEntry.tag == EmvTags.TERMINAL_TRANSACTION_QUALIFIERS){
                // The merged qualifier is written as is, skipping the length fitting further down.
                buff = buff2;
            }else{
                EmvLogger.logInfo("softposkernel","start");

                // Tags are compared by the integer form of their bytes, so card and terminal data
                // are matched by byte value rather than by object identity.
                if(ByteUtils.toInt(EmvTags.CARD_DATA.tagBytes) == ByteUtils.toInt(dolEntry.tag.tagBytes)){

                    buff = cardData.getValue();

                } else if(ByteUtils.toInt(EmvTags.TERMINAL_DATA.tagBytes) == ByteUtils.toInt(dolEntry.tag.tagBytes)){

                    buff = terminalData.getValue();

                } else{
                    buff = EmvApduUtils.getSession().getTagValue(dolEntry.tag);
                }
                if ( buff != null ) {


                    if (EmvTags.tagsByHex.get(ByteUtils.toHex(dolEntry.tag.tagBytes)) == null)
                    {
                         /* tags missing from the tag table are filled with zeros */

                        buff = new byte[dolEntry.length];
                    }
                }
                else {
                    // A null value becomes zeros of the requested length, so this entry still
                    // contributes exactly dolEntry.length bytes.
                    buff = new byte[dolEntry.length];
                }

                // Too long: numeric alignment n keeps the rightmost bytes, so 00 00 12 34 cut to 2
                // gives 12 34; any other alignment keeps the leftmost bytes.
                if (dolEntry.length < buff.length) {
                    byte[] tmp = new byte[dolEntry.length];
                    if (dolEntry.tag.alignment == EmvTag.Alignment.n) {
                        System.arraycopy(buff, buff.length - dolEntry.length, tmp, 0, dolEntry.length);
                    } else {
                        System.arraycopy(buff, 0, tmp, 0, dolEntry.length);

                    }
                    buff = tmp;

                } else if (dolEntry.length > buff.length) {
                    // Too short: n pads on the left with zeros, so 12 34 widened to 4 gives 00 00
                    // 12 34; cn pads on the right with 0xFF giving 12 34 FF FF; any other
                    // alignment pads on the right with zeros.
                    byte[] tmp2 = new byte[dolEntry.length];

                    if (dolEntry.tag.alignment == EmvTag.Alignment.n) {
                        System.arraycopy(buff, 0, tmp2, tmp2.length - buff.length,buff.length);
                    } else {
                        if(dolEntry.tag.alignment == EmvTag.Alignment.cn) {
                            Arrays.fill(tmp2, (byte)0xFF);
                        }

                        System.arraycopy(buff, 0, tmp2, 0,buff.length);
                    }

                    buff = tmp2;

                }


            }
            byteStream.write(buff, 0, buff.length);

        }
        return byteStream.toByteArray();
    }
}
