/*
 * Integer codes that tell contact rows apart from label rows.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.contact

enum class ContactInfoViewType(val value: Int) {
    ITEM_CONTACT(0),
    ITEM_LABEL(-1),
}
