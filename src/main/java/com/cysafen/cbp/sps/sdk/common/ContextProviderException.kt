/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.cysafen.cbp.sps.sdk.common

class ContextProviderException(message: String) : RuntimeException(message)
