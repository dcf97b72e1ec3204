/*
 * Holds one log entry and flattens it to and from a Parcel, and the Parcel constructor must read
 * the fields in the order writeToParcel writes them: level name, text, tag, then epoch
 * milliseconds.
 */
package com.talrolio.mpos.sdk.core.debug.logger

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal open class Message(
        val priority: MessageType,
        val messageText: String,
        val tag: String,
        val date: Date = Date()
) : Parcelable {

    /**
     * Renders a line such as 14:03:07.125 - ERROR - Reader - Timeout.
     */
    override fun toString(): String =
        "${formatDate()} - $priority - $tag - $messageText"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(priority.name)
            writeString(messageText)
            writeString(tag)
            writeLong(date.time)
        }
    }

    /**
     * Creates a fresh formatter on each call, using the default locale.
     */
    internal fun formatDate() = SimpleDateFormat(timeFormat, Locale.getDefault()).format(date)

    /**
     * Null strings are read as empty, and an empty level name makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
            MessageType.valueOf(parcel.readString() ?: EMPTY),
            parcel.readString() ?: EMPTY,
            parcel.readString() ?: EMPTY,
            Date(parcel.readLong())
    )

    private val timeFormat = "HH:mm:ss.SSS"

    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message = Message(parcel)
        override fun newArray(size: Int): Array<Message?> = arrayOfNulls(size)
        private const val EMPTY = ""
    }
}
