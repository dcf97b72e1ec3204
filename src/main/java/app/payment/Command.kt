package app.payment

/**
 * The key a stored value ([BaseTask]) is kept under. Each kind of stored item is a subclass, grouped
 * by the flow that owns it; [code] names it in the SDK's preferences.
 */
abstract class Command(private val code: String) {
    fun code(): String = code
    fun label(): String = javaClass.simpleName

    /** The wallet's own items (MPA sign-up and attestation). */
    class Commands {
        class FirstTask : Command("wallet.id")
        class SecondTask : Command("wallet.activation")
        class ThirdTask : Command("wallet.random")
        class Standard : Command("wallet.signup.credentials")
        class Other : Command("wallet.signup.session")
        class ExtIdentifierTask : Command("attestation.id")
        class KeyValidityTask : Command("attestation.key.validity")
    }
}
