package app.payment

/** A public key of the device and the signature over it, as the backend receives them (Base64). */
class SignedPublicKey(val publicKey: String = "", val signature: String = "")
