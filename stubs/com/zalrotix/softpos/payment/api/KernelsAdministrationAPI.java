// Stand-in for the vendor kernel SDK's public API (not served by any registry): hands on to the
// project's ProductionVersionProvider and KernelStore (filled by KernelManager).
package com.zalrotix.softpos.payment.api;

import com.zalrotix.administrative.commands.GetKernelInfos;
import com.zalrotix.softpos.KernelStore;
import com.zalrotix.softpos.payment.error.ExecutorException;

import java.util.ArrayList;
import java.util.List;

public final class KernelsAdministrationAPI {

    private KernelsAdministrationAPI() {
    }

    public static byte[] getFirmwareVersion() throws ExecutorException {
        if (SoftposAPI.versionProvider == null) {
            throw new ExecutorException("SoftposAPI is not initialized");
        }
        return SoftposAPI.versionProvider.getProductionVersion();
    }

    public static List<GetKernelInfos.KernelInfo> getKernelInfoList() {
        List<GetKernelInfos.KernelInfo> infos = KernelStore.getKernelInfos();
        return infos == null ? new ArrayList<>() : infos;
    }
}
