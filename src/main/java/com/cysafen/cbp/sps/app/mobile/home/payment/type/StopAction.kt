/*
 * Holds an action that takes no arguments and whose body is empty.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.type

internal val StopAction = { }
