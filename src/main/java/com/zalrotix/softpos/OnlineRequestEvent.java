/*
 * Event holding a received online request as raw bytes and TLV items, or an exception instead.
 * Each send method records the outgoing payload and then sends it through the event's context as
 * an OnlineRequestCommand.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.tlv.TlvItem;

import java.io.IOException;
import java.util.List;

public class OnlineRequestEvent extends Event {

  private byte[] data, payload;
  private List<TlvItem> tlvItems;

  /**
   * The error form leaves data, TLV items and payload null.
   */
  public OnlineRequestEvent(EventContext sender, Exception e) {
    super(sender, e);
  }

  public OnlineRequestEvent(EventContext sender, byte[] data, List<TlvItem> tlvItems) {
    super(sender);
    this.data = data;
    this.tlvItems = tlvItems;
  }

  public void sendPayload(byte[] payload) throws IOException {
    // The payload is stored before sending, so getPayload returns it even when send throws.
    this.payload = payload;
    getContext().send(OnlineRequestCommand.fromBytes(payload));
  }



  public void sendMessageTwo() throws IOException {

    // Uses a fixed message held by OnlineRequestCommand in place of a caller-supplied payload;
    // sendMessageOne and sendPresetC follow the same pattern.
    payload = OnlineRequestCommand.messageTwo;
    getContext().send(OnlineRequestCommand.fromBytes(payload));
  }

  public List<TlvItem> getTlvItems() {
    return tlvItems;
  }

  public byte[] getData() {
    return data;
  }

  public byte[] getPayload() {
    return payload;
  }

  public void sendMessageOne() throws IOException {

    payload = OnlineRequestCommand.messageOne;
    getContext().send(OnlineRequestCommand.fromBytes(payload));
  }

  public void sendPresetC() throws IOException {

    payload = OnlineRequestCommand.messageThree;
    getContext().send(OnlineRequestCommand.fromBytes(payload));
  }
}
