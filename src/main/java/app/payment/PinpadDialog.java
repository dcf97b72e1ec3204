/*
 * Click and dismiss listener whose two callbacks run in native code, along with a static call that
 * takes a context, a view group and a pin string. Instances can be registered on views and on
 * dialogs.
 */
package app.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog callbacks implemented in native code.
 */
public class PinpadDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    public static native void displayPinpad(Context ctx, ViewGroup view, String pin);

    @Override
    public native void onClick(View v);

    @Override
    public native void onDismiss(DialogInterface dialog);

}
