package ui

import com.cysafen.cbp.sps.app.R

/** Addresses of the web pages that the app opens, from its configuration (string resources). */
object UrlProvider {
    fun supportUrl(): String = AppContextHolder.instance.context.getString(R.string.support_url)
}
