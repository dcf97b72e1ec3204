/*
 * Builds the requests of a file-transfer exchange under code 0xFE, with each step selected by a
 * subcommand: list files, open a read or write transfer, move data, end, or abort. Static
 * factories build each request. The two init requests put the transfer direction and the file
 * identifier in their payload, and initWrite also adds the size. getExecutionResult reads a reply
 * payload as a sequence of two-byte file identifiers. getGetFilesExecutor is the only executor
 * built here, for the listing step.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.administrative.FileId;
import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class FileManagement extends Command implements ResultSource<List<FileId>> {
    public static final int COMMAND = 0xfe;

    public static final int SCMD_GET_FILES = 0x00;
    public static final int SCMD_INIT = 0x01;
    public static final int SCMD_READ = 0x02;
    public static final int SCMD_WRITE = 0x03;
    public static final int SCMD_END = 0x04;
    public static final int SCMD_ABORT = 0x05;


    @Override
    public String getCommandName() {
        return "File Management";
    }

    private FileManagement(int subCommand, byte[] data) {
        super(COMMAND, subCommand, data);
    }

    private FileManagement(CommandFrame commandFrame) {
        super(commandFrame);
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    @Override
    public List<FileId> getExecutionResult() throws Exception {
        List<FileId> list = new LinkedList<>();

        // Each identifier takes two bytes, so an odd length cannot be split and is rejected before
        // parsing. A 5-byte payload throws; a 4-byte payload yields two entries; an empty payload
        // gives an empty list.
        if(getData().length % 2 != 0){
            throw new IOException("The size of buffer received not pair : "+getData().length);
        }

        ByteBuffer buffer = ByteBuffer.wrap(getData());

        // The even length checked above means each pass takes exactly two bytes and ends with the
        // buffer fully consumed.
        while (buffer.hasRemaining()) {

            byte first = buffer.get();
            byte second = buffer.get();

            try {
               FileId fileId = FileId.getFromId(first, second);
               list.add(fileId);
            } catch (BufferUnderflowException ex) {
               break;
            }
        }
        return list;
    }

    public static FileManagement getFiles() {
        return new FileManagement(SCMD_GET_FILES, new byte[]{});
    }

    public static FileManagement initWrite(FileId fileId, int fileSize) {
        // Sized as one direction byte plus two bytes of file value plus a four-byte size, 7 bytes
        // in total. The size goes out big-endian, ByteBuffer's default order.
        ByteBuffer buffer = ByteBuffer.allocate(2 + 1 + Integer.SIZE/8);
        buffer.put((byte) SCMD_WRITE);
        buffer.put(fileId.getFileValue());
        buffer.putInt(fileSize);
        // The outer subcommand is SCMD_INIT, and the SCMD_WRITE byte inside the payload says which
        // transfer is opened. For example, initWrite with size 1024 sends 03, the file value, then
        // 00 00 04 00.
        return new FileManagement(SCMD_INIT, buffer.array());
    }

    public static FileManagement initRead(FileId fileId) {
        // A read init carries only the direction byte SCMD_READ and the file value, with no size
        // field, making 3 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(2 + 1);
        buffer.put((byte) SCMD_READ);
        buffer.put(fileId.getFileValue());
        return new FileManagement(SCMD_INIT, buffer.array());
    }

    public static FileManagement write(byte[] data) {
        return new FileManagement(SCMD_WRITE, data);
    }

    public static FileManagement read() {
        return new FileManagement(SCMD_READ, new byte[]{});
    }

    public static FileManagement end() {
        return new FileManagement(SCMD_END, new byte[]{});
    }

    public static FileManagement abort() {
        return new FileManagement(SCMD_ABORT, new byte[]{});
    }

    public static CommandExecutor<FileManagement, List<FileId>> getGetFilesExecutor(CommandDispatcher commandDispatcher,
                                                                            MainDispatcher apduSender) {
        // No data-length expectation is set, so the pairing check on the reply happens only in
        // getExecutionResult.
        return new CommandExecutor<>(getFiles(), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_SUCCESS);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> new FileManagement(commandFrame);
}
