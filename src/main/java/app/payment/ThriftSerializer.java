package app.payment;

import java.io.ByteArrayOutputStream;

/** Serializes thrift records into byte arrays. */
public class ThriftSerializer {

  private final ByteArrayOutputStream byteStream;
  private final StreamTransport transport;
  private ValueWriter protocol;

  /** Uses the binary protocol. */
  public ThriftSerializer() {
    this(new InputFocusController.BinaryProtocolFactory());
  }

  public ThriftSerializer(ProtocolFactory protocolFactory) {
    this.byteStream = new ByteArrayOutputStream();
    this.transport = new StreamTransport(byteStream);
    // Bound once to byteStream's transport and reused for every record.
    protocol = protocolFactory.getProtocol(transport);
  }

  /** Serialize value into a byte array. */
  public byte[] serialize(SortableKey sortableKey) throws ThriftException {
    // Drops the previous record's bytes; toByteArray returns a fresh copy, so earlier results stay
    // intact.
    byteStream.reset();
    sortableKey.write(protocol);
    return byteStream.toByteArray();
  }
}
