/*
 * Builds and parses the byte data for a contactless EMV card session. The encodeTemplate,
 * buildSelectApdu, buildSelectNextApdu and buildReadRecord methods each wrap their input in a
 * CommandApdu. parseTlvList, readTlv, findTlv and parseTlv decode BER-TLV card responses, using
 * readTag and readLength as the low-level readers. The static session field is shared
 * process-wide: encodeTemplate reads terminal data from it and writes lastResponse back into it.
 */
package app.payment;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmvApduUtils {

   /**
    * Shared kernel state, filled lazily by getSession on first use; because it is public and
    * static, replacing it changes the store every caller sees.
    */
   public static KernelStore session = null;

    /**
     * Builds the GET PROCESSING OPTIONS command (CLA 0x80, INS 0xA8, P1 and P2 zero, Le 256),
     * whose data is the tag and length prefix followed by the terminal's encoding of the DOL.
     */
    public static CommandApdu encodeTemplate(DataObjectList dolData) {
        KernelLogger.log("softposkernel", "start");

        CommandApdu command;
        // A null DOL or one with no items takes the else branch and sends an empty template
        // instead.
        if (dolData != null && Collections.unmodifiableList(dolData.items).size() > 0) {
            byte[] data = getSession().terminalData.encodeTemplate(dolData);
            EmvTag tag = EmvTags.commandTemplate;
            // BER-TLV length: short form up to 127, long form 0x81..0x84 otherwise
            byte[] lenArry = new byte[1];
            int count;
            byte[] integer;
            if (data.length <= 127) {
                lenArry[0] = (byte) data.length;
            } else if (data.length <= 255) {
                count = data.length;
                lenArry = new byte[2];
                lenArry[0] = -127;
                integer = ByteUtils.intToBytes(count);
                System.arraycopy(integer, 0, lenArry, 1, integer.length);
            } else if (data.length <= '\uffff') {
                count = data.length;
                lenArry = new byte[3];
                lenArry[0] = -126;
                integer = ByteUtils.intToBytes(count);
                System.arraycopy(integer, 0, lenArry, 1, integer.length);
            } else if (data.length <= 16777215) {
                count = data.length;
                lenArry = new byte[4];
                lenArry[0] = -125;
                integer = ByteUtils.intToBytes(count);
                System.arraycopy(integer, 0, lenArry, 1, integer.length);
            } else {
                count = data.length;
                lenArry = new byte[5];
                lenArry[0] = -124;
                integer = ByteUtils.intToBytes(count);
                System.arraycopy(integer, 0, lenArry, 1, integer.length);
            }

            byte[] tagBuf = tag.bytes;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(tagBuf.length + lenArry.length + data.length);
            baos.write(tagBuf, 0, tagBuf.length);
            baos.write(lenArry, 0, lenArry.length);
            baos.write(data, 0, data.length);
            byte[] template = baos.toByteArray();
            command = new CommandApdu(-128, -88, 0, 0, template, 256);
            // Keeps the unwrapped DOL data, without tag and length, in the session.
            getSession().lastResponse = data;
        } else {
            // Tag 0x83 with length zero, sent when there is no DOL data to report.
            command = new CommandApdu(-128, -88, 0, 0, ByteUtils.fromHex("83 00"), 256);
        }

        return command;
    }

   /**
    * Builds SELECT by name (INS 0xA4, P1 4) with P2 2, which asks the card for the next matching
    * application; AIDs outside 5 to 16 bytes are rejected before any copying.
    */
   public static CommandApdu buildSelectNextApdu(byte[] aid) {
      if (aid == null) {
         throw new IllegalArgumentException("Argument 'aid' cannot be null");
      } else if (aid.length < 5) {
         int length = aid.length;
         throw new IllegalArgumentException("AID length < 5. Length=" + length);
      } else if (aid.length > 16) {
         int length = aid.length;
         throw new IllegalArgumentException("AID length > 16. Length=" + length);
      } else {
         // The two copies rebuild the AID byte for byte, so data always equals aid.
         byte[] prefix = new byte[5];
         System.arraycopy(aid, 0, prefix, 0, 5);
         byte[] suffix = new byte[aid.length-5];
         System.arraycopy(aid, 5, suffix, 0, suffix.length);
         byte[] data = new byte[suffix.length + 5];
         System.arraycopy(prefix, 0, data, 0, 5);
         System.arraycopy(suffix, 0, data, 5, suffix.length);
         return new CommandApdu(0, -92, 4, 2, data, 256);
      }
   }

   /**
    * Parses a data object list, meaning tag and length pairs with no value bytes, into DolEntry
    * items in input order; an empty array yields an empty list.
    */
   public static List<DolEntry> parseTlvList(byte[] bytes) {
      try {
         ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
         ArrayList<DolEntry> entries = new ArrayList<>();
         while(stream.available() > 0) {
            // A single leftover byte cannot hold both a tag and a length, so it is treated as
            // malformed.
            if (stream.available() < 2) {
               EmvErrorCode errorCode = EmvErrorCode.API_ERROR_TLV_00;
               int available = stream.available();
               throw new EmvException(errorCode, "Data length < 2 : " + available);
            }

            byte[] tagBytes = readTag(stream);
            int length = readLength(stream);
            // readLength returns -1 when the stream ends right after a tag.
            if (length < 0) {
               EmvErrorCode errorCode = EmvErrorCode.API_ERROR_TLV_00;
               throw new EmvException(errorCode, "Error parsing data. Invalid length . Length=" + length);
            }
            EmvTag tag = EmvTags.tagsByHex.get(ByteUtils.toHex(tagBytes));
            if (tag == null) {
               // Tags missing from the registry are kept with a placeholder name, so unknown tags
               // never stop parsing.
               tag = new EmvTag(tagBytes, "[UNKNOWN TAG]");
            }

            DolEntry entry = new DolEntry(tag, length);
            entries.add(entry);
         }

         return entries;
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Same checks and data as buildSelectNextApdu, but P2 0 selects the first matching application.
    */
   public static CommandApdu buildSelectApdu(byte[] aid) {
      if (aid == null) {
         throw new IllegalArgumentException("Argument 'aid' cannot be null");
      } else if (aid.length < 5) {
         int length = aid.length;
         throw new IllegalArgumentException("AID length < 5. Length=" + length);
      } else if (aid.length > 16) {
         int length = aid.length;
         throw new IllegalArgumentException("AID length > 16. Length=" + length);
      } else {
         byte[] prefix = new byte[5];
         System.arraycopy(aid, 0, prefix, 0, 5);
         byte[] suffix = new byte[aid.length - 5];
         System.arraycopy(aid, 5, suffix, 0, suffix.length);
         byte[] data = new byte[suffix.length + 5];
         System.arraycopy(prefix, 0, data, 0, 5);
         System.arraycopy(suffix, 0, data, 5, suffix.length);
         return new CommandApdu(0, -92, 4, 0, data, 256);
      }
   }

   /**
    * Depth-first search: returns the first TLV whose tag equals searchPattern, descending into
    * constructed values, and returns null when nothing matches. Input shorter than 2 bytes throws.
    */
   public static TlvData findTlv(byte[] bytes, EmvTag searchPattern) {
      try {
         ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
         TlvData found = null;
         if (stream.available() < 2) {
            EmvErrorCode errorCode = EmvErrorCode.API_ERROR_TLV_00;
            String hex = ByteUtils.toHex(bytes);
            throw new EmvException(errorCode, "Error parsing Processing Options. Invalid TLV Length. Data: " + hex);
         }

         // found is reset after each sibling, so only a hit from the recursive call survives a
         // break.
         for(; stream.available() >= 2; found = null) {
            TlvData tlv = readTlv(stream);
            if (tlv.tag.equals(searchPattern)) {
               return tlv;
            }

            boolean constructed = tlv.tag.type == EmvTag.TagType.CONSTRUCTED;
            // Values under 2 bytes are not searched, because readTlv would reject them.
            if (constructed && tlv.value.length >= 2) {
               found = findTlv(tlv.value, searchPattern);
               if (found != null) {
                  break;
               }
            }
         }

         return found;
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Reads one TLV from the stream's current position, skipping 0x00 and 0xFF padding before and
    * after it. On return the stream sits at the next real tag, or at the end.
    */
   public static TlvData readTlv(ByteArrayInputStream stream) {
      try {
         if (stream.available() < 2) {
            EmvErrorCode errorCode = EmvErrorCode.API_ERROR_TLV_00;
            int available = stream.available();
            throw new EmvException(errorCode, "Error parsing data. Available bytes < 2 . Length=" + available);
         }

         // skip padding bytes (0x00 / 0xFF)
         int read;
         byte current;
         do {
            // The mark is set before each read, so reset rewinds to the first byte that is not
            // padding.
            stream.mark(0);
            read = stream.read();
            current = (byte) read;
         } while(read != -1 && (current == -1 || current == 0));

         stream.reset();

         if (stream.available() < 2) {
            EmvErrorCode errorCode = EmvErrorCode.API_ERROR_TLV_00;
            int available = stream.available();
            throw new EmvException(errorCode, "Error parsing data. Available bytes < 2 . Length=" + available);
         }

         byte[] tag = readTag(stream);
         // The length is read once only to count its bytes, then re-read raw so the original
         // length encoding is kept in lengthBytes.
         stream.mark(0);
         int before = stream.available();
         int tagLength = readLength(stream);
         int afterLength = stream.available();
         stream.reset();
         int lengthOfLength = before - afterLength;
         byte[] lengthBytes = new byte[lengthOfLength];
         stream.read(lengthBytes, 0, lengthOfLength);
         // A lone 0x80 length byte gives 128 here, which marks an indefinite length.
         int lengthType = ByteUtils.toInt(lengthBytes);
         EmvTag emvTag = EmvTags.tagsByHex.get(ByteUtils.toHex(tag));
         if (emvTag == null) {
            emvTag = new EmvTag(tag, "[UNKNOWN TAG]");
         }

         byte[] value;
         if (lengthType == 128) {
            // indefinite length: the value ends at the first 0x00 0x00
            stream.mark(0);
            int idx = 0;
            // Starting previous at 1 means a single zero byte cannot end the value; it takes two
            // zeros in a row.
            int previous = 1;

            while (true) {
               ++idx;
               int currentValue = stream.read();
               if (currentValue < 0) {
                  EmvErrorCode errorCode = EmvErrorCode.API_ERROR_TLV_00;
                  int available = stream.available();
                  throw new EmvException(errorCode, "Error parsing data. TLV length byte indicated indefinite length, but EOS was reached before 0x0000 was found" + available);
               }

               // Example: for value bytes AA BB 00 00, idx is 4 at the second zero, so tagLength
               // is 2. The stream rewinds and reads only AA BB, and the trailing padding skip then
               // consumes the 00 00 terminator.
               if (previous == 0 && currentValue == 0) {
                  tagLength = idx - 2;
                  value = new byte[tagLength];
                  stream.reset();
                  stream.read(value, 0, tagLength);
                  break;
               }
               previous = currentValue;
            }
         } else {
            // Rejects lengths that readLength could not read or that run past the remaining bytes.
            if (tagLength < 0 || tagLength > stream.available()) {
               EmvErrorCode errorCode = EmvErrorCode.API_ERROR_TLV_00;
               int available = stream.available();
               throw new EmvException(errorCode, "Error parsing data. Available bytes < tag length . Length=" + available);
            }
            value = new byte[tagLength];
            stream.read(value, 0, tagLength);
         }

         do {
            stream.mark(0);
            read = stream.read();
            current = (byte) read;
         } while(read != -1 && (current == -1 || current == 0));

         stream.reset();
         return new TlvData(emvTag, tagLength, lengthBytes, value);
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Builds READ RECORD (INS 0xB2) with the record number as P1. Record numbers outside 1 to 255
    * and SFIs outside 0 to 30 raise EmvException.
    */
   public static CommandApdu buildReadRecord(int recordNum, int sfi) {
      try {
         if (recordNum >= 1 && recordNum <= 255) {
            EmvErrorCode errorCode;
            String message;
            if (sfi < 0 || sfi > 30) {
               errorCode = EmvErrorCode.API_ERROR_AEF_00;
               message = "Argument 'sfi' must be in the rage 1 to 30. Use 0 for currently selected EF. sfi=" + sfi;
               throw new EmvException(errorCode, message);
            } else {
               // The SFI fills the top five bits of P2 and 4 sets the low bits; for example, sfi 1
               // gives P2 0x0C.
               return new CommandApdu(0, -78, recordNum, (byte) (sfi << 3 | 4), null, 0, 0, 256);
            }
         } else {
            EmvErrorCode errorCode = EmvErrorCode.API_ERROR_AEF_00;
            String message = "Argument 'recordNum' must be in the rage 1 to 255. recordNum=" + recordNum;
            throw new EmvException(errorCode, message);
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Parses only the first TLV in bytes; any bytes after it are ignored.
    */
   public static TlvData parseTlv(byte[] bytes) {
      return readTlv(new ByteArrayInputStream(bytes));
   }

   public static KernelStore getSession() {
      if (session == null) {
         Log.d("softposkernel", "::SessionManager::getSession::");
         session = KernelStore.INSTANCE;
         return session;
      } else {
         return session;
      }
   }

   /**
    * Reads a BER length. When the first byte is above 0x80, its low seven bits give the count of
    * big-endian length bytes that follow; for example, 0x82 0x01 0x2C gives 300. Single bytes up
    * to 127 and 0x80 itself are returned unchanged.
    */
   public static int readLength(ByteArrayInputStream is) {
      int len = is.read();
      if (len > 127 && len != 128) {
         int numOfLengthBytes = len & 127;
         len = 0;

         for(int i = 0; i < numOfLengthBytes; ++i) {
            len <<= 8;
            len |= is.read();
         }
      }

      return len;
   }

   /**
    * Reads a BER tag. When the first byte's low five bits are all set, more bytes follow,
    * continuing while bit 8 is set; for example, 9F 02 stops after 0x02, giving a two-byte tag.
    */
   public static byte[] readTag(ByteArrayInputStream is) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte currentByte = (byte)is.read();
      baos.write(currentByte);
      if ((currentByte & 31) == 31) {
         do {
            int currentInt = is.read();
            if (currentInt < 0) {
               break;
            }

            currentByte = (byte)currentInt;
            baos.write(currentByte);
         } while((currentByte & 128) == 128);
      }

      return baos.toByteArray();
   }

   // rethrows any throwable without wrapping it or declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable propagates unchanged. Callers write
      // throw sneakyThrow(...) so the compiler treats each catch block as ending there.
      throw (T) thrown;
   }

    /**
     * Outcome codes held as single bytes; DECLINE is 0x00, ONLINE is 0x80 and ONLINE_CDA is 0x90.
     */
    public static class TransactionOutcome2 {
        public static final TransactionOutcome2 DECLINE = new TransactionOutcome2(0, "Transaction Decline");
        public static final TransactionOutcome2 ONLINE;
        public static final TransactionOutcome2 ONLINE_CDA;
        public byte code;

        static {
            new TransactionOutcome2(64, "");
            ONLINE = new TransactionOutcome2(-128, "Online");
            new TransactionOutcome2(80, "");
            ONLINE_CDA = new TransactionOutcome2(-112, "Online with CDA");
            new TransactionOutcome2(16, "");
        }

        /**
         * The int is narrowed to a byte, so 0x80 passed as -128 keeps its bit pattern.
         */
        public TransactionOutcome2(int code, String desc) {
            this.code = (byte)code;
        }
    }
}
