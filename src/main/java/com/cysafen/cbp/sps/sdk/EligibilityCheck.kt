/*
 * Wraps a bound EntryPoints receiver as a three-argument function whose calls are forwarded to its
 * checkEligibility method. The name and signature handed to the FunctionReferenceImpl constructor
 * come from the companion's decode routine. decode remaps an alphabet and gets a shift value
 * through static methods that ReflectionCache.loadClass resolves at runtime, then builds each
 * output character from the input read back to front. Counters that wrap at 128 are shared by all
 * instances, and their parity picks loop starting points and whether invoke returns or throws.
 */
package com.cysafen.cbp.sps.sdk

import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import support.DecodeCursor
import support.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 3, the bound receiver and the EntryPoints owner class go to the superclass; both decode
 * calls run during construction, so the companion is initialised before the first instance exists.
 */
class EligibilityCheck constructor(boundReceiver: Any?) : FunctionReferenceImpl(
	3, boundReceiver, EntryPoints::class.java,
	decode(null, "", null, 127 - (KeyEvent.getMaxKeyCode() shr 16)).intern(),
	decode(null, "", null, 127 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).intern(),
	0
), Function3<Callback, String, String?, Any?> {

	companion object {
		/**
		 * Read by nameFromTable to build each byte after the first; when null, the starting value
		 * is derived from the index instead.
		 */
		private var nameBytes: ByteArray? = null

		private var nameBytesSize: Int = 0

		/**
		 * Runs before the property initialisers below it, which is safe because it only touches
		 * nameBytes and nameBytesSize.
		 */
		init {
			initNameBytes()
		}

		// Scrambled counters; their parity only steers the branches below
		private var decodeStep: Int = 0

		private var decodeTick: Int = 1

		private var callStep: Int = 0

		private var callTick: Int = 1

		/**
		 * Passed to a reflected method whose integer result becomes the shift subtracted from
		 * every decoded character.
		 */
		private var seed: Int = -225359429

		private var readChars: Boolean = true

		/**
		 * With readBytes true, decode takes the byte-input path; otherwise readChars chooses
		 * between the char input and the int codes.
		 */
		private var readBytes: Boolean = true

		private var alphabet: CharArray? = charArrayOf()

		@JvmStatic
		fun initNameBytes() {
			nameBytes = byteArrayOf()
			nameBytesSize = 22
		}

		@JvmStatic
		private fun decode(chars: String?, bytes: String?, codes: IntArray?, offset: Int): String {
			val byteInput = bytes?.toByteArray(charset(""))
			val charInput = chars?.toCharArray()
			val cursor = DecodeCursor()
			var symbols = alphabet
			if (symbols != null) {
				// The parity of step picks the first remapped slot: with decodeStep 0, step is 9,
				// which is odd, so remapping starts at index 0; an even step leaves mapped[0] as
				// the zero char.
				val step = decodeStep + 9
				decodeTick = step % 128
				val length = symbols.size
				val mapped = CharArray(length)
				var position = if (step % 2 == 0) 1 else 0
				while (position < length) {
					val code = symbols[position].code
					// Each symbol of the alphabet is mapped through a method looked up at runtime
					val mappedChar = try {
						val cache = ReflectionCache.methods
						// Lookups are cached by integer key, so each reflective resolution happens
						// once per process.
						var method = cache[1195193080]
						if (method == null) {
							val first = TextUtils.lastIndexOf("", '0', 0, 0) + 9
							val packed = ExpandableListView.getPackedPositionForChild(0, 0)
							method = (ReflectionCache.loadClass(
								first,
								(if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 66,
								(KeyEvent.getMaxKeyCode() shr 16).toChar()
							) as Class<*>).getMethod("", Integer.TYPE)
							cache[1195193080] = method
						}
						(method as Method).invoke(null, code) as Char
					} catch (e: Throwable) {
						// Unwraps the reflective wrapper so callers see the exception the invoked
						// method actually threw.
						throw e.cause ?: e
					}
					mapped[position] = mappedChar
					position++
				}
				symbols = mapped
			}
			val shift = try {
				val cache = ReflectionCache.methods
				var method = cache[-1006405510]
				if (method == null) {
					val type = ReflectionCache.loadClass(
						(ViewConfiguration.getTouchSlop() shr 8) + 9,
						90 - (ViewConfiguration.getEdgeSlop() shr 16),
						(44116 - TextUtils.getTrimmedLength("")).toChar()
					) as Class<*>
					method = type.getMethod(nameFromTable(0, 0, 1), Integer.TYPE)
					cache[-1006405510] = method
				}
				(method as Method).invoke(null, seed) as Int
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
			if (!readBytes) {
				if (readChars) {
					cursor.limit = charInput!!.size
					val decoded = CharArray(cursor.limit)
					cursor.index = 0
					while (true) {
						val position = cursor.index
						val limit = cursor.limit
						if (position >= limit) {
							break
						}
						// Output is built back to front: with limit 3, position 0 takes input[2],
						// position 1 takes input[1], and position 2 takes input[0]. The input code
						// minus offset must be a valid index into symbols.
						decoded[position] = (symbols!![charInput[limit - 1 - position].code - offset].code - shift).toChar()
						// The looked-up method advances the cursor
						try {
							val cache = ReflectionCache.methods
							var method = cache[-1511805246]
							if (method == null) {
								val first = 9 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
								val friction = ViewConfiguration.getScrollFriction()
								val packed = ExpandableListView.getPackedPositionForGroup(0)
								val type = ReflectionCache.loadClass(
									first,
									469 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1),
									(if (packed < 0L) -1 else if (packed == 0L) 0 else 1).toChar()
								) as Class<*>
								method = type.getMethod(nameFromTable(0, 0, 0), Any::class.java, Any::class.java)
								cache[-1511805246] = method
							}
							(method as Method).invoke(null, cursor, cursor)
						} catch (e: Throwable) {
							throw e.cause ?: e
						}
						val tick = decodeTick + 115
						decodeStep = tick % 128
					}
					return String(decoded)
				}
				// This path advances its own counter instead of calling the reflected advance
				// method, copying it into cursor.index each pass.
				var position = 0
				cursor.limit = codes!!.size
				val decoded = CharArray(cursor.limit)
				while (true) {
					cursor.index = position
					position = cursor.index
					val limit = cursor.limit
					if (position >= limit) {
						break
					}
					decoded[position] = (symbols!![codes[limit - 1 - position] - offset].code - shift).toChar()
					position++
				}
				return String(decoded)
			}
			val step = decodeTick + 63
			decodeStep = step % 128
			cursor.limit = byteInput!!.size
			val decoded = CharArray(cursor.limit)
			// An odd step starts at index 1, which leaves decoded[0] as the zero char in the
			// result.
			cursor.index = if (step % 2 != 0) 1 else 0
			while (true) {
				val position = cursor.index
				val limit = cursor.limit
				if (position >= limit) {
					val result = String(decoded)
					val tick = decodeTick + 111
					decodeStep = tick % 128
					return result
				}
				// Bytes are signed and offset is added here, so the sum must land inside the
				// symbols array.
				decoded[position] = (symbols!![byteInput[limit - 1 - position] + offset].code - shift).toChar()
				// The looked-up method advances the cursor
				try {
					val cache = ReflectionCache.methods
					var method = cache[-1511805246]
					if (method == null) {
						val type = ReflectionCache.loadClass(
							8 - ExpandableListView.getPackedPositionChild(0L),
							TextUtils.indexOf("", "", 0) + 468,
							(ViewConfiguration.getLongPressTimeout() shr 16).toChar()
						) as Class<*>
						method = type.getMethod(nameFromTable(0, 0, 0), Any::class.java, Any::class.java)
						cache[-1511805246] = method
					}
					(method as Method).invoke(null, cursor, cursor)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}
		}

		@JvmStatic
		private fun nameFromTable(first: Short, second: Int, third: Int): String {
			val source = nameBytes
			// With first 0 the buffer holds a single byte, and the loop returns on its first pass
			// before source is indexed.
			var index = 3 - second * 4
			var value = 101 - third * 3
			val length = 1 - first * 2
			val buffer = ByteArray(length)
			val end = length - 1
			var position = 0
			if (source == null) {
				value = index + -value
			}
			while (true) {
				index++
				buffer[position] = value.toByte()
				val next = position + 1
				if (position == end) {
					// Every byte becomes the char with the same low eight bits
					return String(buffer, Charsets.ISO_8859_1)
				}
				// Each later byte is the previous value minus the next table entry, and index is
				// pre-incremented first.
				value += -source!![index]
				position = next
			}
		}
	}

	/**
	 * Starting from callTick 1, checkEligibility leaves callStep at 14 and callTick at 9. The tick
	 * here is then 14 + 105 = 119, which is odd, so the call returns. An even tick throws only
	 * after the delegate has already run.
	 */
	override fun invoke(callback: Callback, value: String, extra: String?) {
		val step = callTick + 57
		callStep = step % 128
		checkEligibility(callback, value, extra)
		val tick = callStep + 105
		callTick = tick % 128
		if (tick % 2 != 0) {
			return
		}
		throw NullPointerException()
	}

	/**
	 * Casts the bound receiver to EntryPoints, which throws if it is another type, and forwards
	 * the three arguments unchanged. It returns normally only when the updated tick is odd.
	 */
	fun checkEligibility(callback: Callback, value: String, extra: String?) {
		val step = callTick + 13
		callStep = step % 128
		(receiver as EntryPoints).checkEligibility(callback, value, extra)
		val tick = callStep + 123
		callTick = tick % 128
		if (tick % 2 != 0) {
			return
		}
		throw ArithmeticException("/ by zero")
	}
}
