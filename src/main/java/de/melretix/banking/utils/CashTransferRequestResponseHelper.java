/*
 * Turns a filled-in CCCashTransferInfo into exactly one call on CashTransferSummaryPresenter. The
 * integer request mode is checked first. Modes 7, 8 and 9 and the pair 5 and 6 each go to their
 * own presenter method. Only for any other mode does the info's validity type choose between the
 * periodic call (type 2) and the single transfer call. Each branch copies fields out of the info,
 * passes the service operation mode through unchanged and puts null in the slots it has no value
 * for.
 */
package de.melretix.banking.utils;

import de.melretix.banking.presenter.CashTransferSummaryPresenter;
import de.melretix.module.banking.CCBankingModuleConst;
import de.melretix.module.banking.model.helper.CCCashTransferInfo;

public class CashTransferRequestResponseHelper {

    private String requestName;

    public CashTransferRequestResponseHelper(String requestName) {
        this.requestName = requestName;
    }

    /**
     * Calls appropriate request flow based on  CCCashTransferInfo object and request type
     */
    public void dispatchRequest(CCBankingModuleConst.ServiceOperationMode requestType, int requestMode, CashTransferSummaryPresenter presenter, CCCashTransferInfo info) {
        // Check for request based on flow
        if (requestMode == 7) {
            // Mode 7 edits a standing order, keyed by the info's transaction ID. Mode checks come
            // before the validity type check, so a mode 7 edit never reaches
            // sendSepaStandingCashTransferRequest. Source and receiver account info must be
            // non-null here, as in mode 8 and the fallback branch.
            presenter.sendStandingCashTransferEditRequest(
                    null,
                    null,
                    requestType,
                    info.getTransactionId(),
                    info.getSourceAccountInfo().getAccountNo(),
                    null,
                    info.getSourceAccountInfo().getOwnerName(),
                    info.getReceiverAccountInfo().getIbanOpponent(),
                    info.getReceiverAccountInfo().getBicOpponent(),
                    info.getReceiverAccountInfo().getAccountingOpponent(),
                    null,
                    info.getAmount(),
                    info.getPurpose(),
                    info.getReferenceNumber(),
                    info.getDateFirstExecution(),
                    info.getDateLastExceution(),
                    info.getExecutionPeriod(),
                    info.getExecutionPeriodDate(),
                    null,
                    null,
                    null,
                    null
            );
        } else if (requestMode == 8) {
            // Mode 8 passes the same values in the same order as the single transfer call at the
            // end, plus the info's transaction ID after the owner name, so the two argument lists
            // line up field for field. It reads the source account, so getSourceAccountInfo must
            // be non-null.
            presenter.sendAppointedCashTransferEditRequest(
                    requestType,
                    null,
                    info.getSourceAccountInfo().getAccountNo(),
                    info.getReceiverAccountInfo().getIbanOpponent(),
                    info.getReceiverAccountInfo().getBicOpponent(),
                    info.getReceiverAccountInfo().getAccountingOpponent(),
                    info.getAmount(),
                    info.getPurpose(),
                    info.getExecutionDate(),
                    info.isTemplateEnabled(),
                    info.isTemplatePublic(),
                    info.getTemplateName(),
                    info.getConvertedRefernce(),
                    info.getSourceAccountInfo().getOwnerName(),
                    info.getTransactionId(),
                    null,
                    null
            );
        } else if (requestMode == 9) {
            // Mode 9 identifies the entry by getPretxId rather than the transaction ID and reads
            // no source account, so only the receiver info has to be present. The seventh argument
            // is the constant false, not a value taken from the info. The reference sent is
            // getReferenceNumber, not the converted reference that mode 8 and the single and
            // periodic calls use.
            presenter.sendPredefinedCashTransferModifyRequest(
                    requestType,
                    null,
                    info.getPretxId(),
                    info.getReceiverAccountInfo().getIbanOpponent(),
                    info.getReceiverAccountInfo().getBicOpponent(),
                    info.getReceiverAccountInfo().getAccountingOpponent(),
                    false,
                    info.getTemplateName(),
                    info.getReferenceNumber(),
                    info.getPurpose(),
                    info.getReceiverAccountInfo().getBankNameOpponent(),
                    info.getAmount()
            );
        } else if (requestMode == 6 || requestMode == 5) {
            // Modes 5 and 6 share one add call. Its argument order differs from the mode 9 call:
            // the bank name comes right after the BIC and before the accounting value, and the
            // amount follows the purpose. No source account and no transaction key are sent.
            presenter.sendPredefinedCashTransferAddRequest(
                    requestType,
                    null,
                    info.getReceiverAccountInfo().getIbanOpponent(),
                    info.getReceiverAccountInfo().getBicOpponent(),
                    info.getReceiverAccountInfo().getBankNameOpponent(),
                    info.getReceiverAccountInfo().getAccountingOpponent(),
                    info.getPurpose(),
                    info.getAmount(),
                    info.isTemplatePublic(),
                    info.getReferenceNumber(),
                    info.getTemplateName(),
                    null
            );
        } else {
            // Check if single or periodic cash transfer
            if (info.getValidityType() == 2) {
                // Validity type 2 sends first and last execution dates, the period and the period
                // date instead of a single execution date. Unlike the other calls, the template
                // flags and name come before the source account number here.
                presenter.sendSepaStandingCashTransferRequest(
                        requestType,
                        info.isTemplateEnabled(),
                        info.isTemplatePublic(),
                        info.getTemplateName(),
                        info.getSourceAccountInfo().getAccountNo(),
                        info.getSourceAccountInfo().getOwnerName(),
                        info.getReceiverAccountInfo().getIbanOpponent(),
                        info.getReceiverAccountInfo().getBicOpponent(),
                        info.getReceiverAccountInfo().getAccountingOpponent(),
                        info.getAmount(),
                        info.getPurpose(),
                        info.getDateFirstExecution(),
                        info.getDateLastExceution(),
                        info.getExecutionPeriod(),
                        info.getExecutionPeriodDate(),
                        info.getConvertedRefernce(),
                        null,
                        null,
                        null
                );
            } else {
                // Every validity type other than 2 ends up here and is sent with one execution
                // date.
                presenter.sendSepaRequest(
                        requestType,
                        null,
                        info.getSourceAccountInfo().getAccountNo(),
                        info.getReceiverAccountInfo().getIbanOpponent(),
                        info.getReceiverAccountInfo().getBicOpponent(),
                        info.getReceiverAccountInfo().getAccountingOpponent(),
                        info.getAmount(),
                        info.getPurpose(),
                        info.getExecutionDate(),
                        info.isTemplateEnabled(),
                        info.isTemplatePublic(),
                        info.getTemplateName(),
                        info.getConvertedRefernce(),
                        info.getSourceAccountInfo().getOwnerName(),
                        null,
                        null
                );
            }
        }
    }

}
