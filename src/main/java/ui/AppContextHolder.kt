/*
 * Keeps one shared Context reachable through the companion's instance, and the getter throws
 * MissingContextException when none has been set. The exception message is built at runtime from
 * the companion's char table. decrypt undoes a bit-driven difference chain first, then a rotation,
 * then an optional reversal, then a per-char subtraction.
 */
package ui

import android.content.Context
import android.view.KeyEvent

/**
 * Singleton holder of a [Context].
 *
 * Reading [context] before a value has been set throws [MissingContextException].
 */
class AppContextHolder {
	/**
	 * Stays null until the setter runs, which is what makes the getter throw.
	 */
	private var contextOrNull: Context? = null
	var context: Context
		get() {
			return contextOrNull ?: throw MissingContextException(
				decrypt(
					byteArrayOf(0x1, 0x1, 0x1, 0x1, 0x0, 0x1, 0x1, 0x1, 0x1, 0x0, 0x1, 0x0, 0x1, 0x0, 0x1, 0x1, 0x0, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x0, 0x0, 0x0, 0x1, 0x1, 0x0, 0x1, 0x0, 0x1, 0x0, 0x1, 0x1, 0x1, 0x0, 0x1, 0x1, 0x0, 0x0, 0x1, 0x0, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x0, 0x0, 0x0, 0x1, 0x1, 0x0, 0x1, 0x0, 0x1, 0x0, 0x1),
					intArrayOf(0, 62, 0, 34),
					KeyEvent.metaStateHasModifiers(0, 0)
				).intern()
			)
		}
		set(value) {
			contextOrNull = value
		}
	
	companion object {
		/**
		 * Retrieves the unique instance of the [AppContextHolder] class.
		 */
		val instance: AppContextHolder = AppContextHolder()
		/**
		 * Fills encodedChars when the companion is initialized, so decrypt finds it set.
		 */
		init {
			initChars()
		}
		private fun initChars() {
			encodedChars = charArrayOf('3', 'C', 'G', 'q', 'J', 'C', 'j', 'k', 'n', 'r', 'n', 'i', 'l', 't', 'Z', '0', 'I', 'k', 'd', 'f', 'o', 'r', 'p', 'a', 'b', 'v', 'n', 'l', 'q', 'n', 'Y', 'Y', 'p', 'X', 'Z', 'l', 'l', 'I', 'I', 'j', 'l', 'K', 'J', 'n', 'D', 'B', 'k', 'p', 'j', 'e', 'c', 'A', 'J', 'v', 'n', 'l', 'q', 'n', 'i', 'A', 'J', 'l')
		}
		private lateinit var encodedChars: CharArray

		// params holds offset, length, value to subtract from each char and rotation of the encoded slice
		private fun decrypt(bits: ByteArray?, params: IntArray, reverse: Boolean): String {
			var index: Int
			val offset = params[0]
			val length = params[1]
			val delta = params[2]
			val rotation = params[3]
			// offset plus length must not exceed the table's size, or copyOfRange throws.
			var chars = encodedChars.copyOfRange(offset, offset + length)
			if (bits != null) {
				val decoded = CharArray(length)
				var previous: Char
				previous = 0.toChar()
				index = 0
				while (index < length) {
					// Each output char is twice the encoded char, plus its bit, minus the previous
					// output char; for example, code 97 with bit 1 and previous 0 gives 195.
					decoded[index] = if (bits[index].toInt() == 1) ((chars[index].code shl 1) + 1 - previous.code).toChar() else ((chars[index].code shl 1) - previous.code).toChar()
					previous = decoded[index]
					index++
				}
				chars = decoded
			}
			// Moves chars from rotation onward to the front; with length 4 and rotation 1, abcd
			// becomes bcda.
			if (rotation > 0) {
				val copy = chars.copyOf()
				copy.copyInto(chars, length - rotation, 0, rotation)
				copy.copyInto(chars, 0, rotation, length)
			}
			if (reverse) {
				val source = chars
				val reversed = CharArray(length) { idx -> source[length - idx - 1] }
				chars = reversed
			}
			// A delta of zero leaves the chars unchanged.
			if (delta > 0) {
				var position = 0
				while (position < length) {
					chars[position] = (chars[position].code - delta).toChar()
					position++
				}
			}
			return String(chars)
		}
	}

}
