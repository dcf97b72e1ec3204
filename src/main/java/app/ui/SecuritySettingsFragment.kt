/*
 * Shows a security-settings screen whose title is assembled from string resources. On view
 * creation it hides the host's navigation and fills the title through a small per-id view cache.
 * That cache is emptied in onDestroyView, and resources are read through a reified helper that
 * returns null on failure.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity

class SecuritySettingsFragment : Fragment() {

    companion object {

        @JvmStatic
        fun getInstance(): SecuritySettingsFragment {
            return SecuritySettingsFragment()
        }

    }


    /**
     * Maps a view id to the view found for it, so each id is looked up in the hierarchy at most
     * once per view lifetime.
     */
    @JvmField
    val viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_settings_security, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (getMainActivity() as MainActivity?)?.setNavigationVisible(false)

        (findCachedView(UiResources.ViewIds.title) as TextView?)?.apply {
            // The title is the section title, a space, the app name, the suffix and a trailing
            // space.
            text = buildString {
                append(getResourceValue<String>(R.string.info_security_section2_title))
                append(' ')
                append(getResourceValue<String>(R.string.app_name))
                append(getResourceValue<String>(R.string.info_security_section2_title_suffix))
                append(' ')
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the hierarchy being destroyed, so the cache is cleared to keep
        // the next view from reusing them.
        clearViews()
    }

    fun findCachedView(id: Int): View? {
        // A failed lookup is not stored, so a missing id is searched again on every call.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    fun clearViews() {
        viewCache.clear()
    }

    // Reads a resource of type T from the host activity; null when there is no activity,
    // the type is not supported or the lookup fails.
    private inline fun <reified T : Any> getResourceValue(id: Int): T? {
        return try {
            val activity = getActivityOrNull() ?: return null
            // The reified type picks the getter: Int reads a color, Float a dimension in pixels,
            // and ColorStateList wraps a single color.
            when (T::class) {
                Boolean::class -> activity.resources.getBoolean(id) as T
                Float::class -> activity.resources.getDimension(id) as T
                Int::class -> ContextCompat.getColor(activity, id) as T
                String::class -> activity.resources.getText(id) as T
                Drawable::class -> AppCompatResources.getDrawable(activity, id) as T
                ColorStateList::class -> ColorStateList.valueOf(ContextCompat.getColor(activity, id)) as T
                else -> null
            }
        } catch (e: Throwable) {
            // Any exception during lookup or the cast turns into null.
            null
        }
    }
}
