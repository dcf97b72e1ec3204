/*
 * Answers the terminal SDK's resource requests by passing each file name, null included, to
 * KernelProvider.openResource; callers share one instance.
 */
package app.payment

import com.sylatix.terminalsdk.listeners.ResourceProvider
import java.io.InputStream

class AssetResourceProvider : ResourceProvider {

  override fun getResource(fileName: String?): InputStream? {
    return KernelProvider.openResource(fileName)
  }

  companion object {
    private val INSTANCE = AssetResourceProvider()

    fun getInstance(): AssetResourceProvider {
      return INSTANCE
    }
  }
}
