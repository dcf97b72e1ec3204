/*
 * Wraps a received frame of code 0xE2 and throws IllegalArgumentException at construction for any
 * other code. Its data decodes as a list of TLV items read from offset 0.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.tlv.TlvException;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvParser;

import java.util.List;

public class OutcomeParameterCommand extends Command {
    public static final CommandFactory FACTORY = OutcomeParameterCommand::new;

    public static final int COMMAND_CODE = 0xE2;

    private OutcomeParameterCommand(CommandFrame frame) {
        super(frame);

        checkCommandValue(frame, COMMAND_CODE);
    }

    @Override
    public String getCommandName() {
        return "OutcomeParameter";
    }

    public List<TlvItem> getOutcomeTlvs() throws TlvException {
        return TlvParser.decode(getData(), 0);
    }
}
