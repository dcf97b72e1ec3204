package app.ui

/**
 * theme is not stored; it only feeds the default getName, ignored if getName is passed.
 */
class RequestConfig(

    theme: ReceiptItemTheme? = null,

    val context: NavRoute? = null,

    val handler:Pair2? = null,

    val getParent: ReceiptHistoryDetails? = null,

    val getStore: String? = null,

    val enabled:  Boolean = false,

    // Built from the route and theme when both are given
    val getName: ReceiptRowStyle? =

        if (context != null && theme != null)

            ReceiptRowStyle(context, theme) else null
    )
