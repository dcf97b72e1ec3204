/*
 * A rule with no pattern that accepts every byte array, empty included.
 */
package com.zalrotix.softpos;

public class AcceptAllRule extends MatchRule {

    public AcceptAllRule(String description) {
        super(null, description);
    }

    @Override
    public boolean matches(byte[] data) {
        return true;
    }
}
