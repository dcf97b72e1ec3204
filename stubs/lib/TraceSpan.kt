/* Stand-in for the tracing library's span (see Tracer.kt). */
package lib

import io.jaegertracing.thriftjava.Span
import io.jaegertracing.thriftjava.Tag
import io.jaegertracing.thriftjava.TagType

class TraceSpan internal constructor(
    private val tracer: Tracer,
    private val traceIdValue: Long,
    private val spanIdValue: Long,
    private val encoder: TagEncoder?,
) {
    private val tags = LinkedHashMap<String, Tag>()
    private val custom = LinkedHashMap<String, String>()
    private var startMicros = System.currentTimeMillis() * 1000
    private var active = false
    private var ended = false

    fun start() {
        startMicros = System.currentTimeMillis() * 1000
    }

    fun activate() {
        active = true
    }

    fun traceId(): String = java.lang.Long.toHexString(traceIdValue)

    fun spanId(): String = java.lang.Long.toHexString(spanIdValue)

    /** The span's tags as text, for passing its context on (e.g. as request headers). */
    fun attributes(): Map<String, String> =
        mapOf("traceparent" to "00-${traceId().padStart(32, '0')}-${spanId().padStart(16, '0')}-01") + custom

    private fun key(key: Enum<*>?) = encoder?.encodeStringTag(key, null)?.first ?: key?.name ?: "-1"

    fun putString(key: Enum<*>?, value: String?) {
        tags[key(key)] = Tag(key(key), TagType.STRING).setVStr(value ?: "")
    }

    fun putInt(key: Enum<*>?, value: Int) {
        tags[key(key)] = Tag(key(key), TagType.LONG).setVLong(value.toLong())
    }

    fun putBoolean(key: Enum<*>?, value: Boolean) {
        tags[key(key)] = Tag(key(key), TagType.BOOL).setVBool(value)
    }

    fun putEnum(key: Enum<*>?, value: Enum<*>?) = putString(key, value?.name)

    fun putValue(key: Enum<*>?, value: Any?) = when (value) {
        is Int -> putInt(key, value)
        is Long -> tags.set(key(key), Tag(key(key), TagType.LONG).setVLong(value))
        is Boolean -> putBoolean(key, value)
        is Enum<*> -> putEnum(key, value)
        else -> putString(key, value?.toString())
    }

    fun putCustomString(key: String, value: String) {
        custom[key] = value
        tags[key] = Tag(key, TagType.STRING).setVStr(value)
    }

    fun end() {
        if (ended) return
        ended = true
        val now = System.currentTimeMillis() * 1000
        val span = Span(traceIdValue, 0, spanIdValue, 0, "span", 1, startMicros, now - startMicros)
        span.setTags(tags.values.toList())
        tracer.finished(span)
    }
}
