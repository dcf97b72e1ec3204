/*
 * Static helpers that write and read a JsonElement through the JSON_ELEMENT type adapter.
 */
package app.payment;

import java.io.EOFException;
import java.io.IOException;

public final class JsonElements {
   public static void write(JsonElement elem, JsonWriter writer) throws IOException {
      TypeAdapters.JSON_ELEMENT.write(writer, elem);
   }

   public static JsonElement read(JsonReader2 reader) throws JsonIoException {
      // Tells input that ends before the first token, which is read as JsonNull, apart from input
      // that ends in the middle of a value, which is a parse error.
      boolean isEmpty = true;
      try {
         reader.peek();
         isEmpty = false;
         return TypeAdapters.JSON_ELEMENT.read(reader);
      } catch (EOFException e) {
         if (isEmpty) {
            return JsonNull.INSTANCE;
         }
         throw new JsonParseException(e);
      } catch (JsonSyntaxException e) {
         throw new JsonParseException(e);
      } catch (IOException e) {
         // Other I/O failures are wrapped in TracingException instead of JsonParseException.
         throw new TracingException(e);
      } catch (NumberFormatException e) {
         throw new JsonParseException(e);
      }
   }
}
