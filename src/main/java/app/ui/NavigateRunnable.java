/*
 * Runnable that calls NavigationCallback.routeEntry with the host activity and NavController given
 * at construction, so this navigation step can be posted and run later. Static counters step
 * modulo 128 around the call and only pick between branches.
 */
package app.ui;

import androidx.navigation.NavController;

public final class NavigateRunnable implements Runnable {
    private static int cursor;
    private static int lastCursor = 1;
    public final NavController navController;
    public final HostActivity target;

    public NavigateRunnable(HostActivity hostActivity, NavController navController2) {
        this.target = hostActivity;
        this.navController = navController2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = cursor + 115;
        lastCursor = i % 128;
        NavigationCallback.routeEntry(this.target, this.navController);
        if (i % 2 == 0) {
            int i2 = 35 / 0;
        }
        int i3 = cursor;
        // This is cursor + 97, so lastCursor becomes (cursor + 97) % 128, which is 97 from the
        // initial cursor of 0.
        int i4 = (i3 ^ 97) + ((i3 & 97) << 1);
        lastCursor = i4 % 128;
        if (i4 % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
    }
}
