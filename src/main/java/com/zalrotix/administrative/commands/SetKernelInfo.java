/*
 * Builds the deprecated 0xF3 command, whose one-byte payload packs a kernel index and a boolean
 * flag. It returns an executor for that command that expects the SCMD_SUCCESS subcommand. The
 * frame constructor checks that a received frame carries COMMAND.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.CommandFrame;
import com.zalrotix.softpos.ResultSource;

@Deprecated
public class SetKernelInfo extends Command implements ResultSource<Void> {

    public static final int COMMAND = 0xF3;
    public static final CommandFactory CONVERTER = SetKernelInfo::new;

    private SetKernelInfo(CommandFrame commandFrame) {
        super(commandFrame);
        checkCommandValue(commandFrame, COMMAND);
    }

    private SetKernelInfo(byte kernelIndex, boolean balanced) {
        super(COMMAND, 0, null);

        // Low 7 bits carry the kernel index, the top bit carries the flag
        byte data = (byte) (kernelIndex & 0x7F);
        // The mask drops index bits above 0x7F, so index 0x85 becomes 0x05. balanced = true then
        // sets the top bit, giving 0x85, while false leaves 0x05.
        if (balanced) {
            data |= 0x80;
        }

        setData(new byte[]{data});
    }

    @Override
    public String getCommandName() {
        return "SetKernelInfo";
    }

    @Override
    public Void getExecutionResult() throws Exception {
        return null;
    }

    public static CommandExecutor<SetKernelInfo, Void> getExecutor(
            CommandDispatcher dispatcher,
            MainDispatcher listener,
            byte kernelIndex,
            boolean balanced
    ) {
        return new CommandExecutor<SetKernelInfo, Void>(
                new SetKernelInfo(kernelIndex, balanced),
                dispatcher,
                listener)
                .expectSubCommand(SCMD_SUCCESS);
    }

}
