/*
 * Starts biometric authentication from a suspend caller by switching to the main dispatcher before
 * calling authenticate.
 */
package app.ui

import androidx.biometric.BiometricPrompt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Shows the biometric prompt on the main dispatcher
class ShowPromptCoroutine(
    private val prompt: BiometricPrompt,
    private val info: BiometricPrompt.PromptInfo
) {
    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun runInScope(scope: CoroutineScope) {
        // BiometricPrompt must be called on the main thread; this resumes when authenticate
        // returns, before the user responds.
        withContext(Dispatchers.Main) {
            prompt.authenticate(info)
        }
    }
}
