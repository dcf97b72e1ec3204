/*
 * Provides the amount-entry screen for a pre-authorization, in one of two modes: with a navigation
 * route it completes an existing one, with the entry capped at the route's amount; without a route
 * it creates a new one and offers quick-amount buttons. Views are reached through findCachedView,
 * which memoizes lookups until onDestroyView clears them. The AmountPad reports edits through
 * onAmountChanged, which stores selectedAmount and refreshes the bottom bar via updateViews.
 * Tapping the bottom bar runs submit, which acts according to the mode. amountSelection is loaded
 * in onViewCreated and again in every onResume.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.shared.DataManager

class PreAuthorizationFragment2 : Fragment(), AmountPad.ChargeCallback {
  private lateinit var amountSelection: PaymentSettings

  private var request: NavRoute? = null

  /**
   * Null means no usable amount; onAmountChanged turns zero into null, so the submit button stays
   * disabled until a non-zero amount exists.
   */
  private var selectedAmount: Double? = null

  private val navArgs: PreAuthorizationFragment2Args by navArgs()

  // Views already looked up, by id
  private val viewCache: MutableMap<Int, View> = LinkedHashMap()

  companion object {
    private var keyA: Char = '넼'

    private var keyB: Char = 'ᑈ'

    private var keyC: Char = '❢'

    private var keyD: Char = '码'

    @JvmStatic
    public final fun getInstance(): PreAuthorizationFragment2 {
      return PreAuthorizationFragment2()
    }

    // Decodes an encoded string two chars at a time; the first decoded char holds the length
    private fun decrypt(chars: CharArray): String {
      val result = CharArray(chars.size)
      val pair = CharArray(2)
      var i = 0
      while (i < chars.size) {
        pair[0] = chars[i]
        pair[1] = chars[i + 1]
        // Each pair is decoded in place, with the four companion keys passed in the order D, A, B,
        // C.
        PairCipher.decode(pair, keyD, keyA, keyB, keyC)
        result[i] = pair[0]
        result[i + 1] = pair[1]
        i += 2
      }
      return String(result, 1, result[0].code)
    }
  }

  public final override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_pre_authorization_request, container, false)
  }

  override
  public final fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    findActivity<MainActivity>()?.setBottomNavVisible(false)

    try {
      // If there is no session or no payment settings, the `!!` throws, the exception is only
      // logged, and amountSelection stays uninitialized; the quick-amount branch below reads it.
      amountSelection = DataManager.getSession()?.getPaymentSettings()!!
    } catch (e: Exception) {
      AppLogger.log(decrypt(charArrayOf()).intern() + e)
    }

    // A null route selects create mode, and a non-null route selects completion mode throughout
    // this class.
    this.request = navArgs.route

    (
      findCachedView(ResourceIds2.Ids.bottomBar) as BottomBarView?
    )?.let { container ->
      val titleRes: Int = if (this.request != null) {
        R.string.collectPreAuthorization
      } else {
        R.string.togglePreAuthorization
      }
      val title: String? = try {
        findFragmentActivity()?.let { it.resources.getText(titleRes) as String }
      } catch (e: Throwable) {
        null
      }
      container.setLeftText(title)
    }

    (
      findCachedView(ResourceIds2.Ids.bottomBar) as BottomBarView?
    )?.setButtonEnabled(false)

    (
      findCachedView(ResourceIds2.Ids.bottomBar) as BottomBarView?
    )?.setOnClickListener { submit() }

    val amountPad: AmountPad? = findCachedView(ResourceIds2.Ids.amountPad) as AmountPad?
    amountPad?.setHandler(this)
    amountPad?.setAddEnabled(false)
    // In create mode this passes null, as the route is absent.
    amountPad?.setMaxValue(this.request?.amount)

    (amountPad?.findCachedViewById(ResourceIds2.Ids.amountTitle) as TextView?)?.visibility = View.VISIBLE

    (amountPad?.findCachedViewById(ResourceIds2.Ids.amountContainer) as ConstraintLayout?)?.let { layout ->
      layout.background = AppCompatResources.getDrawable(
        (findCachedView(ResourceIds2.Ids.amountPad) as AmountPad).context,
        R.drawable.border_dotted
      )
    }

    if (this.request != null) {
      // The route amount is scaled by 100 before formatting, so 12.5 becomes 1250.0.
      val maxAmount: Double = this.request?.amount!! * 100
      val displayAmount: String = DataManager.formatAmount(maxAmount)

      (amountPad?.findCachedViewById(ResourceIds2.Ids.amountTitle) as TextView?)?.text =
        findFragmentActivity()?.getText(R.string.preAuthorization_complete_amountToWithraw)

      (amountPad?.findCachedViewById(ResourceIds2.Ids.maxAmountText) as TextView?)?.text =
        "${findFragmentActivity()?.getText(R.string.preAuthorization_complete_maxAmount)}${decrypt(charArrayOf()).intern()}${displayAmount}"

      (amountPad?.findCachedViewById(ResourceIds2.Ids.maxAmountText) as TextView?)?.visibility = View.VISIBLE
    } else {

      (amountPad?.findCachedViewById(ResourceIds2.Ids.amountTitle) as TextView?)?.text =
        findFragmentActivity()?.getText(R.string.preAuthorization_create_text)

      (amountPad?.findCachedViewById(ResourceIds2.Ids.quickAmounts) as LinearLayout?)?.visibility = View.VISIBLE

      (
        amountPad?.findCachedViewById(ResourceIds2.Ids.quickAmounts) as LinearLayout?
      )?.let { layout ->
        for (index in 0 until layout.childCount) {
          val textView = layout.getChildAt(index) as TextView
          // Buttons take the stored top amounts by position and fall back to (index + 1) * 10000,
          // so the first button defaults to 10000.0 and is labelled from 100.0 after the division
          // below.
          val value: Double = this.amountSelection.getTopFourAmounts().getOrNull(index)
            ?: ((index + 1) * 10000).toDouble()
          textView.text = DataManager.formatAmountShort(value / 100)
          textView.setOnClickListener {
            (
              (findCachedView(ResourceIds2.Ids.amountPad) as AmountPad)
                .findCachedViewById(ResourceIds2.Ids.amountValue) as AmountValueView
            ).resetValue()
            // A tap clears the value and replays each digit of the whole-number amount, so 20000.0
            // becomes the key presses 2, 0, 0, 0, 0.
            for (digit in value.toLong().toString()) {
              (findCachedView(ResourceIds2.Ids.amountPad) as AmountPad).appendDigit(digit.toString())
            }
          }
        }
      }
    }

    // These non-null casts require the amount pad and its label and value views to exist in both
    // modes.
    val textColor: Int = ContextCompat.getColor(
      (findCachedView(ResourceIds2.Ids.amountPad) as AmountPad).context,
      R.color.pre_authorization_text_color
    )
    ((findCachedView(ResourceIds2.Ids.amountPad) as AmountPad)
      .findCachedViewById(ResourceIds2.Ids.amountLabel) as AmountLabelView).setGlobalColor(textColor)
    ((findCachedView(ResourceIds2.Ids.amountPad) as AmountPad)
      .findCachedViewById(ResourceIds2.Ids.amountValue) as AmountValueView).setGlobalColor(textColor)
  }

  override
  public final fun onResume() {
    super.onResume()

    // Settings are reloaded on every resume; unlike onViewCreated, a missing session here is not
    // caught, so the `!!` throws.
    this.amountSelection = DataManager.getSession()?.getPaymentSettings()!!

    findActivity<ActivityHost>()?.configureToolbar(true, showMenu = true)

    findActivity<MainActivity>()?.supportActionBar?.show()
  }

  override
  public final fun onAmountChanged(amount: Double) {
    // For example, 0.0 clears the selection and 5.0 keeps it.
    this.selectedAmount = if (amount == 0.0) {
      null
    } else {
      amount
    }
    this.updateViews()
  }

  override
  /**
   * Adding was disabled in onViewCreated, so this does nothing; preview and reset below are also
   * ignored.
   */
  public final fun onAddClicked() {
  }

  override
  public final fun onAmountPreview(amount: Double) {
  }

  override
  public final fun onAmountReset(amount: Double) {
  }

  private fun updateViews() {
    val amount: Double? = this.selectedAmount
    // Validity depends only on presence, because zero was already mapped to null.
    val validAmount: Boolean = amount != null

    (
      findCachedView(ResourceIds2.Ids.bottomBar) as BottomBarView?
    )?.setButtonEnabled(validAmount)

    (
      findCachedView(ResourceIds2.Ids.bottomBar) as BottomBarView?
    )?.let { bar ->
      val titleRes: Int = if (this.request == null) {
        R.string.togglePreAuthorization
      } else {
        R.string.collectPreAuthorization
      }
      val title: String? = try {
        findFragmentActivity()?.let { it.resources.getText(titleRes) as String }
      } catch (e: Throwable) {
        null
      }
      bar.setLeftText(title)
    }

    (
      findCachedView(ResourceIds2.Ids.bottomBar) as BottomBarView?
    )?.let { bar ->
      val displayAmount: String? = amount?.let { DataManager.formatAmount(it) }
      bar.setRightText(displayAmount)
    }
  }

  private fun submit() {
    // Does nothing when there is no amount, which can happen only if the listener fires while the
    // button is disabled.
    val amount: Double = this.selectedAmount ?: return
    if (this.request != null) {
      // In completion mode only a terminal is requested, and the ready callback is empty.
      findActivity<ActivityHost>()?.requestTerminal(onReady = {
      })
    } else {
      // In create mode the amount is saved and recorded in the settings, a sync starts with an
      // empty callback, and then the app navigates to payment flagged as a pre-authorization.
      DataManager.saveAmount(amount)
      this.amountSelection.updateAmountEntry(amount)
      DataManager.synchronize {
      }
      findNavController().navigate(NavActions7.toPayment(preAuthorization = true))
    }
  }

  override
  public final fun onDestroyView() {
    super.onDestroyView()
    // Cached views belong to the destroyed hierarchy, so they are dropped and looked up again when
    // the next view is created.
    clearViewCache()
  }

  fun clearViewCache() {
    viewCache.clear()
  }

  fun findCachedView(resId: Int): View? {
    var cachedView: View? = viewCache[resId]
    if (cachedView == null) {
      // Returns null before the view is created or after it is destroyed.
      val viewLookup: View = view ?: return null
      cachedView = viewLookup.findViewById<View>(resId)
      // Misses are not cached, so a later call tries the lookup again.
      if (cachedView != null) {
        viewCache[resId] = cachedView
      }
    }
    return cachedView
  }
}
