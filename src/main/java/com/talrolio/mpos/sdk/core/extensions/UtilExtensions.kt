/*
 * Returns an unsynchronized lazy value, meant for access from a single thread.
 */
package com.talrolio.mpos.sdk.core.extensions

fun <T> unsafeLazy(initializer: () -> T): kotlin.Lazy<T> =
	lazy(kotlin.LazyThreadSafetyMode.NONE) { initializer() }
