/*
 * Flattens account owners into rows for a list view: spacer rows separate contract groups and
 * owners, and each data row holds up to two accounts. buildRows fills the row list once in the
 * constructor, and getView binds each row to a newly built view: owner header, brokerage status
 * widget, then one cell per account. Brokerage status arrives later through updateStatusData,
 * which attaches entries to rows by owner name; refresh clears them so the widget shows its empty
 * state, and both redraw the list. Cell taps open the account screen through openAccount and also
 * call the OnActionLinkListener, and a long press on an IBAN copies it.
 */
package de.melretix.finance.ui.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.common.collect.Lists;

import de.melretix.R;
import de.melretix.accounts.ui.CBAccountsMainScreenFragment;
import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm;
import de.melretix.brokeragepricing.ui.view.StatusBarWidget;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.products.ProductType;
import de.melretix.core.utilities.CCUtils;
import de.melretix.depot.ui.CCDepotUtility;
import de.melretix.finance.ui.CCHolderView;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.CBAccountsUtils;
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm;
import de.melretix.module.accounts.model.helper.CBAccountContractGroup;
import de.melretix.module.accounts.model.helper.CBAccountOwner;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.banking.CCBankingModuleConst;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForSelectingAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;

import org.apache.commons.lang.StringUtils;

public class CCAccountsOverviewAdapter
					   extends ArrayAdapter<CBAccountOwner>
					   implements BrokeragePricingStatusUpdater
{
	/**
	 * Cell flags
	 */
	private static final int CELL_HAS_TOP_DIVIDER	= 2;
	private static final int CELL_HAS_RIGHT_DIVIDER	= 4;


	/**
	 * One list entry. For a spacer only spacerHeight matters. For a data row, the owner fields are
	 * filled only on the owner's first data row; later rows keep ownerName null, and getView uses
	 * that to hide the first column.
	 */
	public static class MultiColumnRow
	{
		public String ownerId;

		public StatusDataBm statusData;

		boolean isSpacer;
		int spacerHeight;
		boolean savePin;
		String ownerName;
		boolean hasStatusInfo;
		boolean brokeragePricingAvailable;
		/**
		 * Set by refresh so getView shows the widget's empty state instead of leaving old data on
		 * screen.
		 */
		boolean statusCleared = false;
		String backendClientNo;
		ArrayList<PfmAccountInfo> accounts;
		ArrayList<PfmAccountInfo> allOwnerAccounts;
		String balanceText;
		String accountStructure;
		String contactId;
		String lastSyncTime;
		/**
		 * Flags for the left and right cell, in that order, computed from the account's index
		 * within its contract group.
		 */
		int[] columnFlags = new int[2];
		/**
		 * Formatted sum of the contract group, set only on a row with hasStatusInfo; shown as the
		 * balance on rows without an owner name.
		 */
		String sumBalanceText = null;
		boolean cbamAvailable;
	}

	/**
	 * Passed whole to the account screen each time an account is opened.
	 */
	private final ArrayList<PfmAccountInfoBm> clientAccounts;
	private final boolean isFplanActive;

	private final FragmentActivity activity;
	private final Resources resources;
	private final List<MultiColumnRow> rows;
	private final OnActionLinkListener actionLinkListener;
	private StatusBarWidget.StatusBarWidgetListener statusListener;


	public CCAccountsOverviewAdapter(final Context context,
									 final ArrayList<CBAccountOwner> accountOwners,
									 final ArrayList<PfmAccountInfoBm> clientAccounts,
									 final boolean isFplanActive,
									 final OnActionLinkListener actionLinkListener)
	{
		// Resource id 0 and an empty backing list are enough here, because getCount,
		// getItemViewType and getView are overridden to read the rows list.
		super(context, 0);

		// The context must be a FragmentActivity; any other context throws ClassCastException
		// here.
		activity = (FragmentActivity) context;
		// Must be assigned before buildRows, which reads spacer heights from these resources.
		resources = context.getResources();
		rows = buildRows(accountOwners);
		this.clientAccounts = clientAccounts;
		this.isFplanActive = isFplanActive;
		this.actionLinkListener = actionLinkListener;
	}


	/**
	 * Example: one owner with one group of three accounts gives five rows: top spacer, row with
	 * accounts 0 and 1, row with account 2, thin group spacer, then the taller owner spacer.
	 */
	private List<MultiColumnRow> buildRows(final ArrayList<CBAccountOwner> accountOwners)
	{
		final List<MultiColumnRow> rows = Lists.newArrayList();

		final MultiColumnRow spacerRow = new MultiColumnRow();
		spacerRow.isSpacer = true;
		spacerRow.spacerHeight = resources.getDimensionPixelSize(R.dimen.holder_view_row_spacer_thin);
		rows.add(spacerRow);

		for (final CBAccountOwner accountOwner : accountOwners)
		{
			boolean ownerDataSet = false;

			for (final CBAccountContractGroup contractGroup : accountOwner.getContractGroups())
			{
				final ArrayList<PfmAccountInfo> accounts = contractGroup.getAccountsInfo();
				final int accountCount = accounts.size();

				Double sumAccountBalance;
				String sumBalanceText = null;
				// A sum is only shown for groups with more than one account; a null sum leaves the
				// text null.
				if (accountCount > 1 && (sumAccountBalance=CBAccountsUtils.Companion.sumAccountBalance(accounts)) != null)
				{
					sumBalanceText = FormatterUtils.formatEuroAmount(sumAccountBalance);
				}

				// split into groups of two
				boolean contractGroupDataSet = false;
				int i=0;
				for (final ArrayList<PfmAccountInfo> accountRow : CCUtils.INSTANCE.splitIntoChunks(accounts, 2))
				{
					final MultiColumnRow row = new MultiColumnRow();

					// && binds before ||, so this is the group's first chunk with a name other
					// than "0", or any group of exactly one account, which has only one chunk
					// anyway.
					row.hasStatusInfo = !contractGroupDataSet && !"0".equalsIgnoreCase(contractGroup.getContractGroupName()) || accountCount == 1;
					contractGroupDataSet = true;
					if (row.hasStatusInfo)
					{
						row.sumBalanceText = sumBalanceText;
					}

					// The flag spans all of the owner's groups, so only the owner's very first
					// data row gets the header fields, including brokeragePricingAvailable.
					if (!ownerDataSet)
					{
						ownerDataSet = true;
						row.savePin = accountOwner.getSavePin();
						row.ownerName = accountOwner.getOwnerName();
						row.ownerId = accountOwner.getOwnerId();
						row.allOwnerAccounts = accountOwner.getAllOwnerAccounts();
						row.contactId = accountOwner.getContactId();
						row.brokeragePricingAvailable = accountOwner.isBrokeragePricingAvailable();
						row.backendClientNo = accountOwner.getBackendClientNo();
						// The timestamp is taken as milliseconds for Date and printed in GMT; a
						// missing time becomes an empty string.
						row.lastSyncTime = accountOwner.getLastSyncTime() != null ? CCDateFormatter.formatDate(new java.util.Date(accountOwner.getLastSyncTime()), "dd.MM.yyyy, HH:mm", java.util.TimeZone.getTimeZone("GMT")) : "";

						if(accountOwner.getAccountBalanceEur()!=null)
							row.balanceText = FormatterUtils.formatTwoDecimals(accountOwner.getAccountBalanceEur().doubleValue()) + " EUR";
						else
							row.balanceText = "";

						row.accountStructure = accountOwner.getAccountStructure();
					}
					else
					{
						row.ownerName = null;
						row.accountStructure = accountOwner.getAccountStructure();
					}
					row.cbamAvailable = accountOwner.isCbamAvailable();
					row.isSpacer = false;
					row.accounts = accountRow;
					// i counts chunks, so 2*i and 2*i+1 are the group-wide indexes of the left and
					// right cell; for an odd count the last right index points past the end.
					row.columnFlags[0] = getCellFlags(accountCount, 2 * i);
					row.columnFlags[1] = getCellFlags(accountCount, 2 * i + 1);
					i++;
					rows.add(row);
				}

				final MultiColumnRow contractGroupSpacerRow = new MultiColumnRow();
				contractGroupSpacerRow.isSpacer = true;
				contractGroupSpacerRow.spacerHeight = resources.getDimensionPixelSize(R.dimen.holder_view_row_spacer_thin);
				rows.add(contractGroupSpacerRow);
			}

			final MultiColumnRow clientSpacerRow = new MultiColumnRow();
			clientSpacerRow.isSpacer = true;
			clientSpacerRow.spacerHeight = resources.getDimensionPixelSize(R.dimen.holder_view_row_spacer);
			rows.add(clientSpacerRow);
		}
		return rows;
	}

	/**
	 * Matching ignores case; null or any other structure falls back to the default icon.
	 */
	private static int getAccountIconResource(final String accountStructure) {
		if ("Einzelkonto privat".equalsIgnoreCase(accountStructure))
			return R.drawable.tc_acc_mein_konto;
		if ("Gemeinschaftskonto".equalsIgnoreCase(accountStructure))
			return R.drawable.tc_acc_gemeinschaftskonto;
		if ("Minderjaehrigenkonto".equalsIgnoreCase(accountStructure))
			return R.drawable.tc_account_duett;
		return R.drawable.tc_acc_default;
	}

	/**
	 * Returns true so the long press counts as handled; the toast appears before the copy is made.
	 */
	private boolean copyIbanToClipboard(final PfmAccountInfo accountInfo, final View view)
	{
		Toast.makeText(getContext(), activity.getString(R.string.clipboard_iban_copy_toast_msg), Toast.LENGTH_SHORT).show();
		final ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		final ClipData clip = ClipData.newPlainText("Clip", accountInfo.getIban());
		clipboard.setPrimaryClip(clip);

		return true;
	}

	/**
	 * Only rows with a non-null ownerName, that is an owner's first row, can match.
	 */
	private static Boolean matchesStatusData(final MultiColumnRow row, final StatusDataBm d)
	{
		// status data is matched to the row by the owner's name
		return d.getCustomerShortName().equals(row.ownerName);
	}

	/**
	 * rowPosition is the view id that getView sets to the list position, and columnPosition
	 * indexes into that row's accounts.
	 */
	private void openAccount(final int rowPosition, final int columnPosition)
	{
		final PfmAccountInfo accountInfo = rows.get(rowPosition).accounts.get(columnPosition);

		// Loans accounts and managed accounts of owners without cbamAvailable are not opened, and
		// nothing is tracked for them.
		if (accountInfo.isLoansAccount()) {
			return;
		}

		if (CBAccountsUtils.isManagedAccount(accountInfo.getAccountTypeDescription()) && !rows.get(rowPosition).cbamAvailable){
			return;
		}

		// pass arguments needed for the fragment
		final Bundle bundle = new Bundle();
		bundle.putInt("accountType", CBAccountsUtils.getAccountType(accountInfo.getAccountTypeDescription()));
		bundle.putBoolean("navigationMode", true);
		bundle.putBoolean("isFplanActive", this.isFplanActive);

		//Pass the selected account
		bundle.putParcelable("accountSelected", accountInfo);
		
		//Pass the entire array of client accounts
		bundle.putParcelableArrayList("clientAccounts", clientAccounts);
		
		//Open fragment CBAccountsMainScreenFragment
		final FragmentManager fragmentManager = activity.getSupportFragmentManager();
		final CBAccountsMainScreenFragment mainScreenFrament = CBAccountsMainScreenFragment.newInstance(bundle);
		// Replacing the main container and adding to the back stack lets the back button return to
		// this overview.
		fragmentManager.beginTransaction().replace(R.id.main_container, mainScreenFrament).addToBackStack("CBAccountsMainScreenFragment").commit();

		final PfmAccountInfo pfmAccountInfo = accountInfo;
		ICCTrackingActionDataForSelectingAccount trackingData = new ICCTrackingActionDataForSelectingAccount() {
			@Override
			public String getScreenName() {
				return "MeineFinanzen:Konto\u00fcbersicht";
			}

			@Override
			public String getActionName() {
				return "AccountTouched";
			}

			@Override
			public String getSelectedAccountNumber() {
				// Falls back to "UNKNOWN" when the type description is not in the map.
				String accountType = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(pfmAccountInfo.getAccountTypeDescription());
				if(accountType != null)
					return accountType;
				else
					return "UNKNOWN";
			}
		};

		CCTrackingAdapter.getOmnitureTracking().trackAccountSelection(trackingData);
	}

	/**
	 * Example with three cells: pos 0 gives 6 (top and right), pos 1 gives 2, pos 2 gives 4, pos 3
	 * gives 0. A single cell gets 0, since ceil(0.5)-1 is 0 and the right divider is excluded.
	 */
	private static int getCellFlags(final int numCells, final int pos)
	{
		int flags = 0;

		// Cell row is pos/2; every cell not in the group's last chunk row gets the top flag.
		if (((int)(((float)pos) / 2)) < ((int)(Math.ceil((float)numCells / 2)) - 1))
		{
			flags |= CELL_HAS_TOP_DIVIDER;
		}

		// True for even positions, the left column.
		if (((float)pos) % 2 < 1 && numCells != 1)
		{
			// show divider after the first account
			flags |= CELL_HAS_RIGHT_DIVIDER;
		}

		return flags;
	}

	@Override
	public void addStatusBarWidgetListener(final @NonNull StatusBarWidget.StatusBarWidgetListener statusBarWidgetListener)
	{
		statusListener = statusBarWidgetListener;
	}

	/**
	 * Only rows that show status info are cleared; the cleared flag makes getView draw the empty
	 * state.
	 */
	@Override
	public void refresh()
	{
		for (final MultiColumnRow row : rows)
		{
			if (row.hasStatusInfo)
			{
				row.statusData = null;
				row.statusCleared = true;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Only an owner's first row can pass the check below, because brokeragePricingAvailable is set
	 * nowhere else. The counter therefore tells apart owners with the same name: the second owner
	 * named "A" takes the second status entry whose short name is "A".
	 */
	@Override
	public void updateStatusData(final @NonNull List<StatusDataBm> statusData)
	{
		// match AccountInfos to statusData

		final ConcurrentHashMap<String, AtomicInteger> freqOfGroups = new ConcurrentHashMap<>();

		for (final MultiColumnRow row : rows)
		{
			if (row.hasStatusInfo && row.brokeragePricingAvailable)
			{
				freqOfGroups.putIfAbsent(row.ownerName, new AtomicInteger(0));
				final int match = freqOfGroups.get(row.ownerName).incrementAndGet();

				final List<StatusDataBm> matches = CollectionsKt.filter(statusData, d -> matchesStatusData(row, d));
				final int matchesSize = matches.size();

				// If there are fewer matching entries than the count, the row keeps whatever
				// statusData it already had.
				if (matchesSize >= match)
				{
					row.statusData = matches.get(match-1);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return rows.size();
	}

	/**
	 * Spacer rows should be left unmodified and must not be recycled!
	 */
	@Override
	public int getItemViewType(final int itemPosition)
	{
		// 0 is a spacer and 1 a data row; these must stay below getViewTypeCount.
		return rows.get(itemPosition).isSpacer ? 0 : 1;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		final int viewType = getItemViewType(position);
		final MultiColumnRow row = rows.get(position);
		View view;

		switch (viewType)
		{
			// Any unknown type falls through to a spacer.
			default:
			case 0: // spacer
			{
				// convertView is never reused, so each call builds a fresh view and no earlier
				// row's state can carry over.
				view = LayoutInflater
					   .from(activity)
					   .inflate(R.layout.view_spacer_empty, parent, false);
				view.setMinimumHeight(row.spacerHeight);
				break;
			}
			case 1: // data holder
			{
				final CCHolderView holderView = new CCHolderView(activity);
				holderView.setLayoutParams(new AbsListView.LayoutParams(
						   AbsListView.LayoutParams.MATCH_PARENT,
						   AbsListView.LayoutParams.WRAP_CONTENT));
				view = holderView;
				break;
			}
		}

		view.setBackgroundColor(Color.WHITE);
		// Only the final row is tagged, which marks the list end on the view.
		view.setContentDescription(position == getCount() - 1 ? "IS_LAST" : "");

		if (viewType == 0)
		{
			return view;
		}

		final CCHolderView holderView = (CCHolderView)view;
		holderView.setOnCellClickListener(new CCHolderView.CellClickListener()
		{
			@Override
			public void onCellClick(final int cellPosition, final View cellView)
			{
				// The clicked view's id is taken as the row position for openAccount.
				openAccount(cellView.getId(), cellPosition);
			}
		});

		// Stores the row position in the id, from where the cell click reads it back.
		view.setId(position);

		holderView.setViewMode(1);

		final ImageView imageView = holderView.getAccountTypeImage();
		holderView.set1stColumnHidden(row.ownerName == null);

		if(row.ownerName != null)
		{
			imageView.setImageResource(getAccountIconResource(row.accountStructure));
			holderView.setTitleOne(row.ownerName);
			holderView.setAccountBalance(row.balanceText);
			holderView.getTvAccountBalance().setVisibility(View.VISIBLE);
			holderView.getTvsubTittleTwo().setVisibility(View.GONE);
		}

		// Without status info the account info area is hidden, even though the widget's visibility
		// still follows brokeragePricingAvailable.
		holderView.setAccountInfoHidden(!row.hasStatusInfo);
		holderView.setStatusWidgetVisibility(row.brokeragePricingAvailable);

		// When neither branch applies, the widget is left as newly built.
		if(row.hasStatusInfo && null!=row.statusData)
		{
			holderView.setStatusWidgetListener(statusListener);
			holderView.setStatusWidgetData(row.statusData);
		}
		else if(row.statusCleared)
		{
			holderView.showStatusWidgetEmptyState();
		}

		// Follow-up rows show the group sum, which is null unless this row carries status info.
		if (row.ownerName == null)
		{
			holderView.setAccountBalance(row.sumBalanceText);
		}

		final int accountCount = row.accounts.size();
		final List<PfmAccountInfo> accounts = row.accounts;


		holderView.setColumnsLayout(accountCount, row.columnFlags[0], row.columnFlags[1]);

		int cellPosition = 0;
		// The element is ignored; cellPosition indexes both accounts and cells.
		for (PfmAccountInfo ignored : accounts)
		{

			holderView.setTextColor(cellPosition, R.id.account_amount, activity.getResources().getColor(R.color.contract_group_text_color));

			final PfmAccountInfo pfmAccountInfo = accounts.get(cellPosition);
			final String accountType = pfmAccountInfo.getAccountTypeDescription();

			// Depot accounts open a savings plan and all others a cash transfer.
			holderView.getView(cellPosition).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if(CCDepotUtility.isDepotType(accountType)){
						actionLinkListener.openSavingsPlan(pfmAccountInfo);
					}
					else{
						actionLinkListener.openCashTransfer(pfmAccountInfo);
					}
				}
			});

			if (CBAccountsUtils.isManagedAccount(pfmAccountInfo.getAccountTypeDescription()))
			{
				holderView.setContractGroupHeader(activity.getString(R.string.cbam_contractgroup_name));
			}
			else
			{
				holderView.setContractGroupHeader(activity.getString(R.string.standard_contractgroup_name));
			}

			// English locale keeps the upper-casing the same on any device locale, for example for
			// the letter i in Turkish.
			if (CCBankingModuleConst.getCASH_TRANSFER_ACCOUNTS().contains(pfmAccountInfo.getAccountTypeDescription().toUpperCase(Locale.ENGLISH)))
			{
				holderView.showItemAt(cellPosition);
				holderView.setItemText(cellPosition, activity.getString(R.string.transfer_money));
			}
			else if (CCDepotUtility.isDepotType(accountType))
			{
				holderView.showItemAt(cellPosition);
				holderView.setItemText(cellPosition, activity.getString(R.string.account_transactions_purchase_order));
			}
			else
			{
				holderView.hideItemAt(cellPosition);
			}

			if (CCDepotUtility.isDepotType(accountType))
			{
				final String sumProfitLossReason =  pfmAccountInfo.getSumProfitLossReason();
				// Profit and loss is shown only when the reason is "ok"; anything else blanks the
				// amount.
				if ("ok".equalsIgnoreCase(sumProfitLossReason))
				{
					final double sumPl = pfmAccountInfo.getSumProfitLoss().doubleValue();
					final float sumPlPercent = pfmAccountInfo.getSumProfitLossPercent().floatValue();
					// depot account
					holderView.setTextColor(cellPosition, R.id.account_amount, ContextCompat.getColor(activity, R.color.chart_line_trade_price_color));
					holderView.setText(cellPosition, R.id.account_amount, buildProfitLossText(sumPlPercent, sumPl));
				}
				else
				{
					holderView.setText(cellPosition, R.id.account_amount, "");
				}
			}
			else if (ProductType.CURRENCY_ACCOUNT.getTypeId().equalsIgnoreCase(accountType))
			{
				// Currency accounts show their EUR value, or "n.a." when none is known.
				if (pfmAccountInfo.getAccountBalanceInEur() != null)
				{
					holderView.setText(cellPosition, R.id.account_amount, FormatterUtils.formatBigDecimalTwoDigits(pfmAccountInfo.getAccountBalanceInEur()) + " EUR");
				}
				else
				{
					holderView.setText(cellPosition, R.id.account_amount, "n.a.");
				}
			}
			else
			{
				holderView.setText(cellPosition, R.id.account_amount, "");
			}

			if (null != pfmAccountInfo.getAccountBalance())
			{
				holderView.setText(cellPosition, R.id.balance_amount, FormatterUtils.formatTwoDecimals(pfmAccountInfo.getAccountBalance().doubleValue()) + " " + pfmAccountInfo.getAccountCurrency());
			}
			else
			{
				holderView.setText(cellPosition, R.id.balance_amount, "");
			}

			String iban;
			// The IBAN is shown in blocks of four; when it is empty or "n.a.", the account number
			// is shown instead and no copy on long press is offered.
			iban = FormatterUtils.groupIntoChunks(pfmAccountInfo.getIban(), 4);
			if (StringUtils.isEmpty(iban) || iban.equalsIgnoreCase("n.a."))
			{
				iban = pfmAccountInfo.getAccountNo();

			}
			else
			{
				holderView.setLongClickListener(cellPosition, R.id.iban_number, ignored1 -> copyIbanToClipboard(pfmAccountInfo, ignored1));
			}

			if (pfmAccountInfo.isLoansAccount()) {
				holderView.showViewAt(cellPosition, R.id.warning_label);
				holderView.setText(cellPosition, R.id.warning_label, activity.getString(R.string.loans_available_soon));
			}
			else{
				holderView.hideViewAt(cellPosition, R.id.warning_label);
			}

			String accountTypeName = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(accountType);

			// Checking accounts prefer their own type name over the shared map.
			if (accountType.equals(ProductType.CHECKING_ACCOUNT.getTypeId()) && pfmAccountInfo.getAccountTypeName() != null)
				accountTypeName = pfmAccountInfo.getAccountTypeName();

			// Credit cards show the additional account number, or the account number if that is
			// empty, in place of the IBAN.
			if (ProductType.CREDIT_CARD.getTypeId().equalsIgnoreCase(pfmAccountInfo.getAccountTypeDescription())){
				final String creditCardNumber = StringUtils.isEmpty(pfmAccountInfo.getAdditionalAccountno()) ? pfmAccountInfo.getAccountNo(): pfmAccountInfo.getAdditionalAccountno();
				holderView.setText(cellPosition, R.id.iban_number, creditCardNumber);
			}
			else{
				holderView.setText(cellPosition, R.id.iban_number, iban);
			}

			holderView.setText(cellPosition, R.id.account_type, accountTypeName);

			cellPosition++;
		}

		return view;
	}

	/**
	 * Positive percentages are green with an up arrow and a plus sign; zero and negative ones are
	 * red with a down arrow. Example: color 0xFF2E7D32 gives hex "ff2e7d32", trimmed to "2e7d32"
	 * below.
	 */
	public Spanned buildProfitLossText(float sumPlPercent, double sumPl)
	{
		int colorInt = ContextCompat.getColor(activity, R.color.contract_group_text_color);
		String colorStr = Integer.toHexString(colorInt);

		final String gain;
		if (sumPlPercent > 0)
		{
			colorInt = ContextCompat.getColor(activity, R.color.chart_percentage_green);
			colorStr = Integer.toHexString(colorInt);
			gain = "\u25B2 +";
		}
		else
		{
			colorInt = ContextCompat.getColor(activity, R.color.chart_percentage_red);
			colorStr = Integer.toHexString(colorInt);
			gain = "\u25BC ";
		}

		// drop the opaque alpha prefix ("ff") of the ARGB hex value
		if (colorStr.length() > 6)
		{
			colorStr = colorStr.replaceFirst("ff", "");
		}

		// The "%" and " EUR" parts sit outside the font tags and keep the default text color; only
		// the two numbers are colored.
		return HtmlCompat.fromHtml("<font color=#" + colorStr + ">" + gain + FormatterUtils.formatTwoDecimals(sumPlPercent) + " </font>"
								  +"%"
								  +"<font color=#" + colorStr + "> " + FormatterUtils.formatTwoDecimals(sumPl) + " </font>"
								  +" EUR", HtmlCompat.FROM_HTML_MODE_LEGACY);
	}
}
