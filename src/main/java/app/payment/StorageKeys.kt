package app.payment

// The keys of the engine's stored items ([BaseTask], [Request]), grouped as its flows name them.
// Items that several flows share carry the same code.

/** The wallet's keys from registration and the secure channel. */
class Alias {
    class Stored {
        class DeviceName : Command("wallet.device.name")
        class DeviceType : Command("wallet.device.type")
        class EncryptionKey : Command("wallet.key.encryption")
        class KeySeed : Command("wallet.key.wb")
        class PinKey : Command("wallet.key.pin")
        class SessionKey : Command("wallet.key.session")
    }
}

/** The backend's public keys (key refresh) and the certificate's IV. */
class Commands {
    class Keys {
        class FirstTask : Command("keys.wallet")
        class SaveIv : Command("keys.backend.iv")
        class SaveKey : Command("keys.backend")
        class StoreIv : Command("keys.attestation.iv")
        class StoreKey : Command("keys.attestation")
    }
}

/** The identifiers the remote payments sign with. */
class Constants {
    class Data {
        class AuthKey : Command("wallet.activation")
        class CreatedAt : Command("wallet.id")
        class DeviceId : Command("sdk.technical.id")
    }
}

/** Eligibility, the secure channel and the card keys of the kernel. */
class HttpClientConfig {
    class Builder {
        class Default : Command("eligibility.id")
        class DefaultBuilder : Command("signup.timestamp")
        class DefaultBuilder2 : Command("payment.counter")
        class FirstTask : Command("wallet.id")
    }

    class Key {
        class CardExponent : Command("card.exponent")
        class CardModulus : Command("card.modulus")
        class IssuerExponent : Command("issuer.exponent")
        class IssuerModulus : Command("issuer.modulus")
    }
}

/** The app user's session as the SDK keeps it (id and token). */
class StorageKey {
    class Session {
        class Credentials : Command("session.credentials")
    }
}

/** The wallet id, as the merchant configuration reads it. */
class StorageEntry {
    class Wallet {
        class Id : Command("wallet.id")
    }
}

/** The wallet id, as the wallet termination reads it. */
class Task {
    class Group {
        class FirstTask : Command("wallet.id")
    }
}
