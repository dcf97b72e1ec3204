package com.zalrotix.softpos;

import android.util.Log;

import com.zalrotix.softpos.payment.api.interfaces.NFCListener;

import java.io.IOException;

/**
 * Simple handling logic for {@link SmartCardCommand}
 */
public class NfcCommandHandler {

    private static final String TAG = "nacielo";
    public NFCListener nfcListener;
    private final MainDispatcher dispatcher;

    public NfcCommandHandler(MainDispatcher dispatcher) {
        this.dispatcher = dispatcher;

        dispatcher.getDispatcher().registerFactory(SmartCardCommand.COMMAND_CODE,
                SmartCardCommand.FACTORY);

        // Registered without a timeout, so the listener stays until it is removed explicitly.
        dispatcher.getDispatcher().addListener(SmartCardCommand.class, this::handle);
    }

    public void stop() {
        try {
            // Sends a failure reply so the pending exchange is answered.
            dispatcher.send(SmartCardCommand.failure());
        } catch (IOException e) {
            Log.e(TAG, "stopNFC: " + e.getMessage());
        }
    }

    /**
     * nfcListener must be set before any command arrives, or the first matching subcommand throws
     * a NullPointerException.
     */
    public void handle(SmartCardCommand cmd) {

        // Activate, deactivate and reset reply with this single zero byte.
        byte[] data = {0};

        if (SmartCardCommand.SUB_ACTIVATE_NFC == cmd.getSubCommandValue()) {
            nfcListener.activateNFC();
        } else if (SmartCardCommand.SUB_DEACTIVATE_NFC == cmd.getSubCommandValue()) {
            nfcListener.deactivateNFC();
        } else if (SmartCardCommand.SUB_RESET_FIELD == cmd.getSubCommandValue()) {
            nfcListener.resetNFCField();
        } else if (SmartCardCommand.SUB_GET_CARD_STATUS == cmd.getSubCommandValue()) {
            data = new byte[]{
                    (byte) nfcListener.getCardStatus().getVal()
            };
        } else if (SmartCardCommand.SUB_TRANSCEIVE == cmd.getSubCommandValue()) {
            try {
                byte[] apdu = nfcListener.transceiveApdu(cmd.getData());
                // The reply is a 0x00 status byte followed by the APDU. For example, the 2-byte
                // response 90 00 becomes the 3 bytes 00 90 00.
                data = new byte[apdu.length + 1];
                data[0] = (byte) 0x00;
                System.arraycopy(apdu, 0, data, 1, apdu.length);
            } catch (Exception e) {
                Log.e(TAG, "onSmartCardCommandReceived: rapdu not recevied : " + e.getMessage());
                // On failure the reply is the status byte 0x01 alone, with no APDU.
                data = new byte[]{
                        (byte) 0x01
                };
            }
        } else return;

        try {
            dispatcher.send(SmartCardCommand.success(data));
        } catch (IOException e) {
            Log.e("DTE", e.toString());
        }
    }

    public void setNfcListener(NFCListener nfcListener) {
        this.nfcListener = nfcListener;
    }
}
