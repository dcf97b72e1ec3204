/*
 * Exposes one PrettifiedGson's gson property as a bound mutable property reference, where get
 * returns its current Gson and set replaces it.
 */
package com.talrolio.mpos.sdk.core.debug.logger

import com.google.gson.Gson
import kotlin.jvm.internal.MutablePropertyReference0Impl
import ui.PrettifiedGson

class GsonInstanceReference(prettifiedGson: PrettifiedGson) :
    MutablePropertyReference0Impl(
        prettifiedGson, PrettifiedGson::class.java, "gson",
        "getGson()Lcom/google/gson/Gson;", 0
    ) {

    override fun get(): Any? = (receiver as PrettifiedGson).gson

    /**
     * Casts to Gson, so any non-Gson value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as PrettifiedGson).gson = value as Gson
    }

}
