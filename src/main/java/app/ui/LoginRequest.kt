package app.ui

import com.google.gson.annotations.SerializedName

/**
 * Holds one sign-in's device id, email and password, each mapped by Gson to a JSON key of the same
 * name.
 */
data class LoginRequest(
    @SerializedName("deviceId")
	private val deviceId: String,
    @SerializedName("email")
	private val email: String,
    @SerializedName("password")
	private val password: String
) : Destination {
	
	fun getDeviceId() = deviceId
	
	fun getPassword() = password
	
	fun getEmail() = email
	
	fun getPasswordValue() = password
	fun getEmailValue() = email
	fun getDeviceIdValue() = deviceId
	
	/**
	 * Equal only when all three fields match; hashCode uses the same fields, so equal requests
	 * hash alike.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LoginRequest) return false
		
		return deviceId == other.deviceId
			&& email == other.email
			&& password == other.password
	}
	
	override fun hashCode(): Int {
		var result = deviceId.hashCode()
		result = 31 * result + email.hashCode()
		result = 31 * result + password.hashCode()
		return result
	}
	
	/**
	 * Joins decoded label text with each field in declaration order, then closes with a
	 * parenthesis.
	 */
	override fun toString(): String {
		return buildString {
			append(decode(charArrayOf()).intern())
			append(deviceId)
			append(decode(charArrayOf()).intern())
			append(email)
			append(decode(charArrayOf()).intern())
			append(password)
			append(')')
		}
	}
	
	companion object {
		/**
		 * All four keys go, in this order, to CharCipher.transform for each pair.
		 */
		private var firstKey = '\u1481'
		private var secondKey = '\u48cc'
		private var thirdKey = '\u95bf'
		private var fourthKey = '\u5ee5'
		
		// Deciphers the text two chars at a time; the first decoded char holds the text's length.
		private fun decode(encoded: CharArray): String {
			val decoded = CharArray(encoded.size)
			val pair = CharArray(2)
			var index = 0
			// Each pair is transformed in place and written back at its own positions.
			while (index < encoded.size) {
				pair[0] = encoded[index]
				pair[1] = encoded[index + 1]
				CharCipher.transform(pair, firstKey, secondKey, thirdKey, fourthKey)
				decoded[index] = pair[0]
				decoded[index + 1] = pair[1]
				index += 2
			}
			// The first char's code gives the result's length; for example, code 5 returns
			// decoded[1..5].
			val length = decoded[0]
			return String(decoded, 1, length.code)
		}
	}
}
