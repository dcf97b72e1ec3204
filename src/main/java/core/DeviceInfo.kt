package core

import android.os.Build
import java.io.File
import java.util.concurrent.TimeUnit

/** A command the SDK runs on the device for its traces. */
open class ShellCommand(val line: List<String>) {
    class Builtin {
        /** The device's identity as the shell sees it. */
        class BasicQuery : ShellCommand(listOf("id"))

        /** The build's tags as the system properties give them. */
        class ExtendedQuery : ShellCommand(listOf("getprop", "ro.build.tags"))
    }
}

/** Runs a [ShellCommand] and keeps its output. */
open class CommandRunner(private val command: ShellCommand) {
    private var output: String? = null

    open fun execute() {
        output = try {
            val process = ProcessBuilder(command.line).redirectErrorStream(true).start()
            try {
                val text = process.inputStream.bufferedReader().use { it.readText() }.trim()
                process.waitFor(2, TimeUnit.SECONDS)
                text.ifEmpty { null }
            } finally {
                process.outputStream.close()
                process.destroy()
            }
        } catch (e: Exception) {
            null
        }
    }

    fun output(): String? = output
}

/** A runner whose command may be missing on the device: it reports that in its output. */
class ExtendedCommandRunner(command: ShellCommand) : CommandRunner(command) {
    override fun execute() {
        if (File("/system/bin/getprop").exists()) super.execute()
    }
}

/** The environment the SDK runs in, for its traces. */
class EnvironmentInfo private constructor() {
    fun describe(): String = "${Build.MANUFACTURER} ${Build.MODEL} (${Build.HARDWARE}) Android ${Build.VERSION.RELEASE}"

    companion object {
        val instance = EnvironmentInfo()
    }
}

/** Where device properties are read from. */
class DeviceInfo {
    enum class Source {
        SYSTEM;

        fun read(): String = "${Build.FINGERPRINT} ${Build.TYPE} ${Build.TAGS}"
    }
}

/** The push service the app plays on: its flags and version, when the app has given them (provideAppInfo). */
class PlayerInfo private constructor() {
    private fun appInfo() = (DeviceStatus.Factory.dispatch(arrayOf(DeviceStatus.factory), 0, 0, 0) as DeviceStatus).appInfo()

    fun flags(): String? = appInfo()?.get("flags")

    fun pushVersion(): String? = appInfo()?.get("pushVersion")

    companion object {
        val instance = PlayerInfo()
    }
}

/** The working state of the SDK's long-keyed string decoder; it holds no key. */
class CharCipher {
    var index = 0
    var offset = 0

    companion object {
        /** The four key characters the decoder reads first, followed by the encoded text. */
        fun prepare(key: Long, input: CharArray?, seed: Int): CharArray {
            val head = CharArray(4) { ((key ushr (16 * it)) + seed).toInt().toChar() }
            return head + (input ?: CharArray(0))
        }
    }
}
