/*
 * Loads an FAQ-style list of sections from a JSON raw resource and shows it in a RecyclerView as a
 * flat run of header rows and expandable text rows. loadSections is meant to be called first, and
 * its result goes to the constructor, where buildItems flattens each section into its header row
 * followed by one row per subsection. Whether a subsection is open is stored on the subsection
 * object itself, so a recycled holder redraws the right state. A tap flips that flag and redraws
 * only the tapped holder, without notifying the adapter.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.faq

import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ToggleableAdapter(sections: List<ToggleableSection>): RecyclerView.Adapter<ToggleableAdapter.ToggleableViewHolder>() {

    companion object {
        private const val VIEW_TYPE_TITLE = -1
        private const val VIEW_TYPE_SUBSECTION = -2

        /**
         * Reads the whole resource as UTF-8 text and closes the stream through use, then lets Gson
         * map it onto ToggleableJson; a missing resource ID or malformed JSON throws instead of
         * returning an empty list.
         */
        fun loadSections(rawResId: Int, context: Context): List<ToggleableSection> {
            emptyList<String>().joinToString("\n")

            // Lire le contenu JSON depuis la ressource raw rawResId
            val inputStream = context.resources.openRawResource(rawResId)
            val json = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }

            // Convertir le JSON en liste d'objets kotlin
            val parsed = Gson().fromJson(json, ToggleableJson::class.java)

            return parsed.sections
        }
    }

    /**
     * Expected JSON shape is an object whose sections array holds objects with a title and a
     * subsections array of title plus lines.
     */
    data class ToggleableJson(
        @SerializedName("sections") val sections: List<ToggleableSection>
    )

    data class ToggleableSection(
        @SerializedName("title") val title: String,
        @SerializedName("subsections") val subsections: List<ToggleableSubsection>
    )

    data class ToggleableSubsection(
        @SerializedName("title") val title: String,
        @SerializedName("lines") val lines: List<String>
    ) {
        val joinedLines: String
            get() = lines.joinToString("\n")

        /**
         * Not read from JSON and starts closed; keeping it on the model lets expansion survive
         * scrolling and rebinding.
         */
        var isExpanded: Boolean = false
    }

    /**
     * Each row built by buildItems has exactly one non-null side, and getItemViewType treats a
     * null subsection as a header.
     */
    class ToggleableRow(val section: ToggleableSection?, val subsection: ToggleableSubsection?)

    /**
     * Built once here, and nothing reassigns it, so the row list is fixed for the adapter's life.
     */
    private var items: List<ToggleableRow> = buildItems(sections)

    abstract class ToggleableViewHolder(view: View): RecyclerView.ViewHolder(view) {
        abstract fun bind(data: ToggleableRow)
    }

    class TitleViewHolder(inflater: LayoutInflater, val parent: ViewGroup):
        ToggleableViewHolder(inflater.inflate(R.layout.item_toggleable_title, parent, false)) {

        private val titleView: TextView = itemView.findViewById(R.id.toggleable_section_title)

        override fun bind(data: ToggleableRow) {
            titleView.text = data.section?.title
        }
    }

    class ToggleableSubsectionViewHolder(inflater: LayoutInflater, val parent: ViewGroup):
        ToggleableViewHolder(inflater.inflate(R.layout.item_toggleable_text, parent, false)) {

        private val indicatorView: ImageView = itemView.findViewById(R.id.item_toggleable_indicator)
        private val titleView: TextView = itemView.findViewById(R.id.item_toggleable_title)
        private val textView: TextView = itemView.findViewById(R.id.item_toggleable_text)
        /**
         * Set on each bind, so toggle and updateViews always act on the row currently shown.
         */
        private var subsection: ToggleableSubsection? = null

        /**
         * Both branches set colour, text, visibility and icon, because reused holders would
         * otherwise keep the previous row's look.
         */
        private fun updateViews() {
            val expanded = subsection?.isExpanded == true
            val imageRes: Int

            if (expanded) {
                titleView.setTextColor(ContextCompat.getColor(parent.context, R.color.accent))
                textView.text = subsection?.joinedLines
                textView.visibility = View.VISIBLE
                imageRes = R.drawable.ic_minus
            } else {
                textView.text = null
                titleView.setTextColor(ContextCompat.getColor(parent.context, R.color.items_text))
                textView.visibility = View.GONE
                imageRes = R.drawable.ic_plus
            }

            indicatorView.setImageResource(imageRes)
        }

        /**
         * Changes the shared model object, so the new state is also what a later rebind of any
         * holder will show.
         */
        private fun toggle() {
            subsection?.let {
                it.isExpanded = !it.isExpanded
            }

            updateViews()
        }

        override fun bind(data: ToggleableRow) {
            subsection = data.subsection
            titleView.text = subsection?.title

            // Replaced on every bind; the lambda calls toggle, which reads the field, so it
            // targets the current subsection.
            itemView.setSafeOnClickListener { toggle() }

            updateViews()
        }
    }

    override fun onBindViewHolder(holder: ToggleableViewHolder, position: Int) {
        holder.let {
            it.bind(items[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position].subsection == null)
            VIEW_TYPE_TITLE
        else
            VIEW_TYPE_SUBSECTION
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ToggleableViewHolder {

        // Any view type other than the two constants throws, matching getItemViewType, which only
        // returns those two.
        val holder =  when (viewType) {
            VIEW_TYPE_SUBSECTION -> ToggleableSubsectionViewHolder(LayoutInflater.from(parent.context), parent)
            VIEW_TYPE_TITLE -> TitleViewHolder(LayoutInflater.from(parent.context), parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }

        return holder
    }

    /**
     * For two sections with two and one subsections, the rows are header, sub, sub, header, sub,
     * giving getItemCount 5.
     */
    private fun buildItems(sections: List<ToggleableSection>): List<ToggleableRow> {

        val rows = mutableListOf<ToggleableRow>()

        for (section in sections) {
            rows.add(ToggleableRow(section, null))
            for (subsection in section.subsections) {
                rows.add(ToggleableRow(null, subsection))
            }
        }

        return rows
    }
}
