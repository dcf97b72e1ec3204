package com.cysafen.cbp.sps.sdk.card

/**
 * Marker interface with no members of its own.
 */
interface EMVTagWrapper
