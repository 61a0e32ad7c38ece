/*
 * Shows a disclaimer layout through a view binding and ties its presenter to the fragment
 * lifecycle. The presenter is created in onAttach and attached to the view when the layout is
 * inflated. It is detached when the view is destroyed and told to destroy itself in onDestroy.
 */
package de.melretix.depot.ui.cbam.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCBaseFragment
import de.melretix.databinding.CbamVmCmsDisclaimerFragmentBinding
import de.melretix.depot.ui.cbam.contract.CbamWmCmsDisclaimerContract
import de.melretix.depot.ui.cbam.presenter.CbamWmCmsDisclaimerPresenter
import kotlinx.coroutines.Dispatchers

class CbamWmCmsDisclaimerFragment : CCBaseFragment(), CbamWmCmsDisclaimerContract.View {

    /**
     * Holds the inflated layout only between createContentView and onDestroyView; requireBinding
     * throws outside that window.
     */
    private var binding: CbamVmCmsDisclaimerFragmentBinding? = null
    private val requireBinding
        get() = binding!!

    private lateinit var presenter: CbamWmCmsDisclaimerContract.Presenter

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CbamVmCmsDisclaimerFragmentBinding.inflate(inflater, container, false)
        // Relies on onAttach having already set the lateinit presenter, since attachment comes
        // earlier in the fragment lifecycle.
        presenter.attachView(this)

        return requireBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        presenter = createPresenter()

    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The binding is cleared so the destroyed view hierarchy is not held, and the presenter is
        // detached in the same step because its view is gone.
        binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        private fun createPresenter(): CbamWmCmsDisclaimerPresenter =
            CbamWmCmsDisclaimerPresenter(
                appConfiguration = AppConfiguration,
                cmsContentService = CoreServiceFactory.getCmsContentService(),
                ioDispatcher = Dispatchers.IO,
                mainDispatcher = Dispatchers.Main
            )

        @JvmStatic
        fun newInstance(): CbamWmCmsDisclaimerFragment {
            return CbamWmCmsDisclaimerFragment()
        }
    }
}
