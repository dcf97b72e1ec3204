/*
 * Holds process-wide static references to the processing service, the terminal service and the
 * kernel manager, so code without a reference can reach them. Each getter returns null until its
 * setter has run, and the fields have no synchronization.
 */
package com.zalrotix.softpos;

public class ServiceRegistry {

    private static ProcessingService processing;
    private static TerminalService terminal;
    private static KernelManager kernelManager;

    public static KernelManager getKernelManager() {
        return kernelManager;
    }

    public static void setKernelManager(KernelManager kernelManager){
        ServiceRegistry.kernelManager = kernelManager;
    }

    public static TerminalService getTerminal() {
        return terminal;
    }

    public static void setTerminal(TerminalService terminal){
        ServiceRegistry.terminal = terminal;
    }

    public static ProcessingService getProcessing() {
        return processing;
    }

    public static void setProcessing(ProcessingService processing1) {
        ServiceRegistry.processing = processing1;
    }

}
