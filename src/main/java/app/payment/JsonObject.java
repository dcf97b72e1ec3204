/*
 * JSON object whose members keep the iteration order of an OrderedMap. Equality and hash code
 * depend only on those members.
 */
package app.payment;

import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement {
   private final OrderedMap<String, JsonElement> members = new OrderedMap<>();

   @Override
   public boolean equals(Object obj) {
      return obj == this || obj instanceof JsonObject && ((JsonObject)obj).members.equals(this.members);
   }

   @Override
   public int hashCode() {
      return this.members.hashCode();
   }

   /**
    * A null element is stored as JsonNull, so no member maps to a null value.
    */
   public void put(String name, JsonElement element) {
      if (element == null) {
         element = JsonNull.INSTANCE;
      }

      this.members.put(name, element);
   }

   public Set<Map.Entry<String, JsonElement>> entrySet() {
      return this.members.entrySet();
   }
}
