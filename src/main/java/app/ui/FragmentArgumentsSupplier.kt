package app.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.payment.BlockCipher3 as BlockCipher

/**
 * A function that returns the [Bundle] holding the arguments passed to [fragment].
 *
 * Throws [IllegalStateException] if no arguments were set on the fragment.
 */
class FragmentArgumentsSupplier(private val fragment: Fragment) : Function0<Bundle> {
	/**
	 * Lets this supplier stand wherever a () -> Bundle is expected.
	 */
	override operator fun invoke(): Bundle {
		return getArguments() // will throw IllegalStateException if arguments is null
	}
	
	fun getArguments(): Bundle {
		val arguments = fragment.arguments

		return if (arguments != null) {
			arguments
		} else {
			// The message wraps the fragment's own text between two decoded pieces.
			throw IllegalStateException(
				StringBuilder()
					.append(decode(intArrayOf(1393817519, 1613193431, 641006686, 720834038, 802913900, 961366873), 9).intern())
					.append(fragment)
					.append(
						decode(intArrayOf(-2085951991, -403330570, 1446078145, -1098243556, -1279494380, 951261960, 1164497430, -160434321, -1375362253, -514703559), 19).intern()
					)
					.toString()
			)
		}
	}
	
	companion object {
		private val CIPHER_KEY = intArrayOf(599295651, 2005294665, -792688065, -1313557715, 1329005319, 1481200215, -1584592459, -725037899, 659192074, -2034320513, 797179609, -1960617827, 858595807, 947592167, -1391547495, -813942457, -1387842337, 1142602897)

		// Each pair of ints is split into a block of four chars, decoded in place and appended to the result
		private fun decode(data: IntArray, length: Int): String {
			val block = CharArray(4)
			// Each int packs two 16-bit chars, high half first, so the output has twice as many
			// chars as there are ints.
			val decoded = CharArray(data.size shl 1)
			// Works on a copy so CIPHER_KEY keeps its declared values across calls.
			val key = CIPHER_KEY.clone()
			var index = 0
			// data.size must be even, or data[next] throws. For example, 6 ints give 12 chars, and
			// length 9 keeps the first 9.
			while (index < data.size) {
				block[0] = (data[index] shr 16).toChar()
				block[1] = data[index].toChar()
				val next = index + 1
				block[2] = (data[next] shr 16).toChar()
				block[3] = data[next].toChar()
				BlockCipher.transform(block, key, false)
				val position = index shl 1
				decoded[position] = block[0]
				decoded[position + 1] = block[1]
				decoded[position + 2] = block[2]
				decoded[position + 3] = block[3]
				index += 2
			}
			return String(decoded, 0, length)
		}
	}

}
