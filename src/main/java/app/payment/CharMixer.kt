package app.payment

/*
 * The long-keyed string decoder under the name SagaState calls it by. Like the others in
 * StringCiphers.kt it holds no table: it only frames its input with the four key characters that
 * its caller skips (see the README, "Hidden strings").
 */
object CharMixer {
    @JvmStatic fun unmix(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
}
