package app.ui

import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity

class PreAuthorizationFragment : Fragment() {

    companion object { @JvmStatic fun newInstance(): PreAuthorizationFragment = PreAuthorizationFragment() }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? = inflater.inflate(R.layout.fragment_pre_authorization, container, false)

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        (ownerActivity() as MainActivity?)?.setLoading(false)
        requireView().findViewById<Button>(ResourceIds2.Ids.buttonNewPreAuthorization)!!.setOnClickListener {
            findNavController().navigate(NavigationActions3.actionToPayment(isPreAuthorization = true))
        }
        requireView().findViewById<Button>(ResourceIds2.Ids.buttonPreAuthorizationList)!!.setOnClickListener {
            findNavController().navigate(NavigationActions3.actionToPreAuthorizationList())
        }
    }

    override fun onResume() {
        super.onResume()
        ContextHolder.getInstance().setContext(ownerContext())
        (activity as HostActivity).show(true, withHomeButton = true)
        (activity as HostActivity).supportActionBar?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
