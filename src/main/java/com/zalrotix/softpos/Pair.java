/*
 * Holds two values with no setters, and compares, hashes and prints them by value.
 */
package com.zalrotix.softpos;

import java.io.Serializable;

public class Pair<K, V> implements Serializable {

    private K first;
    private V second;

    /**
     * Construct a Pair.
     *
     * @param first first object
     * @param second second object
     */
    public Pair(K first, V second) {
        this.first = first;
        this.second = second;
    }

    public K first() {
        return first;
    }

    public V second() {
        return second;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof Pair) {
            final Pair pair = (Pair) object;
            // The comparison is null-safe per element, and type parameters are not compared, so
            // two Pairs with equal elements are equal whatever their declared types.
            if (first != null ? !first.equals(pair.first) : pair.first != null) {
                return false;
            }
            if (second != null ? !second.equals(pair.second) : pair.second != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the element hashes as 13*first + second, with null counting as 0; for example
        // (null, null) hashes to 0.
        return 13 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return first + "=" + second;
    }
}
