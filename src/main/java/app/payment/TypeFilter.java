/*
 * Filter contract deciding acceptance per class and per field attributes.
 */
package app.payment;

public interface TypeFilter {
    boolean acceptsType(Class<?> type);

    boolean acceptsSpan(FieldAttributes2 property);
}
