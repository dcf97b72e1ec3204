// Stand-in for the vendor kernel SDK's public API (not served by any registry): the NFC
// bridge the kernel calls through (0xF4 commands, served by NfcCommandHandler).
package com.zalrotix.softpos.payment.api.interfaces;

import android.nfc.Tag;

import com.zalrotix.softpos.payment.model.CardStatus;

public interface NFCListener {

    void onNfcTagDiscovered(Tag tag);

    void activateNFC();

    void deactivateNFC();

    byte[] transceiveApdu(byte[] apdu);

    void setTimeout(int timeout);

    CardStatus getCardStatus();

    boolean resetNFCField();
}
