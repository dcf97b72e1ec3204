/*
 * Forwards TextView editor actions to the static ActivityController.onEditorAction with the stored
 * controller, returning its result, which tells Android whether the action was consumed.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener2 implements TextView.OnEditorActionListener {
    public final ActivityController handler;

    public EditorActionListener2(ActivityController controller) {
        this.handler = controller;
    }


    @Override
    public final boolean onEditorAction(TextView textView, int id, KeyEvent key) {
        return ActivityController.onEditorAction(this.handler, textView, id, key);
    }
}
