package com.zalrotix.softpos;

/** Raised when the kernel notifies the id of the kernel it selected (0xF2). */
public class KernelIdEvent extends Event {

    private final byte kernelId;

    public KernelIdEvent(TransactionCore core) {
        super(core);
        this.kernelId = core.getKeyId();
    }

    public byte getKernelId() {
        return kernelId;
    }
}
