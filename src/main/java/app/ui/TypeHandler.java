/*
 * Declares nine lookups that each map a described type or property, plus shared Config and Context
 * arguments, to a ValueDeserializer, and supplies EmptyTypeHandler as a base whose every lookup
 * returns null. Overloads differ by the context type: some also take a TypeDeserializer and target
 * deserializer, and the array and value lookups add a ValueReader. Every method may throw
 * ErrorCause.
 */
package app.ui;

public interface TypeHandler {
  /**
   * The three resolve overloads are picked at compile time from the static type of the first
   * argument.
   */
  ValueDeserializer<?> resolve(ClassAnnotation context, Config config, Context contexts, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause;

  ValueDeserializer<?> resolve(FieldProperty context, Config config, Context contexts, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause;

  ValueDeserializer<?> resolve(ArrayProperty context, Config config, Context contexts, ValueReader reader, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause;

  ValueDeserializer<?> resolveClass(Class<?> context, Config config, Context contexts) throws ErrorCause;

  ValueDeserializer<?> resolveRef(TypeBase context, Config config, Context contexts) throws ErrorCause;

  ValueDeserializer<?> resolveWith(ValueProperty context, Config config, Context contexts, ValueReader reader, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause;

  /**
   * Only accepts classes that extend Bean, enforced by the compiler through the bounded wildcard.
   */
  ValueDeserializer<?> resolveSubclass(Class<? extends Bean> context, Config config, Context contexts) throws ErrorCause;

  ValueDeserializer<?> resolveTyped(ObjectProperty context, Config config, Context contexts, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause;

  ValueDeserializer<?> resolveTyped(MapProperty context, Config config, Context contexts, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause;

  /**
   * Implicitly public and static as an interface member; it is abstract although it implements
   * every interface method, so only subclasses can be instantiated.
   */
  abstract class EmptyTypeHandler implements TypeHandler {
    @Override
    public ValueDeserializer<?> resolve(ClassAnnotation context, Config config, Context contexts, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause {
      return null;
    }

    @Override
    public ValueDeserializer<?> resolve(FieldProperty context, Config config, Context contexts, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause {
      return null;
    }

    @Override
    public ValueDeserializer<?> resolve(ArrayProperty context, Config config, Context contexts, ValueReader reader, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause {
      return null;
    }

    @Override
    public ValueDeserializer<?> resolveClass(Class<?> aClass, Config config, Context contexts) throws ErrorCause {
      return null;
    }

    @Override
    public ValueDeserializer<?> resolveRef(TypeBase definition, Config config, Context contexts) throws ErrorCause {
      return null;
    }

    @Override
    public ValueDeserializer<?> resolveWith(ValueProperty context, Config config, Context contexts, ValueReader reader, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause {
      return null;
    }

    /**
     * Not part of TypeHandler, so callers need an EmptyTypeHandler reference to reach it; unless
     * overridden it rejects every class.
     */
    public boolean accepts(Config config, Class<?> aClass) {
      return false;
    }

    @Override
    public ValueDeserializer<?> resolveSubclass(Class<? extends Bean> callerType, Config config, Context contexts) throws ErrorCause {
      return null;
    }

    @Override
    public ValueDeserializer<?> resolveTyped(ObjectProperty context, Config config, Context contexts, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause {
      return null;
    }

    @Override
    public ValueDeserializer<?> resolveTyped(MapProperty context, Config config, Context contexts, TypeDeserializer deserializer, ValueDeserializer<?> target) throws ErrorCause {
      return null;
    }
  }
}
