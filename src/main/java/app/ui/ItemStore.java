package app.ui;

import java.util.List;

/**
 * Holds a list of Span2 items that callers read, replace wholesale, or clear.
 */
public interface ItemStore {
    List<Span2> getItems();

    void setItems(List<Span2> items);

    void clear();
}
