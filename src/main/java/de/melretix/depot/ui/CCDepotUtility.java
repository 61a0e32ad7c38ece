/*
 * Static helpers for depot and order screens. They pick the string resource that describes an
 * order, check whether an account list holds a depot, and bind depot value and order status views.
 * The class implements the DEPOT_HISTORY constant interface, so its constants are in scope here.
 */
package de.melretix.depot.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import de.melretix.core.products.ProductType;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm;
import de.melretix.tradingcore.base.CCTradingModuleConst;
import de.melretix.tradingcore.base.model.business.OrderStatus;
import de.melretix.tradingcore.base.model.business.OrderType;
import de.melretix.tradingcore.base.model.service.response.CBOrdersupplement;
import de.melretix.tradingcore.base.model.service.response.OrderModel;

import java.util.List;

public class CCDepotUtility implements CBAccountsModuleConst.DEPOT_HISTORY {

    @StringRes
    public static int getOrderDescriptionResId(@Nullable OrderModel modelType, @Nullable OrderType orderType, @Nullable CBOrdersupplement orderSupplement) {
        if (OrderModel.SM.equals(modelType)) {
            return OrderType.BUY.equals(orderType) ? R.string.TRADING_ORD_SM_BUY : R.string.TRADING_ORD_SM_SELL;
        } else if (OrderModel.SL.equals(modelType)) {
            return OrderType.BUY.equals(orderType) ? R.string.TRADING_ORD_SL_BUY : R.string.TRADING_ORD_SL_SELL;
        } else if (OrderModel.OSM.equals(modelType)) {
            return OrderType.BUY.equals(orderType) ? R.string.TRADING_ORD_OSM_BUY : R.string.TRADING_ORD_OSM_SELL;
        } else if (OrderModel.OSL.equals(modelType)) {
            return OrderType.BUY.equals(orderType) ? R.string.TRADING_ORD_OSL_BUY : R.string.TRADING_ORD_OSL_SELL;
        } else if (OrderModel.TSM.equals(modelType)) {
            return OrderType.BUY.equals(orderType) ? R.string.TRADING_ORD_TSM_BUY : R.string.TRADING_ORD_TSM_SELL;
        } else if (OrderModel.TSL.equals(modelType)) {
            return OrderType.BUY.equals(orderType) ? R.string.TRADING_ORD_TSL_BUY : R.string.TRADING_ORD_TSL_SELL;
        } else if (CBOrdersupplement.F.equals(orderSupplement)) {
            return OrderModel.M.equals(modelType) ? R.string.TRADING_ORD_SUPPL_F_M : R.string.TRADING_ORD_SUPPL_F_L;
        } else if (CBOrdersupplement.I.equals(orderSupplement)) {
            return OrderModel.M.equals(modelType) ? R.string.TRADING_ORD_SUPPL_I_M : R.string.TRADING_ORD_SUPPL_I_L;
        } else if (CBOrdersupplement.E.equals(orderSupplement)) {
            return OrderModel.M.equals(modelType) ? R.string.TRADING_ORD_SUPPL_E_M : R.string.TRADING_ORD_SUPPL_E_L;
        } else {
            if (OrderModel.M.equals(modelType)) {
                return R.string.TRADING_ORD_M;
            } else if (OrderModel.L.equals(modelType)) {
                return R.string.TRADING_ORD_L;
            } else {
                return R.string.DETAIL_BROKERAGE;
            }
        }
    }

    /**
     * Returns on the first depot account found; an empty list gives false. The list itself must
     * not be null.
     */
    public static boolean hasDepotAccount(List<PfmAccountInfoBm> accountList) {
        for (PfmAccountInfoBm account : accountList) {
            if (account.getAccountTypeDescription() != null && isDepotType(account.getAccountTypeDescription())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive match against the DEPOT and DEPOTS type ids; null gives false.
     */
    public static boolean isDepotType(String accountTypeDescription) {
        return ProductType.DEPOT.getTypeId().equalsIgnoreCase(accountTypeDescription) || ProductType.DEPOTS.getTypeId().equalsIgnoreCase(accountTypeDescription);
    }

    /**
     * Shows the depot value row in the given state (a View visibility) with its value.
     */
    public static void bindDepotValue(TextView label, TextView value, int state, @Nullable String depotValue) {
        // state is applied as a View visibility to both views, and the text is set whatever the
        // state.
        label.setVisibility(state);
        value.setVisibility(state);
        value.setText(depotValue);
    }

    /**
     * status must not be null. The optional view gets the partially-executed chip when several
     * statuses are requested and status is neither partially executed nor executed; this method
     * only ever makes it visible. Statuses outside the groups below keep their current background.
     */
    public static void bindOrderStatus(TextView defaultStatusView, TextView optionalStatusView, boolean showMultipleStatus, OrderStatus status) {
        defaultStatusView.setText(CCTradingModuleConst.orderStatusTexts.get(status));
        if (!status.equals(OrderStatus.PARTIALLY_EXECUTED) && !status.equals(OrderStatus.EXECUTED) && showMultipleStatus) {
            optionalStatusView.setText(CCTradingModuleConst.orderStatusTexts.get(OrderStatus.PARTIALLY_EXECUTED));
            optionalStatusView.setVisibility(View.VISIBLE);
            optionalStatusView.setBackgroundResource(R.drawable.order_capsule_partially_executed);
        }
        if (status.equals(OrderStatus.OPEN)) {
            defaultStatusView.setBackgroundResource(R.drawable.order_capsule_open);
        } else if (status.equals(OrderStatus.PARTIALLY_EXECUTED)) {
            defaultStatusView.setBackgroundResource(R.drawable.order_capsule_partially_executed);
        } else if (status.equals(OrderStatus.EXECUTED)) {
            defaultStatusView.setBackgroundResource(R.drawable.order_capsule_executed);
        } else if (status.equals(OrderStatus.CANCELLED) || status.equals(OrderStatus.CANCEL_FORCED) || status.equals(OrderStatus.CANCEL_REQUESTED) || status.equals(OrderStatus.CANCEL_TIMEOUT) || status.equals(OrderStatus.CANCEL_PENDING)) {
            defaultStatusView.setBackgroundResource(R.drawable.order_capsule_storno);
        } else if (status.equals(OrderStatus.STOR_NO) || status.equals(OrderStatus.ERROR)) {
            defaultStatusView.setBackgroundResource(R.drawable.order_capsule_error);
        }
    }

}
