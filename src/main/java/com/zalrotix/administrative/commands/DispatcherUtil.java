package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Poweroff;
import com.zalrotix.softpos.CommandDispatcher;

public final class DispatcherUtil {

    public static void registerAdministrativeCommands(CommandDispatcher dispatcher) {

        dispatcher.registerConverter(SendFile.COMMAND,
                SendFile.CONVERTER);

        dispatcher.registerConverter(CleanTorns.COMMAND,
                CleanTorns.CONVERTER);

        dispatcher.registerConverter(GetConfList.COMMAND,
                GetConfList.CONVERTER);

        dispatcher.registerConverter(GetDateTime.COMMAND,
                GetDateTime.CONVERTER);

        dispatcher.registerConverter(GetKernelInfos.COMMAND,
                GetKernelInfos.CONVERTER);

        dispatcher.registerConverter(68,
                SetDateTime.CONVERTER);

        dispatcher.registerConverter(ResetTransactionLogs.COMMAND,
                ResetTransactionLogs.CONVERTER);

        dispatcher.registerConverter(GetFirmwareVersion.COMMAND,
                GetFirmwareVersion.CONVERTER);

        dispatcher.registerConverter(243,
                SetKernelInfo.CONVERTER);

        dispatcher.registerConverter(GetTerminalConfig.COMMAND,
                GetTerminalConfig.CONVERTER);

        dispatcher.registerConverter(Ping.COMMAND,
                Ping.CONVERTER);

        dispatcher.registerConverter(Reset.COMMAND,
                Reset.CONVERTER);

        dispatcher.registerConverter(80,
                Poweroff.CONVERTER);

        dispatcher.registerConverter(FileManagement.COMMAND,
                FileManagement.CONVERTER);

        dispatcher.registerConverter(87,
                SetEmvTags.CONVERTER);

        dispatcher.registerConverter(GetEmvTag.COMMAND,
                GetEmvTag.CONVERTER);

        dispatcher.registerConverter(DeferredAuthorizationLogs.COMMAND,
                DeferredAuthorizationLogs.CONVERTER);
    }
}
