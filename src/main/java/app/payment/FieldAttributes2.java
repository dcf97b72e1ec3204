package app.payment;

import java.lang.reflect.Field;

/**
 * Wraps a non-null reflected field.
 */
public final class FieldAttributes2 {
  private final Field field;

  public FieldAttributes2(Field f) {
    // The null check runs before assignment, so no instance ever holds a null field.
    Preconditions2.requireNonNull(f);
    this.field = f;
  }

}
