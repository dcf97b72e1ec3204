/*
 * Abstract escaping policy: subclasses supply an escape-code table and a per-character
 * TextEncoder, and copyEscapes gives a separate copy of the standard output table to start from.
 */
package app.ui;

import java.io.Serializable;
import java.util.Arrays;

public abstract class EscapeMode implements Serializable
{
    public abstract int[] getEscapeCodes();

    public abstract TextEncoder getEscape(int ch);

    public static final int ESCAPE_STANDARD = -1;

    public static final int ESCAPE_CUSTOM = -2;

    public static final int ESCAPE_NONE = 0;

    public static int[] copyEscapes()
    {
        int[] orig = CharLookup.getOutputEscapes();
        return Arrays.copyOf(orig, orig.length);
    }
}
