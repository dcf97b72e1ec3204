/*
 * A callback that ignores its argument and logs that a receipt was updated.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.type

import ui.Logger2

internal val ReceiptUpdatedLogger: (Any?) -> Unit = {
    Logger2.log("Receipt updated")
}
