/*
 * For each class and field, decides whether serialization or deserialization should skip it. As a
 * type adapter factory, it wraps excluded classes so they are written as null or skipped when
 * read. Checks run in a fixed order, and the first one that matches excludes. DEFAULT has no
 * version limit, excludes transient and static fields, needs no Expose annotation and has no extra
 * strategies.
 */
package app.payment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/**
 * Selects which fields and types to omit from serialization and
 * deserialization. Fields and types can be excluded by modifier, by version
 * annotations, by the Expose annotation (when required), as synthetic fields,
 * as anonymous or local classes, as inner classes (but not static nested
 * classes), or by the configured strategies. By default inner classes are
 * serialized.
 */
public final class FieldExcluder implements TypeAdapterFactory, Cloneable {
   public static final FieldExcluder DEFAULT = new FieldExcluder();

   /**
    * When true, a field is kept only if its Expose annotation allows the current direction.
    */
   private boolean requireExpose;

   /**
    * -1 disables the version checks.
    */
   private double        version                   = -1D;
   /**
    * A field is excluded if it has any of these modifier bits.
    */
   private int           modifiers                 = (Modifier.TRANSIENT | Modifier.STATIC);
   private boolean       serializeInnerClasses     = true;
   private List<TypeFilter> serializationStrategies   = Collections.emptyList();
   private List<TypeFilter> deserializationStrategies = Collections.emptyList();

   @Override
   protected Object clone() throws CloneNotSupportedException {
      // Shallow copy through Object.clone. The copy shares the same strategy lists.
      return this.copy();
   }

   @Override
   public <T> TypeAdapter2<T> create(final Gson2 gson, final TypeToken<T> type) {
      Class<? super T> rawType     = type.getRawType();
      final boolean skipSerialize   = this.excludeClass(rawType, true);
      final boolean skipDeserialize = this.excludeClass(rawType, false);

      // When only one direction is excluded, the other direction still goes through the delegate
      // adapter.
      if (skipSerialize || skipDeserialize) {
         return new TypeAdapter2<T>() {
            private TypeAdapter2<T> delegate;

            @Override
            public void write(JsonWriter out, T value) throws IOException {
               if (skipSerialize) {
                  out.nullValue();
                  return;
               }

               this.delegate().write(out, value);
            }

            @Override
            public T read(JsonReader2 in) throws IOException {
               if (skipDeserialize) {
                  in.skipValue();
                  return null;
               }

               return this.delegate().read(in);
            }

            // Asks gson for the delegate adapter only on first use and keeps it. A type excluded
            // in both directions never makes this request.
            private TypeAdapter2<T> delegate() {
               TypeAdapter2<T> d = this.delegate;
               return d != null ? d : (this.delegate = gson.getDelegateAdapter(FieldExcluder.this, type));
            }
         };
      }

      return null;
   }

   public boolean excludeField(Field field, boolean serialize) {

      // With the default mask, a private static field is excluded and a private final field is
      // not.
      if ((this.modifiers & field.getModifiers()) != 0) {
         return true;
      }
      // ConnectClickListener serves as the since annotation. A field is kept when since is at most
      // version and until is above version. For version 2.0, since 1.5 with until 3.0 keeps the
      // field, while until 2.0 drops it.
      if ((this.version != -1D) && !this.isValidSinceAndUntil(field.getAnnotation(ConnectClickListener.class), field.getAnnotation(Until.class))) {
         return true;
      }
      if (field.isSynthetic()) {
         return true;
      }
      if (this.requireExpose) {
         Expose annotation = field.getAnnotation(Expose.class);
         // The Expose flag that is checked depends on the direction. A field with no annotation is
         // excluded both ways.
         if (annotation == null || (serialize? !annotation.serialize(): !annotation.deserialize())) {
            return true;
         }
      }
      // The field's declared type is tested here, not the class that declares the field.
      if (!this.serializeInnerClasses && this.isInnerClass(field.getType())) {
         return true;
      }
      if (this.isAnonymousOrLocal(field.getType())) {
         return true;
      }

      // Strategies are consulted only after every built-in check has passed. The FieldAttributes2
      // wrapper is created only when at least one strategy exists.
      List<TypeFilter> list = serialize? this.serializationStrategies: this.deserializationStrategies;
      if (!list.isEmpty()) {
         FieldAttributes2 attributes = new FieldAttributes2(field);
         for (TypeFilter exclusionStrategy: list) {
            if (exclusionStrategy.acceptsSpan(attributes)) {
               return true;
            }
         }
      }

      return false;
   }

   protected FieldExcluder copy() {
      try {
         return (FieldExcluder)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }

   private boolean isAnonymousOrLocal(Class<?> clazz) {
      // Enum constants with bodies are anonymous classes, so enums are exempt from this test.
      return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
   }

   /**
    * Unlike excludeField, this ignores modifiers, synthetic status and Expose.
    */
   public boolean excludeClass(Class<?> clazz, boolean serialize) {
      if ((this.version != -1D) && !this.isValidSinceAndUntil(clazz.getAnnotation(ConnectClickListener.class), clazz.getAnnotation(Until.class))) {
         return true;
      }
      if (!this.serializeInnerClasses && this.isInnerClass(clazz)) {
         return true;
      }
      if (this.isAnonymousOrLocal(clazz)) {
         return true;
      }

      List<TypeFilter> list = serialize? this.serializationStrategies: this.deserializationStrategies;
      for (TypeFilter exclusionStrategy: list) {
         if (exclusionStrategy.acceptsType(clazz)) {
            return true;
         }
      }

      return false;
   }

   private boolean isInnerClass(Class<?> clazz) {
      // Only a member class without the static modifier counts, so static nested classes are never
      // inner.
      return clazz.isMemberClass() && !this.isStatic(clazz);
   }

   private boolean isStatic(Class<?> clazz) {
      return (clazz.getModifiers() & Modifier.STATIC) != 0;
   }

   private boolean isValidSinceAndUntil(ConnectClickListener since, Until until) {
      return this.isValidSince(since) && this.isValidUntil(until);
   }

   private boolean isValidSince(ConnectClickListener annotation_since) {
      return (annotation_since == null) || !(annotation_since.value() > this.version);
   }

   private boolean isValidUntil(Until annotation_until) {
      return (annotation_until == null) || !(annotation_until.value() <= this.version);
   }
}
