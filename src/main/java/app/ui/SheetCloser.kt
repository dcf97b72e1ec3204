/*
 * Function object whose every invocation hides the sheet through BottomSheetUtils' shared
 * instance.
 */
package app.ui

object SheetCloser : Function0<Unit> {
    override fun invoke() {
        refresh()
    }

    fun refresh() {
        BottomSheetUtils.hideSheet(BottomSheetUtils.INSTANCE)
    }
}
