/*
 * JSON array that keeps its elements in insertion order. Each scalar getter unwraps only an array
 * of exactly one element and delegates to that element. Any other size, empty included, throws
 * IllegalStateException. Equality and hash come straight from the element list.
 */
package app.payment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A class representing an array type in json. An array has an ordered list of elements.
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
  /**
   * Never holds a Java null, because add replaces null with JsonNull.INSTANCE.
   */
  private final List<JsonElement> elements;

  public JsonArray() {
    elements = new ArrayList<JsonElement>();
  }

  @Override
  public boolean getAsBoolean() {
    // For example, [true] gives true, while [] or [true, false] throws.
    if (elements.size() == 1) {
      return elements.get(0).getAsBoolean();
    }
    throw new IllegalStateException();
  }

  @Override
  public Number getAsNumber() {
    if (elements.size() == 1) {
      return elements.get(0).getAsNumber();
    }
    throw new IllegalStateException();
  }

  @Override
  public String getAsString() {
    if (elements.size() == 1) {
      return elements.get(0).getAsString();
    }
    throw new IllegalStateException();
  }

  @Override
  public double getAsDouble() {
    if (elements.size() == 1) {
      return elements.get(0).getAsDouble();
    }
    throw new IllegalStateException();
  }

  @Override
  public int getAsInt() {
    if (elements.size() == 1) {
      // A one-element array such as [5] returns 5 through the element's own getAsInt.
      return elements.get(0).getAsInt();
    }
    throw new IllegalStateException();
  }

  @Override
  public long getAsLong() {
    if (elements.size() == 1) {
      return elements.get(0).getAsLong();
    }
    throw new IllegalStateException();
  }

  /**
   * Adds the specified json element to self.
   * @param element the element to add.
   */
  public void add(JsonElement element) {
    // Storing JsonNull keeps iteration, equals and the single-element getters working on a JSON
    // null rather than on a Java null.
    if (element == null) {
      element = JsonNull.INSTANCE;
    }
    elements.add(element);
  }

  @Override
  public Iterator<JsonElement> iterator() {
    // Iterates the backing list directly, so elements come back in insertion order.
    return elements.iterator();
  }

  @Override
  public boolean equals(Object o) {
    // Two arrays are equal when their lists hold equal elements in the same order.
    return (o == this) || (o instanceof JsonArray
        && ((JsonArray) o).elements.equals(elements));
  }

  @Override
  public int hashCode() {
    return elements.hashCode();
  }
}
