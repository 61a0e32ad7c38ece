/*
 * Drives a cash-transfer form: it loads the user's source accounts, then the receiver options for
 * a chosen source account, looks up a BIC for a typed IBAN, creates payment requests, and sends
 * six kinds of transfer requests in validate mode. Each network call is started on
 * backgroundExecutor, and its callback re-posts the outcome onto callbackExecutor, where the view
 * is updated. The methods share the presenter's fields: transferInfo, sourceAccount, the account
 * list with its balance map, the last shown bic and the loaded and submitted flags. Setters such
 * as setTransferTypeValue, setTransferInfo and setSourceAccount must run before startLoading or
 * any submit method, because those read the fields without null checks. reset clears the view and
 * the loaded flag.
 */
package de.melretix.banking.presenter;

import android.content.Context;
import android.os.Bundle;

import de.melretix.banking.contract.CBCashTransferView;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.capture.CBCaptureApi;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.core.utilities.RequestCallback;
import de.melretix.module.accounts.CBAccountsFacade;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.CBAccountsUtils;
import de.melretix.module.accounts.model.business.request.CashActInqRequestBm;
import de.melretix.module.accounts.model.business.request.ClientInfoExtendedRequestBm;
import de.melretix.module.accounts.model.business.response.AccountBm;
import de.melretix.module.accounts.model.business.response.CashActInqResponseBm;
import de.melretix.module.accounts.model.business.response.ClientInfoExtendedResponseBm;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.banking.CCBankingModuleConst;
import de.melretix.module.banking.facade.CCBankingFacade;
import de.melretix.module.banking.model.business.request.AccountBicInqRequestBm;
import de.melretix.module.banking.model.business.request.CashTransferAddInitRequestBm;
import de.melretix.module.banking.model.business.request.PredefinedCashTransferAddRequestBm;
import de.melretix.module.banking.model.business.request.PredefinedCashTransferChangeRequestBm;
import de.melretix.module.banking.model.business.request.SepaAppointedCashTransferChangeRequestBm;
import de.melretix.module.banking.model.business.request.SepaCashTransferAddRequestBm;
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferAddRequestBm;
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferChangeRequestBm;
import de.melretix.module.banking.model.business.response.AccountBicInqResponseBm;
import de.melretix.module.banking.model.business.response.CashTransferAddInitResponseBm;
import de.melretix.module.banking.model.business.response.CashTransferToAccountBm;
import de.melretix.module.banking.model.business.response.PredefinedCashTransferAddResponseBm;
import de.melretix.module.banking.model.business.response.PredefinedCashTransferChangeResponseBm;
import de.melretix.module.banking.model.business.response.SepaAppointedCashTransferChangeResponseBm;
import de.melretix.module.banking.model.business.response.SepaCashTransferAddResponseBm;
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferAddResponseBm;
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferChangeResponseBm;
import de.melretix.module.banking.model.helper.CCCashTransferInfo;
import de.melretix.module.banking.model.helper.CCReceiverAccountInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import net.melviren.android.core.api.models.PaymentRequest;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

/**
 * Not thread-confined: fields are written both from background tasks (sourceAccount reads,
 * filtering) and from callbackExecutor tasks, so the two executors must be chosen by the caller to
 * fit the view's threading.
 */
public class CashTransferPresenter {

    /**
     * Set to null by reset; among the callbacks, only the receiver-options success path checks for
     * null before using it.
     */
    private CBCashTransferView view;

    /**
     * Performs every banking request except the cash-account inquiry, and also builds the balance
     * map and filters account and receiver lists.
     */
    private CCBankingFacade bankingFacade;
    private CBAccountsFacade accountsFacade;

    /**
     * Used only for createPaymentRequest in startPaymentRequest.
     */
    private CBCaptureApi captureApi;

    /**
     * Runs all facade and capture calls plus receiver filtering.
     */
    private Executor backgroundExecutor;
    /**
     * Runs every view update that follows a request; showAccountLoading is posted here too.
     */
    private Executor callbackExecutor;

    /**
     * Built from accounts by updateAccountBalanceMap; it stays null until a non-empty account list
     * has been loaded, and while it is null showSourceAccountsAndReceiver shows nothing.
     */
    private Map<String, BigDecimal> accountBalanceMap;
    private ArrayList<PfmAccountInfo> accounts;

    /**
     * selectedDay, executionPeriodText and validityType are copied into transferInfo by
     * applyPendingInfoChanges once a submit succeeds.
     */
    private String selectedDay;
    private String executionPeriodText;
    /**
     * A value of 0 makes a successful SEPA add or appointed change go through the cash-account
     * inquiry path in applySepaTransferResult.
     */
    private int validityType;

    /**
     * The account the transfer is made from; must be non-null before requestCashInquiryAsync,
     * sendSepaTransfer, sendAppointedTransferChange or any receiver-option handling.
     */
    private PfmAccountInfo sourceAccount;

    /**
     * Values 5, 6 and 9 select the special mode (see isSpecialTransferType); 4 and 5 make the
     * receiver be prefilled from transferInfo.
     */
    private int transferType;
    /**
     * Compared with the valuta balance from the cash inquiry to decide whether the
     * restricted-transfer flag is passed to the view.
     */
    private double accountBalance;

    /**
     * Set to true by both result handlers once a validate request has succeeded.
     */
    private boolean submitted;
    /**
     * Once true, startLoading does nothing until reset or setLoaded(false).
     */
    private boolean loaded;
    /**
     * The receiver accounts fetched flag, saved as "isSourceAccountSelectionEnabled"
     * (CCBankingModuleConst.IS_RECEIVER_ACCOUNTS_FETCHED). Set by the view (restored state, a newly
     * selected source account); while true the view may reuse the receiver list it already holds.
     */
    private boolean receiverListLoaded;
    /**
     * The BIC last passed to view.setBicAndBankName, from a lookup, a single reference account or
     * the transferInfo receiver.
     */
    private String bic;

    /**
     * Holds all input for the submit methods; each send method reads its receiver, source account
     * and amount from it.
     */
    private CCCashTransferInfo transferInfo;


    public CashTransferPresenter(CBCashTransferView view,
                                 CCBankingFacade bankingFacade,
                                 CBAccountsFacade accountsFacade,
                                 CBCaptureApi captureApi,
                                 Executor backgroundExecutor,
                                 Executor callbackExecutor) {
        this.view = view;
        this.bankingFacade = bankingFacade;
        this.accountsFacade = accountsFacade;
        this.captureApi = captureApi;
        this.backgroundExecutor = backgroundExecutor;
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * Needed before any submit call; the predefined and appointed change submits read its receiver
     * right away, on the calling thread.
     */
    public void setTransferInfo(CCCashTransferInfo transferInfo) {
        this.transferInfo = transferInfo;
    }

    public void setExecutionPeriodText(String executionPeriodText) {
        this.executionPeriodText = executionPeriodText;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public void setSelectedDay(String selectedDay) {
        this.selectedDay = selectedDay;
    }

    public void setValidityType(int validityType) {
        this.validityType = validityType;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * For the special transfer types, a source set here before startLoading lets the source-list
     * callback go straight to loadTargetAccounts.
     */
    public void setSourceAccount(PfmAccountInfo sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    /**
     * Does not rebuild accountBalanceMap; updateAccountBalanceMap has to follow, as it does in the
     * source-list success path.
     */
    public void setPfmAccounts(ArrayList<PfmAccountInfo> accounts) {
        this.accounts = accounts;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    /**
     * When accounts is null or empty the previous map is kept, so an old map can survive an empty
     * reload.
     */
    public void updateAccountBalanceMap() {

        if (accounts != null && !accounts.isEmpty()) {

            accountBalanceMap = bankingFacade.generateAccountBalanceMap(accounts);
        }
    }

    public Map<String, BigDecimal> getAccountBalanceMap() {
        return accountBalanceMap;
    }

    /**
     * Returns the held list itself, the same object later passed to filterCashTransferAccounts.
     */
    public ArrayList<PfmAccountInfo> getAccounts() {
        return accounts;
    }

    /**
     * view.finishView runs on the calling thread before the lookup is even queued; the lookup
     * result later arrives through requestAccountBic's callback.
     */
    public void lookupAccountBic(final String iban) {

        view.finishView();

        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestAccountBic(iban);
            }
        });

    }

    /**
     * Queues the inquiry for sourceAccount; processCashActInquiry then restores the view state
     * according to the balance.
     */
    public void requestCashInquiryAsync() {

        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestCashAccountInquiry();
            }
        });

    }

    /**
     * The loading step is posted to callbackExecutor before the request is queued on
     * backgroundExecutor. Both success and error end with view.showAuthentication, and success
     * first hands the payment request (possibly null) to the view.
     */
    public void startPaymentRequest(final String ibanOpponent) {
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                showAccountLoading();
            }
        });

        RequestCallback<PaymentRequest, ErrorResponseBm> paymentRequestEtsiCallback = new RequestCallback<PaymentRequest, ErrorResponseBm>() {
            @Override
            public void onResult(@Nullable final PaymentRequest result) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(ErrorResponseBm error) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        onFailure();
                    }
                });
            }

            private void onSuccess(PaymentRequest result) {
                view.showPaymentRequest(result);
                view.showAuthentication();
            }

            private void onFailure() {
                view.showAuthentication();
            }

        };

        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestPaymentRequest(ibanOpponent, paymentRequestEtsiCallback);
            }
        });
    }

    /**
     * Manual IBAN entry is disabled at once; it is enabled again only by updateReceiverSelection
     * when the filtered receiver list is empty.
     */
    public void loadTargetAccounts(final PfmAccountInfo account) {

        view.disableManualIbanEntry();

        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestTargetAccounts(account);
            }
        });



    }

    public boolean isSubmitted() {
        return submitted;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isReceiverListLoaded() {
        return receiverListLoaded;
    }

    /**
     * Despite its name, this only writes receiverListLoaded, which is what isReceiverListLoaded
     * returns.
     */
    public void setSourceAccountSelectionEnabled(boolean receiverListLoaded) {
        this.receiverListLoaded = receiverListLoaded;
    }

    /**
     * startLoading and the source-list callback branch on this value, so it has to be set before
     * startLoading for the right mode to be used.
     */
    public void setTransferTypeValue(int transferType) {
        this.transferType = transferType;
    }

    /**
     * After this, the next startLoading fetches the source list again; callbacks still in flight
     * run against a null view.
     */
    public void reset() {
        loaded = false;
        view = null;
    }

    /**
     * Example: with transferType 6 and loaded false, finishView is called instead of the loading
     * frame, and the source list is fetched; a second call after success does nothing.
     */
    public void startLoading() {
        if (!loaded) {

            if (isSpecialTransferType()) {
                view.finishView();
            } else {
                view.showLoadingFrame();
            }

            requestSourceAccountListAsync();
        }
    }

    public void submitPredefinedTransferAdd() {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendPredefinedTransferAdd();
            }
        });
    }

    /**
     * The receiver is captured now, so the request uses the receiver present at call time even if
     * transferInfo changes before the background task runs.
     */
    public void submitPredefinedTransferChange() {
        final CCReceiverAccountInfo receiver = transferInfo.getReceiverAccountInfo();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendPredefinedTransferChange(receiver);
            }
        });
    }

    public void submitSepaTransfer() {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendSepaTransfer();
            }
        });
    }

    /**
     * Same capture as submitPredefinedTransferChange: transferInfo must be non-null on the calling
     * thread.
     */
    public void submitAppointedTransferChange() {
        final CCReceiverAccountInfo receiver = transferInfo.getReceiverAccountInfo();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendAppointedTransferChange(receiver);
            }
        });
    }

    public void submitStandingTransferChange() {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendStandingTransferChange();
            }
        });
    }

    public void submitStandingTransferAdd() {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendStandingTransferAdd();
            }
        });
    }

    private void requestSourceAccountListAsync() {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestSourceAccountList();
            }
        });
    }

    /**
     * Fetches the client's accounts; on success the list is converted, stored, mapped to balances,
     * filtered and then either shown or used to load receivers directly.
     */
    private void requestSourceAccountList() {

        RequestCallback<ClientInfoExtendedResponseBm, ErrorResponseBm> requestCallback =
                new RequestCallback<ClientInfoExtendedResponseBm, ErrorResponseBm>() {

                    @Override
                    public void onResult(@Nullable final ClientInfoExtendedResponseBm response) {

                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(response);
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorResponseBm error) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onFailure();
                            }
                        });
                    }

                    private void onFailure() {
                        // In special mode the authentication view is shown as well; in every mode
                        // the progress view is hidden, and loaded stays false so a later
                        // startLoading retries.
                        if (isSpecialTransferType()) {
                            view.showAuthentication();
                        }
                        view.hideProgress();
                    }

                    private void onSuccess(ClientInfoExtendedResponseBm response) {

                        if (response != null) {
                            // Stores account numbers with names from the response before any view
                            // update.
                            CBAccountsModuleConst.saveAccountNumberWithName(response);

                            updateViewForMode();
                            // Marks the load done before the list is processed, so even a later
                            // failure in loading receivers does not trigger a new source fetch.
                            setLoaded(true);

                            List<AccountBm> accountBmList = response.getAccounts();

                            ArrayList<PfmAccountInfo> pfmAccountInfoList =
                                    CBAccountsUtils.Companion.convertAccountBmList(accountBmList);
                            setPfmAccounts(pfmAccountInfoList);

                            updateAccountBalanceMap();

                            // Filters the accounts field that was just set, not the raw response
                            // list.
                            final ArrayList<PfmAccountInfo> filteredAccounts = bankingFacade.filterCashTransferAccounts(accounts);

                            // Example: transferType 9 with a source set beforehand skips the
                            // account list and loads receivers for that source; with the source
                            // null the filtered list is shown instead.
                            if (isSpecialTransferType() && sourceAccount != null) {
                                loadTargetAccounts(sourceAccount);
                            } else {
                                view.showPfmAccounts(filteredAccounts);
                            }

                            // The title is chosen by the view from the raw transferType value.
                            view.showTitleResId(transferType);

                        } else {
                            // A null response ends loading mode with the general error, and loaded
                            // stays false.
                            updateViewForMode();
                            view.showErrorResId(R.string.ux_error_general);
                        }
                    }

                };

        // The request carries the device id and a flag set to true.
        ClientInfoExtendedRequestBm clientInfoExtendedRequestBm =
                new ClientInfoExtendedRequestBm(CBLoginCredentials.getDeviceId(), true);
        bankingFacade.getCashTransferSourceAccountList(clientInfoExtendedRequestBm, requestCallback);

    }

    /**
     * Loads receiver options for one source account by account number and IBAN; account must be
     * non-null.
     */
    private void requestTargetAccounts(PfmAccountInfo account) {

        RequestCallback<CashTransferAddInitResponseBm, ErrorResponseBm> requestCallback =
                new RequestCallback<CashTransferAddInitResponseBm, ErrorResponseBm>() {

                    @Override
                    public void onResult(@Nullable final CashTransferAddInitResponseBm response) {

                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(response);
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorResponseBm error) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(error);
                            }
                        });
                    }

                    // Error text from the response is shown as a toast, with the general text as
                    // fallback when it is empty.
                    private void onFailure(ErrorResponseBm error) {
                        view.showAuthentication();
                        view.setSubmitEnabled(true);
                        view.showErrorToast(resolveErrorMessage(error.getErrorMessage()));
                        view.showProgress();
                        view.clearReceiverSuggestions();
                    }

                    // processAddInitResponse is skipped when view has been cleared by reset. The
                    // null-response branch is skipped as well in that case.
                    private void onSuccess(CashTransferAddInitResponseBm cashTransferAddInitResponseBm) {

                        if (cashTransferAddInitResponseBm != null) {
                            if (null != view) {
                                processAddInitResponse(cashTransferAddInitResponseBm);
                            }
                        } else if (null != view) {
                            updateViewForMode();
                            view.showErrorResId(R.string.ux_error_general);
                        }
                    }

                };

        // Responses go to processAddInitResponse, which filters the receiver list in the
        // background and returns to handleReceiverAccounts.
        bankingFacade.getTargetAccountList(
                new CashTransferAddInitRequestBm(CBLoginCredentials.getDeviceId(), account.getAccountNo(), account.getIban()),
                requestCallback);

    }


    /**
     * Looks up the BIC and bank name for a typed IBAN; failures show the error text under the IBAN
     * field.
     */
    private void requestAccountBic(final String ibanOpponent) {

        RequestCallback<AccountBicInqResponseBm, ErrorResponseBm> requestCallback =
                new RequestCallback<AccountBicInqResponseBm, ErrorResponseBm>() {

                    @Override
                    public void onResult(@Nullable final AccountBicInqResponseBm result) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onError(final ErrorResponseBm error) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(error);
                            }
                        });
                    }

                    private void onFailure(ErrorResponseBm error) {
                        // The facade's error message, or the general text if it is empty, is shown
                        // as the IBAN error.
                        view.showIbanError(resolveErrorMessage(error.getErrorMessage()));
                        view.showAuthentication();
                    }

                    private void onSuccess(AccountBicInqResponseBm result) {

                        if (result != null) {
                            // Stored in the field so the next line, and later receiver handling,
                            // share the same value.
                            CashTransferPresenter.this.bic = result.getBic();
                            String bankName = result.getBankName();

                            view.showAuthentication();
                            view.setBicAndBankName(bic, bankName);
                            // Shown after the BIC and bank name are set, in the order given here.
                            view.showCancelDialog();
                        } else {
                            updateViewForMode();
                            view.showErrorResId(R.string.ux_error_general);
                        }
                    }
                };

        bankingFacade.getAccountBicWithCallback(
                new AccountBicInqRequestBm(CBLoginCredentials.getDeviceId(), ibanOpponent),
                requestCallback);

    }

    /**
     * sourceAccount is read on the background thread, so it must already be set when
     * requestCashInquiryAsync is called.
     */
    private void requestCashAccountInquiry() {
        RequestCallback<CashActInqResponseBm, ErrorResponseBm> requestCallback =
                new RequestCallback<CashActInqResponseBm, ErrorResponseBm>() {

                    @Override
                    public void onResult(@Nullable final CashActInqResponseBm result) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorResponseBm error) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(error);
                            }
                        });
                    }

                    private void onFailure(ErrorResponseBm error) {
                        // Uses the shared error display, which prefers the error description over
                        // the message.
                        showErrorMessage(error);
                    }

                    private void onSuccess(CashActInqResponseBm cashActInqResponseBm) {
                        if (cashActInqResponseBm != null) {
                            processCashActInquiry(cashActInqResponseBm);
                        } else {
                            updateViewForMode();
                            view.showErrorResId(R.string.ux_error_general);
                        }
                    }
                };

        accountsFacade.getCashAccountInquiryRequest(
                new CashActInqRequestBm(CBLoginCredentials.getDeviceId(), sourceAccount.getAccountNo()),
                requestCallback);
    }

    /**
     * Example: accountBalance 500.0 and valuta balance 300.00 give a compare result > 0, so a
     * bundle with RestrictedTransfer true is passed with true; 300.0 against 300.00 gives 0, so an
     * empty bundle is passed with false. When the valuta balance is null, no state is restored and
     * only authentication is shown.
     */
    private void processCashActInquiry(CashActInqResponseBm cashInquiryResponse) {
        BigDecimal valutaSaldo = cashInquiryResponse.getValutaSaldo();
        if (valutaSaldo != null) {
            int result = Double.compare(accountBalance, valutaSaldo.doubleValue());

            Bundle bundle = new Bundle();
            if (result > 0) {
                // The key under which the view receives the restricted-transfer flag.
                bundle.putBoolean("RestrictedTransfer", true);
                view.restoreState(bundle, true);
            } else {
                view.restoreState(bundle, false);
            }
        }

        view.showAuthentication();
    }

    private void showAccountLoading() {
        view.finishView();
    }

    /**
     * The callback passed in already posts its results onto callbackExecutor.
     */
    private void requestPaymentRequest(String ibanOpponent, RequestCallback<PaymentRequest, ErrorResponseBm> paymentRequestEtsiCallback) {
        captureApi.createPaymentRequest(ibanOpponent, paymentRequestEtsiCallback);
    }

    /**
     * Authentication is shown first. A non-null option list is filtered on backgroundExecutor and
     * handled back on callbackExecutor; a null list re-enables submit and clears the suggestions.
     */
    private void processAddInitResponse(CashTransferAddInitResponseBm initResponseBm) {
        view.showAuthentication();

        final List<CashTransferToAccountBm> receiverOptionList = initResponseBm.getReceiverOptionList();

        if (receiverOptionList != null) {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    filterReceiverAccounts(receiverOptionList);
                }
            });
        } else {
            view.setSubmitEnabled(true);
            view.showProgress();
            view.clearReceiverSuggestions();
        }
    }

    /**
     * Only the first option is checked. Example: types [Referenzkonto, X] give true, [X,
     * Referenzkonto] give false, and an empty list gives false.
     */
    private boolean hasReferenceAccount(List<CashTransferToAccountBm> receiverOptionList) {

        if (!receiverOptionList.isEmpty()) {
            return StringUtils.equals(receiverOptionList.get(0)
                    .getReceiverOptionType(), "Referenzkonto");
        }

        return false;
    }

    /**
     * Passes true as the second argument for the normal types and false for the special ones. The
     * call's return value is not read; handleReceiverAccounts gets the same list object that was
     * passed in.
     */
    private void filterReceiverAccounts(final List<CashTransferToAccountBm> receiverOptionList) {

        bankingFacade.filterCashTransferReceiverAccounts(receiverOptionList,
                !isSpecialTransferType());

        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleReceiverAccounts(receiverOptionList);
            }
        });
    }


    /**
     * Must run on callbackExecutor with sourceAccount set. A reference account marks the source
     * account; if templates are enabled at that point, nothing more is shown or enabled.
     */
    private void handleReceiverAccounts(List<CashTransferToAccountBm> receiverAccountList) {

        boolean hasReferenceAccount = hasReferenceAccount(receiverAccountList);

        if (hasReferenceAccount) {
            sourceAccount.setReferenceAccountPresent(true);

            if (view.isTemplateEnabled()) {
                return;
            }
        }

        // Runs in this order: the lists and any prefilled receiver are shown, the inputs are
        // enabled, then the receiver is chosen or the inputs are opened.
        showSourceAccountsAndReceiver(receiverAccountList);
        view.enableFormInputs();
        updateReceiverSelection(receiverAccountList, hasReferenceAccount);
    }

    /**
     * Nothing is shown while accountBalanceMap is null. For types 4 and 5 the receiver stored in
     * transferInfo is shown, and its BIC replaces the field, before the whole transfer info is
     * displayed.
     */
    private void showSourceAccountsAndReceiver(List<CashTransferToAccountBm> receiverAccountList) {
        if (accountBalanceMap != null) {
            view.showTransferAccounts(receiverAccountList);
            if (transferType == 5 || transferType == 4) {

                // transferInfo must be non-null for types 4 and 5; only its receiver may be null.
                CCReceiverAccountInfo receiverAccountInfo = transferInfo.getReceiverAccountInfo();

                if (receiverAccountInfo != null) {
                    view.showReceiver(receiverAccountInfo.getAccountingOpponent(),
                            receiverAccountInfo.getIbanOpponent());
                    bic = receiverAccountInfo.getBicOpponent();
                    view.setBicAndBankName(bic, receiverAccountInfo.getBankNameOpponent());
                }

                view.showCashTransferInfo(transferInfo);
            }

        }
    }

    /**
     * Cases: a reference account in normal mode with exactly one option fills in that receiver and
     * its BIC; with more options it enables receiver input. Otherwise progress is shown, and IBAN
     * input is enabled only for an empty list.
     */
    private void updateReceiverSelection(List<CashTransferToAccountBm> receiverAccountList,
                                         boolean hasReferenceAccount) {

        if (hasReferenceAccount && !isSpecialTransferType()) {
            // Example: transferType 1 with a single Referenzkonto option shows that receiver at
            // once; two options leave the choice to the user.
            if (receiverAccountList.size() == 1) {

                CashTransferToAccountBm account = receiverAccountList.get(0);

                view.showReceiver(account.getAccountingOpponent(), account.getIbanOpponent());
                bic = account.getBicOpponent();
                view.setBicAndBankName(bic, account.getBankNameOpponent());

            } else {
                view.setReceiverInputEnabled(true);
            }

        } else {
            view.showProgress();
            if (receiverAccountList.isEmpty()) {
                view.setIbanInputEnabled(true);
            }
        }
    }

    /**
     * Sends in VALIDATE mode; the validity type is sent as its decimal text, so 2 becomes "2".
     * transferInfo's receiver and source must be non-null. The response body is ignored, and
     * success restores an empty state with false.
     */
    private void sendPredefinedTransferAdd() {

        RequestCallback<PredefinedCashTransferAddResponseBm, ErrorResponseBm> requestCallback =
                new RequestCallback<PredefinedCashTransferAddResponseBm, ErrorResponseBm>() {
                    @Override
                    public void onResult(@Nullable PredefinedCashTransferAddResponseBm result) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess();
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorResponseBm error) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(error);
                            }
                        });
                    }

                    private void onFailure(ErrorResponseBm error) {
                        showErrorMessage(error);
                    }

                    private void onSuccess() {
                        view.restoreState(new Bundle(), false);
                        view.showAuthentication();
                    }
                };

        bankingFacade.sendPredefinedCashTransferAddRequest(
                new PredefinedCashTransferAddRequestBm(
                        CBLoginCredentials.getDeviceId(),
                        CCBankingModuleConst.ServiceOperationMode.VALIDATE,
                        String.valueOf(transferInfo.getValidityType()), null,
                        transferInfo.getReceiverAccountInfo().getIbanOpponent(),
                        transferInfo.getReceiverAccountInfo().getBicOpponent(),
                        transferInfo.getReceiverAccountInfo().getBankNameOpponent(),
                        transferInfo.getReceiverAccountInfo().getAccountingOpponent(),
                        transferInfo.getPurpose(),
                        transferInfo.getAmount(),
                        transferInfo.isTemplatePublic(),
                        transferInfo.getTemplateName(),
                        transferInfo.getReferenceNumber(),
                        transferInfo.getSourceAccountInfo().getAccountNo()),
                requestCallback);
    }

    /**
     * Uses the receiver captured at submit time, and always sends false for the flag between the
     * opponent name and template name, whatever transferInfo holds.
     */
    private void sendPredefinedTransferChange(final CCReceiverAccountInfo receiverAccount) {

        RequestCallback<PredefinedCashTransferChangeResponseBm, ErrorResponseBm> requestCallback =
                new RequestCallback<PredefinedCashTransferChangeResponseBm, ErrorResponseBm>() {
                    @Override
                    public void onResult(@Nullable PredefinedCashTransferChangeResponseBm result) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess();
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorResponseBm error) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(error);
                            }
                        });
                    }

                    private void onFailure(ErrorResponseBm error) {
                        showErrorMessage(error);
                    }

                    private void onSuccess() {
                        view.restoreState(new Bundle(), false);
                        view.showAuthentication();
                    }
                };

        bankingFacade.sendPredefinedCashTransferModifyRequest(
                new PredefinedCashTransferChangeRequestBm(
                        CBLoginCredentials.getDeviceId(),
                        transferInfo.getPretxId(),
                        CCBankingModuleConst.ServiceOperationMode.VALIDATE,
                        null,
                        receiverAccount.getIbanOpponent(),
                        receiverAccount.getBicOpponent(),
                        receiverAccount.getAccountingOpponent(),
                        false,
                        transferInfo.getTemplateName(),
                        null,
                        transferInfo.getPurpose(),
                        receiverAccount.getBankNameOpponent(),
                        transferInfo.getAmount(), null, null, null),
                requestCallback);
    }

    /**
     * The owner name comes from the sourceAccount field, while the account number comes from
     * transferInfo's source, so both must refer to the same account.
     */
    private void sendSepaTransfer() {

        RequestCallback<SepaCashTransferAddResponseBm, ErrorResponseBm> requestCallback =
                new RequestCallback<SepaCashTransferAddResponseBm, ErrorResponseBm>() {
                    @Override
                    public void onResult(@Nullable final SepaCashTransferAddResponseBm result) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorResponseBm error) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(error);
                            }
                        });
                    }

                    private void onFailure(ErrorResponseBm error) {
                        showErrorMessage(error);
                    }

                    private void onSuccess(SepaCashTransferAddResponseBm sepaResponse) {
                        // Marks the transfer submitted and applies the pending changes before
                        // authentication is shown; it may also start a cash inquiry.
                        applySepaTransferResult(sepaResponse);
                        view.showAuthentication();
                    }
                };

        bankingFacade.sendSepaRequest(
                new SepaCashTransferAddRequestBm(
                        CBLoginCredentials.getDeviceId(),
                        CCBankingModuleConst.ServiceOperationMode.VALIDATE,
                        null,
                        transferInfo.getSourceAccountInfo().getAccountNo(),
                        transferInfo.getReceiverAccountInfo().getIbanOpponent(),
                        transferInfo.getReceiverAccountInfo().getBicOpponent(),
                        transferInfo.getReceiverAccountInfo().getAccountingOpponent(),
                        transferInfo.getAmount(),
                        transferInfo.getPurpose(),
                        transferInfo.getTemplateName(),
                        transferInfo.isTemplateEnabled(),
                        transferInfo.isTemplatePublic(),
                        transferInfo.getConvertedRefernce(),
                        transferInfo.getExecutionDate(),
                        sourceAccount.getOwnerName(),
                        null, null, null),
                requestCallback);
    }

    /**
     * The account number is taken from the sourceAccount field, not from transferInfo, and the
     * transaction id from transferInfo picks the transfer to change.
     */
    private void sendAppointedTransferChange(final CCReceiverAccountInfo receiverAccount) {

        RequestCallback<SepaAppointedCashTransferChangeResponseBm, ErrorResponseBm> requestCallback =
                new RequestCallback<SepaAppointedCashTransferChangeResponseBm, ErrorResponseBm>() {
                    @Override
                    public void onResult(@Nullable final SepaAppointedCashTransferChangeResponseBm result) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorResponseBm error) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(error);
                            }
                        });
                    }

                    private void onFailure(ErrorResponseBm error) {
                        showErrorMessage(error);
                    }

                    private void onSuccess(SepaAppointedCashTransferChangeResponseBm sepaAppointedChangeResponse) {
                        applySepaTransferResult(sepaAppointedChangeResponse);
                        view.showAuthentication();
                    }
                };

        bankingFacade.sendAppointedCashTransferEditRequest(
                new SepaAppointedCashTransferChangeRequestBm(
                        CBLoginCredentials.getDeviceId(),
                        null,
                        CCBankingModuleConst.ServiceOperationMode.VALIDATE,
                        transferInfo.isTemplateEnabled(),
                        transferInfo.getTransactionId(),
                        sourceAccount.getAccountNo(),
                        transferInfo.getTemplateName(),
                        receiverAccount.getIbanOpponent(),
                        receiverAccount.getBicOpponent(),
                        receiverAccount.getAccountingOpponent(),
                        transferInfo.getAmount(),
                        null,
                        transferInfo.getPurpose(),
                        transferInfo.getReferenceNumber(),
                        transferInfo.getExecutionDate(),
                        null, null),
                requestCallback);
    }

    /**
     * Periodicity and execution day are converted from transferInfo's stored values with the
     * constants' fromValue before sending; both source and receiver come from transferInfo.
     */
    private void sendStandingTransferChange() {

        RequestCallback<SepaStandingCashTransferChangeResponseBm, ErrorResponseBm> requestCallback =
                new RequestCallback<SepaStandingCashTransferChangeResponseBm, ErrorResponseBm>() {
                    @Override
                    public void onResult(@Nullable final SepaStandingCashTransferChangeResponseBm result) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorResponseBm error) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(error);
                            }
                        });
                    }

                    private void onFailure(ErrorResponseBm error) {
                        showErrorMessage(error);
                    }

                    private void onSuccess(SepaStandingCashTransferChangeResponseBm standingChangeResponse) {
                        applyStandingTransferResult(standingChangeResponse);
                        view.showAuthentication();
                    }
                };

        bankingFacade.sendStandingCashTransferEditRequest(
                new SepaStandingCashTransferChangeRequestBm(
                        CBLoginCredentials.getDeviceId(),
                        null,
                        CCBankingModuleConst.ServiceOperationMode.VALIDATE,
                        null,
                        transferInfo.getTransactionId(),
                        transferInfo.getSourceAccountInfo().getAccountNo(),
                        transferInfo.getSourceAccountInfo().getOwnerName(),
                        transferInfo.getReceiverAccountInfo().getIbanOpponent(),
                        transferInfo.getReceiverAccountInfo().getBicOpponent(),
                        transferInfo.getReceiverAccountInfo().getAccountingOpponent(),
                        transferInfo.getAmount(),
                        transferInfo.getPurpose(),
                        transferInfo.getReferenceNumber(),
                        transferInfo.getDateFirstExecution(),
                        null,
                        transferInfo.getDateLastExceution(),
                        CCBankingModuleConst.CashTransferExecutionPeriodicity.Companion.fromValue(transferInfo.getExecutionPeriod()),
                        CCBankingModuleConst.CashTransferExecutionDate.Companion.fromValue(transferInfo.getExecutionPeriodDate()),
                        null,
                        null,
                        null,
                        null),
                requestCallback);
    }

    /**
     * Same field source as sendStandingTransferChange, plus the template flags, and without a
     * transaction id because a new standing order is added.
     */
    private void sendStandingTransferAdd() {
        RequestCallback<SepaStandingCashTransferAddResponseBm, ErrorResponseBm> requestCallback =
                new RequestCallback<SepaStandingCashTransferAddResponseBm, ErrorResponseBm>() {
                    @Override
                    public void onResult(@Nullable final SepaStandingCashTransferAddResponseBm result) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorResponseBm error) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(error);
                            }
                        });
                    }

                    private void onFailure(ErrorResponseBm error) {
                        showErrorMessage(error);
                    }

                    private void onSuccess(SepaStandingCashTransferAddResponseBm result) {
                        applyStandingTransferResult(result);
                        view.showAuthentication();
                    }
                };

        bankingFacade.sendSepaStandingCashTransferRequest(
                new SepaStandingCashTransferAddRequestBm(
                        CBLoginCredentials.getDeviceId(),
                        null,
                        CCBankingModuleConst.ServiceOperationMode.VALIDATE,
                        transferInfo.isTemplateEnabled(),
                        transferInfo.isTemplatePublic(),
                        transferInfo.getTemplateName(),
                        transferInfo.getSourceAccountInfo().getAccountNo(),
                        transferInfo.getSourceAccountInfo().getOwnerName(),
                        transferInfo.getReceiverAccountInfo().getIbanOpponent(),
                        transferInfo.getReceiverAccountInfo().getBicOpponent(),
                        transferInfo.getReceiverAccountInfo().getAccountingOpponent(),
                        transferInfo.getAmount(),
                        transferInfo.getPurpose(),
                        transferInfo.getReferenceNumber(),
                        transferInfo.getDateFirstExecution(),
                        transferInfo.getDateLastExceution(),
                        CCBankingModuleConst.CashTransferExecutionPeriodicity.Companion.fromValue(transferInfo.getExecutionPeriod()),
                        CCBankingModuleConst.CashTransferExecutionDate.Companion.fromValue(transferInfo.getExecutionPeriodDate()),
                        null, null),
                requestCallback);
    }

    /**
     * Any result that is not an add response is cast to the change response. The order matters:
     * submitted is set and pending info applied before the view saves its input states; the
     * response's bank name then replaces the receiver's, and the view is always restored with
     * true.
     */
    private void applyStandingTransferResult(Object result) {
        submitted = true;
        String nameOpponent;

        applyPendingInfoChanges();

        view.saveInputEnabledStates();

        if (result instanceof SepaStandingCashTransferAddResponseBm) {
            nameOpponent = ((SepaStandingCashTransferAddResponseBm) result).getBankNameOpponent();
        } else {
            nameOpponent = ((SepaStandingCashTransferChangeResponseBm) result).getBankNameOpponent();
        }

        if (null != transferInfo && null != transferInfo.getReceiverAccountInfo()) {
            transferInfo.getReceiverAccountInfo().setBankNameOpponent(nameOpponent);
        }

        view.restoreState(new Bundle(), true);
    }

    /**
     * Returns true only when a cash inquiry was queued; both callers ignore the value. With
     * validityType 0 and an account type mapped to position 3, no state is restored here because
     * processCashActInquiry does it later; other types at 0 restore with false, and any other
     * validity restores with true.
     */
    private boolean applySepaTransferResult(Object result) {

        submitted = true;
        applyPendingInfoChanges();

        view.saveInputEnabledStates();

        String nameOpponent;

        if (result instanceof SepaCashTransferAddResponseBm) {
            nameOpponent = ((SepaCashTransferAddResponseBm) result).getBankNameOpponent();
        } else {
            nameOpponent = ((SepaAppointedCashTransferChangeResponseBm) result).getBankNameOpponent();
        }

        if (transferInfo != null && null != transferInfo.getReceiverAccountInfo()) {
            transferInfo.getReceiverAccountInfo().setBankNameOpponent(nameOpponent);
        }

        if (validityType == 0) {

            // The key is the description uppercased under German locale rules; it must be present
            // in ACCOUNT_TYPE_POSITION_MAP.
            String key = sourceAccount.getAccountTypeDescription().toUpperCase(Locale.GERMANY);
            if (CBAccountsModuleConst.ACCOUNT_TYPE_POSITION_MAP.get(key).intValue() == 3) {

                requestCashInquiryAsync();
                return true;

            } else {
                view.restoreState(new Bundle(), false);
            }

        } else {
            view.restoreState(new Bundle(), true);
        }

        return false;
    }

    /**
     * validityType is always copied, while the day and period text are copied only when non-null,
     * so earlier values in transferInfo are kept otherwise.
     */
    private void applyPendingInfoChanges() {
        if (transferInfo != null) {
            transferInfo.setValidityType(validityType);

            if (selectedDay != null) {
                transferInfo.setSelectedDay(selectedDay);
            }

            if (executionPeriodText != null) {
                transferInfo.setExecutionPeriodToDisplay(executionPeriodText);
            }
        }
    }

    /**
     * Example: an empty description with message "Limit" shows "Limit"; an empty description with
     * a null message shows the general error text. Authentication is shown before the message.
     */
    private void showErrorMessage(ErrorResponseBm error) {

        String message;
        String errorDescription = error.getErrorDescription();

        if (errorDescription != null && !errorDescription.isEmpty()) {
            message = resolveErrorMessage(errorDescription);
        } else {
            message = resolveErrorMessage(error.getErrorMessage());
        }

        view.showAuthentication();
        view.showMessage(message);
    }

    /**
     * Null or empty input is replaced by the general error string from the application context;
     * any other text is returned unchanged.
     */
    private String resolveErrorMessage(String message) {
        Context context = ApplicationContextHolder.getContext();
        if (message == null || message.isEmpty()) {
            message = context.getString(R.string.ux_error_general);
        }
        return message;
    }

    /**
     * Special types leave loading by showing authentication; the others hide the loading frame.
     */
    private void updateViewForMode() {
        if (isSpecialTransferType()) {
            view.showAuthentication();
        } else {
            view.hideLoadingFrame();
        }
    }

    /**
     * True only for types 5, 6 and 9; this selects finishView loading, skipping the source list
     * and the second flag passed to receiver filtering.
     */
    private boolean isSpecialTransferType() {
        return transferType == 5 ||
                transferType == 6 ||
                transferType == 9;

    }

}
