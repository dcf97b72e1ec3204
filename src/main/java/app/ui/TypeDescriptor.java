/*
 * Abstract description of a type: subclasses report its raw class, modifiers, kind, array shape,
 * parent and type arguments. Only hasParent and the deprecated getJavaClass have bodies here.
 */
package app.ui;

public abstract class TypeDescriptor {
    public abstract Class<?> getRawType();

    /**
     * Returns null unless a subclass overrides it; getRawType is the abstract accessor for the
     * class.
     */
    @Deprecated
    public Class<?> getJavaClass() {
        return null;
    }

    public abstract TypeDescriptor getBaseType();

    public abstract boolean isFinal();

    public abstract boolean isAbstract();

    public abstract boolean isPrimitive();

    public abstract boolean isInterface();

    public abstract boolean isEnum();

    public abstract boolean isAnnotation();

    public abstract boolean isVoid();

    public abstract boolean isArray();

    public abstract boolean isSynthetic();

    public abstract TypeDescriptor getComponentType();

    public abstract String getName();

    public abstract int getDimensions();

    public abstract TypeDescriptor getParent();

    /**
     * Built on getParent, so a subclass that returns a null parent gives false here.
     */
    public boolean hasParent() {
        return this.getParent() != null;
    }

    public abstract TypeDescriptor getTypeArgument(int index);

    public abstract String getTypeName(int index);

    public abstract boolean isStatic();

    public abstract boolean isPublic();

    public abstract boolean isPrivate();

    public abstract boolean isAssignableFrom(Class<?> type);
}
