/*
 * Shows a tappable information banner whose text, colors, icon, loading indicator and chevron all
 * depend on a SnackbarType passed in the fragment arguments. newInstance packs the type, optional
 * color resource ids and an optional opacity into a Bundle. onViewCreated reads them back with -1
 * for anything absent, and the SnackbarType resolve methods replace -1 with the type's defaults.
 * Every resource goes through resolveResource, which returns null instead of throwing, so a failed
 * lookup leaves that view property unset. A tap calls handleAction, which starts the update flow
 * or shows an SDK init modal, depending on the type.
 */
package com.cysafen.cbp.sps.app.helpers

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import by.kirich1409.viewbindingdelegate.viewBinding

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.SnackbarInfoBinding
import com.cysafen.cbp.sps.app.modal.ModalInitSDK

class SnackbarInfo : Fragment(R.layout.snackbar_info) {
    private val viewBinding by viewBinding(SnackbarInfoBinding::bind)

    private lateinit var snackbarType: SnackbarType
    /**
     * A value of -1 means nothing was supplied, and the SnackbarType resolve methods then use the
     * type's default.
     */
    private var backgroundColor: Int = -1
    private var backgroundOpacity: Int = -1
    private var textColor: Int = -1

    // -------------------------------------------------------------------------
    // Types de snackbars supportés
    // -------------------------------------------------------------------------
    enum class SnackbarType(
        private val titleId: Int,
        private val descriptionId: Int,
        val showChevron: Boolean = false,
        val showLoadingIndicator: Boolean = false
    ) {
        UPDATE_APP(
            R.string.snackbar_update_app_title,
            R.string.snackbar_update_app_description,
            showChevron = true
        ),
        INIT_SDK(
            R.string.sdk_init_title,
            R.string.snackbar_sdk_init_description,
            showLoadingIndicator = true
        ),
        INIT_SDK_ERROR(
            R.string.snackbar_sdk_init_error_title,
            R.string.snackbar_sdk_init_error_description
        );

        fun getTitleRes() = titleId
        fun getDescriptionRes() = descriptionId

        /**
         * INIT_SDK falls into else and gets null, which hides the icon view in onViewCreated.
         */
        fun getIconResId(): Int? = when (this) {
            UPDATE_APP -> R.drawable.ic_info_accent
            INIT_SDK_ERROR -> R.drawable.ic_info_error
            else -> null
        }

        /**
         * Returns a color resource id, not a color value. A non-negative providedColor is used as
         * the caller's own resource id, and -1 picks the type's color: for example, INIT_SDK with
         * -1 gives R.color.orange.
         */
        fun resolveBackgroundColor(providedColor: Int): Int = if (providedColor >= 0) providedColor else when (this) {
            UPDATE_APP -> R.color.accent
            INIT_SDK -> R.color.orange
            INIT_SDK_ERROR -> R.color.red
        }

        /**
         * Uses the same defaults as the background, so when the caller gives no colors, text and
         * background share one color and only the background opacity tells them apart.
         */
        fun resolveTextColor(providedColor: Int): Int = if (providedColor >= 0) providedColor else when (this) {
            UPDATE_APP -> R.color.accent
            INIT_SDK -> R.color.orange
            INIT_SDK_ERROR -> R.color.red
        }

        /**
         * The result is used as Drawable alpha on a 0 to 255 scale, so the default 25 makes the
         * background about 10% opaque.
         */
        fun resolveBackgroundOpacity(providedOpacity: Int): Int = if (providedOpacity >= 0) providedOpacity else 25
    }

    // -------------------------------------------------------------------------
    // Méthodes statiques
    // -------------------------------------------------------------------------
    companion object {
        @JvmStatic
        fun newInstance(
            type: SnackbarType,
            backgroundColor: Int?,
            backgroundOpacity: Int?,
            textColor: Int?
        ): SnackbarInfo = SnackbarInfo().apply {
            // Null arguments are left out of the Bundle, so onViewCreated reads them as -1 and the
            // type defaults apply.
            arguments = Bundle().apply {
                putSerializable("type", type)
                backgroundColor?.let { putInt("backgroundColor", it) }
                backgroundOpacity?.let { putInt("backgroundOpacity", it) }
                textColor?.let { putInt("textColor", it) }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Actions lors du clic
    // -------------------------------------------------------------------------
    private fun handleAction() {
        // UPDATE_APP acts only when a NavController is found, and the SDK cases act only while the
        // fragment is attached to an activity; otherwise the tap does nothing.
        if (snackbarType == SnackbarType.UPDATE_APP) {
            findNavControllerSafe()?.run {
                UpdateAppManager.startUpdate(this@SnackbarInfo.activity, this)
            }
        } else if (snackbarType == SnackbarType.INIT_SDK) {
            activity?.run {
                ModalInitSDK.show(this)
            }
        } else if (snackbarType == SnackbarType.INIT_SDK_ERROR) {
            activity?.run {
                ModalInitSDK.showError(this)
            }
        }
    }

    // -------------------------------------------------------------------------
    // Ressource
    // -------------------------------------------------------------------------
    private inline fun <reified T: Any> resolveResource(resourceId: Int): T? {
        // Any exception from the lookup, such as an unknown id or a failed cast, becomes null, so
        // each caller treats null as leaving that property unchanged.
        return runCatching {
            // Because the function is inline, this return exits resolveResource itself and yields
            // null when no activity is available.
            val activity = this.findCommonActivity() ?: return null
            // The reified type chooses the getter. Int means a resolved color value rather than an
            // integer resource, ColorStateList wraps that single color, and any other type gives
            // null.
            when (T::class) {
                Boolean::class -> activity.resources.getBoolean(resourceId)
                Int::class -> ContextCompat.getColor(activity, resourceId)
                Float::class -> activity.resources.getDimension(resourceId)
                String::class -> activity.resources.getText(resourceId)
                Drawable::class -> AppCompatResources.getDrawable(
                    activity, resourceId
                )
                ColorStateList::class -> ColorStateList.valueOf(
                    ContextCompat.getColor(activity, resourceId))
                else -> null
            } as T?
        }.getOrNull()
    }

    // -------------------------------------------------------------------------
    // Cycle de vie
    // -------------------------------------------------------------------------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires arguments that hold "type", as newInstance sets them, and the type must be read
        // before any resolve call below.
        snackbarType = arguments?.getSerializable("type") as SnackbarType

        // Missing keys read as -1, which is the sentinel the resolve methods expect.
        arguments?.let { bundle ->
            backgroundColor = bundle.getInt("backgroundColor", -1)
            textColor = bundle.getInt("textColor", -1)
            backgroundOpacity = bundle.getInt("backgroundOpacity", -1)
        }

        viewBinding.snackbarInfoMain.setSafeOnClickListener {
            handleAction()
        }

        viewBinding.snackbarInfoMain.apply {
            // The color resource is loaded as a Drawable and mutated, so changing its alpha does
            // not change other users of the same drawable.
            background = resolveResource<Drawable>(
                snackbarType.resolveBackgroundColor(
                    backgroundColor
                )
            )?.mutate()?.apply {
                // Opacity is applied only when backgroundColor is 0 or -1. With a caller's color
                // resource the drawable keeps its own alpha, and any backgroundOpacity passed in
                // is then ignored.
                if (backgroundColor <= 0)
                    alpha = snackbarType.resolveBackgroundOpacity(backgroundOpacity)
            }
        }

        viewBinding.apply {
            title.run {
                // Title, description and loading indicator all use the same resolved text color,
                // so one textColor argument recolors all three.
                text = resolveResource<String>(snackbarType.getTitleRes())
                resolveResource<Int>(
                    snackbarType.resolveTextColor(
                        textColor
                    )
                )?.let {
                    setTextColor(it)
                }
            }
            description.run {
                text = resolveResource<String>(snackbarType.getDescriptionRes())
                resolveResource<Int>(
                    snackbarType.resolveTextColor(
                        textColor
                    )
                )?.let {
                    setTextColor(it)
                }
            }
            icon.run {
                // A null icon id both hides the view and clears its drawable, because
                // resolveResource is skipped and null is set.
                visibility = if (snackbarType.getIconResId() == null) View.GONE else View.VISIBLE
                setImageDrawable(snackbarType.getIconResId()?.let { resolveResource<Drawable>(it) })
            }
            loadingIndicator.run {
                // Among the three types, only INIT_SDK sets showLoadingIndicator, and only
                // UPDATE_APP sets showChevron.
                visibility = if (snackbarType.showLoadingIndicator) View.VISIBLE else View.GONE
                resolveResource<Int>(
                    snackbarType.resolveTextColor(
                        textColor
                    )
                )?.let {
                    setIndicatorColor(it)
                }
            }
            chevron.visibility = if (snackbarType.showChevron) View.VISIBLE else View.GONE
        }
    }
}
