/*
 * Shows the biometric prompt with the given prompt info; manageSdkFailureCoroutine calls it on the
 * main thread.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.biometric.BiometricPrompt

internal suspend fun manageSdkFailureAuthenticate(
    biometricPrompt: BiometricPrompt,
    promptInfo: BiometricPrompt.PromptInfo
) {
    biometricPrompt.authenticate(promptInfo)
}
