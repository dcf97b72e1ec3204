/*
 * Shows the current store's name, number, address and optional extra text on a settings screen.
 * onViewCreated reads the store from DataManager and fills TextViews found through
 * findCachedViewById. Any missing field falls back to text built by decode from the companion's
 * key table, which the companion init fills first. The view cache is emptied in onDestroyView so
 * views from an old hierarchy are not returned.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager

class StoreSettingsFragment : Fragment() {

    companion object {
        private lateinit var magic_keys: CharArray
        private var den = 0L

        /**
         * Runs on first access to the companion, so magic_keys and den are set before any decode
         * call.
         */
        init { initKeys() }

        fun create(): StoreSettingsFragment {
            return StoreSettingsFragment()
        }

        @JvmStatic
        fun initKeys() {
            magic_keys = charArrayOf('i','\ue0bb','\uc1cc','\ua213','\u8335','\u645d','\u449b','\u25a1','\ub841','\u588b','\u79f8','\u1a3f','N','\ue0ba','\uc1c4','\ua21a')
            den = 4116926000757792981L
        }

        // Rebuilds a string of the given length from the key table, starting at the given offset
        private fun decode(c: Char, i: Int, len: Int): String {
            val temp = CharArray(len)
            var index = 0
            while (index < len) {
                // Each output char is the key char at i+index, xor index times den, xor c,
                // narrowed to Int and then Char. Every call here passes zero for c, so c changes
                // nothing. Offset 12 with length 4 reads entries 12 to 15, the last four of the
                // 16.
                temp[index] = (magic_keys[i + index].code.toLong() xor (index * den) xor c.code.toLong()).toInt().toChar()
                index++
            }
            return String(temp)
        }
    }

    @JvmField
    var _viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When getStore returns null, every text field takes the fallback and the extra section is
        // hidden.
        val storeId = DataManager.instance.getStore()

        (findCachedViewById(Res.Ids.storeName) as TextView?)?.text =
            storeId?.getName() ?: decode(0.toChar(), 12, 4).intern()

        (findCachedViewById(Res.Ids.storeNumber) as TextView?)?.text =
            storeId?.getNumber()?.toString() ?: decode(0.toChar(), 12, 4).intern()

        (findCachedViewById(Res.Ids.storeAddress) as TextView?)?.text =
            storeId?.getAddress() ?: decode(0.toChar(), 12, 4).intern()

        val storeInfo = storeId?.getExtra()
        // The cast to LinearLayout is non-null, so a layout lacking storeExtraLayout throws
        // instead of skipping.
        if (storeInfo == null) {
            (findCachedViewById(Res.Ids.storeExtraLayout) as LinearLayout).visibility = View.GONE
        } else {
            (findCachedViewById(Res.Ids.storeExtraLayout) as LinearLayout).visibility = View.VISIBLE
            (findCachedViewById(Res.Ids.storeExtra) as TextView?)?.text = storeInfo
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        _viewCache.clear()
    }

    // Looks up a view of the fragment's root, caching hits by id
    fun findCachedViewById(id: Int): View? {
        val cached = _viewCache[id]
        if (cached != null) return cached
        // Before the view exists or after it is destroyed, nothing is found and nothing is cached.
        val root = view ?: return null
        val found = root.findViewById<View>(id) ?: return null
        _viewCache[id] = found
        return found
    }

}
