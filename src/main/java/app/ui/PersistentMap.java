/*
 * Attribute map with two layers: a shared map that put and remove replace with a fresh copy, and a
 * mutable per-instance overlay that set writes. get checks the overlay first, so values from set
 * shadow the shared ones, and a sentinel lets an overlay entry hide a shared key as null. put,
 * remove and withMap return instances without an overlay.
 */
package app.ui;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Attribute container: shared attributes are copied on change, per-call
 * attributes are kept in a transient overlay.
 */
public abstract class PersistentMap {

    /**
     * Returns the shared EMPTY singleton, which put recognises by identity.
     */
    public static PersistentMap empty() {
        return PersistentMapImpl.emptyInstance();
    }

    public abstract PersistentMap put(Object key, Object value);
    public abstract PersistentMap remove(Object key);
    public abstract PersistentMap withMap(Map<?, ?> newMap);
    public abstract Object get(Object key);
    public abstract PersistentMap set(Object key, Object value);

    public static class PersistentMapImpl extends PersistentMap implements Serializable {
        private static final long serialVersionUID = 1L;

        protected static final PersistentMapImpl EMPTY = new PersistentMapImpl(Collections.emptyMap());
        // Marks a key whose per-call value was explicitly set to null.
        protected static final Object NULL_VALUE = new Object();

        protected final Map<?, ?> map;
        /**
         * Transient, so a deserialized instance starts with no overlay; it stays null until the
         * first set.
         */
        protected transient Map<Object, Object> overlay;

        protected PersistentMapImpl(Map<?, ?> map) {
            this.map = map;
            this.overlay = null;
        }

        protected PersistentMapImpl(Map<?, ?> map, Map<Object, Object> overlay) {
            this.map = map;
            this.overlay = overlay;
        }

        public static PersistentMap emptyInstance() {
            return EMPTY;
        }

        @Override
        public PersistentMap put(Object key, Object value) {
            Map<Object, Object> newMap;
            // EMPTY gets a fresh HashMap instead of a copy of its unmodifiable empty map.
            if (this == EMPTY) {
                newMap = new HashMap<>(8);
            } else {
                newMap = copyMap(map);
            }

            newMap.put(key, value);
            // The result carries only the copied shared map, and any overlay on this instance is
            // dropped.
            return new PersistentMapImpl(newMap);
        }

        @Override
        public PersistentMap withMap(Map<?, ?> newMap) {
            return new PersistentMapImpl(newMap);
        }

        @Override
        public PersistentMap remove(Object key) {
            if (map.isEmpty()) {
                return this;
            }

            if (map.containsKey(key)) {
                int size = map.size();
                if (size == 1) {
                    // Removing the only key returns the shared EMPTY instance rather than a new
                    // empty copy.
                    return EMPTY;
                }

                Map<Object, Object> newMap = copyMap(map);
                newMap.remove(key);
                return new PersistentMapImpl(newMap);
            }

            return this;
        }

        @Override
        public Object get(Object key) {
            if (overlay != null) {
                Object value = overlay.get(key);
                // A null from the overlay means there is no entry, so lookup falls through to the
                // shared map; NULL_VALUE means an explicit null.
                if (value != null) {
                    return value == NULL_VALUE ? null : value;
                }
            }
            return map.get(key);
        }

        @Override
        public PersistentMap set(Object key, Object value) {
            if (value == null) {
                // A null for a key absent from the shared map only clears any overlay entry. For a
                // key that is present, it is stored as NULL_VALUE: with shared map {a=1}, set(a,
                // null) makes get(a) return null.
                if (!map.containsKey(key)) {
                    if (overlay != null && overlay.containsKey(key)) {
                        overlay.remove(key);
                    }
                    return this;
                }
                value = NULL_VALUE;
            }

            if (overlay == null) {
                // The first set returns a new instance that shares this map; later sets change
                // that instance's overlay in place and return it.
                return createWithOverlay(key, value);
            }

            overlay.put(key, value);
            return this;
        }

        protected PersistentMap createWithOverlay(Object key, Object value) {
            Map<Object, Object> newOverlay = new HashMap<>();
            newOverlay.put(key, value == null ? NULL_VALUE : value);
            return new PersistentMapImpl(map, newOverlay);
        }

        private Map<Object, Object> copyMap(Map<?, ?> original) {
            return new HashMap<>(original);
        }
    }
}
