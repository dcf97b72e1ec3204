package app.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R

class AmountFragment : Fragment(), AmountPad.ChargeCallback {

    private lateinit var viewModel: AmountAdapter
    private var cachedAmountText: String? = null
    private var keyPressed = false
    private var duplicateView: View? = null
    private var timestamp: Long? = null
    private var currentAmount: Double? = null
    private lateinit var downloadBtn: MenuItem
    private lateinit var reviewBtn: MenuItem

    // Read at runtime from a static field of a class resolved by reflection
    private var configFlag: Boolean = run {
        val gid = -1 - android.os.Process.getGidForName("")
        val offset = TextUtils.indexOf("", "", 0) + 3
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val sign = if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1
        (ReflectionHelper.loadClass(gid, offset, sign.toChar()) as Class<*>)
            .getField("").get(null) as Boolean
    }
    private var amount = mutableListOf<Double>()
    var viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_amount, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(): AmountFragment {
            return AmountFragment()
        }
    }

}
