/*
 * Abstract reader that turns a string into a value using a ReadContext; Simple adds nothing.
 */
package app.ui;

import java.io.IOException;

public abstract class ValueReader {

    public static abstract class Simple extends ValueReader {
    }

    public abstract Object readValue(String str, ReadContext readContext) throws IOException;
}
