/*
 * Lists kinds of JSON values, with separate constants for empty arrays, objects and strings.
 */
package app.ui;

public enum JsonType {
    Array,
    Object,
    Integer,
    Float,

    Boolean,
    String,
    Binary,
    EmptyArray,
    EmptyObject,
    EmptyString
}
