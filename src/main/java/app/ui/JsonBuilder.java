/*
 * Declares a navigable JSON node. It offers type checks, key iteration and size, and child lookup
 * by name, input buffer or index, where require throws IllegalArgumentException. It also exposes
 * the parser, value and token.
 */
package app.ui;

import java.util.Iterator;

public interface JsonBuilder {
    boolean isNull();
    boolean isDefined();
    boolean isDefinedWithContent();

    boolean isArray();

    boolean isObject();

    Iterator<String> keys();

    int size();

    JsonBuilder require(String name) throws IllegalArgumentException;

    JsonBuilder child(String name);

    JsonBuilder child(JsonInput buffer);

    JsonBuilder find(String name);

    JsonBuilder element(int index);

    JsonBuilder optElement(int index);
    JsonParser parser();
    JsonParser.JsonNodeValue nodeValue();
    JsonToken2 token();
    JsonParser parserFor(AbstractCodec codec);

}
