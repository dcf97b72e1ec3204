package com.cysafen.cbp.sps.app.helpers

/**
 * A legal-text flavor with its supported [languages].
 */
enum class LegalsFlavor(val languages: List<String>) {
    europabank(listOf("en", "nl", "fr"));
}
