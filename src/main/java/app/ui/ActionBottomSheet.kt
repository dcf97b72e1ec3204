/*
 * Shows actions from PhoneCodes in a RecyclerView and narrows them as the user types in a
 * SearchView. Once the view exists the fragment builds an ActionAdapter over the full list,
 * handing it onSelect, and a nested listener recomputes the list on each text change and passes it
 * to the adapter's update.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.PhoneCodes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale

/**
 * A bottom sheet that displays a list of actions, filtered by the query typed into its SearchView.
 */
class ActionBottomSheet(private val onSelect: (ActionSpec) -> Unit) : BottomSheetDialogFragment() {

	private val recycler by getHandle<RecyclerView>(R.id.sheet_recycler)
	private val search by getHandle<SearchView>(R.id.sheet_search)

	/**
	 * Stays null until onViewCreated, so the listener's safe calls skip updates made before then.
	 */
	private var adapter: ActionAdapter? = null
	private var items: List<ActionSpec> = emptyList()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.sheet_action_picker, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		items = PhoneCodes.getCodes().getActions().toMutableList()
		adapter = ActionAdapter(requireContext(), items, onSelect)
		recycler.layoutManager = LinearLayoutManager(requireContext())
		recycler.adapter = adapter

		// Registered after the adapter is attached, so every filtered list reaches it.
		search.setOnQueryTextListener(SearchQueryListener(this))
	}

	private class SearchQueryListener(private val owner: ActionBottomSheet) : SearchView.OnQueryTextListener {
		override fun onQueryTextSubmit(query: String?): Boolean {
			// Returning false leaves submit handling to the SearchView.
			return false
		}

		/**
		 * An empty query restores the full list; otherwise labels are kept by case-insensitive
		 * substring match, so "cal" keeps "Call forwarding".
		 */
		override fun onQueryTextChange(newText: String): Boolean {
			if (newText.isEmpty()) {
				owner.items = PhoneCodes.getCodes().getActions()
				owner.adapter?.let { it.update(owner.items) }
			} else {
				val filtered = mutableListOf<ActionSpec>()
				for (spec in PhoneCodes.getCodes().getActions()) {
					if (spec.label.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault()))) {
						filtered.add(spec)
					}
				}
				owner.items = filtered
				owner.adapter?.let { it.update(owner.items) }
			}
			return true
		}
	}
}
