package core

/** The categories of the SDK's log events. */
class EventCodes {
    enum class Category { TOKEN }
}

/** A token in a log line: only its end is shown. */
class TokenWrapper(private val token: String?) {
    override fun toString(): String = token?.let { "***" + it.takeLast(4) } ?: "null"
}

/** Runs a task once after a delay, on a timer thread. */
object DelayedExecutor {
    fun execute(name: String, delayMillis: Long, task: () -> Unit) {
        val timer = java.util.Timer(name.ifEmpty { "sdk-retry" }, true)
        timer.schedule(object : java.util.TimerTask() {
            override fun run() {
                try { task() } finally { timer.cancel() }
            }
        }, delayMillis)
    }

    fun execute(name: String, delayMillis: Int, task: () -> Unit) = execute(name, delayMillis.toLong(), task)
}
