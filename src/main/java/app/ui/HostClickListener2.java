package app.ui;

import android.view.View;

/**
 * Forwards clicks to {@link SelectionSheet#onConfirmClick}.
 */
public final class HostClickListener2 implements View.OnClickListener {

    /**
     * Static, so shared across all instances.
     */
    private static int lastCode;
    private static int seed = 1;

    public final SelectionSheet host;

    public HostClickListener2(SelectionSheet host)
    {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Counter bookkeeping; it does not change what the listener does.
        int counter = lastCode + 14 - 1;
        seed = counter % 128;

        // Static call; the host and clicked view are passed explicitly.
        SelectionSheet.onConfirmClick(host, view);

        counter = lastCode + 119;
        seed = counter % 128;

        if (counter % 2 == 0)
        {
            Object[] none = null;
            int length = none.length;
        }
    }
}
