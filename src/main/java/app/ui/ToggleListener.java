/*
 * Checked-change listener that holds a ListUpdater and one item holder, so each toggle reaches
 * ListUpdater's static handler with the button, its new state and that item.
 */
package app.ui;

import android.widget.CompoundButton;

/**
 * Forwards checked-state changes to ListUpdater together with the bound item.
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final ListUpdater presenter;
    public final ListUpdater.ItemHolder item;

    public ToggleListener(ListUpdater presenter, ListUpdater.ItemHolder item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ListUpdater.onItemChecked(presenter, item, buttonView, isChecked);
    }
}
