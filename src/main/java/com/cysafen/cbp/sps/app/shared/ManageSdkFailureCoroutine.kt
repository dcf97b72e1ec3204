/*
 * Switches to the main dispatcher before showing the biometric prompt, because
 * BiometricPrompt.authenticate must be called from the main thread.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.biometric.BiometricPrompt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun manageSdkFailureCoroutine(
    biometricPrompt: BiometricPrompt,
    promptInfo: BiometricPrompt.PromptInfo
) {
    withContext(Dispatchers.Main) {
        manageSdkFailureAuthenticate(biometricPrompt, promptInfo)
    }
}
