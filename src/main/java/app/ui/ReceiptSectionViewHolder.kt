/*
 * Inflates a receipt history date section and, on each bind, styles its title and its timeline of
 * two spacers and a point. An enabled item is drawn as a skeleton-colored placeholder with an
 * empty rounded title, while any other item shows its name on a grey timeline.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cysafen.cbp.sps.app.R

/**
 * Passing false inflates the row with parentGroup's layout params without adding it to
 * parentGroup.
 */
class ReceiptSectionViewHolder(
	inflater: LayoutInflater,
	private val parentGroup: ViewGroup
) : BaseViewHolder(
	inflater.inflate(
		R.layout.item_receipt_history_date,
		parentGroup,
		false
	)
) {

	private val sectionTitle: TextView =
		itemView.findViewById(R.id.receipt_section_title)

	private val spacerTop: View =
		itemView.findViewById(R.id.receipt_section_spacer_top)

	private val spacerBottom: View =
		itemView.findViewById(R.id.receipt_section_spacer_bottom)

	private val spacerPoint: ImageView =
		itemView.findViewById(R.id.receipt_section_spacer_point)

	override fun bind(
		item: Item,
		position: Int,
		onNavigate: (NavRoute) -> Unit,
		onComplete: () -> Unit
	) {
		val ctx = itemView.context

		// The first section keeps its top spacer's space but hides it
		spacerTop.visibility = if (position != 0) View.VISIBLE else View.INVISIBLE

		// Both spacers share one background drawable
		val spacerBackground = ContextCompat.getDrawable(ctx, if (item.enabled) R.color.skeleton else R.color.new_grey)
		// The point tint needs a color int, so it is resolved separately but from the same
		// resource the spacers use.
		val pointColor = ContextCompat.getColor(ctx, if (item.enabled) R.color.skeleton else R.color.new_grey)
		spacerTop.background = spacerBackground
		spacerBottom.background = spacerBackground
		spacerPoint.imageTintList = ColorStateList.valueOf(pointColor)

		if (item.enabled) {
			// With no text, the rounded shape shows as an empty skeleton bar in place of the
			// title.
			sectionTitle.text = ""
			sectionTitle.background = itemView.resources.getDrawable(R.drawable.shape_rounded_rect)
			sectionTitle.backgroundTintList = ColorStateList.valueOf(itemView.resources.getColor(R.color.skeleton))
		} else {
			sectionTitle.text = item.name
			// Resetting both background and tint undoes what an enabled bind set on this same
			// view.
			sectionTitle.background = null
			sectionTitle.backgroundTintList = null
		}
	}

	fun getParentGroup(): ViewGroup = parentGroup
}
