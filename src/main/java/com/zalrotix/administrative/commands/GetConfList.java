/*
 * Requests the list of uploadable files under code 0xED and decodes the reply into id and name
 * entries. The request carries SCMD_SUCCESS and no data, but the executor expects the reply
 * subcommand SCMD_DATA. Parsing is lenient: a truncated last entry is dropped instead of failing
 * the call. CONVERTER lets the dispatcher rebuild the command from a frame.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;
import com.zalrotix.utils.common.StringUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class GetConfList extends Command implements ResultSource<List<GetConfList.UploadableFile>> {

    public static final int COMMAND = 0xED;
    public static final int SCMD_DATA = 0x01;

    @Override
    public String getCommandName()
    {
        return "GetConfList";
    }

    private GetConfList(CommandFrame commandFrame) {
        super(commandFrame);
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    /**
     * One reply entry: a single id byte followed by a name read with StringUtils.getNextString.
     */
    public static class UploadableFile {
        public byte id;
        public String name;

        public UploadableFile(byte id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    @Override
    public List<UploadableFile> getExecutionResult() {
        // An empty payload never enters the loop and returns an empty list.
        List<UploadableFile> list = new LinkedList<>();

        ByteBuffer buffer = ByteBuffer.wrap(getData());
        // Each pass reads the id byte first and then the name. If getNextString throws
        // BufferUnderflowException, the loop stops and the entries already parsed are returned, so
        // a cut-off tail is dropped silently.
        while (buffer.hasRemaining()) {
            byte id = buffer.get();
            try {
                UploadableFile uploadableFile = new UploadableFile(id, StringUtils.getNextString(buffer));
                list.add(uploadableFile);
            } catch (BufferUnderflowException ex) {
                break;
            }
        }

        return list;
    }

    private GetConfList() {
        super(COMMAND, SCMD_SUCCESS, new byte[]{});
    }

    public static CommandExecutor<GetConfList, List<UploadableFile>> getExecutor(CommandDispatcher commandDispatcher, MainDispatcher apduSender) {
        // Expects SCMD_DATA on the reply rather than SCMD_SUCCESS and sets no length bound, so an
        // empty reply is decoded as an empty list.
        return new CommandExecutor<>(new GetConfList(), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_DATA);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> new GetConfList(commandFrame);
}
