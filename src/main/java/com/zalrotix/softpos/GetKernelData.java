package com.zalrotix.softpos;

/**
 * Reads kernel data (0xE7): sub-command 0x01 gives the installed kernels as TLV (read by
 * KernelManager), 0x02 one kernel's data (kernel id, compact flag).
 */
public class GetKernelData extends Command implements ResultSource<byte[]> {

    public static final int COMMAND = 0xE7;
    public static final int SCMD_INFOS = 0x01;
    public static final int SCMD_DATA = 0x02;
    public static final CommandFactory CONVERTER = GetKernelData::new;

    private GetKernelData(int subCommand, byte[] data) {
        super(COMMAND, subCommand, data);
    }

    private GetKernelData(CommandFrame frame) {
        super(frame);
        checkCommandValue(frame, COMMAND);
    }

    @Override
    public byte[] getExecutionResult() {
        return getData();
    }

    @Override
    public String getCommandName() {
        return "GetKernelData";
    }

    public static CommandExecutor<GetKernelData, byte[]> getInfosExecutor(CommandDispatcher dispatcher,
            MainDispatcher sender) {
        return new CommandExecutor<>(new GetKernelData(SCMD_INFOS, null), dispatcher, sender)
                .expectSubCommand(SCMD_SUCCESS);
    }

    public static CommandExecutor<GetKernelData, byte[]> getExecutor(CommandDispatcher dispatcher,
            MainDispatcher sender, byte kernelId, boolean compact) {
        return new CommandExecutor<>(new GetKernelData(SCMD_DATA, new byte[] {kernelId, (byte) (compact ? 1 : 0)}),
                dispatcher, sender)
                .expectSubCommand(SCMD_SUCCESS);
    }
}
