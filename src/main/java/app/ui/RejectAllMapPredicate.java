/*
 * A validator that rejects every map, whatever it holds, including null.
 */
package app.ui;

import java.util.Map;

public class RejectAllMapPredicate implements ParamValidator {
    @Override
    public boolean validate(Map<String, String> map) {
        return false;
    }
}
