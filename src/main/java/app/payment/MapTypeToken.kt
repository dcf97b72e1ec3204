/*
 * Captures the Map<String?, Any?> type so Gson can deserialize into generic maps.
 */
package app.payment

import com.google.gson.reflect.TypeToken

class MapTypeToken internal constructor() : TypeToken<Map<String?, Any?>?>()
