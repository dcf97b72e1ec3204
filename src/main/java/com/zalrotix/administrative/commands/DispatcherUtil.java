/*
 * Registers each administrative command's factory with a dispatcher, keyed by command code. The
 * dispatcher can then turn an incoming frame into the matching Command subclass. This must run
 * before frames with these codes arrive, or the dispatcher has no factory for them. InfoCommand
 * and GetKernelData come from the softpos package; the rest are in this package.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.GetKernelData;
import com.zalrotix.softpos.InfoCommand;
import com.zalrotix.softpos.CommandDispatcher;

public final class DispatcherUtil {

    public static void registerAdministrativeCommands(CommandDispatcher dispatcher) {

        dispatcher.registerFactory(SendFile.COMMAND,
                SendFile.CONVERTER);

        dispatcher.registerFactory(CleanTorns.COMMAND,
                CleanTorns.CONVERTER);

        dispatcher.registerFactory(GetConfList.COMMAND,
                GetConfList.CONVERTER);

        dispatcher.registerFactory(GetDateTime.COMMAND,
                GetDateTime.CONVERTER);

        dispatcher.registerFactory(GetKernelInfos.COMMAND,
                GetKernelInfos.CONVERTER);

        // This registration and those for SetKernelInfo, InfoCommand and SetEmvTags use literal
        // keys instead of a COMMAND constant. The key, not the class, decides which frames reach
        // the factory, so changing a class's constant does not move these entries.
        dispatcher.registerFactory(68,
                SetDateTime.CONVERTER);

        dispatcher.registerFactory(ResetTransactionLogs.COMMAND,
                ResetTransactionLogs.CONVERTER);

        dispatcher.registerFactory(GetFirmwareVersion.COMMAND,
                GetFirmwareVersion.CONVERTER);

        dispatcher.registerFactory(243,
                SetKernelInfo.CONVERTER);

        dispatcher.registerFactory(GetTerminalConfig.COMMAND,
                GetTerminalConfig.CONVERTER);

        dispatcher.registerFactory(Ping.COMMAND,
                Ping.CONVERTER);

        dispatcher.registerFactory(Reset.COMMAND,
                Reset.CONVERTER);

        dispatcher.registerFactory(80,
                InfoCommand.FACTORY);

        dispatcher.registerFactory(FileManagement.COMMAND,
                FileManagement.CONVERTER);

        dispatcher.registerFactory(87,
                SetEmvTags.CONVERTER);

        dispatcher.registerFactory(GetEmvTag.COMMAND,
                GetEmvTag.CONVERTER);

        // GetKernelData is registered by its own constant, even though it lives outside this
        // package.
        dispatcher.registerFactory(GetKernelData.COMMAND,
                GetKernelData.CONVERTER);
        dispatcher.registerFactory(DeferredAuthorizationLogs.COMMAND,
                DeferredAuthorizationLogs.CONVERTER);
    }
}
