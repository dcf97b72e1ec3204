/*
 * Kinds of contact line with an optional icon and Linkify mask; Label has neither and uses the
 * label view type, the others the default contact type.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.contact

import android.text.util.Linkify
import com.cysafen.cbp.sps.app.R

enum class ContactInfoType(
    val icon: Int?,
    val autolink: Int?,
    val viewType: ContactInfoViewType = ContactInfoViewType.ITEM_CONTACT
) {
    Email(R.drawable.ic_mail, Linkify.EMAIL_ADDRESSES),
    Phone(R.drawable.ic_phone, Linkify.PHONE_NUMBERS),
    Web(R.drawable.ic_link, Linkify.WEB_URLS),
    Label(null, null, ContactInfoViewType.ITEM_LABEL)
}
