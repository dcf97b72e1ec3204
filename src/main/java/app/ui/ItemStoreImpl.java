/*
 * Holds a list of Jaeger Thrift Span objects, with every read and write guarded by the instance's
 * own monitor.
 */
package app.ui;

import io.jaegertracing.thriftjava.Span;

import java.util.LinkedList;
import java.util.List;

public class ItemStoreImpl implements ItemStore {
    private final List<Span> items = new LinkedList();

    @Override
    public List<Span> getItems() {
        synchronized (this) {
            // Returns a fresh copy, so callers can iterate or change it without holding the lock
            // and without touching the stored list.
            return new LinkedList<>(items);
        }
    }

    @Override
    public void setItems(List<Span> list) {
        synchronized (this) {
            // Replaces rather than appends; a null list leaves the store empty instead of
            // throwing.
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            items.clear();
        }
    }
}
