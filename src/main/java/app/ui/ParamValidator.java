/*
 * Declares one check over a String-to-String map that yields a boolean result.
 */
package app.ui;

import java.util.Map;

public interface ParamValidator {
    boolean validate(Map<String, String> map);
}
