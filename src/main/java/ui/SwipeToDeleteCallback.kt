package ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping a row to the left (and to the right when [bothDirections]) deletes it through [onSwiped];
 * the row uncovers [colorRes] with [iconRes] while it moves.
 */
class SwipeToDeleteCallback(
    private val context: Context,
    private val colorRes: Int,
    private val iconRes: Int,
    bothDirections: Boolean,
    private val onSwiped: (RecyclerView.ViewHolder) -> Unit,
) : ItemTouchHelper.SimpleCallback(0, if (bothDirections) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else ItemTouchHelper.LEFT) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        onSwiped(viewHolder)
    }

    override fun onChildDraw(
        canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean,
    ) {
        val item = viewHolder.itemView
        val background = ColorDrawable(ContextCompat.getColor(context, colorRes))
        if (dX < 0) background.setBounds(item.right + dX.toInt(), item.top, item.right, item.bottom)
        else background.setBounds(item.left, item.top, item.left + dX.toInt(), item.bottom)
        background.draw(canvas)
        ContextCompat.getDrawable(context, iconRes)?.let { icon ->
            val margin = (item.height - icon.intrinsicHeight) / 2
            val left = if (dX < 0) item.right - margin - icon.intrinsicWidth else item.left + margin
            icon.setBounds(left, item.top + margin, left + icon.intrinsicWidth, item.top + margin + icon.intrinsicHeight)
            if (dX != 0f) icon.draw(canvas)
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
