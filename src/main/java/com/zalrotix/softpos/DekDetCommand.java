package com.zalrotix.softpos;

import com.google.common.primitives.Bytes;

/**
 * DekDet command.
 *
 * The data of this message is laid out like this:
 * "[type] [id] [data]"
 */
public class DekDetCommand extends Command {

    public final static int COMMAND_CODE = 0xf7; // 247
    public final static CommandFactory FACTORY = DekDetCommand::new;

    private DekDetCommand(CommandFrame frame) {
        super(frame);
        checkCommandValue(frame, COMMAND_CODE);
    }

    private DekDetCommand(int type, int id, byte[] data) {
        // The payload is the type byte, then the id byte, then data. Only the low 8 bits of type
        // and id are kept, so 0x1FF becomes 0xFF. The sub-command is always 0.
        super(COMMAND_CODE, 0, Bytes.concat(new byte[] {(byte)type,(byte)id}, data));

    }

    /**
     * Creating a new DekDetCommand with the given values
     *
     * @param type type byte
     * @param id id byte
     * @param data the data to append
     * @return the created command
     */
    public static DekDetCommand create(int type, int id, byte[] data) {
        return new DekDetCommand(type, id, data);
    }

    @Override
    public String getCommandName() {
        return "DekDet";
    }
}
