package app.payment;

public abstract class ThriftSenderBase
{
  private static final Logger3 log = LoggerFactory2.getLogger(ThriftSenderBase.class);

  // Factory for the thrift protocol used to serialize records
  protected final ProtocolFactory protocolFactory;
  // Largest batch size: the data size limit minus 33 bytes.
  private final int maxBatchBytes;
  private final ThriftSerializer serializer;
  private ThriftBuffer buffer;



  /**
   * Zero maxDataSize selects the 65000-byte default. An unlisted protocol type only logs an error
   * and leaves protocolFactory null.
   */
  public ThriftSenderBase(ProtocolType protocolType, int maxDataSize)
  {
    switch (protocolType) {
      case Binary:
        this.protocolFactory = new  InputFocusController.BinaryProtocolFactory();
        break;
      case Compact:
        this.protocolFactory = new  SheetRunnable.CompactProtocolFactory();
        break;
      default:
        this.protocolFactory = null;
        log.logError("Unknown thrift protocol type specified: " + protocolType);
    }
    // Limit each batch to be less than about 64K by default.
    if (maxDataSize == 0)
      maxDataSize = 65000;
    // With the default, batches are capped at 65000 - 33 = 64967 bytes.
    maxBatchBytes = maxDataSize - 33;
    buffer = new ThriftBuffer(maxDataSize, 2);
    this.serializer = new ThriftSerializer(protocolFactory);
  }

  @Override
  public String toString()
  {
    return "ThriftSenderBase(protocolFactory=" + this.protocolFactory + ", serializer=" + this.serializer + ", maxBatchBytes=" + getMaxBatchBytes() + ")";
  }

  protected int getMaxBatchBytes() {
    return this.maxBatchBytes;
  }

  public enum ProtocolType
  {
    Binary, Compact;
  }

  /**
   * Serialize key into internal buffer.
   *
   * @return A count of bytes serialized.
   */
  public int serializeIntoBuffer(SortableKey<?, ?> sortableKey) throws Exception {
    // The buffer is reused across calls; without reset, earlier keys' bytes would be counted too.
    buffer.reset();
    sortableKey.write(protocolFactory.getProtocol(buffer));
    return buffer.size();
  }

  /**
   * Writes through the serializer's own stream, so the internal buffer is left untouched.
   */
  protected byte[] serialize(SortableKey<?, ?> sortableKey) throws Exception {
    return this.serializer.serialize(sortableKey);
  }
}
