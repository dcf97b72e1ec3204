/*
 * Builds remote key injection commands with code 0xd1 and one of three sub-commands. Load carries
 * a single key-type byte, while check and status send an empty payload. FACTORY turns received
 * frames into this type through the public frame constructor.
 */
package com.zalrotix.softpos;

import java.nio.ByteBuffer;

// Remote key injection (RKI) command


public class RemoteKeyCommand extends Command {

  public static final int COMMAND_CODE = 0xd1; //209
  //SUB COMMAND
  public static final int SUB_LOAD = 0x00;
  public static final int SUB_CHECK = 0x01;
  public static final int SUB_STATUS = 0x02;

  public static final CommandFactory FACTORY = RemoteKeyCommand::new;


  // constructor
  private RemoteKeyCommand(int subCommand, byte[] data) {
    super(COMMAND_CODE, subCommand, data);
  }



  //        PUBLIC
  //-----------------------------------------------------------
  // CONSTRUCT

  public RemoteKeyCommand(CommandFrame frame){
    // Wraps a received frame as it is, with no further parsing of its payload.
    super(frame);

  }



  //-----------------------------------------------------------
  // STATIC

  public static RemoteKeyCommand status(){
    return new RemoteKeyCommand(SUB_STATUS,new byte[]{});
  }

  //choose type of key to send:
  //sym: symmetric
  //asm: asymmetric
  //tok: Token
  public static RemoteKeyCommand loadKey(KeyType type) {
    // Creates a one-byte payload holding the key type value; for example, TOKEN produces {0x03}.
    byte[] data = ByteBuffer.allocate(1).put(type.getValue()).array();
    return new RemoteKeyCommand(SUB_LOAD, data);
  }

  public static RemoteKeyCommand check(){
    return new RemoteKeyCommand(SUB_CHECK,new byte[]{});
  }



  @Override
  public String getCommandName() {
    return "RKI";
  }

  //        INNER
  //-----------------------------------
  public enum KeyType {
    /**
     * These byte values are the ones placed into the load payload.
     */
    SYMETRIC((byte)0x01), ASYMETRIC((byte)0x02), TOKEN((byte)0x03) ;

    private final byte value;

    KeyType(byte value) {
      this.value = value;
    }

    public byte getValue() {
      return value;
    }
  }


}
