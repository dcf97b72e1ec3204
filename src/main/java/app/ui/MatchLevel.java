/*
 * Constants run from NO_MATCH to FULL_MATCH, so ordinal() and compareTo rank them in that order.
 */
package app.ui;

// Match level enum
public enum MatchLevel {
    
    NO_MATCH,
    
    INCONCLUSIVE,
    
    WEAK_MATCH,
    
    SOLID_MATCH,
    
    FULL_MATCH;

}
