/*
 * Shows the details of one cash transfer item in a dialog and opens follow-up screens from it. The
 * item source depends on the inherited transactionType: 1 and 2 ask the presenter for details,
 * which come back through showCashTransferDetails, while 3 shows the inherited viewModel directly
 * in onResume. onCreateView binds views and attaches the presenter; onResume fills the title and
 * content. Clicking edit or the from-account row builds a bundle from transferViewModel and
 * replaces the main container with CBCashTransferFragment, and clicking delete opens
 * CashTransferAndTemplateDeleteFragment.
 */
package de.melretix.banking.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import de.melretix.banking.contract.CashTransferAndTemplateDetailContract;
import de.melretix.banking.presenter.CashTransferAndTemplateDetailPresenter;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.banking.model.helper.CBCashTransferViewModel;
import de.melretix.module.banking.model.helper.CCCashTransferInfo;
import de.melretix.module.banking.model.helper.CCReceiverAccountInfo;

public class CashTransferAndTemplateDetailFragment extends CBCashTransferAndTemplateBaseFragment implements CashTransferAndTemplateDetailContract.View {

    private CashTransferAndTemplateDetailPresenter presenter;
    private LinearLayout editContainer;
    private LinearLayout deleteContainer;
    private LinearLayout fromAccountContainer;
    private TextView fromAccountLabel;
    private ImageView fromAccountIcon;
    private ImageView secondaryIcon;
    private ImageView infoIcon;
    /**
     * Filled by showCashTransferDetails for types 1 and 2, and overwritten with viewModel when a
     * bundle is built for type 3. buildEditBundle and updatePausedState read it.
     */
    private CBCashTransferViewModel transferViewModel;

    public CashTransferAndTemplateDetailFragment() {
        // bankingFacade is an inherited field, read after the superclass constructor has run, so
        // the presenter gets whatever the base class assigned during its own construction.
        presenter = new CashTransferAndTemplateDetailPresenter(bankingFacade, AppExecutors.INSTANCE.getBackgroundExecutor(), AppExecutors.INSTANCE.getUiExecutor());
    }

    /**
     * Maps the transaction type to an edit mode: 1 gives 7, 2 gives 8 and 3 gives 9. For types 1
     * and 2 the sender comes from the loaded transferViewModel, so those details must have arrived
     * before edit is clicked.
     */
    private Bundle buildEditBundle() {
        CCReceiverAccountInfo ccReceiverAccountInfo = null;
        PfmAccountInfo pfmAccountInfo = null;

        Bundle cashTransferBundle = new Bundle();

        if (transactionType == 1) {
            pfmAccountInfo = new PfmAccountInfo(transferViewModel.getSenderName(), transferViewModel.getAccountNo());
            ccReceiverAccountInfo = new CCReceiverAccountInfo(transferViewModel.getFormattedReceiverIban(), transferViewModel.getFormattedReceiverBic(), transferViewModel.getReceiverName(), transferViewModel.getReceiverBankName());
            cashTransferBundle.putInt("CashTransferMode", 7);
        } else if (transactionType == 2) {
            pfmAccountInfo = new PfmAccountInfo(transferViewModel.getSenderName(), transferViewModel.getAccountNo());
            ccReceiverAccountInfo = new CCReceiverAccountInfo(transferViewModel.getFormattedReceiverIban(), transferViewModel.getFormattedReceiverBic(), transferViewModel.getReceiverName(), transferViewModel.getReceiverBankName());
            cashTransferBundle.putInt("CashTransferMode", 8);
        } else if (transactionType == 3) {
            transferViewModel = viewModel;
            pfmAccountInfo = fromAccount;
            ccReceiverAccountInfo = new CCReceiverAccountInfo(transferViewModel.getFormattedReceiverIban(), transferViewModel.getFormattedReceiverBic(), transferViewModel.getReceiverName(), transferViewModel.getReceiverBankName());
            cashTransferBundle.putInt("CashTransferMode", 9);
        }

        CCCashTransferInfo ccCashTransferInfo = new CCCashTransferInfo(transferViewModel, pfmAccountInfo, ccReceiverAccountInfo);

        // Both extras are put for every type, so the receiving fragment always sees the edit
        // origin and the transfer info, even when no mode was set.
        cashTransferBundle.putString("NEW_CASH_TRANSFER_CALL", "FROM_EDIT");
        cashTransferBundle.putParcelable("CashTransferInfo", ccCashTransferInfo);
        return cashTransferBundle;
    }

    /**
     * Only type 3 sets mode 12 and fills the sender and receiver; for any other type the info
     * carries null account parts. onResume hides the from-account row for types 1 and 2, so its
     * click normally comes from type 3.
     */
    private Bundle buildKontoBundle() {
        CCReceiverAccountInfo ccReceiverAccountInfo = null;
        PfmAccountInfo pfmAccountInfo = null;

        Bundle cashTransferBundle = new Bundle();

        if (transactionType == 3) {
            transferViewModel = viewModel;
            pfmAccountInfo = fromAccount;
            ccReceiverAccountInfo = new CCReceiverAccountInfo(transferViewModel.getFormattedReceiverIban(), transferViewModel.getFormattedReceiverBic(), transferViewModel.getReceiverName(), transferViewModel.getReceiverBankName());
            cashTransferBundle.putInt("CashTransferMode", 12);
        }

        CCCashTransferInfo ccCashTransferInfo = new CCCashTransferInfo(transferViewModel, pfmAccountInfo, ccReceiverAccountInfo);

        cashTransferBundle.putString("NEW_CASH_TRANSFER_CALL", "FROM_KONTO");
        cashTransferBundle.putParcelable("CashTransferInfo", ccCashTransferInfo);
        return cashTransferBundle;
    }

    @Override
    public void showCashTransferDetails(CBCashTransferViewModel transferViewModel) {
        this.transferViewModel = transferViewModel;
        hideProgress();
        storeArguments(transferViewModel);

        if (transferViewModel != null) {
            fillViews(transferViewModel);
            // Runs after fillViews and overrides the edit button's visibility: a paused item hides
            // it.
            updatePausedState();
            CoreUiUtility.INSTANCE.showViews(scrollView);
        } else {
            // A null model shows the error view instead of the scroll content.
            CoreUiUtility.INSTANCE.showViews(errorView);
        }
    }

    @Override
    public void showLoading() {
        showError();
    }

    /**
     * A null argument bundle is replaced by an empty one, so setArguments always gets a bundle.
     * Back does not exit, and the dialog can be cancelled.
     */
    public static CashTransferAndTemplateDetailFragment newInstance(Bundle arguments) {
        CashTransferAndTemplateDetailFragment ret = new CashTransferAndTemplateDetailFragment();

        if (arguments == null) {
            arguments = new Bundle();
        }

        ret.setArguments(arguments);
        ret.setExitOnBackButton(false);
        ret.setCancelable2(true);

        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558487, container, false);

        // bindViews fills the inherited views such as scrollView, errorView and titleView, which
        // later callbacks use.
        bindViews(view);
        editContainer = (LinearLayout) view.findViewById(2131362303);
        fromAccountContainer = (LinearLayout) view.findViewById(2131362364);
        fromAccountLabel = (TextView) view.findViewById(2131362366);
        fromAccountIcon = (ImageView) view.findViewById(2131362365);
        deleteContainer = (LinearLayout) view.findViewById(2131362298);
        infoIcon = (ImageView) view.findViewById(2131362304);
        int tintColor = ContextCompat.getColor(getContext(), 2131100646);
        CoreUiUtilityKt.tintImage(infoIcon, tintColor);
        secondaryIcon = (ImageView) view.findViewById(2131362299);
        CoreUiUtilityKt.tintImage(secondaryIcon, tintColor);

        // Edit starts hidden and is shown only by updatePausedState or by the type 3 branch in
        // onResume.
        CoreUiUtility.INSTANCE.hideViews(editContainer);
        // bindClickListeners dereferences fromAccount and viewModel, so both must be set before
        // onCreateView.
        bindClickListeners();
        // The presenter is attached last, after every view field it may call back into has been
        // bound.
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the views are torn down, so it no longer holds this
        // view.
        presenter.detachView();
        super.onDestroyView();
    }

    private void bindClickListeners() {
        deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete dialog gets the current arguments and reports to getCallbackFragment.
                // If navigationHelper is null, the click does nothing.
                CCBaseDialogFragment templateTransferDeleteFragment = CashTransferAndTemplateDeleteFragment.newInstance(getArgsBundle());
                templateTransferDeleteFragment.setTargetFragment(getCallbackFragment(), 0);
                if (navigationHelper != null) {
                    navigationHelper.showFragment(templateTransferDeleteFragment);
                }
            }
        });

        editContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle cashTransferBundle = buildEditBundle();
                CBCashTransferFragment cashTransferFragment = CBCashTransferFragment.newInstance(cashTransferBundle);
                // The activity is captured before closeWindow, so a fragment manager is still at
                // hand after this dialog closes.
                FragmentActivity activity = getActivity();
                closeWindow();
                // addToBackStack lets Back return from the edit screen to the previous content of
                // the container.
                activity.getSupportFragmentManager().beginTransaction().replace(2131362564, cashTransferFragment).addToBackStack(null).commit();
            }
        });

        fromAccountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle cashTransferBundle = buildKontoBundle();
                CBCashTransferFragment cashTransferFragment = CBCashTransferFragment.newInstance(cashTransferBundle);
                FragmentActivity activity = getActivity();
                closeWindow();
                activity.getSupportFragmentManager().beginTransaction().replace(2131362564, cashTransferFragment).addToBackStack(null).commit();
            }
        });

        // A transfer to the sender's own account can't be booked from that account
        if (fromAccount.getIban() != null && fromAccount.getIban().equals(viewModel.getReceiverIban())) {
            // Disables the row and greys its label and icon with one color, so it looks inactive.
            fromAccountContainer.setEnabled(false);
            fromAccountLabel.setTextColor(getResources().getColor(2131100647));
            fromAccountIcon.setColorFilter(getResources().getColor(2131100647));

        }
    }

    private void updatePausedState() {
        // Example: a standing order whose isPauseState is true loses the edit button, and every
        // other item shows it.
        if (transferViewModel.isPauseState()) {
            CoreUiUtility.INSTANCE.hideViews(editContainer);
        } else {
            CoreUiUtility.INSTANCE.showViews(editContainer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume repeats the lookup, so details are fetched again after returning from
        // another screen.
        showContent();

        if (transactionType == 1) {
            titleView.setText(getResources().getString(2131888595));
            presenter.getStandingOrderDetails(accountNumber, transactionId);
            CoreUiUtility.INSTANCE.hideViews(fromAccountContainer);
        } else if (transactionType == 2) {
            titleView.setText(getResources().getString(2131887170));
            presenter.getAppointedCashTransferDetails(accountNumber, transactionId);
            CoreUiUtility.INSTANCE.hideViews(fromAccountContainer);
        } else if (transactionType == 3) {
            titleView.setText(getResources().getString(2131886575));
            storeArguments(viewModel);
            hideProgress();
            CoreUiUtility.INSTANCE.showViews(scrollView);
            CoreUiUtility.INSTANCE.showViews(editContainer);
            CoreUiUtility.INSTANCE.showViews(fromAccountContainer);
            fillViews(viewModel);
        }
    }

}
