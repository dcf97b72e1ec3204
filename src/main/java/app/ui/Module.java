/*
 * Base for a pluggable extension unit. A subclass supplies a name and a setupModule body, which
 * receives a SetupContext and registers its parts through it: serializers, deserializers, key
 * serializers, mix-ins, type modifiers, value instantiators, subtypes and introspectors. The
 * context also lets a module query enabled features and existing lookups before registering
 * anything. getTypeId and getDependencies have defaults that subclasses may override.
 */
package app.ui;

import java.util.Collection;
import java.util.Collections;

public abstract class Module implements HasBinding {
    @Override
    public abstract BindingHolder getBinding();

    public abstract String getModuleName();

    public abstract void setupModule(SetupContext setupContext);

    /**
     * Defaults to the fully qualified class name, so every instance of the same subclass reports
     * the same id.
     */
    public Object getTypeId() {
        return getClass().getName();
    }

    /**
     * No dependencies unless a subclass overrides this; the returned list is the shared immutable
     * empty list.
     */
    public Iterable<? extends Module> getDependencies() {
        return Collections.emptyList();
    }

    /**
     * Callback surface given to setupModule: the add, insert, register and set methods contribute
     * components, and the has methods answer feature and lookup queries.
     */
    public interface SetupContext {
        void addAbstractTypeMapping(Class<?> cls, Class<?> cls2);

        void addAnnotationIntrospector(AnnotationSupport annotationSupport);

        void addDeserializerModifier(DeserializerModifier deserializerModifier);

        void addDeserializers(Deserializers deserializers);

        void addFilterProvider(CaseConverter caseConverter);

        void addKeySerializers(KeySerializers keySerializers);

        void addMixIn(MixInHolder mixInHolder);

        void addObjectIdResolver(MixInHolder mixInHolder);

        void addPropertyNaming(NamingStrategy namingStrategy);

        void addSerializerModifier(SerializerModifier serializerModifier);

        void addSerializers(Serializers serializers);

        void addSubtypeResolver(Deserializers deserializers);

        void addTypeModifier(TypeHandler typeHandler);

        void addValueInstantiators(ValueInstantiators valueInstantiators);

        TypeFactory getOwner();

        <C extends AbstractCodec> C getMapper();

        BindingHolder getTypeFactory();

        boolean hasDeserializer(DeserializerLookup deserializerLookup);

        boolean hasEnabledFeature(FeatureFlag2 featureFlag2);

        boolean hasFeature(FeatureSet.Feature feature);

        boolean hasMapper(JsonWriter.Encoder encoder);

        boolean hasSerializer(SerializerLookup serializerLookup);

        boolean hasTypeResolver(JsonParser.ParserFeature parserFeature);

        void insertAnnotationIntrospector(AnnotationIntrospector... annotationIntrospectorArr);

        void registerSubtypeList(Collection<Class<?>> collection);

        void registerSubtypes(Class<?>... clsArr);

        void setClassIntrospector(ClassIntrospector classIntrospector);

        ClassInfo getClassInfo(Class<?> cls);
    }
}
