/*
 * Reports availability whenever ProbeReader.probe with argument 1 returns anything except 1.
 */
package app.payment

import android.content.Context

object AvailabilityChecker {
    fun isAvailable(context: Context): Boolean = (ProbeReader.probe(context, 1) != 1)
}
