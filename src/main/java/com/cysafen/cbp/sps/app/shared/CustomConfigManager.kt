/*
 * Parses the current merchant's customization JSON into one shared config and serves UI images and
 * typed settings from it. Every lookup falls back to a drawable resource, a FeatureFlags value or
 * a fixed number when the config, entry or value type is missing. The config loads once, on first
 * access to this object, so loadConfig must be called again to pick up a different merchant.
 */
package com.cysafen.cbp.sps.app.shared

import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.caverock.androidsvg.SVG
import com.google.gson.Gson
import ui.AppCustomizationConfig
import ui.FeatureFlags
import ui.Logger2

object CustomConfigManager {
    var config: AppCustomizationConfig? = null

    fun loadConfig() {
        val gson = Gson()
        // A null appCustomisation makes Gson return null, which leaves config null so every lookup
        // uses its fallback.
        config = gson.fromJson(DataManager.currentMerchant?.appCustomisation, AppCustomizationConfig::class.java)
    }

    init {
        loadConfig()
    }

    // Shows the configured SVG for the tag, falling back to the given drawable resource
    @JvmOverloads
    fun ImageView.showImage(imageTag: String?, default: Int? = null): Unit? {
        // The first image whose name equals the tag wins.
        config?.images?.find { it.name == imageTag }?.let {
            try {
                val svg = SVG.getFromString(it.svg)
                setImageDrawable(PictureDrawable(svg.renderToPicture()))
                // Returning here skips the default drawable.
                return Unit
            } catch (e: Exception) {
                // An SVG that fails to parse or render falls through to the default.
                Logger2.log("Trying to set image view with ConfigManager : $e")
            }
        }
        if (default != null) {
            setImageDrawable(AppCompatResources.getDrawable(context, default))
            return Unit
        }
        return null
    }

    enum class AppCustomizationBooleanConfig {
        SettingShowGuide {
            override fun isEnabled(): Boolean {
                // The as? cast yields null for a missing key or a non-Boolean value such as the
                // string "true", so FeatureFlags decides.
                return (config?.settings?.get("JSON_SETTING_SHOW_GUIDE") as? Boolean) ?: FeatureFlags.SETTING_SHOW_GUIDE
            }
        },
        SettingShowFaq {
            override fun isEnabled(): Boolean {
                return (config?.settings?.get("JSON_SETTING_SHOW_FAQ") as? Boolean) ?: FeatureFlags.SETTING_SHOW_FAQ
            }
        },
        PaymentTipsSupported {
            override fun isEnabled(): Boolean {
                return (config?.settings?.get("JSON_PAYMENT_TIPS_SUPPORTED") as? Boolean) ?: FeatureFlags.PAYMENT_TIPS_SUPPORTED
            }
        },
        TransactionOptionsReference {
            override fun isEnabled(): Boolean {
                return (config?.settings?.get("JSON_TRANSACTION_OPTION_REFERENCE") as? Boolean) ?: FeatureFlags.PAYMENT_REFERENCE_SUPPORTED
            }
        },
        DemoModeEnabled {
            override fun isEnabled(): Boolean {
                return (config?.settings?.get("JSON_DEMO_MODE_ENABLED") as? Boolean) ?: FeatureFlags.DEMO_MODE_ENABLED
            }
        };

        abstract fun isEnabled(): Boolean
    }

    enum class AppCustomizationIntConfig {
        TransactionReferenceMaxLength {
            override fun getValue(): Int {
                // A missing key or a non-numeric value falls back to 250. JSON numbers arrive as Double.
                return (config?.settings?.get("JSON_TRANSACTION_REFERENCE_MAX_LENGTH") as? Number)?.toInt() ?: 250
            }
        };

        abstract fun getValue(): Int
    }
}
