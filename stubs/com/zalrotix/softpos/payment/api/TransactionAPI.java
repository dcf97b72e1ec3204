// Stand-in for the vendor kernel SDK's public API (not served by any registry): hands each call
// on to the project's TransactionFlow, which SoftposAPI.initialize built.
package com.zalrotix.softpos.payment.api;

import androidx.lifecycle.LifecycleOwner;

import com.zalrotix.softpos.PinRequestCommand;
import com.zalrotix.softpos.payment.api.interfaces.NFCListener;
import com.zalrotix.softpos.payment.api.interfaces.TransactionEventListener;
import com.zalrotix.softpos.payment.error.TransactionException;
import com.zalrotix.softpos.payment.model.transaction.TransactionParameters;

import java.io.IOException;

public final class TransactionAPI {

    private TransactionAPI() {
    }

    public static void startTransaction(TransactionParameters parameters, NFCListener nfcListener,
            TransactionEventListener listener, LifecycleOwner owner) throws TransactionException {
        if (SoftposAPI.flow == null) {
            throw new TransactionException("SoftposAPI is not initialized");
        }
        SoftposAPI.flow.startTransaction(parameters, nfcListener, listener, owner);
    }

    public static boolean cancelTransaction() {
        return SoftposAPI.flow == null || SoftposAPI.flow.stopTransaction();
    }

    /** Answers the kernel's PIN request (0xEB) with the entered PIN block, as hex digits. */
    public static void sendPin(byte[] pinBlock) throws IOException {
        if (SoftposAPI.dispatcher != null) {
            StringBuilder hex = new StringBuilder();
            for (byte b : pinBlock) {
                hex.append(String.format("%02X", b));
            }
            SoftposAPI.dispatcher.send(PinRequestCommand.createSub137(hex.toString()));
        }
    }
}
