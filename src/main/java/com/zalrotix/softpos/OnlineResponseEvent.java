/*
 * Event carrying received online response bytes and their decoded TLV items, or an exception.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.tlv.TlvItem;

import java.util.List;

public class OnlineResponseEvent extends Event {

  private byte[] data;
  private List<TlvItem> tlvItems;

  /**
   * Leaves data and TLV items null, so callers must check for the error before reading them.
   */
  public OnlineResponseEvent(EventContext sender, Exception e) {
    super(sender, e);
  }

  public OnlineResponseEvent(EventContext sender, byte[] data, List<TlvItem> tlvItems) {
    super(sender);
    this.data = data;
    this.tlvItems = tlvItems;
  }

  public byte[] getData() {
    return data;
  }

  public List<TlvItem> getTlvItems() {
    return tlvItems;
  }
}
