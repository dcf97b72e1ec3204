package app.ui;

import io.jaegertracing.thriftjava.Span;

import java.util.List;

/**
 * Holds a list of Span items that callers read, replace wholesale, or clear.
 */
public interface ItemStore {
    List<Span> getItems();

    void setItems(List<Span> items);

    void clear();
}
