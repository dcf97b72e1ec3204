/*
 * Command with code 0xfb and sub-command SCMD_SUCCESS, built with no data (null) or with the given
 * bytes, or wrapped from a received frame through FACTORY.
 */
package com.zalrotix.softpos;

/**
 * GetPutData command, optionally carrying data
 */
public class GetPutData extends Command {

    public static final int COMMAND_CODE = 0xfb;
    public static final int DATA_TAG     = 0x98; // 152

    public static final CommandFactory FACTORY = GetPutData::new;

    public GetPutData() {
        super(COMMAND_CODE, Command.SCMD_SUCCESS, null);
    }

    public GetPutData(CommandFrame frame) {
        super(frame);
    }

    public GetPutData(byte[] data) {
        super(COMMAND_CODE, Command.SCMD_SUCCESS, data);
    }

    public static GetPutData create() {
        return new GetPutData();
    }

    @Override
    public String getCommandName() {
        return "GetPutData";
    }
}
