/*
 * Exposes navigation directions through the companion of a class that cannot be instantiated, so
 * callers write NavActions8.fromFlag() and Java code reaches the functions as NavActions8.Factory.
 * Each function keeps no state and returns whatever its AppDirections counterpart builds, passing
 * its own arguments and defaults through unchanged.
 */
package app.ui

import androidx.navigation.NavDirections

/**
 * Typed directions for navigation.
 *
 * Every call forwards to [AppDirections].
 */
class NavActions8 private constructor() {

  companion object Factory {

    /**
     * Directions for the given [target].
     */
    fun toDirections(target: NavTarget): NavDirections = AppDirections.toDirections(target)

    /**
     * When only a target is given, true is passed on as useStartComponent.
     */
    fun buildDirections(target: NavRoute, useStartComponent: Boolean = true): NavDirections {
      return AppDirections.buildDirections(target, useStartComponent)
    }

    /**
     * A null record is handed on unchanged, so how null is handled is decided by
     * AppDirections.fromRecord.
     */
    fun fromRecord(record: PaymentTransaction2?): NavDirections {
      return AppDirections.fromRecord(record)
    }

    fun defaultDirections(): NavDirections = AppDirections.defaultDirections()

    fun emptyDirections(): NavDirections = AppDirections.emptyDirections()

    fun nextDirections(): NavDirections = AppDirections.nextDirections()

    fun lastDirections(): NavDirections = AppDirections.lastDirections()

    fun currentDirections(): NavDirections = AppDirections.currentDirections()

    /**
     * A call with no argument forwards false.
     */
    fun fromFlag(flag: Boolean = false): NavDirections {
      return AppDirections.fromFlag(flag)
    }

    /** Directions from a nav target. */
    fun fromTarget(target: NavRoute): NavDirections {
      return AppDirections.fromTarget(target)
    }

    /** Directions from an [ActionSpec]. */
    fun fromActionSpec(spec: ActionSpec? = null): NavDirections {
      // Omitting spec forwards null rather than a default ActionSpec.
      return AppDirections.fromActionSpec(spec)
    }

    /** Build with explicit options. */
    fun buildWithOptions(
      target: NavRoute? = null,
      explicitAnonCustomerId: Int = -1,
      includeComponentTitleDefault: Boolean = false,
      fromTabId: Int = -1,
      toTabId: Int = -1
    ): NavDirections {
      // The defaults are filled in here before positional forwarding, so buildWithOptions(toTabId
      // = 3) passes (null, -1, false, -1, 3) onward.
      return AppDirections.buildWithOptions(target, explicitAnonCustomerId, includeComponentTitleDefault, fromTabId, toTabId)
    }

    /** Build with component and controller ids. */
    fun buildWithIds(componentId: Int = -1, controllerId: Int = -1): NavDirections {
      // buildWithIds() forwards (-1, -1).
      return AppDirections.buildWithIds(componentId, controllerId)
    }

    /** Full build with the given [RouteConfig.Options]. */
    fun buildFull(
      target: NavRoute,
      options: RouteConfig.Options,
      includeComponentTitleDefault: Boolean = true,
      includeControllerTitleDefault: Boolean = false,
      debug: Boolean = true
    ): NavDirections {
      // The three Boolean flags are passed by position, so reordering them here or in
      // AppDirections.buildFull would still compile but swap their meanings.
      return AppDirections.buildFull(
        target,
        options,
        includeComponentTitleDefault,
        includeControllerTitleDefault,
        debug
      )
    }
  }
}
