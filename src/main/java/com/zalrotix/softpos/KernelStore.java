/*
 * Process-wide static holder for the kernel info list and kernel blob. Both start as null, and the
 * setters and public fields swap references without any synchronization.
 */
package com.zalrotix.softpos;

import com.zalrotix.administrative.commands.GetKernelInfos;

import java.util.List;

public class KernelStore {

  public static List<GetKernelInfos.KernelInfo> kernelInfos;
  public static byte[] kernelBlob;

  public static void setKernelInfos(List<GetKernelInfos.KernelInfo> kernelInfos) {
    KernelStore.kernelInfos = kernelInfos;
  }

  public static void setKernelBlob(byte[] kernelBlob) {
    KernelStore.kernelBlob = kernelBlob;
  }

  public static byte[] getKernelBlob() {
    return kernelBlob;
  }

  public static List<GetKernelInfos.KernelInfo> getKernelInfos() {
    return kernelInfos;
  }
}
