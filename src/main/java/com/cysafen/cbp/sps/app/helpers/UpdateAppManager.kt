package com.cysafen.cbp.sps.app.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.cysafen.cbp.sps.app.BuildConfig
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.modal.ModalUpdateApp
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.AppLifecycleManager
import ui.AppContextHolder
import ui.FeatureFlags

/**
 * Gestionnaire centralisé pour les mises à jour d'application (Play Store).
 * Gère l'affichage des modales de mise à jour et la navigation associée.
 *
 * Responsabilités :
 * - Affichage des modales (update available, auto-update, mandatory)
 * - Gestion des flags de première apparition (évite les doublons)
 * - Navigation vers Play Store ou settings selon disponibilité
 * - Vérification de la version recommandée
 *
 * @see ModalUpdateApp pour l'UI de la modale
 */
object UpdateAppManager {

    // Flags de première apparition (évite l'affichage multiple des mêmes modales)
    private var updateAvailableShown = false
    /**
     * These flags live as long as the process, and no code here resets them. Each type therefore
     * shows at most once per process run.
     */
    private var autoUpdateShown = false

    // Flag pour savoir si la modale mandatory est affichée
    var isMandatoryModalShown = false

    /**
     * Affiche une modale de mise à jour selon le type spécifié.
     *
     * Chaque type n'est affiché qu'une seule fois, et aucune modale n'est
     * affichée tant que la modale mandatory est ouverte.
     *
     * @param type Type de modale à afficher
     * @param activity Activité de destination pour la navigation
     * @param navController Controller de navigation pour le fallback settings
     *
     * @see UpdateAppModalType
     * @see ModalUpdateApp.show
     */
    fun showUpdateAppModal(
        type: UpdateAppModalType,
        activity: MainActivity,
        navController: NavController
    ) {
        if (!FeatureFlags.APP_UPDATE_ENABLED) return

        // Vérifier si ce type de modale a déjà été affiché
        if (updateAvailableShown && type == UpdateAppModalType.UPDATE_AVAILABLE) return
        if (autoUpdateShown && type == UpdateAppModalType.AUTO_UPDATE) return

        // Si une modale mandatory est déjà affichée, ne pas ouvrir d'autres modales
        if (isMandatoryModalShown) return

        // Marked only after every early return has passed. A request blocked by the feature flag
        // or by the mandatory modal is not counted as shown.
        if (type == UpdateAppModalType.UPDATE_AVAILABLE) updateAvailableShown = true
        if (type == UpdateAppModalType.AUTO_UPDATE) autoUpdateShown = true

        // The action button opens the Play Store settings for AUTO_UPDATE; every other type starts
        // the update flow.
        ModalUpdateApp.show(activity, type) {
            if (type == UpdateAppModalType.AUTO_UPDATE) {
                openMarketSettings(activity)
            } else {
                startUpdate(activity, navController)
            }
        }
    }

    /**
     * Affiche la modale de mise à jour obligatoire (une seule fois) et
     * désactive le retour en arrière depuis l'ActionBar.
     *
     * @param activity Activité de destination pour la navigation Play Store
     * @param navController Controller de navigation pour le fallback settings
     *
     * @see ModalUpdateApp.showMandatory
     */
    fun showMandatoryModal(activity: CommonActivity, navController: NavController) {
        if (!FeatureFlags.APP_UPDATE_ENABLED) return
        // Empêcher l'affichage multiple de la modale mandatory
        if (isMandatoryModalShown) return

        // Set before any UI work, so repeated calls return early. It also stops showUpdateAppModal
        // from opening anything while this modal is up.
        isMandatoryModalShown = true

        // Disabling home/up together with navigateUpBlocked keeps the user from leaving the
        // mandatory modal through the action bar.
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        activity.supportActionBar?.setHomeButtonEnabled(false)
        // Empêcher le retour en arrière
        activity.navigateUpBlocked = true
        AppLifecycleManager.blockLifecycle(activity)

        ModalUpdateApp.shown = true

        ModalUpdateApp.showMandatory(activity) {
            // forceUpdate = true reaches the contact screen as "forceUpdateApp" when the Play
            // Store is unavailable.
            startUpdate(activity, navController, forceUpdate = true)
        }
    }

    /**
     * Vérifie si une mise à jour est disponible.
     *
     * Compare la version actuelle de l'app avec la version recommandée
     * de l'utilisateur courant.
     *
     * @return True si `versionApp < appVersionRecommended`, false sinon
     *
     * @see DataManager.currentUser
     */
    fun isUpdateAvailable(): Boolean {
        val recommendedVersion = DataManager.currentUser?.appVersionRecommended

        // A missing user and a null or empty recommended version all mean no update.
        if (recommendedVersion.isNullOrEmpty()) {
            return false
        }

        // Version actuelle de l'application
        val currentVersion = BuildConfig.VERSION_NAME

        // Si recommended > current, une mise à jour est disponible
        return compareVersions(currentVersion, recommendedVersion) < 0
    }

    /**
     * Démarre la mise à jour en fonction de la disponibilité de Play Store.
     *
     * Priorité :
     * 1. Play Store disponible → ouvre la page Play Store
     * 2. Play Store indisponible → navigue vers settings contact
     *
     * @param activity Activité de destination (pour Play Store)
     * @param navController Controller de navigation (pour settings fallback)
     * @param forceUpdate Transmis à l'écran de contact (true pour la mise à jour obligatoire)
     *
     * @see isPlayStoreAvailable
     * @see navigateToSettingsContact
     * @see openMarketPage
     */
    /** Whether the Play Store app is on the device. */
    private fun isPlayStoreAvailable(): Boolean = try {
        AppContextHolder.instance.context.packageManager.getPackageInfo("com.android.vending", 0)
        true
    } catch (e: Exception) {
        false
    }

    fun startUpdate(activity: Activity?, navController: NavController, forceUpdate: Boolean = false) {
        if (isPlayStoreAvailable()) {
            // With a null activity and the Play Store available, nothing happens; there is no
            // fallback to the contact screen.
            activity?.let { openMarketPage(it) }
        } else {
            navigateToSettingsContact(navController, forceUpdate)
        }
    }

    /**
     * Navigue vers Settings Contact (fallback si Play Store indisponible).
     *
     * @param navController Controller de navigation
     * @param forceUpdate Valeur transmise dans l'argument "forceUpdateApp"
     *
     * @see R.id.action_update_to_settingsContact
     */
    private fun navigateToSettingsContact(navController: NavController, forceUpdate: Boolean = false) {
        // With the contact setting turned off, this fallback does nothing. The update action then
        // has no effect when the Play Store is unavailable.
        if (FeatureFlags.SETTING_SHOW_CONTACT) {
            navController.navigate(
                R.id.action_update_to_settingsContact,
                bundleOf("forceUpdateApp" to forceUpdate)
            )
        }
    }

    /**
     * Ouvre la page Play Store correspondant à cette application.
     *
     * Utilise la scheme `market://` pour ouvrir directement Play Store.
     * Fallback sur `http://play.google.com/store/apps/details?id=...` si market:// échoue.
     *
     * @param activity Activité émettant l'Intent
     *
     * @see ActivityNotFoundException
     */
    private fun openMarketPage(activity: Activity) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${activity.packageName}")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=${activity.packageName}")
                )
            )
        }
    }

    /**
     * Ouvre les paramètres du Play Store.
     *
     * Utilise la scheme `market://settings` pour ouvrir directement Play Store.
     * Fallback sur `http://play.google.com/settings` si market:// échoue.
     *
     * @param activity Activité émettant l'Intent
     *
     * @see ActivityNotFoundException
     */
    private fun openMarketSettings(activity: CommonActivity) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://settings")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/settings")
                )
            )
        }
    }

}
