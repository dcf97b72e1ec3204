/*
 * Shows expandable question-and-answer sections in a RecyclerView, read from a raw JSON resource.
 * loadSections parses the resource with Gson into sections, each holding subsections whose
 * description is a list of lines. The adapter flattens the sections into rows: a heading row, then
 * one row per subsection. The view type depends on whether a row carries a subsection. Expanded
 * state is stored on each subsection object, not in the holder, so it survives scrolling and
 * holder recycling.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.faq

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ToggleableAdapterNew(sections: List<ToggleableAdapterNew.ToggleableSection>) : RecyclerView.Adapter<ToggleableAdapterNew.BaseViewHolder>() {

    data class ToggleableJson(
        @SerializedName("sections")
        val sections: List<ToggleableSection>
    ) {
        fun getSectionList() = sections
    }

    data class ToggleableSection(
        @SerializedName("title")
        val title: String,
        @SerializedName("subsections")
        val subsections: List<ToggleableSubsection>
    ) {
        fun getHeading() = title
        fun getSubsectionList() = subsections
    }

    data class ToggleableSubsection(
        @SerializedName("title")
        val title: String,
        @SerializedName("description")
        val description: List<String>
    ) {
        /**
         * Declared outside the primary constructor, so it is left out of the data class equals,
         * hashCode and copy. It is the only mutable state and is shared by whichever holder binds
         * this subsection.
         */
        var expanded: Boolean = false

        fun getTitleText() = title
        /**
         * Joins the lines with newlines, so ["a", "b"] becomes "a\nb" and an empty list gives an
         * empty string.
         */
        fun getDescriptionText() = description.joinToString(separator = "\n")
        fun getDescriptionList() = description
    }

    /**
     * buildItems sets exactly one of the two fields per row. getItemViewType treats a null
     * subsection as a heading row.
     */
    class ListRow(val section: ToggleableSection?, val subsection: ToggleableSubsection?)

    /**
     * Built once, when the adapter is constructed. Subsections added to the sections afterwards do
     * not appear.
     */
    private val items = buildItems(sections)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position].subsection == null) TYPE_TITLE else TYPE_SUBSECTION
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_TITLE -> SectionViewHolder(LayoutInflater.from(parent.context), parent)
            TYPE_SUBSECTION -> ToggleableSubsectionViewHolder(LayoutInflater.from(parent.context), parent)
            else -> throw ClassCastException("Unknown viewType ${viewType}")
        }
    }

    /**
     * Two sections with two and zero subsections give four rows: heading 1, its two subsections,
     * then heading 2.
     */
    private fun buildItems(list: List<ToggleableSection>): List<ListRow> {
        val items = mutableListOf<ListRow>()
        for (section in list) {
            items.add(ListRow(section, null))
            section.getSubsectionList().forEach { subsection ->
                items.add(ListRow(null, subsection))
            }
        }
        return items
    }

   abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
       abstract fun bind(data: ListRow)
   }

    class SectionViewHolder(inflater: LayoutInflater, val parent: ViewGroup): BaseViewHolder(inflater.inflate(R.layout.item_faq_title, parent, false)) {
        private val titleView: TextView = itemView.findViewById(R.id.toggleable_section_title)

        override fun bind(data: ListRow) {
            // Heading rows always carry a section, so the text is the section title.
            titleView.text = data.section?.getHeading()
        }
    }

    class ToggleableSubsectionViewHolder(inflater: LayoutInflater, val parent: ViewGroup): BaseViewHolder(inflater.inflate(R.layout.item_faq, parent, false)) {
        private val indicator: ImageView = itemView.findViewById(R.id.item_toggleable_indicator)
        private val titleView: TextView = itemView.findViewById(R.id.item_toggleable_title)
        private val textView: TextView = itemView.findViewById(R.id.item_toggleable_text)
        private val topLayout: LinearLayout = itemView.findViewById(R.id.top)

        /**
         * Colors and drawables are resolved once, when the holder is created, and reused on every
         * bind.
         */
        val whiteColor = ContextCompat.getColor(parent.context, R.color.white)
        val accentColor = ContextCompat.getColor(parent.context, R.color.accent)
        val textColor = ContextCompat.getColor(parent.context, R.color.items_text)

        private val borderDrawable: Drawable? = ContextCompat.getDrawable(parent.context, R.drawable.shape_rounded_rect_border_grey_small)
        private val topDrawable: Drawable? = ContextCompat.getDrawable(parent.context, R.drawable.shape_rounded_rect_top)

        private var subsection: ToggleableSubsection? = null

        override fun bind(data: ListRow) {
            // The holder keeps the currently bound subsection, so a click toggles whichever row
            // the recycled holder shows at that moment.
            subsection = data.subsection
            titleView.text = subsection?.getTitleText()
            // The listener is set again on every bind. It reads the subsection field only when the
            // click happens.
            itemView.setSafeOnClickListener(250) {
                toggleExpanded()
            }
            updateUi()
        }

        private fun updateUi() {
            // Comparing with true sends a null subsection to the collapsed branch.
            if (subsection?.expanded == true) {
                textView.text = subsection?.getDescriptionText()
                textView.visibility = View.VISIBLE
                indicator.setImageResource(R.drawable.ic_minus)
                topLayout.background = topDrawable
                topLayout.backgroundTintList = ColorStateList.valueOf(accentColor)
                titleView.setTextColor(whiteColor)
                indicator.imageTintList = ColorStateList.valueOf(whiteColor)
            }
            else {
                // Every styling property is reset when collapsed, because a recycled holder may
                // still carry expanded styling from another row.
                textView.text = null
                textView.visibility = View.GONE
                indicator.setImageResource(R.drawable.ic_plus)
                topLayout.background = borderDrawable
                topLayout.backgroundTintList = null
                titleView.setTextColor(textColor)
                indicator.imageTintList = ColorStateList.valueOf(textColor)
            }
        }

        private fun toggleExpanded() {
            subsection?.let {
                // Flips the flag on the shared model, then redraws only this holder; no adapter
                // notification is sent.
                it.expanded = !it.expanded
            }
            updateUi()
        }
    }

    companion object {
        /**
         * These only need to differ from each other. onCreateViewHolder throws for any other
         * value.
         */
        private const val TYPE_TITLE = -1
        private const val TYPE_SUBSECTION = -2

        fun loadSections(resId: Int, context: Context): List<ToggleableSection> {
            emptyList<String>().joinToString("\n")
            // Reads the whole resource into a string; use closes the stream even if reading fails.
            val jsonString = context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
            val jsonObject: ToggleableJson = Gson().fromJson(jsonString, ToggleableJson::class.java)
            return jsonObject.getSectionList()
        }
    }
}
