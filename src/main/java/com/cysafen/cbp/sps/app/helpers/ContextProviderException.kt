package com.cysafen.cbp.sps.app.helpers

/**
 * Custom [RuntimeException].
 * @param message the message
 */
class ContextProviderException(message: String) : RuntimeException(message)
