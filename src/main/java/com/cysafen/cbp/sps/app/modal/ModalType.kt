package com.cysafen.cbp.sps.app.modal

import androidx.annotation.LayoutRes
import com.cysafen.cbp.sps.app.R

/** Each modal the app shows, with the layout it inflates and how it is laid out. */
enum class ModalType(@LayoutRes val layoutId: Int, val layout: ModalLayout = ModalLayout.BASIC) {
    ACTION_CONFIRMATION(R.layout.modal_action_confirmation),
    ASK_DND(R.layout.modal_dnd_ask),
    ASK_SETTINGS(R.layout.modal_settings),
    CONTACT_CONFIRMATION(R.layout.modal_contact_confirmation),
    ERROR(R.layout.modal_error),
    INIT_SDK(R.layout.modal_init_sdk),
    INIT_SDK_ERROR(R.layout.modal_init_sdk_error),
    LOCATION_ASK(R.layout.modal_location_ask),
    LOCATION_DENY(R.layout.modal_location_deny),
    LOGOUT(R.layout.modal_logout),
    PREAUTH_COLLECT(R.layout.modal_preauth),
    PREAUTH_DONE(R.layout.modal_preauth),
    PRINTER(R.layout.modal_printer),
    REQUEST_ERROR(R.layout.modal_request_error),
    RESET_PASSWORD(R.layout.modal_reset_password),
    SELECT_DEBIT_CREDIT(R.layout.modal_select_debit_credit),
    SELECT_HOST(R.layout.dialog_host_selector),
    SELECT_PAYMENT(R.layout.modal_select_payment),
    SELECT_STORE(R.layout.dialog_merchant_selector),
    SEND_RECEIPT(R.layout.modal_send_receipt),
    TIPS(R.layout.modal_tips),
    UNDERSTAND_DND(R.layout.modal_dnd_understand),
    UPDATE_APP(R.layout.modal_update),
    UPDATE_APP_MANDATORY(R.layout.modal_update_mandatory, ModalLayout.FULL_SCREEN),
}
