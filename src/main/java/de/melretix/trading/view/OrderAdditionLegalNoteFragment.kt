/*
 * Shows a modal legal note. Once the view exists, it makes the header icon close the window, sets
 * the header title, and renders the note from an HTML string resource. The binding is only valid
 * between onCreateView and onDestroyView, so setupViews runs from onViewCreated.
 */
package de.melretix.trading.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.databinding.OrderAdditionLegalNoteFragmentBinding

class OrderAdditionLegalNoteFragment : CCModalWindowFragment() {

    private var _binding: OrderAdditionLegalNoteFragmentBinding? = null

    private fun setupViews() {
        binding.modalHeader.icon.setOnClickListener {
            onCloseClicked(it)
        }
        binding.modalHeader.titleText.text = getString(de.melretix.R.string.trading_nominal_guide_title)
        binding.noteText.setHtml(getString(de.melretix.R.string.legal_note_text), false)
    }

    private fun onCloseClicked(view: View) {
        closeWindow()
    }

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OrderAdditionLegalNoteFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding before super.onDestroyView stops the fragment from keeping the
        // destroyed view hierarchy alive.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    companion object {
        fun newInstance() = OrderAdditionLegalNoteFragment()
    }
}
