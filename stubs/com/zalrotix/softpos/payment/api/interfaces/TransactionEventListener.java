// Stand-in for the vendor kernel SDK's public API (not served by any registry): what a
// transaction tells its caller (TransactionFlow raises each of these).
package com.zalrotix.softpos.payment.api.interfaces;

import com.zalrotix.administrative.Kernel;
import com.zalrotix.softpos.payment.model.beep.BeepStatus;
import com.zalrotix.softpos.payment.model.transaction.TransactionResult;
import com.zalrotix.utils.tlv.TlvItem;

import java.util.List;

public interface TransactionEventListener {

    void onBeep(BeepStatus beepStatus, int frequency, int duration, int pause, int repetitions);

    void onDekRequest(byte[] data);

    void onDisplayLed(boolean[] ledStates, int mode, boolean enabled, int duration, int extra);

    void onDisplayLogo(boolean show);

    void onDisplayPin();

    void onDisplayText(String text);

    void onNotifyKernelId(Kernel kernel);

    byte[] onOnlineRequest(byte[] request);

    void onTransactionFinish(TransactionResult result);

    List<TlvItem> onUpdateTagsBeforeKernelActivation(byte[] aid, Kernel kernel, List<TlvItem> tags);
}
