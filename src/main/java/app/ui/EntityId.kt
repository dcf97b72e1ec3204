/*
 * Wraps one integer ID, which Gson maps to the JSON key "entityId".
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class EntityId(@SerializedName("entityId") val entityId: Int)
