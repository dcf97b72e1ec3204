package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.sdk.common.KernelName

/**
 * Maps each [KernelName] to its enum constant name.
 */
internal object KernelNameLabeler : Function1<KernelName, CharSequence> {
  /**
   * Output is the constant name as written in code, not a localised label.
   */
  override fun invoke(name: KernelName): CharSequence = name.name
}
