package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import com.cysafen.cbp.sps.app.shared.ReceiptInfo
import java.io.Serializable

/** One period of the activity: its receipts and their counts and totals; a blank item is a loading placeholder. */
class ActivityHistoryItem(val info: ReceiptInfo = ReceiptInfo()) : Serializable
