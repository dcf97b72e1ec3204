package com.zalrotix.softpos;

import com.zalrotix.utils.tlv.TlvItem;

import java.io.IOException;
import java.util.List;

/**
 * Carries an online request. Replies go back through the sender that raised the event.
 */
public class OnlineRequestEvent extends Event {

  private byte[] data, payload;
  private List<TlvItem> tlvItems;

  /**
   * In the error variant, data and tlvItems stay null.
   */
  public OnlineRequestEvent(CommandSender sender, Exception e) {
    super(sender, e);
  }

  public OnlineRequestEvent(CommandSender sender, byte[] data, List<TlvItem> tlvItems) {
    super(sender);
    this.data = data;
    this.tlvItems = tlvItems;
  }

  public void sendPayload(byte[] payload) throws IOException {
    // The payload is stored before sending, so getPayload returns it even if send throws.
    this.payload = payload;
    getSender().send(OnlineRequestCommand.create(payload));
  }



  public void sendMessageTwo() throws IOException {

    payload = OnlineRequestCommand.messageTwo;
    getSender().send(OnlineRequestCommand.create(payload));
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
    getSender().send(OnlineRequestCommand.create(payload));
  }

  public void sendPresetC() throws IOException {

    payload = OnlineRequestCommand.presetC;
    getSender().send(OnlineRequestCommand.create(payload));
  }
}
