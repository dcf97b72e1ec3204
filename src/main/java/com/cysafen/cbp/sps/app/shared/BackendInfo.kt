package com.cysafen.cbp.sps.app.shared

/** The backend that the tracing reaches: its address, the headers it asks for, and a proxy if any. */
class BackendInfo(private val url: String, private val headers: List<Pair<String, String>>?, private val proxy: String?) {
    fun url() = url

    fun headers() = headers

    fun proxy() = proxy

    companion object {
        fun default() = BackendInfo("", null, null)
    }
}
