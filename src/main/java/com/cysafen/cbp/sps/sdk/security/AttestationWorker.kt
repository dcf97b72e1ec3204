/*
 * A WorkManager coroutine worker that, once a token helper yields a package name, promotes itself
 * to a foreground service with a low-importance notification. It then either runs an attestation
 * task or applies an interval setting, chosen by a boolean secure-mode value read from the shared
 * configuration instance. The attestation task branches on whether the ErrorReporter singleton is
 * enabled: if it is not, it reports under a tracing span and completes a callback from the report
 * result; if it is, it schedules using the smaller of two configured values. Companion helpers
 * recover text and method names at runtime through reflective static calls whose Method objects
 * are cached by integer key.
 */
package com.cysafen.cbp.sps.sdk.security

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import com.cysafen.cbp.sps.sdk.InformationDataSource
import com.cysafen.cbp.sps.sdk.R
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.ContextProviderException
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

import e.ReflectionCache
import e.Logger2
import e.ErrorReporter
import e.TokenHelper
import e.SpanKind
import e.SpanCategory
import core.ConfigHolder
import e.SpanAttributeKey
import e.CipherState3
import core.Configuration as CallDispatcher
import e.DecodeBuffer

import java.lang.reflect.Method

import kotlin.math.min


/**
 * Each run first tries to enter the foreground; any exception there fails the work, and a null
 * package name ends the run as success without the notification or any task.
 */
class AttestationWorker(private val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * Prefix of the notification channel id; channel creation and the notification builder both
     * append the package name to it, so the two ids match.
     */
    private val channelId: String = decodeText(17, 10, "")

    private val notificationId = 523428

    /**
     * Registers a low-importance channel with no badge, named and described by SoftPOS localized
     * strings, with built-in text used when those are null. NotificationChannel exists only from
     * API 26, hence the annotation and the version check in the caller.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel2(packageName: String) {
        val notificationTitle: String =
            SoftPOS.localizedStringFor(InformationDataSource.LocalizedStringId.ForegroundNotificationTitle)
                ?: decodeText(16, 52, "")
        val channelDescription: String =
            SoftPOS.localizedStringFor(InformationDataSource.LocalizedStringId.ForegroundNotificationText)
                ?: decodeText(59, 118, "")
        val channel = NotificationChannel(
            channelId + "" + packageName,
            notificationTitle, NotificationManager.IMPORTANCE_LOW
        )
        channel.setShowBadge(false)
        channel.setDescription(channelDescription)
        val serviceName = decodeSequence(-771152982, -137616563, 21, -42, -75)
        // The manager is fetched by a reflective call on the context with a decoded service name;
        // unwrapped rethrows the invoked method's own exception, and the cast below throws if the
        // result is not a NotificationManager.
        val notificationManager = unwrapped {
            Class.forName("").getMethod("", String::class.java).invoke(this.context, serviceName)
        }
        (notificationManager as NotificationManager).createNotificationChannel(channel)
    }

    /**
     * On API 26 and later the channel is created before the notification is built, because a
     * notification posted to a channel that does not exist is not shown there; older versions
     * ignore the channel id.
     */
    private fun createForegroundInfo(packageName: String): ForegroundInfo {

        val notificationTitle: String =
            SoftPOS.localizedStringFor(InformationDataSource.LocalizedStringId.ForegroundNotificationTitle)
                ?: decodeText(16, 52, "")
        val notificationText: String =
            SoftPOS.localizedStringFor(InformationDataSource.LocalizedStringId.ForegroundNotificationText)
                ?: decodeText(59, 118, "")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2(packageName)
        }

        val notification =
            NotificationCompat.Builder(this.applicationContext, channelId + "" + packageName)
                .setContentTitle(notificationTitle).setSmallIcon(R.drawable.ic_sps_pinpad_padlock)
                .setTicker(notificationTitle).setContentText(notificationText).setOngoing(true)
                .build()

        // The foreground service is declared with the location type, together with the fixed
        // notification id.
        return ForegroundInfo(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
    }

    /**
     * The INTERVAL value must be stored as an Int; a failed cast throws, which doWork turns into
     * Result.failure.
     */
    private fun applyInterval() {
        val interval = CallDispatcher.instance.get(CallDispatcher.Setting.INTERVAL) as Int
        ErrorReporter.instance.configure { interval }
    }

    /**
     * Each path completes the AttestationWorker4 callback: through the report's result callback
     * when the reporter is disabled, with success right after scheduling when it is enabled, or
     * with a failure on ContextProviderException. Other exceptions propagate to doWork.
     */
    private fun runTask() {
        Logger2.log(decodeText(30, 109, ""))

        val callback = AttestationWorker4()
        try {
            val reporter = ErrorReporter.instance

            // While the reporter is disabled, the report runs inside an ATTESTATION span whose
            // trace id is passed along, and the span stays open until report delivers its result.
            if (!reporter.isEnabled()) {
                Logger2.log(decodeText(22, 75, ""))
                val span = SpanWrapper.start(
                    SpanCategory.ATTESTATION,
                    SpanKind.INTERNAL,
                    attributes = listOf(
                        SpanAttributeKey.ORIGIN to decodeText(11, 111, ""),
                        SpanAttributeKey.REASON to decodeSequence(-771153010, -137616481, -1, -29, -62)
                    )
                )
                reporter.report(span.getTraceId()) { failure: Failure? ->
                    span.end()
                    // A null failure means the report succeeded.
                    if (failure == null) callback.success(callback) else callback.failure(failure)
                }
                // Returning here skips the scheduling branch below.
                return
            }

            Logger2.log(decodeSequence(-771153027, -137616506, 114, 48, -61))
            val dispatcher = CallDispatcher.instance
            val freq = dispatcher.get(CallDispatcher.Setting.FREQUENCY) as Int
            val maxHistory = dispatcher.get(CallDispatcher.Setting.MAX_HISTORY) as Int
            // The delay is the smaller of the two settings; for example, FREQUENCY 30 and
            // MAX_HISTORY 10 schedule 10. Both must be stored as Int or the casts throw.
            reporter.schedule(min(freq, maxHistory).toLong())
            callback.success(callback)
        } catch (e: ContextProviderException) {
            Logger2.log(
                decodeSequence(-771153027, -137616457, 68, -79, -41) + e.toString() +
                    decodeSequence(-771153034, -137616412, -73, 49, -85) + e.message
            )
            // The same text, the exception string, a separator and the message, goes to the
            // reporter and then to the callback, each in its own Failure with the Unknown error.
            val error = Failure.Error.Unknown
            val errorMessage = e.toString()
            ErrorReporter.instance.reportFailure(
                Failure(
                    error,
                    errorMessage + decodeSequence(-771153034, -137616412, -73, 49, -85) + e.message
                )
            )
            callback.failure(
                Failure(
                    error,
                    e.toString() + decodeSequence(-771153034, -137616412, -73, 49, -85) + e.message
                )
            )
        }
    }

    /**
     * Two guarded stages: entering the foreground, then running the chosen task. Any exception in
     * either stage returns Result.failure.
     */
    override suspend fun doWork(): Result {
        try {
            val tokenHelper = TokenHelper(ConfigHolder.Companion.Source())
            tokenHelper.load()
            // A null result ends the run as success before the worker enters the foreground.
            val packageName = tokenHelper.result() ?: return Result.success()
            setForeground(createForegroundInfo(packageName))
        } catch (e: Exception) {
            return Result.failure()
        }
        try {
            // SECURE_MODE must hold a Boolean; true runs the attestation task, false only applies
            // the interval.
            val isSecure = CallDispatcher.instance.get(CallDispatcher.Setting.SECURE_MODE) as Boolean
            if (isSecure) {
                runTask()
            } else {
                applyInterval()
            }
        } catch (e: Exception) {
            return Result.failure()
        }
        return Result.success()
    }

    companion object {
        /** Runs the worker's attestation task (AttestationWorker1, AttestationWorker6). */
        fun launch(worker: AttestationWorker) = worker.runTask()

        /**
         * Same call as launch; both give code outside the class a way to reach the private
         * runTask.
         */
        fun runAttestation(worker: AttestationWorker) = worker.runTask()

        // 0xa9b4b30d674babb9 as a signed long
        private const val XOR_KEY = -0x564b4cf298b45447L

        /**
         * Key bytes read by decodeName; each step after the first subtracts the next entry from
         * the running value.
         */
        private val nameKey: ByteArray? = byteArrayOf()

        /**
         * Used by decodeSequence in place of byteTable when byteTable is null.
         */
        private val shortTable: ShortArray? = null

        /**
         * Passed through mapChar to yield the table width that decodeText uses to turn a row and
         * column into an index.
         */
        private val cipherSeed = '\uc95e'

        /**
         * Grid of characters for decodeText; each entry is passed through mapChar before lookup at
         * row * width + column.
         */
        private val cipherTable: CharArray? = charArrayOf()

        /**
         * Used both XORed with XOR_KEY as an index offset and mixed with start to pick the entry
         * that holds the length.
         */
        private val tableOffset = 1870165674

        private val byteTable: ByteArray? = byteArrayOf()

        private val lengthKey = 1733012462

        private val stepKey = 1253930877

        /**
         * Parameter types for the getMethod lookups: the primitive int type and Object.
         */
        private val intType = Int::class.javaPrimitiveType

        private val objectType = Any::class.java

        // Rethrows the cause of a failed reflective call, or the failure itself
        private inline fun <T> unwrapped(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                // Reflective invoke wraps a thrown exception in InvocationTargetException;
                // rethrowing the cause lets callers' catch clauses match the invoked method's own
                // exception type.
                throw e.cause ?: e
            }

        /**
         * The lookup runs only when the key is absent from ReflectionCache.methods; later calls
         * with the same key reuse the stored Method.
         */
        private fun cachedMethod(key: Int, lookup: () -> Method): Method {
            val cache = ReflectionCache.methods
            var method = cache[key]
            if (method == null) {
                method = lookup()
                cache[key] = method
            }
            return method as Method
        }

        /**
         * Calls a static method with the char code and casts its result back to Char.
         */
        private fun mapChar(value: Char): Char = unwrapped {
            cachedMethod(-163801622) {
                (ReflectionCache.loadClass(9, 576, '\u0000') as Class<*>)
                    .getMethod(decodeName(0, 0, 0x23), intType)
            }.invoke(null, value.code) as Char
        }

        private fun mixInts(first: Int, second: Int): Int = unwrapped {
            cachedMethod(-2096517781) {
                (ReflectionCache.loadClass(9, 31, '\u0000') as Class<*>)
                    .getMethod("", intType, intType)
            }.invoke(null, first, second) as Int
        }

        // Decodes a string stored as pairs of characters looked up in a cipher table
        private fun decodeText(length: Int, offset: Byte, encoded: String): String {
            // Characters are decoded in pairs; an odd trailing character is only shifted by offset
            // and never goes through the grid.
            val input = encoded.toCharArray()
            val state = CipherState3()
            val source = cipherTable
            var table: CharArray? = source
            if (source != null) {
                val mapped = CharArray(source.size)
                for (index in source.indices) {
                    mapped[index] = mapChar(source[index])
                }
                table = mapped
            }
            val width = mapChar(cipherSeed).code
            val output = CharArray(length)
            val pairedLength: Int
            // For example, length 5 gives pairedLength 4: index 4 is shifted here and indices 0 to
            // 3 form two pairs.
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = (input[pairedLength].code - offset).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.position = 0
                while (state.position < pairedLength) {
                    val index = state.position
                    val first = input[index]
                    state.first = first
                    val second = input[index + 1]
                    state.second = second
                    // A pair of identical characters is not looked up; both are only shifted down
                    // by offset.
                    if (first == second) {
                        output[index] = (first.code - offset).toChar()
                        output[index + 1] = (second.code - offset).toChar()
                    } else {
                        // The reflective call takes the shared state and the width, fills in the
                        // row and column fields, and returns a column that is compared with col2.
                        val column = unwrapped {
                            cachedMethod(-2131731499) {
                                (ReflectionCache.loadClass(9, 299, '\u0000') as Class<*>).getMethod(
                                    decodeName(0, 0, 0x2c),
                                    objectType, objectType, intType, objectType, objectType, intType,
                                    objectType, objectType, intType, objectType, objectType, intType, objectType
                                )
                            }.invoke(
                                null,
                                state, state, width, state, state, width,
                                state, state, width, state, state, width, state
                            ) as Int
                        }
                        val col2 = state.col2
                        // When the columns match, the first index comes from another reflective
                        // call and the second is row2 * width + col2.
                        if (column == col2) {
                            val firstIndex = unwrapped {
                                cachedMethod(821260571) {
                                    (ReflectionCache.loadClass(8, 49, '\u0000') as Class<*>).getMethod(
                                        "",
                                        objectType, objectType, intType, intType, objectType, objectType,
                                        intType, intType, objectType, intType, objectType
                                    )
                                }.invoke(
                                    null,
                                    state, state, width, width, state, state,
                                    width, width, state, width, state
                                ) as Int
                            }
                            val secondIndex = state.row2 * width + state.col2
                            val position = state.position
                            output[position] = table!![firstIndex]
                            output[position + 1] = table[secondIndex]
                        } else {
                            val row1 = state.row1
                            val row2 = state.row2
                            val position = state.position
                            // Same row: each column moves left by one and wraps; with width 5,
                            // column 0 becomes (0 + 5 - 1) % 5 = 4.
                            if (row1 == row2) {
                                state.col1 = (state.col1 + width - 1) % width
                                state.col2 = (col2 + width - 1) % width
                                output[position] = table!![row1 * width + state.col1]
                                output[position + 1] = table[row2 * width + state.col2]
                            } else {
                                // Different rows and columns: the columns are swapped, so each
                                // character takes its own row and the other one's column.
                                output[position] = table!![row1 * width + col2]
                                output[position + 1] = table[row2 * width + state.col1]
                            }
                        }
                    }
                    state.position += 2
                }
            }
            // Every output character, including the odd trailing one, is XORed with a fixed mask
            // as the last step.
            for (index in 0 until length) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            return String(output)
        }

        // Decodes a string from the byte or short table as a running sum of shifted, masked deltas
        private fun decodeSequence(seed: Int, start: Int, shift: Short, mask: Byte, lengthSeed: Int): String {
            val buffer = DecodeBuffer()
            val builder = StringBuilder()
            var count = mixInts(lengthSeed, lengthKey)
            // A mixed length of -1 means the real length is read from a table entry instead.
            val fromTable = count == -1
            if (fromTable) {
                val source = byteTable
                var bytes: ByteArray? = source
                if (source != null) {
                    val mapped = ByteArray(source.size)
                    for (index in source.indices) {
                        mapped[index] = unwrapped {
                            cachedMethod(653617649) {
                                (ReflectionCache.loadClass(9, 477, '\u0000') as Class<*>)
                                    .getMethod(decodeName(0, 0, 0x34), intType)
                            }.invoke(null, source[index].toInt()) as Byte
                        }
                    }
                    bytes = mapped
                }
                // The length entry comes from byteTable when it exists, otherwise from shortTable,
                // each XORed with XOR_KEY and shifted by the decoded lengthKey.
                count = if (bytes != null) {
                    val tableIndex = mixInts(start, tableOffset)
                    ((byteTable!![tableIndex].toLong() xor XOR_KEY).toInt().toByte() +
                        (lengthKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    ((shortTable!![start + (tableOffset.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (lengthKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A count of zero or below yields an empty string.
            if (count > 0) {
                buffer.index = start + count - 2 + (tableOffset.toLong() xor XOR_KEY).toInt() +
                    (if (fromTable) 1 else 0)
                // The reflective call takes the buffer, seed, stepKey and builder, sets the first
                // character in buffer.current and returns the builder it appends to.
                val target = unwrapped {
                    cachedMethod(-2063126493) {
                        (ReflectionCache.loadClass(9, 81, '\ua52e') as Class<*>)
                            .getMethod(decodeName(0, 0, 0), objectType, intType, intType, objectType)
                    }.invoke(null, buffer, seed, stepKey, builder)
                } as StringBuilder
                target.append(buffer.current)
                buffer.previous = buffer.current
                val source = byteTable
                val decoded = if (source != null) {
                    ByteArray(source.size) { (source[it].toLong() xor XOR_KEY).toInt().toByte() }
                } else {
                    null
                }
                // Only whether byteTable is non-null matters here: it decides which table the loop
                // reads.
                val hasTable = decoded != null
                buffer.position = 1
                // Each delta is (entry + shift), truncated to the table's width, XOR mask; the
                // mask is a Byte, so a negative mask sign-extends. For example, previous 65, entry
                // 3, shift 2 and mask 0 give 70.
                while (buffer.position < count) {
                    if (hasTable) {
                        val value = (byteTable!![buffer.index--].toLong() xor XOR_KEY).toInt().toByte()
                        buffer.current =
                            (buffer.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![buffer.index--].toLong() xor XOR_KEY).toInt().toShort()
                        buffer.current =
                            (buffer.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(buffer.current)
                    buffer.previous = buffer.current
                    buffer.position = buffer.position + 1
                }
            }
            return builder.toString()
        }

        // Decodes a reflective method name from the name key
        private fun decodeName(first: Short, second: Short, base: Int): String {
            // The name length is 1 - 4 * second, so second 0 gives one byte; the first byte is
            // base + 67 and each later byte subtracts the next key entry.
            val length = 1 - second * 4
            val key = nameKey
            var value = base + 67
            var index = 3 - first * 4
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            // Without a key, the starting value comes from last and the starting index instead of
            // base.
            if (key == null) {
                value = last + -index
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    // Each byte is masked to 0..255 and used directly as a character code.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                position++
                value += -key!![index]
            }
        }
    }
}
