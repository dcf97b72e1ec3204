/*
 * A no-argument callback that passes the captured config's handler to the outer adapter's
 * onTipsTap on each invocation.
 */
package app.ui

import org.jetbrains.annotations.NotNull

internal class ItemAdapterDispatch internal constructor(
	@NotNull private val outer: ItemAdapter,
	@NotNull private val config: RequestConfig
) : () -> Unit {

	override fun invoke() {
		this.dispatchEvent()
	}

	fun dispatchEvent() {
		outer.onTipsTap.invoke(config.handler)
	}
}
