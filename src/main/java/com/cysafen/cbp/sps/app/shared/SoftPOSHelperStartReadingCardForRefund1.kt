/*
 * Maps a KernelName to its name as a CharSequence.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.sdk.common.KernelName

/**
 * A singleton usable wherever a (KernelName) -> CharSequence is expected.
 */
object SoftPOSHelperStartReadingCardForRefund1: (KernelName) -> CharSequence { override fun invoke(it: KernelName): CharSequence
= it . name
 }
