package e

/** The SDK's binding: one object, [core.SdkBootstrap]. */
typealias BindingManager = core.SdkBootstrap
