/*
 * Receives Firebase Cloud Messaging callbacks and manages a separately named FirebaseApp that is
 * built from SDK configuration values. Token work starts at getInstanceID or onNewToken and goes
 * through runOnce, makeInit and getInstanceToken. A failed token request may delete the Firebase
 * installation and start over, and a token that arrives is compared with the stored TokenItem in
 * handleToken. Incoming messages are turned into JSON, parsed into Notification.Data and handed to
 * its operationType. The flags firebaseApp, hasMatchingApp, tokenRequested and running are shared
 * across these paths, and all log and failure text comes from the companion's decode and
 * decodeKeyed helpers.
 */
package com.cysafen.cbp.sps.sdk.notification

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.security.keystore.UserNotAuthenticatedException
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import core.ReflectionCache
import core.Logger2
import core.LogArg
import core.BindingManager
import core.TokenWrapper
import core.TokenHelper
import core.CursorState
import core.ConfigHolder
import core.DelayedExecutor
import core.Configuration as CallDispatcher
import core.ContextProvider
import core.DecodeCursor
import core.TokenItem
import core.EventCodes
import java.lang.reflect.Method

internal class FCMService : FirebaseMessagingService() {
    /**
     * The app created by makeInit. deleteInstallation clears it so that the next runOnce builds it
     * again, and while it is set deleteInstallation uses it to choose the FirebaseInstallations
     * instance.
     */
    private var firebaseApp: FirebaseApp? = null
    /**
     * While true, a failed instance-id task leads to deleteInstallation instead of a retry.
     * deleteInstallation sets it false before starting over, so a second failure in the same cycle
     * takes the retry path instead of deleting again.
     */
    private var tokenRequested = true
    private val tagPrefix: String

    // Name of the dedicated FirebaseApp instance: decoded prefix plus a reflectively obtained number
    private val tag: String

    /**
     * The tag must be ready before any Firebase call, because makeInit registers the app under it
     * and getInstanceToken looks the app up by it.
     */
    init {
        tagPrefix = decode(null, "", null, (android.os.Process.getThreadPriority(0) + 20 shr 6) + 127).intern()
        val builder = StringBuilder().append(tagPrefix).append('-')
        // unwrapped rethrows the cause of a reflective failure, so a failing constructor or method
        // surfaces with its own exception while the service is being built.
        val suffix = unwrapped {
            val instance = Class.forName("").getDeclaredConstructor().newInstance()
            Class.forName("").getMethod("").invoke(instance) as Int
        }
        tag = builder.append(Math.abs(suffix)).toString()
    }

    /**
     * At most two attempts are made: the first, with retry true, schedules a second with retry
     * false after 1000 ms. Each path either invokes completion or hands it to that delayed
     * attempt, which invokes it whatever the outcome.
     */
    private fun makeInit(retry: Boolean, completion: () -> Unit) {
        try {
            val firebaseApps = FirebaseApp.getApps(appContext())
            // hasMatchingApp only becomes true here and is never reset in this method. Only
            // deleteInstallation clears it.
            for (app in firebaseApps) {
                if (app.name == tag) {
                    hasMatchingApp = true
                }
            }
            // An app already registered under the tag, or one created earlier, is reused. Calling
            // initializeApp again with the same name would be refused by Firebase.
            if (hasMatchingApp || firebaseApp != null) {
                completion.invoke()
                return
            }
            try {
                val context = appContext()
                val builder = FirebaseOptions.Builder()
                val dispatcher = CallDispatcher.instance
                // The API key and application id are required, and a missing value throws into the
                // inner catch. The project id and sender id are passed on even when null.
                val apiKey = configValue(dispatcher, CallDispatcher.Key.API_KEY)
                    ?: throw NullPointerException(decode(null, "", null, TextUtils.indexOf("", '0', 0) + 128).intern())
                builder.setApiKey(apiKey as String)
                builder.setProjectId(configValue(dispatcher, CallDispatcher.Key.PROJECT_ID) as String?)
                val applicationId = configValue(dispatcher, CallDispatcher.Key.APPLICATION_ID)
                    ?: throw NullPointerException(decode(null, "", null, 127 - Drawable.resolveOpacity(0, 0)).intern())
                builder.setApplicationId(applicationId as String)
                builder.setGcmSenderId(configValue(dispatcher, CallDispatcher.Key.GCM_SENDER_ID) as String?)
                // Registering under tag is what lets FirebaseApp.getInstance(tag) in
                // getInstanceToken find this app later.
                firebaseApp = FirebaseApp.initializeApp(context, builder.build(), tag)
                completion.invoke()
            } catch (exception: Exception) {
                // The inner catch also receives ClassCastException when a configuration value is
                // not a String.
                log(decode(null, "", null, 127 - (ViewConfiguration.getJumpTapTimeout() shr 16)).intern() + exception)
                if (retry) {
                    // Retries once with retry false, so this delayed call ends by invoking
                    // completion on any outcome.
                    DelayedExecutor.execute(decode(null, "", null, 127 - Drawable.resolveOpacity(0, 0)).intern(), 1000L) {
                        makeInit(false, completion)
                    }
                    return
                }
                completion.invoke()
            }
        } catch (exception: Exception) {
            // The outer catch covers failures from appContext or the FirebaseApp.getApps scan
            // before any options are built.
            log(decode(null, "", null, Drawable.resolveOpacity(0, 0) + 127).intern() + exception)
            if (retry) {
                DelayedExecutor.execute(decode(null, "", null, 126 - MotionEvent.axisFromString("")).intern(), 1000L) {
                    makeInit(false, completion)
                }
            } else {
                completion.invoke()
            }
        }
    }

    /**
     * Gets a ContextProvider through its factory dispatcher and returns its context.
     * onMessageReceived treats a throw from here as the signal to cancel and later release
     * BindingManager.
     */
    private fun appContext(): Context {
        val accessor = ContextProvider.factory
        return (ContextProvider.Factory.dispatch(
            arrayOf<Any?>(accessor), -376602673, 376602673,
            System.identityHashCode(accessor)
        ) as ContextProvider).context()
    }

    /**
     * The caller casts the result, so the type of the stored value decides whether makeInit
     * succeeds.
     */
    private fun configValue(dispatcher: CallDispatcher, key: Any): Any? =
        CallDispatcher.dispatch(
            arrayOf<Any?>(dispatcher, key), 291433898, -291433898,
            System.currentTimeMillis().toInt()
        )


    /**
     * Called when a new registration token is generated.
     *
     * @param token The token used for sending messages to this application instance.
     */
    override fun onNewToken(token: String) {
        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // The new token is only logged here. The follow-up getInstanceToken has no callback and
        // retry true, so its outcome shows only in logs and in handleToken's stored TokenItem.
        logToken(
            decodeKeyed(
                "", "", (timeout.compareTo(0L) - 1).toChar(),
                ViewConfiguration.getMaximumFlingVelocity() shr 16, ""
            ).intern(), token
        )

        this.getInstanceToken()
    }


    /**
     * True from the moment runOnce starts makeInit until makeInit's completion runs.
     */
    private var running = false

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // completion stays null when a context is available. When appContext throws,
        // BindingManager is cancelled for this service at once, and a release action is built for
        // handlePayload to run or pass on.
        val completion: (() -> Unit)? = try {
            appContext()
            null
        } catch (exception: Exception) {

            BindingManager.INSTANCE.cancel(this)

            val release: () -> Unit = {
                val manager = BindingManager.INSTANCE
                BindingManager.dispatch(
                    arrayOf<Any?>(manager), -66267942, 66267942,
                    System.identityHashCode(manager)
                )
            }
            release
        }

        // The data map is used as is; the notification part of the RemoteMessage is not read.
        val message = remoteMessage.data

        log(decode(null, "", null, 127 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0))).intern() + message)

        // The map goes through Gson twice, first to a JSON object of string pairs and then into
        // Notification.Data. Keys with no matching field are dropped in the second step.
        val json = Gson().toJson(message)
        handlePayload(json, completion)
    }

    /**
     * Initialises the Firebase app unless an initialisation is already running;
     * in that case [completion] is invoked right away.
     */
    private fun runOnce(completion: () -> Unit) {
        // A caller arriving while initialisation is running does not wait: its completion runs at
        // once, possibly before the named app exists.
        if (running.not()) {
            running = true

            this.makeInit(retry = true, completion = {
                running = false
                completion.invoke()
            })


        } else {
            completion.invoke()
        }
    }

    /**
     * Set by makeInit's scan when a registered FirebaseApp already carries the tag name, which
     * makes makeInit skip creation. deleteInstallation clears it.
     */
    private var hasMatchingApp = false

    /**
     * Entry point for a token request with a callback. Setting tokenRequested first means the
     * first failure of this request deletes the installation and starts over instead of retrying.
     */
    internal fun getInstanceID(completion: Callback) {

        tokenRequested = true

        runOnce {
            getInstanceToken(completion, retry = true)
        }
    }

    /**
     * The order on a failed task is: delete the installation if tokenRequested is set, otherwise
     * retry once after 1000 ms if retry is set, otherwise report Failure.Error.Unknown. For
     * example, getInstanceID fails, the installation is deleted, runOnce refetches with retry true
     * and fails again, tokenRequested is now false so one delayed retry runs, and its failure
     * reaches the callback.
     */
    private fun getInstanceToken(callback: Callback? = null, retry: Boolean = true) {
        try {

            // FirebaseApp.getInstance throws when no app is registered under tag, for example when
            // onNewToken arrives before makeInit has run. The outer catch turns that into an
            // FCMToken failure.
            var firebaseApp = FirebaseApp.getInstance(tag)
            FirebaseInstanceId.getInstance(firebaseApp).instanceId
                .addOnCompleteListener(OnCompleteListener { task: Task<InstanceIdResult?> ->
                    if (!task.isSuccessful) {

                        log(
                            decodeKeyed(
                                "", "", View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                TextUtils.indexOf("", "", 0) - 1788006571, ""
                            ).intern() + task.exception
                        )

                        if (tokenRequested) {
                            deleteInstallation(callback)
                            return@OnCompleteListener
                        }

                        if (retry) {
                            DelayedExecutor.execute(decode(null, "", null, 127 - TextUtils.indexOf("", "", 0)).intern(), 1000) {
                                getInstanceToken(callback, false)
                            }
                            return@OnCompleteListener
                        }

                        if (callback == null) {
                            return@OnCompleteListener
                        }
                        val error = Failure.Error.Unknown
                        val mask = (android.os.Process.getThreadPriority(0) + 20 shr 6).toChar()
                        val shift = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1305149401
                        callback.failure(
                            Failure(
                                error = error,
                                reason = decodeKeyed("", "", mask, shift, "").intern() + task.exception
                            )
                        )
                        return@OnCompleteListener
                    }

                    //Get new Instance ID token
                    val readyToken = task.result?.token
                    // A task that succeeds with a token goes on to handleToken. A task that
                    // succeeds with a null token reports FCMToken without any retry.
                    readyToken?.let {
                        logToken(decode(null, "", null, 127 - Gravity.getAbsoluteGravity(0, 0)).intern(), it)

                        handleToken(it, callback)

                    } ?: let {
                        val mask = (3905 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                        val shift = 1 - SystemClock.elapsedRealtimeNanos().compareTo(0L)
                        log(decodeKeyed("", "", mask, shift, "").intern())
                        callback?.failure(Failure(error = Failure.Error.FCMToken))
                    }
                })
        } catch (exception: Exception) {
            // The callback is notified before logging, and with a null callback, as from
            // onNewToken, the failure is only logged.
            callback?.failure(
                Failure(
                    error = Failure.Error.FCMToken,
                    reason = decode(null, "", null, 127 - TextUtils.getCapsMode("", 0, 0)).intern() + exception
                )
            )
            log(decode(null, "", null, (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 127).intern() + exception)
        }
    }


    /**
     * Clears the installation so the next instance-id request starts over. firebaseApp selects
     * which instance to delete, and the default instance is used when it is null.
     */
    private fun deleteInstallation(callback: Callback?) {
        try {
            (firebaseApp?.let { FirebaseInstallations.getInstance(it) } ?: FirebaseInstallations.getInstance()).delete()
                .addOnCompleteListener { task ->

                    if (task.isComplete) {
                        // Clearing the three flags makes runOnce run makeInit's scan again. The
                        // scan may set hasMatchingApp back to true if the named app is still
                        // registered.
                        log(decode(null, "", null, 126 - ExpandableListView.getPackedPositionChild(0L)).intern())
                        tokenRequested = false
                        hasMatchingApp = false
                        firebaseApp = null
                        runOnce {
                            // Refetches with retry defaulting to true. tokenRequested is now
                            // false, so a failure of this fetch retries instead of deleting again.
                            getInstanceToken(callback)
                        }
                        return@addOnCompleteListener
                    }

                    callback?.failure(
                        Failure(
                            error = Failure.Error.FCMToken,
                            reason = decode(null, "", null, 127 - View.getDefaultSize(0, 0)).intern() + task.exception
                        )
                    )
                    val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val mask = (timeout.compareTo(0L) + 37461).toChar()
                    val shift = 1822885603 - SystemClock.currentThreadTimeMillis().compareTo(-1L)
                    log(decodeKeyed("", "", mask, shift, "").intern() + task.exception)
                }
        } catch (exception: Exception) {
            // A throw while getting or deleting the installation reaches the callback as FCMToken
            // and is then logged.
            if (callback != null) {
                val error = Failure.Error.FCMToken
                val mask = View.resolveSize(0, 0).toChar()
                val shift = (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 493026927
                callback.failure(
                    Failure(
                        error = error,
                        reason = decodeKeyed("", "", mask, shift, "").intern() + exception
                    )
                )
            }
            val mask = (64208 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
            val shift = signOf(PointF.length(0.0f, 0.0f))
            log(decodeKeyed("", "", mask, shift, "").intern() + exception)
        }

    }

    /**
     * Decides whether the stored token changes. Stored "A" with a new "B" stores "B", calls
     * forceValue and reports success. Stored "B" with a new "B" only logs an event and reports
     * success. No stored value stores the token as a change.
     */
    private fun handleToken(token: String, callback: Callback?) {

        // Re-arms tokenRequested, so the next failed request in a later cycle deletes the
        // installation again.
        tokenRequested = true

        val tokenItem = this.tokenItem()

        logToken(decode(null, "", null, (ViewConfiguration.getLongPressTimeout() shr 16) + 127).intern(), tokenItem.cachedValue())

        var sendToServer = false

        // Presence is checked with value(), while the comparison below uses cachedValue(). The
        // branch depends on both returning the same stored token.
        if (tokenItem.value() != null) {
            if (tokenItem.cachedValue()!! != token) {
                val mask = (KeyEvent.getModifierMetaStateMask().toByte() + 40379).toChar()
                val shift = 1498687755 - (android.os.Process.myTid() shr 22)
                logEvent(decodeKeyed("", "", mask, shift, "").intern())
                tokenItem.setCachedValue(token)

                sendToServer = true
            }
        } else {
            val mask = (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
            val shift = View.MeasureSpec.makeMeasureSpec(0, 0)
            logEvent(decodeKeyed("", "", mask, shift, "").intern())
            tokenItem.setCachedValue(token)

            sendToServer = true
        }


        if (sendToServer) {
            try {
                // UserNotAuthenticatedException from forceValue ends the method with
                // SecurityUserAuthenticationNeeded, and success is not reported. Any other
                // exception from forceValue is not caught here.
                tokenItem.forceValue()
            } catch (exception: UserNotAuthenticatedException) {
                callback?.failure(Failure(Failure.Error.SecurityUserAuthenticationNeeded))
                return
            }

            logEvent(decode(null, "", null, 127 - View.getDefaultSize(0, 0)).intern())

            callback?.success()
        } else {
            val mask = signOf(AudioTrack.getMinVolume()).toChar()
            val shift = -1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)
            logEvent(decodeKeyed("", "", mask, shift, "").intern())
            callback?.success()
        }
    }

    /**
     * Each call builds a new TokenItem over the token key and passes it to TokenHelper.touch.
     * handleToken keeps one instance so that its reads and writes go through the same item.
     */
    internal fun tokenItem(): TokenItem {
        val item = TokenItem(ConfigHolder.Keys.Token())
        TokenHelper.touch(item)
        return item
    }

    /**
     * On success, completion is passed to operationType.handle. If parsing or handling throws, the
     * payload is logged and completion is invoked here, so the BindingManager release from
     * onMessageReceived still runs.
     */
    private fun handlePayload(payload: String, completion: (() -> Unit)?) {
        try {
            val notificationData = GsonBuilder().create().fromJson(payload, Notification.Data::class.java)
            notificationData.operationType.handle(notificationData, completion)
        } catch (exception: Exception) {
            val mask = (KeyEvent.getDeadChar(0, 0) + 17444).toChar()
            val shift = android.os.Process.getElapsedCpuTime().compareTo(0L) - 197530127
            log(decodeKeyed("", "", mask, shift, "").intern() + payload)
            completion?.invoke()
        }
    }


    /**
     * The constants and arrays here feed the text helpers. decode reads alphabet, SEED, fromBytes
     * and fromChars, decodeKeyed folds the key constants, and methodName reads methodNameData.
     */
    companion object {
        private val methodNameData: ByteArray? = byteArrayOf()
        private val alphabet: CharArray? = charArrayOf()
        private const val SEED = -225359603
        private val fromChars = true
        private val fromBytes = true
        private const val LONG_KEY = 1468013271112766898L
        private const val INT_KEY = -834906702
        private const val CHAR_KEY = '\u1f8c'
        private const val KEY_MASK = 0x145f6e4ace3c55b2L

        private fun log(message: String) {
            // Sends the message to Logger2 with an empty LogArg array and no token or category.
            Logger2.dispatch(arrayOf<Any?>(message, null, arrayOf<LogArg>(), 2, null), 244827144, -244827142, 2)
        }

        private fun logToken(message: String, token: String?) {
            // Wraps the token in TokenWrapper and tags the entry with the TOKEN category, so the
            // raw token string is not placed directly in the arguments.
            Logger2.dispatch(
                arrayOf<Any?>(message, TokenWrapper(token), EventCodes.Category.TOKEN),
                288731985, -288731985, System.currentTimeMillis().toInt()
            )
        }

        private fun logEvent(message: String) {
            // Logs a token-related event under the TOKEN category, without a token value.
            Logger2.dispatch(
                arrayOf<Any?>(message, EventCodes.Category.TOKEN, arrayOf<LogArg>()),
                1002535177, -1002535176, System.currentTimeMillis().toInt()
            )
        }

        /**
         * NaN fails both comparisons, so it gives -1. For example, signOf(0.0f) gives 0 and
         * signOf(2.5f) gives 1.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        // Reflective failures are reported with their underlying cause
        private inline fun <T> unwrapped(block: () -> T): T =
            try {
                block()
            } catch (throwable: Throwable) {
                throw throwable.cause ?: throwable
            }

        /**
         * The lookup runs only the first time a key is seen, and later calls reuse the stored
         * Method. Because all callers share ReflectionCache.methods, each distinct lookup needs
         * its own key.
         */
        private inline fun cachedMethod(key: Int, lookup: () -> Method): Method {
            val methods = ReflectionCache.methods
            var method = methods[key]
            if (method == null) {
                method = lookup()
                methods[key] = method
            }
            return method as Method
        }

        // Moves the decode cursor on by one position through a reflectively resolved helper
        private inline fun advance(cursor: Any, loadType: () -> Any) {
            // The helper is static and receives the cursor as both arguments. Its name is built by
            // methodName from the size of methodNameData.
            unwrapped {
                cachedMethod(-1511805246) {
                    val type = loadType() as Class<*>
                    val size = methodNameData!!.size.toByte()
                    val shift = (size - 4).toByte()
                    type.getMethod(methodName(size.toInt(), shift, shift.toShort()), Any::class.java, Any::class.java)
                }.invoke(null, cursor, cursor)
            }
        }

        // Decodes an obfuscated string by indexing the alphabet backwards from the input
        private fun decode(chars: String?, bytes: String?, codes: IntArray?, offset: Int): String {
            // Exactly one of bytes, chars or codes is used, chosen by fromBytes and then
            // fromChars. The other inputs may be null.
            val byteData = bytes?.toByteArray(charset(""))
            val charData = chars?.toCharArray()
            val cursor = DecodeCursor()
            var table = alphabet
            // When alphabet is present, each table character is first converted through a
            // reflectively resolved static method that takes its int code. The converted copy
            // replaces the table for this call only.
            if (table != null) {
                val source: CharArray = table
                val mapped = CharArray(source.size)
                for (index in source.indices) {
                    val value = source[index]
                    mapped[index] = unwrapped {
                        cachedMethod(1195193080) {
                            (ReflectionCache.loadClass(
                                TextUtils.getCapsMode("", 0, 0) + 8,
                                View.getDefaultSize(0, 0) + 65,
                                TextUtils.getOffsetBefore("", 0).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        }.invoke(null, value.code) as Char
                    }
                }
                table = mapped
            }
            // The key is computed once per call by passing SEED to a reflectively resolved static
            // method, and it is subtracted from every looked-up table character.
            val key = unwrapped {
                cachedMethod(-1006405510) {
                    val base = View.resolveSizeAndState(0, 0, 0) + 9
                    val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val type = ReflectionCache.loadClass(
                        base,
                        91 - timeout.compareTo(0L),
                        ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 44116).toChar()
                    ) as Class<*>
                    type.getMethod(methodName(7, 0, 0), Int::class.javaPrimitiveType)
                }.invoke(null, SEED) as Int
            }
            // Every mode reads its input backwards. With a length of 3, out[0] comes from input[2]
            // and out[2] from input[0]. The char and int modes subtract offset from the input code
            // before indexing the table, while the byte mode adds it.
            if (!fromBytes) {
                if (fromChars) {
                    val out = CharArray(charData!!.size)
                    cursor.length = out.size
                    cursor.index = 0
                    while (cursor.index < cursor.length) {
                        val position = cursor.index
                        // The char mode advances the cursor through the reflective helper, whereas
                        // the int mode below increments the index directly.
                        out[position] = (table!![charData[cursor.length - 1 - position].code - offset].code - key).toChar()
                        advance(cursor) {
                            ReflectionCache.loadClass(
                                57 - AndroidCharacter.getMirror('0').code,
                                (ViewConfiguration.getScrollBarSize() shr 8) + 468,
                                ExpandableListView.getPackedPositionType(0L).toChar()
                            )
                        }
                    }
                    return String(out)
                }
                val out = CharArray(codes!!.size)
                cursor.length = out.size
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    val position = cursor.index
                    out[position] = (table!![codes[cursor.length - 1 - position] - offset].code - key).toChar()
                    cursor.index = position + 1
                }
                return String(out)
            }
            val out = CharArray(byteData!!.size)
            cursor.length = out.size
            cursor.index = 0
            while (cursor.index < cursor.length) {
                val position = cursor.index
                // Bytes are signed, so offset must lift every byte into the table's index range.
                out[position] = (table!![byteData[cursor.length - 1 - position] + offset].code - key).toChar()
                advance(cursor) {
                    ReflectionCache.loadClass(
                        9 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                        (ViewConfiguration.getScrollBarSize() shr 8) + 468,
                        Gravity.getAbsoluteGravity(0, 0).toChar()
                    )
                }
            }
            return String(out)
        }

        // Decodes an obfuscated string with a rolling key mixed through reflectively resolved helpers
        private fun decodeKeyed(table: String?, data: String?, mask: Char, shift: Int, key: String?): String {
            val keyChars = key?.toCharArray()
            val dataChars = data?.toCharArray()
            val tableChars = table?.toCharArray()
            val cursor = CursorState()
            val state = keyChars!!.copyOf()
            val mixTable = tableChars!!.copyOf()
            state[0] = (state[0].code xor mask.code).toChar()
            mixTable[2] = mixTable[2] + shift
            val out = CharArray(dataChars!!.size)
            cursor.index = 0
            while (cursor.index < out.size) {
                // first and second are indices that helpers compute from the cursor state. first
                // indexes mixTable and second indexes both mixTable and state.
                val first = unwrapped {
                    cachedMethod(539034380) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val maxVolume = AudioTrack.getMaxVolume()
                        (ReflectionCache.loadClass(
                            timeout.compareTo(0L) + 6,
                            threadTime.compareTo(-1L) + 800,
                            (41948 - signOf(maxVolume)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                    }.invoke(null, cursor) as Int
                }
                val second = unwrapped {
                    cachedMethod(109141417) {
                        (ReflectionCache.loadClass(
                            9 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            View.resolveSize(0, 0) + 31,
                            Color.alpha(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                    }.invoke(null, cursor) as Int
                }
                // The key position cycles through four slots: cursor index 5 uses state[1].
                val product = state[cursor.index % 4].code * 32718
                val tableChar = mixTable[first]
                // This helper feeds the product and table character into the cursor. Its result,
                // read later through cursor.current, becomes the new state entry.
                unwrapped {
                    cachedMethod(-76696510) {
                        val type = ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0) + 9,
                            (KeyEvent.getMaxKeyCode() shr 16) + 533,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        type.getMethod(
                            methodName(0, 0, 0), Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                    }.invoke(null, cursor, product, tableChar.code)
                }
                val nextProduct = state[second].code * 32718
                val nextTableChar = mixTable[first]
                // The mixed character replaces mixTable[second], so each position's output depends
                // on the table changes made at earlier positions.
                val mixed = unwrapped {
                    cachedMethod(-2106173411) {
                        val type = ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0) + 10,
                            673 - Color.blue(0),
                            (Gravity.getAbsoluteGravity(0, 0) + 6658).toChar()
                        ) as Class<*>
                        type.getMethod(methodName(2, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    }.invoke(null, nextProduct, nextTableChar.code) as Char
                }
                mixTable[second] = mixed
                state[second] = cursor.current
                val position = cursor.index
                // Every operand after the first XOR is a compile-time constant, so they fold into
                // one fixed value. Each output character is then state[second] XOR the data
                // character XOR that value, truncated to a Char.
                val value = (state[second].code xor dataChars[position].code).toLong() xor
                        (LONG_KEY xor KEY_MASK) xor
                        (INT_KEY.toLong() xor KEY_MASK).toInt().toLong() xor
                        (CHAR_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()
                out[position] = value.toInt().toChar()
                cursor.index = position + 1
            }
            return String(out)
        }

        // Builds a reflective method name from the running sum of the name data bytes
        private fun methodName(start: Int, count: Byte, offset: Short): String {
            var position = 4 - offset * 4
            val data = methodNameData
            var value = 105 - start
            val length = 1 - count * 4
            val out = ByteArray(length)
            val last = length - 1
            var index = 0
            if (data == null) {
                value += last
                position++
            }
            while (true) {
                out[index] = value.toByte()
                if (index == last) {
                    // Each byte is masked to 0..255 before becoming a Char, so every byte value
                    // maps to exactly one character code.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                value += data!![position]
                index++
                position++
            }
        }
    }
}
