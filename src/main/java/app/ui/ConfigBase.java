/*
 * Holds the immutable state shared by configuration objects: a class resolver, parser options, an
 * introspector, an optional root name, a config class, an attribute map and the per-class
 * overrides, on top of the feature flags and base params kept by PropertyInfo. Each change method
 * returns a new instance through one of the copy constructors, which the subclass's abstract
 * withXxx factories reach, and each copy replaces exactly one part while sharing the rest by
 * reference. The feature mutants return this when the flag mask would not change. Lookups of
 * style, inclusion, format, visibility and flags read ConfigOverrides first and fall back to
 * defaults, while mix-in annotations and converters come from getMixIn().
 */
package app.ui;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Base for immutable configuration objects; the fluent "mutant" methods
 * return new instances instead of changing this one.
 *
 * @param <CFG> Subclass of {@link IntSet} used by this implementation
 * @param <T> Concrete type implementing this interface; needed for fluent factory methods
 */
@SuppressWarnings("unchecked")
public abstract class ConfigBase<CFG extends IntSet,
        T extends ConfigBase<CFG,T>>
    extends PropertyInfo
    implements Serializable
{
    /**
     * Fallback returned by getStyleFor when the overrides hold no style for the requested class.
     */
    protected final static StyleConfig DEFAULT_STYLE = StyleConfig.defaults();

    // // // Constant configuration values

    /**
     * Default feature flags of {@link DeserializerLookup}.
     */
    private static final int BASE_FEATURES =
            featureMaskOf(DeserializerLookup.class);

    /**
     * Mask of all flags related to auto-detection.
     */
    private static final int AUTO_DETECT_MASK =
            DeserializerLookup.AUTO_DETECT_FIELDS.getMask()
            | DeserializerLookup.AUTO_DETECT_GETTERS.getMask()
            | DeserializerLookup.AUTO_DETECT_IS_GETTERS.getMask()
            | DeserializerLookup.AUTO_DETECT_SETTERS.getMask()
            | DeserializerLookup.AUTO_DETECT_CREATORS.getMask()
        ;

    // // // Immutable config

    protected final ClassResolver classResolver;

    /**
     * Returned by getParserOptions; only the (src, opts) constructor and the five-argument copy
     * constructor set a value different from the source's.
     */
    protected final ParserOptions parserOptions;

    /**
     * Consulted by both findRootName overloads, but only when rootName is null.
     */
    protected final Introspector introspector;

    /**
     * Name to use for root-level wrapper name bindings, if any.
     */
    protected final PropertyName rootName;

    /**
     * Null for instances built from BaseParams; only the (src, Class) constructor sets a new
     * value.
     */
    protected final Class<?> configClass;

    /**
     * Object bindings.
     */
    protected final PersistentMap attributes;

    /**
     * Source for every per-class style, format, inclusion, visibility, setter and flag lookup
     * below; findStyle on it may return null, and each caller checks for that.
     */
    protected final ConfigOverrides overrides;

    // // // Life-cycle

    @Override
    public PropertyInfo withoutFeatures(DeserializerLookup[] features) {
        // Delegates to removeFeatures, so this instance itself comes back when none of the given
        // flags were set.
        return removeFeatures(features);
    }

    @Override
    public PropertyInfo withFeature(DeserializerLookup f, boolean state) {
        // Delegates to setFeature, which returns this when the flag already has the requested
        // state.
        return setFeature(f, state);
    }

    @Override
    public PropertyInfo withFeatures(DeserializerLookup[] features) {
        // Delegates to addFeatures, which returns this when every given flag is already set.
        return addFeatures(features);
    }

    /**
     * Root constructor: flags start from BASE_FEATURES, with no root name, no config class and an
     * empty attribute map; the resolver, options, introspector and overrides come from the
     * arguments.
     */
    protected ConfigBase(BaseParams base, ParserOptions opts, ClassResolver cr,
                         Introspector ins, ConfigOverrides co)
    {
        super(base, BASE_FEATURES);
        classResolver = cr;
        parserOptions = opts;
        introspector = ins;
        rootName = null;
        configClass = null;
        attributes = PersistentMap.empty();
        overrides = co;
    }

    /**
     * Swaps the four collaborators and the overrides, but keeps the root name, config class and
     * attributes, and hands src's current params to the super constructor.
     */
    protected ConfigBase(ConfigBase<CFG,T> src, ParserOptions opts, ClassResolver cr,
            Introspector ins, ConfigOverrides co)
    {
        super(src, src.settings.getParams());
        classResolver = cr;
        parserOptions = opts;
        introspector = ins;
        rootName = src.rootName;
        configClass = src.configClass;
        attributes = src.attributes;
        overrides = co;
    }

    /**
     * Plain copy that shares every field of src by reference.
     */
    protected ConfigBase(ConfigBase<CFG,T> src)
    {
        super(src);
        classResolver = src.classResolver;
        parserOptions = src.parserOptions;
        introspector = src.introspector;
        rootName = src.rootName;
        configClass = src.configClass;
        attributes = src.attributes;
        overrides = src.overrides;
    }

    /**
     * Only the BaseParams passed to the super constructor differ from src.
     */
    protected ConfigBase(ConfigBase<CFG,T> src, BaseParams base) {
        super(src, base);
        classResolver = src.classResolver;
        parserOptions = src.parserOptions;
        introspector = src.introspector;
        rootName = src.rootName;
        configClass = src.configClass;
        attributes = src.attributes;
        overrides = src.overrides;
    }

    /**
     * Only the flag mask differs; addFeatures, removeFeatures and setFeature pass their computed
     * mask to withFlags.
     */
    protected ConfigBase(ConfigBase<CFG,T> src, int featureFlags)
    {
        super(src, featureFlags);
        classResolver = src.classResolver;
        parserOptions = src.parserOptions;
        introspector = src.introspector;
        rootName = src.rootName;
        configClass = src.configClass;
        attributes = src.attributes;
        overrides = src.overrides;
    }

    /**
     * Each of the following copy constructors replaces exactly one field and shares all the others
     * with src.
     */
    protected ConfigBase(ConfigBase<CFG,T> src, ParserOptions opts)
    {
        super(src);
        classResolver = src.classResolver;
        parserOptions = opts;
        introspector = src.introspector;
        rootName = src.rootName;
        configClass = src.configClass;
        attributes = src.attributes;
        overrides = src.overrides;
    }

    protected ConfigBase(ConfigBase<CFG,T> src, PropertyName rootName)
    {
        super(src);
        classResolver = src.classResolver;
        parserOptions = src.parserOptions;
        introspector = src.introspector;
        this.rootName = rootName;
        configClass = src.configClass;
        attributes = src.attributes;
        overrides = src.overrides;
    }

    protected ConfigBase(ConfigBase<CFG,T> src, Class<?> view)
    {
        super(src);
        classResolver = src.classResolver;
        parserOptions = src.parserOptions;
        introspector = src.introspector;
        rootName = src.rootName;
        configClass = view;
        attributes = src.attributes;
        overrides = src.overrides;
    }

    protected ConfigBase(ConfigBase<CFG,T> src, ClassResolver cr)
    {
        super(src);
        classResolver = cr;
        parserOptions = src.parserOptions;
        introspector = src.introspector;
        rootName = src.rootName;
        configClass = src.configClass;
        attributes = src.attributes;
        overrides = src.overrides;
    }

    protected ConfigBase(ConfigBase<CFG,T> src, PersistentMap data)
    {
        super(src);
        classResolver = src.classResolver;
        parserOptions = src.parserOptions;
        introspector = src.introspector;
        rootName = src.rootName;
        configClass = src.configClass;
        attributes = data;
        overrides = src.overrides;
    }

    // // // Methods sub-classes must implement

    /**
     * Factory method sub-classes must override, to construct instances with
     * a different {@link #configClass}; override should create a new instance of same type
     * as this instance.
     */
    public abstract T withClass(Class<?> view);

    /**
     * Implementations return a copy that uses the given parser options.
     */
    public abstract T withOptions(ParserOptions opts);

    /**
     * Factory method sub-classes must override, to allow changing "configured"
     * feature settings; override should create a new instance of same type
     * as this instance, with specified values
     */
    protected abstract T withParams(BaseParams base);

    /**
     * The three feature mutants call this only when the new mask differs from the current flags.
     */
    protected abstract T withFlags(int newSet);

    /**
     * Passing null clears the explicit root name, so findRootName falls back to the introspector.
     */
    public abstract T withRootName(PropertyName rootName);

    /**
     * Replaces the whole attribute map; withAttribute and withoutAttribute build on this.
     */
    public abstract T withAttributes(PersistentMap data);

    // // // Methods with mutant copy implementations

    /**
     * Convenience fluent mutants: add/del methods that add/remove a collection of features
     */

    public final T addFeatures(DeserializerLookup... features) {
        // ORs each feature's mask into a working copy. For example, flags 0b0101 with masks 0b0001
        // and 0b0010 gives 0b0111, which differs, so withFlags builds a new instance. An empty
        // argument array, or features that are all already set, leave the mask equal and return
        // this.
        int newFlags = this.flags;
        for (DeserializerLookup f : features) {
            newFlags |= f.getMask();
        }
        return (newFlags == this.flags) ?
                (T) this : withFlags(newFlags);
    }

    /**
     * Clears each feature's mask. For example, flags 0b0111 minus mask 0b0010 gives 0b0101, and a
     * new instance follows. Removing only flags that are already clear returns this.
     */
    public final T removeFeatures(DeserializerLookup... features) {
        int newFlags = this.flags;
        for (DeserializerLookup f : features) {
            newFlags &= ~f.getMask();
        }
        return (newFlags == this.flags) ?
                (T) this : withFlags(newFlags);
    }

    /**
     * Sets or clears a single mask depending on state; when the flag already matches, newFlags
     * equals flags and no copy is made.
     */
    public final T setFeature(DeserializerLookup f, boolean state) {
        int newFlags = state ? (this.flags | f.getMask())
                : (this.flags & ~f.getMask());
        return (newFlags == this.flags) ?
                (T) this : withFlags(newFlags);
    }

    /**
     * Fluent mutants: addXxx/setXxx/removeXxx methods that create a new instances
     */

    public final T addMixIns(MixInHolder mixins) {
        // These mutators derive new BaseParams from settings and pass them to withParams, so only
        // the params change in the result. Unlike the feature methods, they do not short-circuit
        // when nothing changes.
        return withParams(settings.addMixIns(mixins));
    }

    public final T setMixIns(MixInHolder mixins) {
        return withParams(settings.setMixIns(mixins));
    }

    public final T removeMixIns(MixInHolder mixins) {
        return withParams(settings.removeMixIns(mixins));
    }

    public final T withAnnotationSupport(AnnotationSupport annotationSupport) {
        return withParams(settings.withAnnotationSupport(annotationSupport));
    }

    public final T withOwner(MapperOwner owner) {
        return withParams(settings.withOwner(owner));
    }

    public final T withProvider(Provider<?> provider) {
        return withParams(settings.withProvider(provider));
    }

    public final T withCaseConverter(CaseConverter nc) {
        return withParams(settings.withCaseConverter(nc));
    }

    /**
     * Not final, unlike its neighbours, so a subclass may override it.
     */
    @SuppressWarnings("unchecked")
    public T withDateFormat(DateFormat df) {
        return withParams(settings.withDateFormat(df));
    }

    public final T withModuleSetup(ModuleSetup.Entry mod) {
        return withParams(settings.withModuleSetup(mod));
    }

    public final T withContextual(ContextualHolder context) {
        return withParams(settings.withContextual(context));
    }

    public final T withBase64(Base64Variant base) {
        return withParams(settings.withBase64(base));
    }

    public final T withLocale(Locale locale) {
        return withParams(settings.withLocale(locale));
    }

    public final T withTimeZone(TimeZone tz) {
        return withParams(settings.withTimeZone(tz));
    }

    /**
     * A null name clears the root name. Any other string is wrapped by PropertyName.construct
     * before it reaches the abstract overload.
     */
    public T withRootName(String rootName) {
        if (rootName == null) {
            return withRootName((PropertyName) null);
        }
        return withRootName(PropertyName.construct(rootName));
    }

    public T withAttributes(Map<?,?> data) {
        // Starts from the current attribute map, so existing entries are kept unless the given map
        // overrides them.
        return withAttributes(getAttributes().withMap(data));
    }

    public T withAttribute(Object key, Object value) {
        // Builds on the current attributes, so repeated calls accumulate entries across the
        // returned instances.
        return withAttributes(getAttributes().put(key, value));
    }

    public T withoutAttribute(Object key) {
        return withAttributes(getAttributes().remove(key));
    }

    // // // Basic accessors

    @Override
    public final ParserOptions getParserOptions() {
        return parserOptions;
    }

    @Deprecated
    public final String getRootNameString() {
        PropertyName n = rootName;
        // Null when no root name is set; otherwise only the simple name is returned.
        return (n == null) ? null : n.getSimpleName();
    }

    public final PropertyName getRootName() {
        return rootName;
    }

    @Override
    public final Class<?> getConfigClass() {
        return configClass;
    }

    @Override
    public final PersistentMap getAttributes() {
        return attributes;
    }

    @Override
    public final StyleConfig getStyleFor(Class<?> forClass) {
        StyleConfig style = overrides.findStyle(forClass);
        // Never returns a value that findStyle reported as missing; that case is replaced by
        // DEFAULT_STYLE.
        return (style == null) ? DEFAULT_STYLE : style;
    }

    @Override
    public final StyleConfig findStyle(Class<?> forClass) {
        // Unlike getStyleFor, this passes a missing style through as null.
        return overrides.findStyle(forClass);
    }

    @Override
    public final PropertyInclusion.Inclusion getDefaultInclusion() {
        return overrides.getDefaultInclusion();
    }

    @Override
    public final PropertyInclusion.Inclusion findPropertyInclusion(Class<?> forClass) {
        // The type-level value comes from the class's secondary style, or from the default style's
        // when the class has no override.
        PropertyInclusion.Inclusion typeIncl = getStyleFor(forClass).getSecondaryStyle();
        PropertyInclusion.Inclusion globIncl = getDefaultInclusion();
        // Without a global default inclusion, the type-level value is returned as it is; otherwise
        // the global value is the receiver of merge.
        if (globIncl == null) {
            return typeIncl;
        }
        return globIncl.merge(typeIncl);
    }

    @Override
    public final PropertyInclusion.Inclusion findPropertyInclusion(Class<?> baseType, Class<?> propertyType) {
        // Combines the property type's tertiary style with the result of the one-argument lookup
        // for the base type, so three levels take part: global, base type and property type.
        PropertyInclusion.Inclusion typeIncl = getStyleFor(propertyType).getTertiaryStyle();
        PropertyInclusion.Inclusion globIncl = findPropertyInclusion(baseType);
        if (globIncl == null) {
            return typeIncl;
        }
        return globIncl.merge(typeIncl);
    }

    @Override
    public final Format.Value findFormat(Class<?> forClass) {
        return overrides.getFormatFor(forClass);
    }

    @Override
    public final Annotations.Holder findStyleAnnotations(Class<?> forClass) {
        // Returns the class override's border style, or null when there is no override or it has
        // no border style.
        StyleConfig s = overrides.findStyle(forClass);
        if (s != null) {
            Annotations.Holder h = s.getBorderStyle();
            if (h != null) {
                return h;
            }
        }
        return null;
    }

    @Override
    public final Annotations.Holder findAnnotationHolder(Class<?> forType, AnnotatedMember forMember) {
        MixInHolder mx = getMixIn();
        // Mix-in annotations are null when no mix-in holder is set. Both parts, either of which
        // may be null, go to Holder.of.
        Annotations.Holder mixInH = (mx == null) ? null : mx.findAnnotations(this, forMember);
        return Annotations.Holder.of(mixInH, findStyleAnnotations(forType));
    }

    @Override
    public final Converters.Converter findConverter(Class<?> forType, AnnotatedMember forMember) {
        MixInHolder mx = getMixIn();
        // Converters come only from mix-ins; without a mix-in holder the result is null.
        return (mx == null) ? null : mx.findConverter(this, forMember);
    }

    @Override
    public final VisibilityChecker<?> getVisibilityChecker() {
        // Starts from the overrides' checker. When all five auto-detect bits are set, the masked
        // value equals AUTO_DETECT_MASK and the checker is returned unchanged.
        VisibilityChecker<?> vc = overrides.getVisibilityChecker();
        int features = flags;
        // Otherwise each disabled kind is forced to NONE. For example, with only
        // AUTO_DETECT_SETTERS cleared, only setter visibility changes.
        if ((features & AUTO_DETECT_MASK) != AUTO_DETECT_MASK) {
            if (!isEnabled(DeserializerLookup.AUTO_DETECT_FIELDS)) {
                vc = vc.withFieldVisibility(Visibility.Level.NONE);
            }
            if (!isEnabled(DeserializerLookup.AUTO_DETECT_GETTERS)) {
                vc = vc.withGetterVisibility(Visibility.Level.NONE);
            }
            if (!isEnabled(DeserializerLookup.AUTO_DETECT_IS_GETTERS)) {
                vc = vc.withIsGetterVisibility(Visibility.Level.NONE);
            }
            if (!isEnabled(DeserializerLookup.AUTO_DETECT_SETTERS)) {
                vc = vc.withSetterVisibility(Visibility.Level.NONE);
            }
            if (!isEnabled(DeserializerLookup.AUTO_DETECT_CREATORS)) {
                vc = vc.withCreatorVisibility(Visibility.Level.NONE);
            }
        }
        return vc;
    }

    @Override
    public final VisibilityChecker getVisibilityChecker(Class<?> forType, AnnotatedMember forMember) {
        // Applies the mix-in adjustment on top of the flag-based checker. After that, a style
        // override for the type replaces the is-getter visibility with the override's icon style.
        VisibilityChecker<?> vc = getVisibilityChecker();
        MixInHolder mx = getMixIn();
        if (mx != null) {
            vc = mx.adjustVisibility(forMember, vc);
        }
        StyleConfig view = overrides.findStyle(forType);

        return (view == null) ? vc : vc.withIsGetterVisibility(view.getIconStyle());
    }

    @Override
    public final JsonSetter.Value getSetterInfo() {
        return overrides.getSetterDefaults();
    }

    @Override
    public Boolean getDefaultFlag() {
        return overrides.getDefaultFlag();
    }

    @Override
    public Boolean findFlag(Class<?> forType) {
        // A per-type enabled value takes precedence over the global default; the result is null
        // when both are null.
        StyleConfig mo = overrides.findStyle(forType);
        if (mo != null) {
            Boolean value = mo.getEnabled();
            if (value != null) {
                return value;
            }
        }
        return overrides.getDefaultFlag();
    }

    @Override
    public PropertyName findRootName(TypeBase rootType) {
        // An explicit root name always takes precedence over anything the introspector finds.
        if (rootName != null) {
            return rootName;
        }
        return introspector.findNameForType(rootType, this);
    }

    @Override
    public PropertyName findRootName(Class<?> rootType) {
        if (rootName != null) {
            return rootName;
        }
        return introspector.findClassName(rootType, this);
    }

    @Override
    public final Class resolveClass(Class className) {
        // Delegates entirely to classResolver.
        return classResolver.resolveClass(className);
    }

    @Override
    public AnnotationSupport.Info getMixInInfo() {
        // Not supported by this base class; every call throws.
        throw new UnsupportedOperationException();
    }

    public final int getFeatureFlags() {
        // Reads the flags held by classResolver, not the inherited flags field that the feature
        // mutants and getVisibilityChecker use.
        return classResolver.getFeatureFlags();
    }
}
