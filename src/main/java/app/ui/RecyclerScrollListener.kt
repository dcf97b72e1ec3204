/*
 * On each scroll, requests more items once the list can scroll neither down nor right, the
 * controller is visible, and the shared runner is idle and reports more.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView

class RecyclerScrollListener(
    private val controller: ActivityController
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only react once the list has reached its bottom
        val canScrollDown = recyclerView.canScrollVertically(1)
        if (canScrollDown) return

        val isVisible = controller.isVisible
        if (!isVisible) return

        val runner = ActionRunner2.instance
        val isBusy = runner.isRunning()
        if (isBusy) return

        val canScrollRight = recyclerView.canScrollHorizontally(130)
        if (canScrollRight) return

        val hasItems = runner.hasMore()
        if (!hasItems) return

        // When canLoad is true, the controller cancels its current work before setAction and the
        // new load.
        val isBusy2 = runner.canLoad()
        if (isBusy2) {
            controller.runCancel()
        }

        runner.setAction()
        controller.runLoadMore()
    }
}
