/*
 * Acts as a callback that takes a possibly null session. With no session it sends a SEND UI event
 * with the repository's tracking context. Otherwise it builds an Item from the session's user,
 * token, role level and joined entity names plus the constructor's source and details, and hands
 * it to the repository with the mode and tracker.
 */
package app.ui

class ReportSender(
    private val reportSource: String,
    private val reportDetails: String,
    private val repository: AuthRepository,
    private val mode: Int,
    private val tracker: SessionTracker
) : (AuthSession?) -> Unit {

    /**
     * Lets the instance be passed wherever a session callback is expected; it only delegates.
     */
    override fun invoke(session: AuthSession?) {
        sendReport(session)
    }

    fun sendReport(session: AuthSession?) {

        // A null session stops after the event is sent, so no item is built or forwarded.
        if (session == null) {

            tracker.sendEvent(
                UiEvent(
                    UiEvent.ActionType.SEND,
                    decode(charArrayOf()).intern()
                ),
                repository.trackingContext
            )

            return
        }

        // Entity names are joined in the order of the user's entities list.
        val item =
            Item(
                session.user.id,
                session.user.displayName,
                session.user.email,
                reportSource,
                session.token,
                reportDetails,
                session.role.level,
                session.user.entities
                    .joinToString(decode(charArrayOf()).intern()) {
                        it.entityName.toString()
                    }
            )

        repository.forwardRequest(item, mode, tracker)
    }

    private companion object {
        const val KEY: Long = 1386749024085447408L

        // The first char is the seed; each following char is xored with its index times the seed and with KEY.
        fun decode(chars: CharArray): String {
            val seed = chars[0]
            val out = CharArray(chars.size - 1)
            for (i in 1 until chars.size) {
                out[i - 1] = (chars[i].code.toLong() xor (i * seed.code).toLong() xor KEY).toInt().toChar()
            }
            return String(out)
        }
    }

}
