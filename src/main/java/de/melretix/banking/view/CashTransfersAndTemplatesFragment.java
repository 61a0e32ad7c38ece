/*
 * Lists the cash transfers and templates of one account and opens a detail dialog for the tapped
 * entry. onCreate reads the selected account from the arguments, onViewCreated attaches the
 * presenter, and every onResume asks it to load the transfers for accountNumber. The presenter
 * answers through setActivityIndicator, showCashTransfers and showConnectionErrorDialog. A
 * confirmed delete triggers the same reload.
 */
package de.melretix.banking.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.melretix.R;

import de.melretix.banking.contract.CashTransfersAndTemplatesContract;
import de.melretix.banking.presenter.CashTransfersAndTemplatesPresenter;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.banking.facade.CCBankingFacade;
import de.melretix.module.banking.facade.CCBankingFacadeImpl;
import de.melretix.module.banking.model.helper.CBCashTransferViewModel;

import java.util.List;

public class CashTransfersAndTemplatesFragment extends CCBaseFragment implements CBCashTransferDeleteConfirmationFragment.ICashTransferDeleteConfirmationCallback, CashTransfersAndTemplatesContract.View {

    private static final String BUNDLE_KEY_TYPE = "type";
    private static final String BUNDLE_KEY_VIEW_MODEL = "view_model";
    private static final String BUNDLE_KEY_ACCOUNT_NUMBER = "account_number";
    /**
     * Unlike the other keys this one is capitalized, and the key strings must match those the
     * receiving fragment reads.
     */
    private static final String BUNDLE_KEY_FROM_ACCOUNT = "FromAccount";


    private ListView listView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private String accountNumber;
    private PfmAccountInfo fromAccount;

    private CCBankingFacade bankingFacade;
    private CashTransfersAndTemplatesPresenter presenter;

    public CashTransfersAndTemplatesFragment() {
        // A single facade instance is shared with the presenter, which runs loads on the
        // background executor and delivers results on the UI executor.
        bankingFacade = CCBankingFacadeImpl.Companion.getInstance();

        presenter = new CashTransfersAndTemplatesPresenter(bankingFacade, AppExecutors.INSTANCE.getBackgroundExecutor(), AppExecutors.INSTANCE.getUiExecutor());
    }

    private void setupListListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                // A tap on the footer row gives a null item, because the footer was added without
                // data, so the null check skips it.
                CBCashTransferViewModel viewModel = (CBCashTransferViewModel) adapterView.getAdapter().getItem(i);
                if (viewModel != null) {
                    Bundle args = new Bundle();
                    args.putString(BUNDLE_KEY_ACCOUNT_NUMBER, accountNumber);
                    args.putParcelable(BUNDLE_KEY_VIEW_MODEL, viewModel);
                    args.putParcelable(BUNDLE_KEY_FROM_ACCOUNT, fromAccount);
                    CCBaseDialogFragment accountTransactionFragment = CashTransferAndTemplateDetailFragment.newInstance(args);
                    // Targeting this fragment lets the detail flow call back here, for example
                    // onDeleteConfirmed after a delete.
                    accountTransactionFragment.setTargetFragment(CashTransfersAndTemplatesFragment.this, 0);
                    if (navigationHelper != null) {
                        navigationHelper.showFragment(accountTransactionFragment);
                    }
                }
            }
        });
    }

    private void loadTransfers() {
        presenter.loadCashTransferInquiry(accountNumber);
    }

    private void showLoadingView() {
        // The list and empty text are hidden while loading; showCashTransfers decides which of
        // them comes back.
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    private void hideLoadingView() {
        // Only the spinner is hidden here, because the result decides whether the list or the
        // empty text is shown.
        progressBar.setVisibility(View.GONE);
    }

    private View initViews(View fragmentLayout) {
        listView = (ListView) fragmentLayout.findViewById(2131363643);
        View footerView = LayoutInflater.from(getActivity()).inflate(2131558519, null, false);
        footerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // The footer is added before any adapter is set, which older ListView versions require.
        listView.addFooterView(footerView);
        progressBar = (ProgressBar) fragmentLayout.findViewById(2131363621);
        emptyText = (TextView) fragmentLayout.findViewById(2131362816);

        setupListListener();

        return fragmentLayout;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        View fragmentLayout = inflater.inflate(2131558489, container, false);
        return initViews(fragmentLayout);
    }


    @Override
    public void setActivityIndicator(boolean active) {
        if (active) {
            showLoadingView();
        } else {
            hideLoadingView();
        }
    }

    @Override
    public void showCashTransfers(List<CBCashTransferViewModel> transfers) {
        if (transfers != null && !transfers.isEmpty()) {
            // A new adapter is made on each load rather than updating the old one.
            listView.setAdapter(new CBCashTransfersAndTemplatesAdapter(getActivity(), transfers));
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectionErrorDialog() {
        UiAlertUtility.showErrorDialog(getString(R.string.error_network_common), getChildFragmentManager());
    }


    public static CashTransfersAndTemplatesFragment newInstance(Bundle contentBundle, int type) {
        CashTransfersAndTemplatesFragment ret = new CashTransfersAndTemplatesFragment();
        Bundle contentBundleP = new Bundle();
        // The type is put first, so putAll overwrites it if contentBundle also holds "type". For
        // example, type 2 with a bundle holding type 5 ends as 5.
        contentBundleP.putInt(BUNDLE_KEY_TYPE, type);
        contentBundleP.putAll(contentBundle);

        ret.setArguments(contentBundleP);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PfmAccountInfo arguments = getArguments().getParcelable("SelectedClientInfoAccount");
        fromAccount = arguments;

        // Without a selected account, accountNumber stays null and the presenter is asked to load
        // with null.
        if (arguments != null) {
            accountNumber = fromAccount.getAccountNo();
        }
    }

    @Override
    public void onDeleteConfirmed() {
        // Reloads so the deleted entry disappears from the list.
        loadTransfers();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attaching here, after createContentView has bound the views, lets presenter callbacks
        // use them.
        presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes the list after returning from the detail or edit
        // screens.
        loadTransfers();

    }
}
