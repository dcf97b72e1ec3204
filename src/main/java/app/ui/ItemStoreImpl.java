package app.ui;

import java.util.LinkedList;
import java.util.List;

public class ItemStoreImpl implements ItemStore {
    private final List<Span2> items = new LinkedList();

    @Override
    public List<Span2> getItems() {
        return new LinkedList<>(items);
    }

    @Override
    public void setItems(List<Span2> list) {
        synchronized (this) {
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
