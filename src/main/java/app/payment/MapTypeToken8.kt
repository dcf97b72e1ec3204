/*
 * TypeToken subclass preserving Map<String, Any?> generics for Gson despite erasure.
 */
package app.payment

import com.google.gson.reflect.TypeToken

class MapTypeToken8 : TypeToken<Map<String, Any?>>()
