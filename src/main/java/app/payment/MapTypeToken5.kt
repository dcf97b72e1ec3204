/*
 * Subclassing TypeToken keeps the Map<String, Any?> type visible to Gson at runtime.
 */
package app.payment

import com.google.gson.reflect.TypeToken

class MapTypeToken5 : TypeToken<Map<String, Any?>>()
