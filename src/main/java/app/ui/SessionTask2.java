package app.ui;

/**
 * Runnable that finishes the given card reader controller.
 */
public final class SessionTask2 implements Runnable {

    /**
     * Controller of the card session.
     */
    public final CardReaderController session;

    /**
     * Build a runnable for the running card session controller
     * 
     * @param controller the card session controller
     */
    public SessionTask2(final CardReaderController controller) {
        this.session = controller;
    }

    /*
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
    	// Each run calls finish on the controller given at construction, so running the task twice
    	// calls it twice.
    	CardReaderController.finish(session);
    }

}
