package com.cysafen.cbp.sps.sdk.common

/** Whether the backend trusts this device after its last attestation. */
enum class PublicAttestationState {
    Trusted,
    NotTrusted
}

/** The attestation state the SDK shows to the app, with the error of the last failed attestation. */
data class PublicAttestationStateWrapper(val state: PublicAttestationState, val error: Failure.Error?)
