/*
 * Keeps one printer session state and an enabled flag, shared by all callers, behind plain getters
 * and setters; getLabels gives back null and the other hooks have empty bodies.
 */
package app.ui

object SessionGuard {
    const val DEBUG = false

    /**
     * Starts as DEFAULT until setSession replaces it.
     */
    private var session: BottomSheetUtils.PrinterState = BottomSheetUtils.PrinterState.DEFAULT
    private var enabled: Boolean = false

    /**
     * Always returns null, so callers must handle a missing list.
     */
    fun getLabels(): MutableList<String>? {
        return null
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun setSession(printerState: BottomSheetUtils.PrinterState) {
        session = printerState
    }

    fun getSession(): BottomSheetUtils.PrinterState {
        return session
    }

    // The hooks below do nothing in this build.
    fun release() {
    }

    fun validateRequest(listener: BottomSheetUtils.PrinterListener) {
    }

    fun checkRequest(listener: BottomSheetUtils.PrinterListener) {
    }

    fun checkTag(state: GuideState) {
    }

    fun finish() {
    }

    fun ensureReady() {
    }

    fun attach(job: PrintJob, listener: BottomSheetUtils.PrinterListener?) {
    }

    fun reset() {
    }

    fun refresh() {
    }

}
