/*
 * Captures the generic type List<RsaKeyRecord?> so Gson can deserialize typed lists.
 */
package app.payment

import com.google.gson.reflect.TypeToken

class ListTypeToken internal constructor() : TypeToken<List<RsaKeyRecord?>?>()
