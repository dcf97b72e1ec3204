/*
 * Holds a start and end date as strings, both empty by default, in a Serializable request.
 */
package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import java.io.Serializable

data class ReceiptDateRequest(
  var startDate: String = "",
  var endDate: String = ""
) : Serializable
