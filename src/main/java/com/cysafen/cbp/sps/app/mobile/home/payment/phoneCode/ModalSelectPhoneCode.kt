/*
 * Shows a bottom sheet listing the phone codes from PhoneCodeProvider, lets the user filter them
 * with a search view, and passes the confirmed choice back to the previous navigation destination.
 * The choice starts from the navigation argument read in onCreate. The adapter's row callback
 * replaces it, and the confirm button writes it into the previous back stack entry's
 * savedStateHandle under "PhoneCode". onCreateDialog sets a show listener that stretches the sheet
 * to full height. onViewCreated wires the views, which relies on onCreateView having set the
 * binding first.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.phoneCode

import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.PhoneCode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.PhoneCodeNavArgs
import ui.PhoneCodeProvider
import com.cysafen.cbp.sps.app.databinding.PhoneCodeSelectorBinding
import java.util.Locale

class ModalSelectPhoneCode() : BottomSheetDialogFragment() {

    private var _binding: PhoneCodeSelectorBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding, so view code belongs in onViewCreated
     * or later.
     */
    private val binding get() = _binding!!
    private val navArgs by navArgs<PhoneCodeNavArgs>()

    /**
     * Holds the list currently shown. Each query filters the provider's full list again rather
     * than this one, so both narrowing and widening a query work.
     */
    var phoneCodes: List<PhoneCode> = PhoneCodeProvider.instance.phoneCodes
    /**
     * Seeded from the navigation argument, replaced on every row tap and read on confirm. While it
     * is null, confirm does nothing.
     */
    private var selectedPhoneCode: PhoneCode? = null
    var adapter: PhoneCodesAdapter? = null

    private fun setupRecyclerView() {
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                context,
                androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
                false
            )
    }

    /**
     * Sets the dialog window to the responsive_width dimension only on a tablet in landscape, then
     * forces the sheet to full height and keeps it expanded. runCatching turns a host that is not
     * a CommonActivity (checkNotNull throws) into null, so the width step is then skipped.
     */
    private fun configureBottomSheet(dialog: BottomSheetDialog, dialogInterface: DialogInterface) {
        // Configurar el ancho de la ventana del diálogo
        val commonActivity = runCatching {
            checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
        }.getOrNull()

        if (commonActivity?.isTabletLandscape() == true) {
            dialog.window?.setLayout(
                resources.getDimensionPixelSize(R.dimen.responsive_width),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // Configurar la altura de la hoja de acción inferior
        val bottomSheet =
            (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.layoutParams?.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Assigning the params back to the view makes it apply the new height; changing the fields
        // alone does not request a new layout.
        bottomSheet?.layoutParams = bottomSheet?.layoutParams

        // Configurar el comportamiento de la hoja de acción inferior
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = ViewGroup.LayoutParams.MATCH_PARENT
            behavior.state =
                BottomSheetBehavior.STATE_EXPANDED // Asegurarse de que esté completamente expandido
            behavior.isFitToContents =
                false // No ajustar al contenido para mantener la altura completa
        }
    }

    private fun setUpViews() {
        binding.bottomSheetBehaviorId.setSafeOnClickListener {
            findNavControllerSafe()?.navigateUp()
        }

        binding.cancel.setSafeOnClickListener { dialog?.dismiss() }

        // The adapter has already stored the tapped index before calling this.
        // notifyDataSetChanged redraws every row so the previously checked radio button clears.
        // The pick is stored, the search field loses focus and the keyboard is hidden.
        adapter = PhoneCodesAdapter { selectedPhoneCode ->
            adapter?.notifyDataSetChanged()
            this.selectedPhoneCode = selectedPhoneCode
            binding.searchView.clearFocus()
            findCommonActivity()?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
        }

        // The initial fill passes the navigation-argument selection so its row starts checked.
        adapter?.updateList(phoneCodes, selectedPhoneCode)

        setupRecyclerView()

        binding.searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit to the default handling; filtering happens on each
                // text change instead.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // An empty query restores the full list. The current selection is passed so that
                // its row is checked in the new list.
                if (newText.isEmpty()) {
                    phoneCodes = PhoneCodeProvider.instance.phoneCodes
                    adapter?.updateList(phoneCodes, selectedPhoneCode)
                    return true
                }

                // Matches a case-insensitive substring of the country name, code or indicator,
                // using Locale.ROOT so lowercasing does not depend on the device language. For
                // example, "ar" keeps every entry whose name, code or indicator contains "ar" in
                // any case.
                phoneCodes = PhoneCodeProvider.instance.phoneCodes.filter {
                    it.countryName.lowercase(Locale.ROOT)
                        .contains(newText.lowercase(Locale.ROOT))
                            || it.code.lowercase(Locale.ROOT)
                        .contains(newText.lowercase(Locale.ROOT)) ||
                            it.indicator.lowercase(Locale.ROOT)
                                .contains(newText.lowercase(Locale.ROOT))
                }
                adapter?.updateList(phoneCodes, selectedPhoneCode)
                return true
            }
        })

        binding.cancelDialSelection.setSafeOnClickListener {
            findNavControllerSafe()?.navigateUp()
        }

        binding.confirmDialSelection.setSafeOnClickListener {
            // With nothing selected, the click is ignored and the sheet stays open.
            val confirmedDialSelected = selectedPhoneCode ?: return@setSafeOnClickListener
            // The result is stored on the previous entry before navigating up, so that screen can
            // read it from its savedStateHandle when it returns to the foreground.
            findNavControllerSafe()?.previousBackStackEntry?.savedStateHandle?.set(
                "PhoneCode",
                confirmedDialSelected
            )
            findNavControllerSafe()?.navigateUp()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it is called here rather than in
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetStyle)
        val args = navArgs
        this.selectedPhoneCode = args.phoneCode
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on BottomSheetDialogFragment building a BottomSheetDialog. Sizing waits
        // for the show listener, when the sheet's container view is in place.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialogInterface ->
            configureBottomSheet(dialog, dialogInterface)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so the root's layout params come only from its own XML.
        _binding = PhoneCodeSelectorBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    companion object {
        @JvmStatic
        fun newInstance() = ModalSelectPhoneCode()
    }
}
