/*
 * Wraps LinearLayoutManager so that an IndexOutOfBoundsException thrown during child layout is
 * caught and reported through StringDispatch.dispatch, with a message built by decode, instead of
 * leaving the layout pass. Predictive item animations are turned off. Both overrides and decode
 * read and update stepCounter and stepMirror, which live in the companion object and so are shared
 * by every instance. Each assignment to them takes a remainder by 128.
 */
package com.cysafen.cbp.sps.app.helpers

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dispatch.DispatchArgument
import app.ui.StringDispatch

class LinearLayoutManagerWrapper(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // For example, stepCounter 0 gives step 55, so stepMirror becomes 55 and variant is 93
        // because 55 is odd.
        val step = stepCounter + 56 - 1
        stepMirror = step % 128
        val variant = if (step % 2 == 0) 54 else 93
        // Index errors during layout are reported instead of propagated
        val completed = try {
            super.onLayoutChildren(recycler, state)
            true
        } catch (e: IndexOutOfBoundsException) {
            val green = -Color.green(0)
            val inverted = -((green.inv() and 0.inv()) or (green and 0))
            // Twice the OR minus the XOR equals the sum, so charBase is inverted + 0x7d18f298. The
            // decode arguments below use similar bitwise identities.
            val charBase = ((inverted or 0x7d18f298) shl 1) - (0x7d18f298 xor inverted)
            val lastIndex = -(-TextUtils.lastIndexOf("", '0', 0))
            val fade = -(-(ViewConfiguration.getScrollBarFadeDuration() shr 16))
            val resolved = View.resolveSize(0, 0)
            val rgb = Color.rgb(0, 0, 0)
            // The decoded text is interned and then dispatched with an empty DispatchArgument
            // array, the value 2 and two nulls.
            StringDispatch.dispatch(
                decode(
                    (charBase and 0.inv()) + (charBase or -1),
                    (lastIndex and 0x6a880648) + (0x6a880648 or lastIndex),
                    ((fade xor 0xffffffae.toInt()) + ((fade and 0x51.inv()) shl 1)).toShort(),
                    ((resolved.inv() and 0x50.inv()) or (resolved and 0x50)) + ((resolved and 0x50.inv()) shl 1),
                    ((((rgb xor 0xffffa6) or (rgb and 0xffffa6)) shl 1) -
                            ((0xffffa6 and rgb.inv()) or (rgb and 0xffffa6.inv()))).toByte()
                ).intern(), null, arrayOf<DispatchArgument>(), 2, null
            )
            // Returning false skips the stepCounter advance below, so after a failed pass only
            // stepMirror moves.
            false
        }
        if (completed) {
            if (variant == 54) {
                (null as Array<Any>?)!!.size
            }
            val mirror = stepMirror
            // The XOR plus the shifted AND adds 0x57. For example, mirror 55 gives 96 + 46 = 142,
            // so stepCounter becomes 14.
            val next = (mirror xor 0x57) + ((mirror and 0x57) shl 1)
            stepCounter = next % 128
        }
        val current = stepCounter
        // The AND plus the OR adds 0x37. For example, 14 gives 69.
        val last = (current and 0x37) + (current or 0x37)
        stepMirror = last % 128
    }

    /**
     * Always returns false after advancing both counters.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        val step = stepCounter + 34 - 1
        stepMirror = step % 128
        val mirror = stepMirror
        val common = mirror and 0x5f
        // distinct is mirror XOR 0x5f and carry is the shifted AND, so the expression on the next
        // line is (mirror + 95) % 128. For example, stepCounter 14 gives mirror 47, and 142 % 128
        // is 14.
        val distinct = (mirror or 0x5f) and common.inv()
        val carry = common shl 1
        stepCounter = (((distinct or carry) shl 1) - (distinct xor carry)) % 128
        return false
    }

    companion object {
        /**
         * These are companion fields, so every instance and every decode call advance one shared
         * pair of counters.
         */
        private var stepCounter = 0
        private var stepMirror = 1
        /**
         * byteTable is never null, so decode always takes its byteTable branches.
         */
        private val shortTable: ShortArray? = null
        /**
         * tableOffset plus index gives table positions, and they must stay within byteTable's 21
         * entries.
         */
        private val tableOffset = -1787299399
        private val byteTable: ByteArray? = byteArrayOf(
            -87, 7, -83, -92, -81, 69, 90, -3, -79, 1, -98, 2, -86, -89, 70, 90, -9, -83, -8, -35,
            0
        )
        private val lengthBias = 102
        private val charBias = -2098786899

        // Rebuilds an encoded message from the lookup tables
        private fun decode(charSeed: Int, index: Int, shortKey: Short, lengthSeed: Int, xorKey: Byte): String {
            val builder = StringBuilder()
            // A sum of -1 means the length is read from the table entry at tableOffset + index,
            // plus lengthBias.
            var length = lengthSeed + lengthBias
            val readLength: Boolean
            if (length == -1) {
                val step = stepCounter + 65
                stepMirror = step % 128
                readLength = true
            } else {
                readLength = false
            }
            if (readLength) {
                val step = stepCounter + 103
                stepMirror = step % 128
                if (step % 2 != 0) {
                    length = if (byteTable == null) {
                        (shortTable!![tableOffset + index] + lengthBias).toShort().toInt()
                    } else {
                        (byteTable[tableOffset + index] + lengthBias).toByte().toInt()
                    }
                } else {
                    val bytes = byteTable
                    (null as LinearLayoutManagerWrapper?)!!.hashCode()
                    length = if (bytes == null) {
                        (shortTable!![tableOffset + index] + lengthBias).toShort().toInt()
                    } else {
                        (bytes[tableOffset + index] + lengthBias).toByte().toInt()
                    }
                }
            }
            // A zero or negative length returns an empty string.
            if (length > 0) {
                // The cursor starts near the far end of the message and moves down. For example,
                // base position 3 and a table-read length of 4 give cursor 6, then 5, then 4.
                var cursor = index + length - 2 + tableOffset + (if (readLength) 1 else 0)
                // The first character is charSeed + charBias, truncated to its low 16 bits.
                var current = (charSeed + charBias).toChar()
                builder.append(current)
                var position = 1
                while (position < length) {
                    val outer = stepMirror + 103
                    stepCounter = outer % 128
                    val next: Int
                    if (byteTable != null) {
                        val inner = stepCounter + 77
                        stepMirror = inner % 128
                        val value: Int
                        // The branch depends on the shared counters. An even value moves the
                        // cursor up by 121 and takes a remainder; an odd value steps down by one
                        // and adds.
                        if (inner % 2 == 0) {
                            next = cursor + 121
                            value = current.code % ((byteTable[cursor] * shortKey).toByte().toInt() xor xorKey.toInt())
                        } else {
                            next = cursor - 1
                            // The table byte plus shortKey, narrowed to a byte and XORed with
                            // xorKey, is added to the previous character's code.
                            value = current.code + ((byteTable[cursor] + shortKey).toByte().toInt() xor xorKey.toInt())
                        }
                        current = value.toChar()
                        val after = stepCounter + 11
                        stepMirror = after % 128
                    } else {
                        next = cursor - 1
                        current = (current.code +
                                ((shortTable!![cursor] + shortKey).toShort().toInt() xor xorKey.toInt())).toChar()
                    }
                    cursor = next
                    builder.append(current)
                    position++
                }
            }
            return builder.toString()
        }
    }
}
