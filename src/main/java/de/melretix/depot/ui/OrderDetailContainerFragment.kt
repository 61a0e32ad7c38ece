/*
 * Hosts up to two CCOrderDetailFragment children in one frame, one for buy orders and one for sell
 * orders, each under a fixed tag chosen from the isBuyOrderTag argument. createContentView
 * inflates the layout, wires the back button to the activity and adds the initial detail fragment
 * from this fragment's own arguments. When a child reports navigation, showOrderDetail shows or
 * creates the fragment for the requested side and hides the other side, so switching back and
 * forth reuses existing instances.
 */
package de.melretix.depot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import de.melretix.coreui.CCBaseFragment
import de.melretix.depot.R
import de.melretix.trading.view.CCOrderDetailFragment
import kotlin.jvm.JvmStatic

class OrderDetailContainerFragment : CCBaseFragment(), CCOrderDetailFragment.OnOrderDetailsNavigationListener {

    private fun addOrderDetailFragment() {
        // A missing or false isBuyOrderTag selects the sell tag.
        val tag = if (arguments?.getBoolean("isBuyOrderTag") == true) {
            "tradeModifyBuyOrderBuyOrderId"
        } else {
            "tradeModifySellOrderBuyOrderId"
        }
        // Skips adding if a fragment with this tag already exists, for example one restored after
        // recreation, so repeated createContentView calls do not stack duplicates.
        if (childFragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        childFragmentManager.beginTransaction().add(R.id.orderDetail_frame, CCOrderDetailFragment.newInstance(arguments), tag).commit()
    }

    private fun showOrderDetail(orderDetailRequest: Bundle) {
        childFragmentManager.beginTransaction().run {
            setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            val isBuyOrderRequest = orderDetailRequest.getBoolean("isBuyOrderTag")
            val orderTag = if (isBuyOrderRequest) {
                "tradeModifyBuyOrderBuyOrderId"
            } else {
                "tradeModifySellOrderBuyOrderId"
            }
            // An existing fragment is shown as it is; the new request bundle is used only when no
            // fragment exists yet.
            var fragment = childFragmentManager.findFragmentByTag(orderTag) as? CCOrderDetailFragment
            if (fragment == null) {
                fragment = CCOrderDetailFragment.newInstance(orderDetailRequest)
                add(R.id.orderDetail_frame, fragment, orderTag)
            } else {
                show(fragment)
            }
            val hiddenFragmentTag =
                if (isBuyOrderRequest) "tradeModifySellOrderBuyOrderId" else "tradeModifyBuyOrderBuyOrderId"
            val hiddenFragment = childFragmentManager.findFragmentByTag(hiddenFragmentTag)
            // Only a fragment currently added to this manager is hidden, so the first request for
            // a side hides nothing.
            if (null != hiddenFragment && hiddenFragment.isAdded) {
                hide(hiddenFragment)
            }
            commit()
        }
    }

    override fun onDetailsNavigation(orderRequest: Bundle) {
        showOrderDetail(orderRequest)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.depot_order_detail_container, container, false)
        layout.findViewById<ImageView>(R.id.backButton)?.setOnClickListener {
            activity?.onBackPressed()
        }
        addOrderDetailFragment()
        return layout
    }

    companion object {
        @JvmStatic
        fun newInstance(dashboardRequest: Bundle) = OrderDetailContainerFragment().apply {
            arguments = dashboardRequest
        }
    }
}
