package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.ResourceIds2.Ids
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity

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

        (findCachedView(Ids.detailsButton) as Button?)?.setOnClickListener {
            findNavController().navigate(SettingsNavigation.accountSettings.toDetails())
        }

        (findCachedView(Ids.secondOption) as LinearLayout?)?.setOnClickListener {
            findNavController().navigate(SettingsNavigation.accountSettings.toSecond())
        }

        (findCachedView(Ids.thirdOption) as LinearLayout?)?.setOnClickListener {
            findNavController().navigate(SettingsNavigation.accountSettings.toThird())
        }

        (findCachedView(Ids.refreshOption) as LinearLayout?)?.setOnClickListener {
            (FragmentUtils.findActivity(this) as MainActivity?)?.refresh(true)
        }
    }

    fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
