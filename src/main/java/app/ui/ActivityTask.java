package app.ui;

import com.cysafen.cbp.sps.app.activity.MainActivity;
import com.cysafen.cbp.sps.app.activity.MainActivity$8;

/**
 * Runnable that hands the main activity to its callback handler.
 */
public final class ActivityTask implements Runnable {
	public final MainActivity activity;

	/**
	 * @param mainActivity the activity to hand over
	 */
	public ActivityTask(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	/*
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Passes the activity given at construction; every run hands that same instance to the
		// handler.
		MainActivity main = activity;
		MainActivity$8.handle(main);
	}
}
