/*
 * Stand-in for the SDK's backend API (part of the backend stand-in, see BackendServer).
 */
package com.cysafen.cbp.sps.backend

object SdkEndpoints {
    fun register() {
    }
}
