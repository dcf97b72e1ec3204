/*
 * A callback taking a NavRoute that, on each invocation, hands the whole captured config to the
 * outer adapter's onItemSelected.
 */
package app.ui

import org.jetbrains.annotations.NotNull

internal class ItemAdapterHandler internal constructor(
	@NotNull private val outer: ItemAdapter,
	@NotNull private val config: RequestConfig
) : (NavRoute) -> Unit {

	override fun invoke(msg: NavRoute) {
		this.handleMessage(msg)
	}

	fun handleMessage(msg: NavRoute) {
		outer.onItemSelected.invoke(config)
	}
}
