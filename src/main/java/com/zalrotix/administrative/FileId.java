/*
 * Defines a fixed catalogue of file identifiers, each a pair of a group byte and an index byte
 * plus a readable description, covering software, kernel, parameter and key files. Kernel entries
 * take their description and index from the Kernel enum. getFromId maps a received group/index
 * pair back to a catalogue entry by scanning allFileIds. getFileValue turns an entry back into its
 * two-byte form. toString shows the hex pair for pairs that are not in the catalogue.
 */
package com.zalrotix.administrative;

import com.zalrotix.utils.common.StringUtils;

import java.util.ArrayList;

/**
 * This class enumerates all possible file types.
 */
public class FileId {

    /**
     * File group identifiers
     */
    public static class Group {
        public static byte SOFTWARE = 2;
        /**
         * Left without an initializer, so it holds the default 0; every kernel entry below
         * therefore has group byte 0.
         */
        public static byte KERNEL;
        public static byte PARAMETER = 1;
        public static byte KEY = 3;
    }

    public static final FileId SBL = new FileId(Group.SOFTWARE, "SBL", (byte) 1);
    public static final FileId FIRMWARE = new FileId(Group.SOFTWARE, "FIRMWARE", (byte) 2);

    /**
     * Kernel entries use the Kernel enum's id as their index, so within group 0 the indices are 2
     * to 12 plus 42, 43, 46 and 48.
     */
    public static final FileId MCL = new FileId(Group.KERNEL, Kernel.K_MCL.getName(),Kernel.K_MCL.getId());
    public static final FileId PAYWAVE = new FileId(Group.KERNEL, Kernel.K_PAYWAVE.getName(), Kernel.K_PAYWAVE.getId());
    public static final FileId EXPRESS_PAY = new FileId(Group.KERNEL, Kernel.K_EXPRESS_PAY.getName(), Kernel.K_EXPRESS_PAY.getId());
    public static final FileId JCB = new FileId(Group.KERNEL, Kernel.K_JCB.getName(), Kernel.K_JCB.getId());
    public static final FileId DISCOVER = new FileId(Group.KERNEL, Kernel.K_DISCOVER.getName(), Kernel.K_DISCOVER.getId());
    public static final FileId UNIONPAY = new FileId(Group.KERNEL, Kernel.K_UNIONPAY.getName(), Kernel.K_UNIONPAY.getId());
    public static final FileId CONTACT = new FileId(Group.KERNEL, Kernel.K_CONTACT.getName(), Kernel.K_CONTACT.getId());
    public static final FileId MSR = new FileId(Group.KERNEL, Kernel.K_MSR.getName(), Kernel.K_MSR.getId());
    public static final FileId INTERAC = new FileId(Group.KERNEL, Kernel.K_INTERAC.getName(), Kernel.K_INTERAC.getId());
    public static final FileId PURE = new FileId(Group.KERNEL, Kernel.K_PURE.getName(), Kernel.K_PURE.getId());
    public static final FileId PAGOBANCOMAT = new FileId(Group.KERNEL, Kernel.K_PAGOBANCOMAT.getName(), Kernel.K_PAGOBANCOMAT.getId());
    public static final FileId EFTPOS = new FileId(Group.KERNEL, Kernel.K_EFTPOS.getName(), Kernel.K_EFTPOS.getId());
    public static final FileId CPACE = new FileId(Group.KERNEL, Kernel.K_CPACE.getName(), Kernel.K_CPACE.getId());
    public static final FileId GIROCARD = new FileId(Group.KERNEL, Kernel.K_GIROCARD.getName(), Kernel.K_GIROCARD.getId());
    public static final FileId TOTAL = new FileId(Group.KERNEL, Kernel.K_TOTAL.getName(), Kernel.K_TOTAL.getId());

    /**
     * Indices 1 to 4 also occur in other groups, so an entry is identified only by the group and
     * index together, never by the index alone.
     */
    public static final FileId CA_KEY = new FileId(Group.PARAMETER, "CA Keys", (byte) 1);
    public static final FileId LANGUAGE = new FileId(Group.PARAMETER, "Language", (byte) 2);
    public static final FileId REV = new FileId(Group.PARAMETER, "Revocation List", (byte) 3);
    public static final FileId EXCEPT = new FileId(Group.PARAMETER, "Exception file", (byte) 4);

    public static final FileId RSA_SIGN_MANUF = new FileId(Group.KEY, "rsa_sign_manif.der", (byte) 0x00);
    public static final FileId RSA_ENC_TERMINAL = new FileId(Group.KEY, "rsa_enc_terminal.der", (byte) 0x01);
    public static final FileId SERIAL_NUMBER = new FileId(Group.KEY, "serial_number.txt", (byte) 0x02);

    public static final FileId RSA_SIGN_SERVER = new FileId(Group.KEY, "rsa_sign_server.der", (byte) 0x10);
    public static final FileId ENC_SESSION = new FileId(Group.KEY, "enc_session.rsa", (byte) 0x20);
    public static final FileId ENC_SESSION_SIG = new FileId(Group.KEY, "enc_session_sig.sig", (byte) 0x21);
    public static final FileId ENC_PAY_IPEK = new FileId(Group.KEY, "enc_pay_ipek.tr31", (byte)0x30);
    public static final FileId ENC_PAY_KSN = new FileId(Group.KEY, "enc_pay_ksn.txt", (byte)0x40);
    public static final FileId ENC_PIN_IPEK = new FileId(Group.KEY, "enc_pin_ipek.tr31", (byte)0x31);
    public static final FileId ENC_PIN_KSN = new FileId(Group.KEY, "enc_pin_ksn.txt", (byte)0x41);

    public static final FileId RSA_SIGN_CONF_MAIN = new FileId(Group.KEY, "rsa_sign_conf_main.der", (byte)0x50);
    public static final FileId HMAC_SIGN_TOKEN = new FileId(Group.KEY, "hmac_sign_token.tr31", (byte)0x60);

    /**
     * Its description is "Unknown", not "UNKNOWN", so toString prints the plain word rather than
     * the hex form; because it is listed in allFileIds, getFromId(-1, -1) returns this instance.
     */
    public static final FileId UNKNOWN = new FileId((byte) -1, "Unknown", (byte) -1);


    /***********************************************************************************
     *
     * Class Members
     *
     ***********************************************************************************/
    private byte group;
    private String description;
    private byte index;

    /**
     * No argument is checked; description must be non-null because toString calls equals on it.
     */
    public FileId(byte group, String description, byte index) {
        this.group = group;
        this.description = description;
        this.index = index;
    }

    /**
     * Linear scan of allFileIds that returns the first entry whose group and index both match,
     * e.g. (3, 0x21) gives ENC_SESSION_SIG; no two catalogue entries share a pair, so order does
     * not change the result.
     */
    public static FileId getFromId(byte group, byte index) {
        for (FileId id : allFileIds) {
            if (id.group == group && id.index == index) {
                return id;
            }
        }
        // A miss builds a fresh instance instead of returning UNKNOWN, keeping the received bytes
        // so toString can show them; equals is not overridden, so such an instance is never == to
        // a constant.
        return new FileId(group, "UNKNOWN", index);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Builds a new two-element array on each call, group first then index, e.g. {0x03, 0x10} for
     * RSA_SIGN_SERVER; for catalogue entries, getFromId on these bytes gives the same entry back.
     */
    public byte[] getFileValue() {
        return new byte[]{group, index};
    }

    @Override
    public String toString() {
        // Only instances created by a getFromId miss carry this exact description, e.g. group 3
        // and index 0x70 print the prefix followed by the hex of the bytes 03 and 70.
        if (description.equals("UNKNOWN")) {
            return "[UNKNOWN] 0x" + StringUtils.convertBytesToHex(new byte[] {group, index});
        } else {
            return description;
        }
    }

    /**
     * Static fields initialize in textual order, so the constants above are already assigned when
     * this list is filled; placing it above them would fill the list with nulls.
     */
    private static ArrayList<FileId> allFileIds = new ArrayList<FileId>() {{
        add(SBL);
        add(FIRMWARE);

        add(MCL);
        add(PAYWAVE);
        add(EXPRESS_PAY);
        add(JCB);
        add(DISCOVER);
        add(UNIONPAY);
        add(CONTACT);
        add(MSR);
        add(INTERAC);
        add(PURE);
        add(PAGOBANCOMAT);
        add(EFTPOS);
        add(CPACE);
        add(GIROCARD);
        add(TOTAL);

        add(CA_KEY);
        add(LANGUAGE);
        add(REV);
        add(EXCEPT);

        add(RSA_SIGN_MANUF);
        add(RSA_ENC_TERMINAL);
        add(SERIAL_NUMBER);

        add(RSA_SIGN_SERVER);
        add(ENC_SESSION);
        add(ENC_SESSION_SIG);
        add(ENC_PAY_IPEK);
        add(ENC_PAY_KSN);
        add(ENC_PIN_IPEK);
        add(ENC_PIN_KSN);

        add(RSA_SIGN_CONF_MAIN);

        add(HMAC_SIGN_TOKEN);

        add(UNKNOWN);
    }};
}
