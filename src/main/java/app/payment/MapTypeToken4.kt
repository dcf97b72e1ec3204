/*
 * TypeToken subclass preserving Map<String, Any?> generics for Gson despite erasure.
 */
package app.payment

import com.google.gson.reflect.TypeToken

class MapTypeToken4 : TypeToken<Map<String, Any?>>()
