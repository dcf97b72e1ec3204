package com.zalrotix.softpos;

import com.zalrotix.administrative.pci.utils.PrivateAlgo;

import java.nio.ByteBuffer;

/**
 * Crypto command.
 */
public class CryptoCommand extends Command implements ResultSource<Void>
{
  /**
   * SubCommand code of crypto data init = 0x01
   * Data contains the algorithm ID, the mode, the KSN and a 4-byte value.
   */
  public static final int SUB_INIT = 0x01;

  /**
   * SubCommand code of crypto data transfer = 0x02
   */
  public static final int SUB_DATA = 0x02;

  /**
   * SubCommand code of crypto data completion = 0x03.
   */
  public static final int SUB_END = 0x03;

  /**
   * SubCommand code of crypto data abort = 0x04
   */
  public static final int SUB_ABORT = 0x04;

  /**
   * SubCommand code of crypto data get KSN = 0x05
   */
  public static final int SUB_GET_KSN = 0x05;

  /**
   * SubCommand code of crypto data increase KSN = 0x06
   */
  public static final int SUB_INCREASE_KSN = 0x06;

  /**
   * Command code
   */
  public static final int COMMAND_CODE = 0x53;

  /**
   * Command factory.
   */
  public static final CommandFactory FACTORY = CryptoCommand::new;

  /**
   * Create crypto command.
   */
  private CryptoCommand(int sub, byte data[])
  {
    super(COMMAND_CODE, sub, data);
  }

  /**
   * Create crypto command from the frame.
   */
  public CryptoCommand(CommandFrame frame)
  {
    super(frame);

    // Rejects frames that carry a different command value.
    checkCommandValue(frame, COMMAND_CODE);
  }

  /**
   * Returns Crypto abort command.
   */
  public static CryptoCommand abort()
  {
    // Sends an empty payload rather than null.
    return new CryptoCommand(SUB_ABORT, new byte[]{});
  }

  /**
   * Returns Crypto init command.
   */
  public static CryptoCommand init(PrivateAlgo algo, CryptoMode mode, Ksn ksn, int value)
  {
    // Layout is algorithm ID, 1 mode byte, KSN data, then the value as 4 big-endian bytes
    // (ByteBuffer default). For example, a 2-byte ID and a 10-byte KSN give 2+1+10+4 = 17 bytes.
    ByteBuffer bb = ByteBuffer.allocate(
        algo.getValue().length + 1 + ksn.getLength() + 4
    );

    bb.put(algo.getValue());
    bb.put(mode.value);
    bb.put(ksn.getData());
    bb.putInt(value);

    // The buffer is filled exactly, so the backing array has no trailing bytes.
    return new CryptoCommand(SUB_INIT, bb.array());
  }

  /**
   * Returns Crypto get KSN command.
   */
  public static CryptoCommand getKsn(Ksn ksn)
  {
    return new CryptoCommand(SUB_GET_KSN, ksn.getData());
  }

  /**
   * Returns Crypto data command.
   */
  public static CryptoCommand data(byte[] data)
  {
    return new CryptoCommand(SUB_DATA, data);
  }

  /**
   * Return crypto completion command.
   */
  public static CryptoCommand end()
  {
    return new CryptoCommand(SUB_END, new byte[]{});
  }

  /**
   * Returns the increase KSN command.
   */
  public static CryptoCommand increaseKsn(Ksn ksn)
  {
    return new CryptoCommand(SUB_INCREASE_KSN, ksn.getData());
  }

  /**
   * Return crypto completion command with data.
   */
  public static CryptoCommand end(byte[] data)
  {
    return new CryptoCommand(SUB_END, data);
  }

  /**
   * Returns the command name.
   */
  @Override
  public String getCommandName()
  {
    return "Crypto";
  }

  /**
   * Returns the command execution result.
   */
  @Override
  public Void getExecutionResult() throws Exception
  {
    // No payload is decoded. Success is judged from the response status by the caller.
    return null;
  }

  /**
   * Returns subcommand name.
   */
  @Override
  public String getSubCommandName()
  {
    switch (getSubCommandValue())
    {
      case SUB_INIT:
        return "Init";

      case SUB_DATA:
        return "Data";

      case SUB_END:
        return "End";

      case SUB_ABORT:
        return "Abort";

      case SUB_GET_KSN:
        return "Get current KSN";

      case SUB_INCREASE_KSN:
        return "Increase KSN";

      default:
        return super.getSubCommandName();
    }
  }

  /**
   * Crypto modes.
   */
  public enum CryptoMode
  {
    MODE_CIPHER((byte) 0x11),
    MODE_UNCIPHER((byte) 0x12),
    MODE_SIGN((byte) 0x13),
    MODE_VERIFY((byte) 0x14);

    /**
     * The single byte written after the algorithm ID in the init payload.
     */
    public byte value;

    CryptoMode(byte value)
    {
      this.value = value;
    }
  }
}
