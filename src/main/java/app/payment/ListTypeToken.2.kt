/*
 * Subclassing TypeToken keeps List<RsaKeyRecord> element type visible to Gson at runtime.
 */
package app.payment

import com.google.gson.reflect.TypeToken

class ListTypeToken : TypeToken<List<RsaKeyRecord>>()
