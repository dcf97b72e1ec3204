package com.zalrotix.softpos;

/**
 * NFC bridge command. The subcommand selects the operation, and replies use the generic success or
 * failure subcommand.
 */
public class SmartCardCommand extends Command
{
  /**
   * Command code.
   */
  public static final int COMMAND_CODE = 0xF4;

  /**
   * SubCommand code of NFC activate = 0x90
   */
  public static final int SUB_ACTIVATE_NFC = 0x90;
  /**
   * SubCommand code of NFC deactivate = 0x91
   */
  public static final int SUB_DEACTIVATE_NFC = 0x91;

  /**
   * SubCommand code of NFC Reset Field = 0x95
   */
  public static final int SUB_RESET_FIELD = 0x95;


  /**
   * SubCommand code of NFC get card status = 0x93
   */
  public static final int SUB_GET_CARD_STATUS = 0x93;
  /**
   * SubCommand code of NFC Transceive = 0x92
   */
  public static final int SUB_TRANSCEIVE = 0x92;
  /**
   * SubCommand code of NFC Reserved_150  = 0x96
   */
  public static final int SUB_RESERVED_150  = 0x96;

  /**
   * SubCommand code of NFC Reserved_151 = 0x97
   */
  public static final int SUB_RESERVED_151  = 0x97;

  /**
   * Command factory.
   */
  public static final CommandFactory FACTORY = SmartCardCommand::new;

  /**
   * Create request command
   */
  public SmartCardCommand(int subCommand, byte[] data)
  {
    super(COMMAND_CODE, subCommand, data);
  }

  /**
   * Create command from frame
   */
  private SmartCardCommand(CommandFrame frame)
  {
    super(frame);
  }

  /**
   * Create SmartCard failure response.
   */
  public static SmartCardCommand failure()
  {
    // The failure reply carries no data.
    return new SmartCardCommand(SCMD_FAILURE, null);
  }

  /**
   * Create SmartCard success response.
   */
  public static SmartCardCommand success(byte[] raw) {
    // raw is sent as the reply payload unchanged.
    return new SmartCardCommand(SCMD_SUCCESS, raw);
  }

  /**
   * Create SmartCard success response.
   */
  public static SmartCardCommand success() {
    return new SmartCardCommand(SCMD_SUCCESS, null);
  }


  @Override
  public String getCommandName()
  {
    return "SmartCardCommand";
  }
}
