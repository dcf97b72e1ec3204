package com.zalrotix.softpos;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 *  Integer value field parser.
 *  Takes an array of raw bytes and converts them to integer value.
 *  Accepted types in the form of arrays are byte, short and int.
 */
public class IntegerValueParser extends DataParser {

  /**
   *  Takes an array of raw bytes and converts them to integer value.
   *
   *  @param input raw data bytes
   *  @return the converted value as a single named value.
   */
  @Override
  public List<NamedValue> parse(byte[] input) {
    byte[] bytes = extractBytes(input);
    ByteBuffer bb = ByteBuffer.wrap(bytes);
    String stNumber;
    // The byte count selects the width. ByteBuffer reads big-endian and signed, so {0xFF, 0xFE}
    // gives -2. Any other length, including empty, yields the error text instead of throwing.
    switch (bytes.length){
      case 4:
        stNumber = Integer.toString(bb.getInt());
        break;
      case 2:
        stNumber = Short.toString(bb.getShort());
        break;
      case 1:
        // A single byte is signed, so 0x80 gives -128.
        stNumber = Integer.toString(bytes[0]);
        break;
      default:
        stNumber = "!! CONVERSION ERROR !!";
        break;
    }
    // The number goes in as the name and the description as the value, so toString shows the
    // number.
    return Collections.singletonList(new NamedValue(stNumber,getDescription()));
  }
}
