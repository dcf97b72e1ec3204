/*
 * Gives a regex match's first capture group, or empty text when absent.
 */
package com.cysafen.cbp.sps.app.model.receipt

import kotlin.text.MatchResult

internal object MatchGroupValueFunction : (MatchResult) -> CharSequence {
    override fun invoke(group: MatchResult): CharSequence = group.groups[1]?.value ?: ""
}
