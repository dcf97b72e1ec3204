package com.cysafen.cbp.sps.app.helpers

import com.cysafen.cbp.sps.app.R

/**
 * Types de modales de mise à jour.
 *
 * Chaque type correspond à une raison spécifique d'afficher une modale :
 *
 * - `UPDATE_AVAILABLE` : Nouvelle version disponible sur Play Store
 * - `AUTO_UPDATE` : Mise à jour automatique
 *
 * Chaque modale affiche :
 * - Un titre spécifique
 * - Une explication
 * - Un bouton d'action adapté
 *
 * @see ModalUpdateApp pour l'implémentation UI
 * @see UpdateAppManager pour l'orchestration
 */
enum class UpdateAppModalType {
    /**
     * Nouvelle version disponible sur Play Store.
     *
     * Bouton d'action → ouvre Play Store
     */
    UPDATE_AVAILABLE,

    /**
     * Mise à jour automatique.
     *
     * Bouton d'action → ouvre les paramètres Play Store
     */
    AUTO_UPDATE;

    /**
     * Retourne l'ID de ressource String pour le titre.
     */
    fun getTitleRes() = when (this) {
        // Each when lists every constant with no else branch. A new constant will not compile
        // until it has its own title, explanation and button strings.
        UPDATE_AVAILABLE -> R.string.app_update_available_modal_title
        AUTO_UPDATE -> R.string.app_update_auto_modal_title
    }

    /**
     * Retourne l'ID de ressource String pour l'explication.
     */
    fun getExplanationRes() = when (this) {
        UPDATE_AVAILABLE -> R.string.app_update_available_modal_explain
        AUTO_UPDATE -> R.string.app_update_auto_modal_explain
    }

    /**
     * Retourne l'ID de ressource String pour le texte du bouton d'action.
     */
    fun getButtonTextRes() = when (this) {
        // This is only the label. The action the button triggers is chosen by type in
        // UpdateAppManager.showUpdateAppModal.
        UPDATE_AVAILABLE -> R.string.app_update_available_modal_button_update
        AUTO_UPDATE -> R.string.app_update_auto_modal_button_update
    }
}
