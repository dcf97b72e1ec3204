/*
 * Event wrapping a logging command. parseItems decodes that command's payload as TLV items
 * starting at offset 0 and builds a RecordBlock from each item's value.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.tlv.TlvException;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TlvListResponse extends Event {

  private DataStorageExtendedLoggingCommand command;
  private byte[] data;

  public TlvListResponse(EventContext sender, DataStorageExtendedLoggingCommand command) {
    super(sender);
    this.command = command;
  }

  public ArrayList<RecordBlock> parseItems() throws TlvException {

    ArrayList<RecordBlock> records = new ArrayList<>();
    // A TlvException thrown while decoding goes to the caller, and no records are returned.
    List<TlvItem> itemsToIterate = TlvParser.decode(this.command.getData(), 0);

    for(TlvItem item : itemsToIterate) {
      // An item whose RecordBlock throws IOException is printed and skipped, so the list may hold
      // fewer records than there are items.
      try {
        records.add(new RecordBlock(item.getValue()));
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return records;

  }

}
