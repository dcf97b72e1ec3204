/*
 * Anonymous-free TypeToken subclass giving Gson the full Map<String, Any?> type.
 */
package app.payment

import com.google.gson.reflect.TypeToken

class MapTypeToken2 : TypeToken<Map<String, Any?>>()
