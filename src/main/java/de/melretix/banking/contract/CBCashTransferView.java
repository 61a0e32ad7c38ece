/*
 * Declares what a caller can do to a cash transfer form screen: show and hide loading, progress
 * and error states, fill in accounts, receiver and transfer data, switch single inputs and the
 * submit action on or off, and close or cancel the screen. Every method but one returns nothing,
 * so isTemplateEnabled is the only way this contract lets a caller read state back from the view.
 */
package de.melretix.banking.contract;

import android.os.Bundle;

import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.banking.model.business.response.CashTransferToAccountBm;
import de.melretix.module.banking.model.helper.CCCashTransferInfo;

import java.util.ArrayList;
import java.util.List;

import net.melviren.android.core.api.models.PaymentRequest;

public interface CBCashTransferView {

    void showErrorResId(int errorResId);

    void hideLoadingFrame();

    void showProgress();

    void hideProgress();

    void enableFormInputs();

    void showTitleResId(int titleResId);

    void showPaymentRequest(PaymentRequest paymentRequest);

    void showCashTransferInfo(CCCashTransferInfo cashTransferInfo);

    void showTransferAccounts(List<CashTransferToAccountBm> accounts);

    void saveInputEnabledStates();

    void showReceiver(String name, String iban);

    void showLoadingFrame();

    /**
     * Takes an ArrayList, while showTransferAccounts accepts any List.
     */
    void showPfmAccounts(ArrayList<PfmAccountInfo> accounts);

    void setSubmitEnabled(boolean enabled);

    boolean isTemplateEnabled();

    void showMessage(String message);

    void disableManualIbanEntry();

    void setIbanInputEnabled(boolean enabled);

    void showAuthentication();

    void setBicAndBankName(String bic, String bankName);

    void finishView();

    void setReceiverInputEnabled(boolean enabled);

    void clearReceiverSuggestions();

    void showIbanError(String message);

    void restoreState(Bundle state, boolean restore);

    void showErrorToast(String message);

    void showCancelDialog();

}
