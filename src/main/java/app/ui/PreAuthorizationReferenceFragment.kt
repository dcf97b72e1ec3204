package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.shared.DataManager

class PreAuthorizationReferenceFragment : Fragment() {

    private val viewModel: ReferenceViewModel by navArgs()
    private var request: NavRoute? = null
    private var referenceText: String? = null

    companion object {
        @JvmStatic
        fun newInstance(): PreAuthorizationReferenceFragment {
            return PreAuthorizationReferenceFragment()
        }
    }

    fun setReferenceText(text: String) {
        referenceText = text
    }

    fun onSubmitClicked(view: View?) {
        submitReference(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pre_authorization_add_reference, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (FragmentExtensions.hostActivity(this) as MainActivity?)?.setNavigationEnabled(false)

        val route = viewModel.route
        request = route
        if (route != null) {
            val upperLabel = route.label?.uppercase()
            val amount = route.amount
            val referenceFromArgs = route.reference

            if (!referenceFromArgs.isNullOrEmpty()) {
                referenceText = referenceFromArgs
            }

            (findCachedView(R.id.dq) as EditText?)?.setText(referenceText)
            (findCachedView(R.id.dq) as EditText?)
                ?.addTextChangedListener(ReferenceTextWatcher(this))

            (findCachedView(R.id.dt) as TextView?)?.text =
                resources.getString(R.string.referencePreAuthorization) + upperLabel

            (findCachedView(R.id.dp) as TextView?)?.text =
                DataManager.instance.formatAmount(amount)

            (findCachedView(R.id.ds) as Button?)?.setOnClickListener {
                onSubmitClicked(it)
            }
        } else {
            findNavController().popBackStack()
        }
    }

    private fun submitReference(view: View?) {
        request!!.setReference(referenceText)
        DataManager.instance.submit(request!!, activity as HostActivity)
        findNavController().popBackStack(R.id.paymentReceiptFragment, false)
    }

    override fun onResume() {
        super.onResume()
        (FragmentExtensions.hostActivity(this) as HostActivity?)?.setChrome()
        (FragmentExtensions.hostActivity(this) as MainActivity?)?.supportActionBar?.show()
    }

    private val viewCache = mutableMapOf<Int, View>()
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }
    fun clearViewCache() {
        viewCache.clear()
    }
}
