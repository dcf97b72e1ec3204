package com.zalrotix.softpos;

import com.google.common.primitives.Shorts;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Represents WLink protocol frame - parseable from command frame and to command frame.
 */
public final class WLinkProtocolFrame extends Message {
    /**
     * Field/bytes overview:
     * Header - 1B, readonly
     * SUF - 2B, program suffix
     * PRE - 2B, program prefix
     * CMD - 1B, command id
     * LEN - 2B, length of DATA
     * DATA - 0B or SUB-CMD + L bytes
     * checksum - 2B
     */
    private final byte[] lengthBytes;
    private final byte header;
    private final byte[] suffixBytes;
    private final byte[] prefixBytes;
    private final byte instruction;
    private final byte[] payload;
    private final byte[] checksum;


    /**
     * Constructor for converting command object to binary data (command frame).
     * @param prefix CMD_PRE - start of the command to distinguish, for which component it is.
     * @param suffix CMD_SUF - start of the command to distinguish, for which component it is.
     * @param header CMD_NL - Command frame starts with MAGIC byte.
     * @param cmdFrame command to be transported
     */
    public WLinkProtocolFrame(byte header, byte suffix, byte prefix, CommandFrame cmdFrame) {
        // Wire order is header, prefix (0x0B, prefix), suffix (0x0E, suffix), instruction, 2-byte
        // big-endian LEN, then payload; the checksum is kept apart from those bytes.
        this.header = header;
        prefixBytes = new byte[]{0x0B, prefix};
        suffixBytes = new byte[]{0x0E, suffix};
        Integer subCommand = cmdFrame.getSubCode();
        byte[] payloadBytes = cmdFrame.getData();
        // A sub-command becomes the first payload byte and counts in LEN: sub-command 0x01 with 3
        // data bytes gives payload length 4 and LEN bytes 00 04.
        if (subCommand != null) {
            byte[] bytes = new byte[payloadBytes.length + 1];
            bytes[0] = subCommand.byteValue();
            System.arraycopy(payloadBytes, 0, bytes, 1, payloadBytes.length);
            payloadBytes = bytes;
        }
        payload = payloadBytes;
        int payloadLength = payloadBytes.length;
        // checkedCast throws IllegalArgumentException above 32767 bytes, so LEN never wraps.
        lengthBytes = Shorts.toByteArray(Shorts.checkedCast(payloadLength));
        byte instr = (byte) cmdFrame.getCode();
        instruction = instr;
        ByteBuffer bb = ByteBuffer.allocate(9 + payloadLength);
        bb.put(header);
        bb.put(prefixBytes);
        bb.put(suffixBytes);
        bb.put(instr);
        bb.put(lengthBytes);
        bb.put(payloadBytes);
        ((Buffer) bb).flip();
        // The flip limits the buffer to the bytes put, so the CRC covers header through payload;
        // the Buffer cast keeps flip callable on Java 8 runtimes.
        checksum = Shorts.toByteArray(CRC16.CALCULATOR.calculate(bb));
        // Only the command frame is kept as the Message frame; the raw fields stay on this object.
        setFrame(cmdFrame);
    }

    /**
     * Constructor for parsing binary data to command frame.
     * @param data WLINK protocol frame.
     */
    public WLinkProtocolFrame(byte[] data) {
        // Fixed offsets, in the order the builder writes them: header at 0, prefix 1 to 2, suffix
        // 3 to 4, instruction 5, LEN 6 to 7, payload from 8 up to the checksum in the last two
        // bytes. LEN and checksum are copied, not compared.
        header = data[0];
        prefixBytes = Arrays.copyOfRange(data, 1, 3);
        suffixBytes = Arrays.copyOfRange(data, 3, 5);
        instruction = data[5];
        payload = Arrays.copyOfRange(data, 8, data.length - 2);
        checksum = Arrays.copyOfRange(data, data.length - 2, data.length);
        lengthBytes = Arrays.copyOfRange(data, 6, 8);
        setFrame(toFrame(instruction, payload));
    }

    /**
     * The first payload byte is always taken as the sub-command: payload 05 AA BB gives
     * sub-command 5 and data AA BB. An empty payload gives a null sub-command and empty data.
     */
    private CommandFrame toFrame(byte instruction, byte[] payload) {
        Integer subCommand = null;
        byte[] sentPayload = new byte[0];
        if (payload.length > 0) {
            subCommand = payload[0] & 0xFF;
            sentPayload = Arrays.copyOfRange(payload, 1, payload.length);
        }
        // The mask reads the byte unsigned, so 0xE6 stays 230 instead of -26.
        return new CommandFrame(instruction & 0xFF, subCommand, sentPayload);
    }

    /**
     * Constructor from already split frame fields.
     */
    public WLinkProtocolFrame(
            byte header,
            byte[] suffixBytes,
            byte[] prefixBytes,
            byte[] lengthBytes,
            byte[] checksum,
            byte command,
            byte[] payload) {
        // Fields are stored as given, with no copy and no check of LEN or checksum against the
        // payload.
        this.header = header;
        this.suffixBytes = suffixBytes;
        this.prefixBytes = prefixBytes;
        this.instruction = command;
        this.payload = payload;
        this.checksum = checksum;
        this.lengthBytes = lengthBytes;
        setFrame(toFrame(command, payload));
    }

    private Integer firstByteOrNull(byte[] bytes) {
        if (bytes.length > 0) {
            return (int) bytes[0];
        } else {
            return null;
        }
    }

    private byte[] dataWithSubCommand(CommandFrame command) {
        Integer subCommand = command.getSubCode();
        byte[] payloadBytes = command.getData();
        if (subCommand != null) {
            byte[] bytes = new byte[payloadBytes.length + 1];
            bytes[0] = subCommand.byteValue();
            System.arraycopy(payloadBytes, 0, bytes, 1, payloadBytes.length);
            payloadBytes = bytes;
        }
        return payloadBytes;
    }

    private byte[] dropFirstByte(byte[] data) {
        if (data == null) {
            return null;
        }
        return data.length > 0 ? Arrays.copyOfRange(data, 1, data.length) : data;
    }

    public byte[] getChecksum() {
        return checksum;
    }

    public byte getHeader() {
        return header;
    }

    public byte[] getSuffixBytes() {
        return suffixBytes;
    }

    public byte getInstruction() {
        return instruction;
    }

    public byte[] getLengthBytes() {
        return lengthBytes;
    }

    /**
     * The internal array is returned, so a caller changing it changes this frame.
     */
    public byte[] getPayload() {
        return payload;
    }

    public byte[] getPrefixBytes() {
        return prefixBytes;
    }

    @Override
    public String toString() {
        // %X prints a byte in unsigned form, so (byte) 0xE6 shows as E6.
        return String.format(
                "WLinkProtocolFrame(instruction=%X, %d bytes)", instruction, payload.length);
    }
}
