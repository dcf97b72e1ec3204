/*
 * Handles a notification that asks for a transaction acknowledgement. performAction logs a message
 * decoded at runtime, together with the notification data, and then passes the notification to
 * PaymentController. The nested TransactionState holds a sagaId and a transactionId that Gson maps
 * under those names, and it compares by value over both fields. Two private decode helpers rebuild
 * text at runtime. One runs int pairs through BlowfishCore, and the other XORs chars with keys
 * that MixRound changes for each char.
 */
package com.cysafen.cbp.sps.sdk.notification

import android.os.Process
import android.view.View
import android.widget.ExpandableListView
import app.payment.BlowfishCore
import app.payment.Describable2
import app.payment.Logger2
import app.payment.MixRound
import app.payment.PaymentController
import com.google.gson.annotations.SerializedName

internal class TransactionAckRequiredNotification(
    data: Notification.Data,
    completion: (() -> Unit)? = null
) : Notification(data, completion) {

    /**
     * The message is logged before the controller acts. The cast needs data to implement
     * Describable2, or a ClassCastException is thrown.
     */
    override fun performAction() {
        Logger2.i(decode(intArrayOf(), ExpandableListView.getPackedPositionChild(0L) + 51).intern(), data as Describable2)
        PaymentController.onTransactionAckRequired(this)
    }


    /**
     * This class contains sagaId and transactionId of the notification.
     * @param sagaId SagaId of the transaction.
     * @param transactionId TransactionId of the transaction.
     */

    internal class TransactionState(
        @SerializedName("sagaId")
        val sagaId: String,

        @SerializedName("transactionId")
        val transactionId: String
    ) {

        /**
         * Two states are equal only when both ids match. The identity check is just a shortcut.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is TransactionAckRequiredNotification.TransactionState) return false

            if (sagaId != other.sagaId) return false

            return transactionId == other.transactionId
        }

        /**
         * Combines the hashes as 31 * sagaHash + transactionHash, which keeps it consistent with
         * equals. For example, hashes 2 and 3 give 65. Int overflow wraps silently.
         */
        override fun hashCode(): Int {
            var result = sagaId.hashCode()
            result = 31 * result + transactionId.hashCode()
            return result
        }

        /**
         * Builds the text as a label, sagaId, a second label and transactionId, and each label is
         * decoded on every call.
         */
        override fun toString(): String {
            return decode("", Process.myPid() shr 22, "", "",
                View.MeasureSpec.makeMeasureSpec(0, 0).toChar()).intern() + sagaId +
                decode("", View.getDefaultSize(0, 0), "", "",
                    (44041 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar()).intern() + transactionId + ""
        }

        companion object {
            private val cipherSeed = 1012062450131154351L
            private val cipherOffset = 0
            private val cipherMask = '\u0000'

            // Decodes an obfuscated string constant using two rolling four-char keys.
            private fun decode(data: String, shift: Int, key1: String, key2: String, mask: Char): String {
                val input = data.toCharArray()
                // Works on copies of the key chars. Before any round, the mask changes the first
                // char of keyA and shift moves the third char of keyB.
                val keyA = key1.toCharArray().clone()
                val keyB = key2.toCharArray().clone()
                keyA[0] = (mask.code xor keyA[0].code).toChar()
                keyB[2] = keyB[2] + shift
                val output = CharArray(input.size)
                for (index in input.indices) {
                    // The keys change every round, so each output char depends on its index and on
                    // all earlier rounds, not only on its own input char.
                    MixRound.mix(keyA, keyB, index)
                    output[index] = (input[index].code.toLong() xor keyA[(index + 3) % 4].code.toLong() xor
                        cipherSeed xor cipherOffset.toLong() xor cipherMask.code.toLong()).toInt().toChar()
                }
                return String(output)
            }
        }
    }

    companion object {
        private val keySchedule = intArrayOf()

        // Decodes an obfuscated string constant stored as pairs of ints, each pair holding four chars.
        private fun decode(data: IntArray, length: Int): String {
            // Each int carries two chars, the high 16 bits first and then the low 16 bits, so a
            // pair of ints fills one four-char block. data must have an even size.
            val block = CharArray(4)
            val output = CharArray(data.size shl 1)
            val key = keySchedule.clone()
            var index = 0
            while (index < data.size) {
                block[0] = (data[index] shr 16).toChar()
                block[1] = data[index].toChar()
                block[2] = (data[index + 1] shr 16).toChar()
                block[3] = data[index + 1].toChar()
                BlowfishCore.processBlock(block, key, false)
                // Each block goes back out at twice its int index. For example, index 2 fills
                // output positions 4 to 7.
                val position = index shl 1
                output[position] = block[0]
                output[position + 1] = block[1]
                output[position + 2] = block[2]
                output[position + 3] = block[3]
                index += 2
            }
            // Keeps only the first length chars, which drops any unused trailing chars of the last
            // block.
            return String(output, 0, length)
        }
    }

}
