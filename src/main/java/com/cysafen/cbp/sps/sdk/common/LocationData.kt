/*
 * Holds one location fix with an expiry time and a remaining transaction allowance, and converts
 * it to and from a single string. Instances come from an Android Location, from the empty
 * placeholder, or from deserialize. isStillValid combines the expiry and the allowance.
 */
package com.cysafen.cbp.sps.sdk.common

import android.location.Location
import core.Configuration as CallDispatcher
import core.ClockOffset
import core.LocationProvider
import core.randomString

data class LocationData(
    val lat: Double,
    val lon: Double,
    val time: Long,
    val provider: LocationProvider,
    val empty: Boolean = false
) {
    var uniqueId: String = String.randomString(32)

    /**
     * With a zero offset, validUntil equals the creation time, so isStillValid turns false almost
     * at once.
     */
    var validUntil = System.currentTimeMillis() + ClockOffset.offset()
    var allowedTransactionCount: Int = CallDispatcher.dispatch(
        arrayOf<Any?>(CallDispatcher.instance, CallDispatcher.Key.TRANSACTION_COUNT),
        291433898, -291433898, System.currentTimeMillis().toInt()
    ) as Int

    val isStillValid get() = validUntil > System.currentTimeMillis() && allowedTransactionCount > 0

    /**
     * Field order here matches the indexes deserialize reads: 0 to 3, then the count at 4, the id
     * at 5 and the empty flag at 6.
     */
    fun serialized(): String = "${lat}${lon}${time}${provider.name}${allowedTransactionCount}$uniqueId$empty"

    /**
     * Empty placeholders never expose their stored 0.0 coordinates through this accessor.
     */
    fun latitude() = if (empty) "" else lat.toString()

    fun longitude() = if (empty) "" else lon.toString()

    override fun toString(): String {
        return "" +
                "$lat" + "" +
                "$lon" + "" +
                "$time" + "" +
                "$provider" + "" +
                "$empty" + ""
    }

    companion object {
        fun empty() =
            LocationData(0.0, 0.0, 0, LocationProvider.fallback, true)

        /**
         * The timestamp comes from the device clock when the location is wrapped, not from the
         * Location object itself.
         */
        fun fromLocation(location: Location, provider: LocationProvider) =
            LocationData(location.latitude, location.longitude, System.currentTimeMillis(), provider, false)

        fun deserialize(serialized: String): LocationData {
            val values = serialized.split("")

            return LocationData(
                values[0].toDouble(),
                values[1].toDouble(),
                values[2].toLong(),
                LocationProvider.fromString(values[3])!!,
                (values.size > 6) && (values[6] == "".intern())
            ).apply {
                // Transaction count and unique id are optional trailing fields
                if (values.size > 4) allowedTransactionCount = values[4].toInt()
                // When these fields are absent, the values from the property initializers remain.
                if (values.size > 5) uniqueId = values[5]
            }
        }
    }
}
