/*
 * Inflates the account settings layout and wires four rows: three navigate to generated
 * destinations and one asks the hosting MainActivity to refresh its data. Each view lookup goes
 * through a per-fragment cache that fills lazily and is emptied in onDestroyView, so a recreated
 * layout gets fresh lookups.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import ui.SettingsAccountDirections

class SettingsAccountFragment : Fragment() {

    companion object {
        fun newInstance(): SettingsAccountFragment = SettingsAccountFragment()
    }

    // Views already looked up by id, kept until the view is destroyed
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_settings_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(R.id.settingsAccount_loginParams) as Button?)?.setOnClickListener {
            findNavController().navigate(SettingsAccountDirections.login())
        }

        (findCachedView(R.id.settingsAccount_store) as LinearLayout?)?.setOnClickListener {
            findNavController().navigate(SettingsAccountDirections.store())
        }

        (findCachedView(R.id.settingsAccount_app) as LinearLayout?)?.setOnClickListener {
            findNavController().navigate(SettingsAccountDirections.app())
        }

        (findCachedView(R.id.settingsAccount_refresh) as LinearLayout?)?.setOnClickListener {
            (activity as MainActivity?)?.refreshData()
        }
    }

    /**
     * Answers from the cache when it can; otherwise it searches the current view. A miss, or a
     * call with no view yet, returns null without being cached, so a later call tries again.
     */
    fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clearing here drops references to the destroyed hierarchy, so a later view does not get
     * stale cached entries.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
