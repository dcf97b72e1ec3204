/*
 * Registers a payment card with the wallet backend and stores the keys that come back. register
 * reads stored device values from the keystore, derives a session key from the stored seed and
 * saves it. It then sends that session key, encrypted, together with the card number, device data
 * and supported algorithm names. The asynchronous result goes to onResponse on success or to
 * notifyFailure on error, and both clear the session key afterwards. So register must save the
 * session key before the request is sent.
 */
package app.payment

import android.os.Process
import android.security.keystore.UserNotAuthenticatedException
import android.util.Base64
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import kotlin.math.sign

/**
 * callback receives the outcome through the span wrapper, and traceId ties the registration span
 * to the caller's trace.
 */
class CardRegistration(val callback: Callback, private val traceId: String) {

    /**
     * Registers the card: builds a session key, sends the registration request
     * and stores the returned keys once the response arrives.
     */
    fun register(pan: String) {
        val wallet = WalletManager.getInstance()
        val device = DeviceIdProvider.getInstance()
        // The span is opened first so that success and both failure paths can report through it,
        // and it also supplies the trace context sent with the request.
        val wrapper = SpanWrapper.start(
            ContextConstants.REGISTRATION,
            SpanKind.INTERNAL,
            traceId
        )
        val ts = KeyStoreUnwrapTask(Alias.Stored.DeviceName())
        ts.load()
        val sbPtr = KeyStoreUnwrapTask(Alias.Stored.KeySeed())
        sbPtr.load()
        val ag = ts.stringValue() ?: ""
        // ts is cleared as soon as its string is read, and later steps use only ag.
        ts.clear()
        val sessionAlias = Alias.Stored.SessionKey()
        // The seed accessor is resolved by name at runtime.
        val wrapPtr = try {
            // The seed accessor is looked up by reflection on sbPtr, so a missing method shows up
            // only at runtime.
            KeyStoreUnwrapTask::class.java.getMethod(encodePropName("")).invoke(sbPtr) as String
        } catch (ite: Throwable) {
            // Reflection wraps exceptions thrown by the accessor, and rethrowing the cause gives
            // callers the original exception type.
            throw ite.cause ?: ite
        }
        // The derived key is saved under the session alias because onResponse and notifyFailure
        // reach it only through the keystore.
        KeyStoreUnwrapTask(sessionAlias, SpiPtr.deriveKey(wrapPtr).encoded).save()

        try {
            val cl =
                KeyStoreUnwrapTask(Alias.Stored.DeviceType()).also { it.load() }
            val xy = cl.stringValue() ?: ""
            val rr =
                KeyStoreUnwrapTask(Alias.Stored.SessionKey()).also { it.load() }
            val zz = rr.value() as ByteArray
            // ok holds the session key encrypted by SpiPtr.encryptKey and encoded by Bytes, so the
            // server can wrap its returned keys with it.
            val ok = Bytes.encode(SpiPtr.encryptKey(zz))

            val securePub = Providers.publicKeyOf(SdkContext.getInstance().context)
            val cfg = SpiPtr.Supported.names()

            val body = RegistrationRequest(
                wallet,
                device,
                xy,
                pan,
                ag,
                ok,
                true,
                securePub,
                cfg
            )

            val svc = ApiServiceFactory.buildService(WalletRegistrationApi::class.java).register(
                "",
                wrapper.traceContext(),
                body
            )
            // The response headers map is ignored, and only the Registration is passed to
            // onResponse.
            Subscriber(
                { registration: Registration?, _: Map<String, String> -> onResponse(wrapper, registration) },
                { failure: Failure -> notifyFailure(wrapper, failure) }
            ).execute(svc)
        } catch (e: UserNotAuthenticatedException) {
            // Keystore access that needs user authentication is reported as
            // SecurityUserAuthenticationNeeded.
            wrapper.fail(callback, Failure(Failure.Error.SecurityUserAuthenticationNeeded))
        }
    }

    private fun notifyFailure(wrapper: SpanWrapper, failure: Failure) {
        // The session key is cleared before the callback hears of the failure.
        KeyStoreUnwrapTask(Alias.Stored.SessionKey()).clear()
        wrapper.fail(callback, failure)
    }

    private fun onResponse(wrapper: SpanWrapper, registration: Registration?) {
        if (registration != null) {
            Logger.debug(
                decode("", View.getDefaultSize(0, 0), "", "", (Process.myPid() shr 22).toChar()) + registration
            )

            val pf = registration.registrationResponse!!.macKey
            val priv =
                KeyStoreUnwrapTask(Alias.Stored.SessionKey()).also { it.load() }
            val authKey = priv.value() as ByteArray

            // Both returned keys arrive as Base64 without line wraps and are decrypted with the
            // same session key bytes.
            val encData = Base64.decode(pf.encKey, Base64.NO_WRAP)
            val localArr = SpiPtr.decrypt(encData, authKey)
            val pinkey = Base64.decode(pf.pin3DesKey, Base64.NO_WRAP)
            val shtPtr = SpiPtr.decrypt(pinkey, authKey)
            // authKey is wiped once both decryptions are done, so the raw session key stays in
            // memory no longer than needed.
            Bytes.wipe(authKey)

            // Both keys are stored before the state change, so anything reacting to
            // RegisteredWithoutCvm can already load them.
            KeyStoreUnwrapTask(Alias.Stored.EncryptionKey(), localArr, SpiPtr.Algorithms.DEFAULT).save()
            KeyStoreUnwrapTask(Alias.Stored.PinKey(), shtPtr, SpiPtr.Algorithms.DEFAULT).save()

            StateMachine.moveTo(StateMachine.State.RegisteredWithoutCvm, wrapper.traceContext())
            wrapper.complete(callback, registration.registrationResponse)
        } else {
            // A null registration is reported as Failure.Error.Unknown, with a message built by
            // decode from values computed at runtime.
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val childSign = packedPositionForChild.sign
            val lowMask = childSign and 0xf4bc
            val highMask = (childSign xor 0xf4bc) or lowMask
            wrapper.fail(
                callback,
                Failure(
                    Failure.Error.Unknown,
                    decode(
                        "",
                        -1444158100 - globalActionKeyTimeout.sign.inv() - 1,
                        "",
                        "",
                        ((lowMask xor highMask) + ((highMask and lowMask) shl 1)).toChar()
                    )
                )
            )
        }
        // The session key is only needed for this exchange.
        KeyStoreUnwrapTask(Alias.Stored.SessionKey()).clear()
    }

    // Decodes an obfuscated string constant using a keyed mixing round per character.
    private fun decode(obf: String, keySeed: Int, label: String, token: String, tag: Char): String {
        val propsChars = label.toCharArray()
        val typesChars = token.toCharArray()
        val dataChars = obf.toCharArray()
        val props = propsChars.clone()
        val types = typesChars.clone()
        // tag and keySeed alter one entry each of the label and token copies before mixing, and
        // the output has one character per character of obf.
        props[0] = (props[0].code xor tag.code).toChar()
        types[2] = (types[2].code + keySeed).toChar()
        var offset = 0
        val out = CharArray(dataChars.size)
        while (offset < out.size) {
            MixRound.mix(props, types, offset)
            val avalanche =
                (dataChars[offset].code xor props[(offset + 3) % 4].code).toLong() xor keyLong xor
                    keyInt.toLong() xor keyChar.code.toLong()
            out[offset] = avalanche.toInt().toChar()
            offset++
        }
        return String(out)
    }

    // Decodes an obfuscated string constant; the first character is the per-string key.
    private fun encodePropName(k: String): String {
        // Output character j is k[j + 1] XORed with (j + 1) times the code of k[0] and with the
        // low 16 bits of stringKey, so the result is one character shorter than k; for key code 2
        // and j = 2 the multiplier term is 6.
        val kc = k.toCharArray()
        val key = kc[0].code
        val xor = CharArray(kc.size - 1)
        var i = 1
        while (i < kc.size) {
            xor[i - 1] = ((kc[i].code xor i * key).toLong() xor stringKey).toInt().toChar()
            i++
        }
        return String(xor)
    }

    companion object {
        /**
         * keyLong, keyInt and keyChar are XORed into every character by decode, and stringKey is
         * used by encodePropName.
         */
        private val keyLong: Long = 1711388044047426093L
        private val keyInt: Int = 0
        private val keyChar: Char = '\u0000'
        private val stringKey: Long = -1739977806362646662L
    }
}
