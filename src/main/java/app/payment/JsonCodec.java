package app.payment;

/**
 * This interface represents that a class is both a serializer and deserializer.
 */
public interface JsonCodec extends JsonSerializer, JsonDeserializer {
}
