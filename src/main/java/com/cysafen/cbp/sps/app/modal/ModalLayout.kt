/*
 * Enumerates the two modal layout kinds, basic and full-screen.
 */
package com.cysafen.cbp.sps.app.modal

enum class ModalLayout {
    BASIC, FULL_SCREEN
}
