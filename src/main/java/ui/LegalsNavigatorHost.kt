package ui

/** A screen from which the legal texts are opened through [LegalsNavigator]. */
interface LegalsNavigatorHost
