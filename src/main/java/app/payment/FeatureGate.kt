/*
 * Feature check that ignores its context and reports disabled on every call.
 */
package app.payment

import android.content.Context

/**
 * 功能开关，始终返回关闭。
 */
object FeatureGate {
    fun isEnabled(context: Context): Boolean {
        return false
    }
}
