/*
 * Starts SDK initialization by binding through SoftPOSHelper when needed; when binding reports
 * back, InitSdkFailureHandler either reports the bind error or calls SoftPOS.initializeSDK with
 * the user's credentials.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal suspend fun initSdkCoroutine(
    activity: FragmentActivity,
    user: User,
    mode: Int,
    sdkKey: String,
    span: SpanWrapper,
    callback: ResultCallback
) {
    val initSdkFailure = InitSdkFailureHandler(user, mode, sdkKey, span, callback, activity)
    SoftPOSHelper.bindIfNeededPrivate(activity, onBound = initSdkFailure)
}
