/*
 * Shows a modal chooser in which the user picks a finance-planner category for a cash turnover.
 * The category pages are children of one ViewFlipper: an optional page of suggested categories, an
 * optional page of special entries, then the main categories and their subcategories. onCreate
 * reads the arguments and builds the suggested and special lists, and initViews turns them into
 * pages in the order suggested, special, main, sub, so the main page is always second to last and
 * the sub page always last. A click either moves to another page, recorded in a small index stack
 * that back presses unwind, or ends in selectCategory. With the calling flag set the choice goes
 * straight to the listener; otherwise the presenter saves it for the turnover and answers through
 * showCategoryUpdate or showCategoryUpdateError.
 */
package de.melretix.accounts.ui.financeplanner.analysis;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import de.melretix.R;

import de.melretix.accounts.contract.PfmCategoryChooserContract;
import de.melretix.accounts.presenter.PfmCategoryChooserPresenter;
import de.melretix.accounts.presenter.model.PfmUserCategoryUpdateVm;
import de.melretix.accounts.ui.turnover.listeners.ICashTurnoverUpdateCategoryListener;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCClearableEditText;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.module.accounts.CBAccountsFacade;
import de.melretix.module.accounts.factory.AccountsServiceFactory;
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl;
import de.melretix.module.accounts.model.helper.CBCashTurnoverDetails;
import de.melretix.module.accounts.model.helper.PfmCategory;
import de.melretix.module.accounts.model.helper.PfmSubCategory;
import de.melretix.utils.CBViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PfmCategoryChooserFragment extends CCModalWindowFragment implements AuthenticationListener, PfmCategoryChooserContract.View {

    /**
     * Holds the list pages; the displayed child decides which list search typing changes and what
     * a back press does.
     */
    private ViewFlipper mViewFlipper;
    private ListView mFilteredListView;
    private ListView mMainListView;
    private ListView mSubListView;

    /**
     * Categories for the suggested ids plus a trailing entry with id -555; stays null when no ids
     * were passed, and then no suggested page is built.
     */
    private List<PfmCategory> mSuggestedCategories;
    private TextView mTitleView;
    private CCClearableEditText mSearchTextField;

    /**
     * Category ids shown with a checked radio button; every adapter this class creates gets this
     * same list, which may be null.
     */
    private ArrayList<Integer> mSelectedItems;

    private CBAccountsFacade facade = CBAccountsFacadeImpl.Companion.getInstance();
    private View mRootView;
    /**
     * This is a back stack of ViewFlipper child indices, with mStackCounter pointing at the
     * current entry. The array has four slots, so indices 1 to 3 can hold at most three forward
     * moves above entry 0.
     */
    private int[] mStackChildren = new int[4];
    /**
     * Index of the current entry in mStackChildren; starts at 0 and changes only in the two
     * forward moves and in isBackBlocked.
     */
    private int mStackCounter;
    private CCRelativeLayout mRootLayout;
    private PfmCategoryChooserContract.Presenter mPresenter;
    private CBCashTurnoverDetails mCashTurnoverDetails;
    /**
     * Read from the calling_from argument; when true a special page is added and a choice is
     * reported to the listener instead of being saved through the presenter.
     */
    private boolean mCallingFromOther;

    /**
     * The special entries, built in onCreate only when mCallingFromOther is set and shown on their
     * own page.
     */
    private List<PfmCategory> mOtherCategories;

    private ICashTurnoverUpdateCategoryListener mCategoryListener;

    public static PfmCategoryChooserFragment newInstance(Bundle args) {
        PfmCategoryChooserFragment fragment = new PfmCategoryChooserFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Writes into the arguments bundle, so it needs a fragment made by newInstance with non-null
     * args and must run before onCreate, which is where the ids are read.
     */
    public void setSuggestedCategories(int[] suggestedIds) {
        getArguments().putIntArray("suggested_categories", suggestedIds);
    }

    public void setCategoryListener(ICashTurnoverUpdateCategoryListener listener) {
        this.mCategoryListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavigation(true);
        // The presenter gets background and UI executors and reports back to this view through
        // showCategoryUpdate, showCategoryUpdateError and setActivityIndicator.
        mPresenter = new PfmCategoryChooserPresenter(AccountsServiceFactory.getPfmFacade(), AppConfiguration.INSTANCE, AppExecutors.INSTANCE.getBackgroundExecutor(), AppExecutors.INSTANCE.getUiExecutor());
        mPresenter.attachView(this);

        int[] ids = getArguments().getIntArray("suggested_categories");
        mCashTurnoverDetails = getArguments().getParcelable("SELECTED_CASH_TURNOVER_DETAIL");
        mSelectedItems = getArguments().getIntegerArrayList("selected_items");
        // A missing flag reads as false, so by default the choice is saved through the presenter,
        // which needs SELECTED_CASH_TURNOVER_DETAIL.
        mCallingFromOther = getArguments().getBoolean("calling_from", false);

        if (ids != null) {
            mSuggestedCategories = (List<PfmCategory>) facade.getCategories(ids);
            // The -555 entry has a child count of 1, so the adapter shows its drill-down icon;
            // onCategoryClicked checks its id first and turns a click on it into a move to the
            // next page.
            PfmCategory noCategory = new PfmCategory(-555, getString(R.string.accounts_fplan_category_no_category), 1, 0);
            mSuggestedCategories.add(noCategory);
        }

        // This has to happen in onCreate because initViews, called later from onCreateView, gives
        // mOtherCategories to an adapter.
        if (mCallingFromOther) {
            // add the special categories when the calling flag is set
            addSpecialCategories();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The keyboard stays hidden when the dialog opens, and the window resizes when it does
        // appear, so the list above it stays reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.accounts_layout_fplan_category_chooser, container, false);

        initViews();

        mRootLayout = ((CCRelativeLayout) mRootView);
        return mRootLayout;
    }

    private void initViews() {
        mTitleView = mRootView.findViewById(R.id.modal_window_title);
        mTitleView.setText(getResources().getString(R.string.accounts_fplan_category_chooser));
        mRootView.findViewById(R.id.modal_window_cancel).setOnClickListener(this::onCancelClick);

        final Context context = getActivity();
        mViewFlipper = (ViewFlipper) mRootView.findViewById(R.id.view_flipper);

        // Creates listener for filtered categories and search categories
        final boolean hasSuggestedCategories = (mSuggestedCategories != null && !mSuggestedCategories.isEmpty());
        // hasSuggestedCategories is fixed here for the life of these views, so later changes to
        // mSuggestedCategories do not change which list search targets.
        final CCClearableEditText.ClearableEditTextListener searchListener = (editText, s) -> onSearchCleared(hasSuggestedCategories, context, editText, s);

        // One watcher is added to both search fields; filterCategories picks the list from the
        // displayed page, not from the field that changed.
        TextWatcher searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCategories(hasSuggestedCategories, s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // Because it is added first, the suggested page becomes child 0 when it exists.
        if (hasSuggestedCategories) {
            View layoutFiltered = LayoutInflater.from(context).inflate(R.layout.accounts_layout_fplan_category_list, mViewFlipper, false);
            mFilteredListView = (ListView) layoutFiltered.findViewById(R.id.category_list);
            CCClearableEditText searchFieldFiltered = (CCClearableEditText) layoutFiltered.findViewById(R.id.category_search_edittext);
            int drawablePadding = getResources().getDimensionPixelSize(R.dimen.accounts_fplan_drawable_padding);
            searchFieldFiltered.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_accounts_magnifier_gray), null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_accounts_clear_text), null);
            searchFieldFiltered.setCompoundDrawablePadding(drawablePadding);
            searchFieldFiltered.setListener(searchListener);
            searchFieldFiltered.addTextChangedListener(searchWatcher);

            mViewFlipper.addView(layoutFiltered);
            mFilteredListView.setAdapter(new FPlanCategoryAdapter<>(context, mSuggestedCategories, mSelectedItems));
            mFilteredListView.setOnItemClickListener((parent, view, position, id) -> onFilteredItemClick(parent, view, position, id));
            // Entry 0 of the back stack is always child 0, the first page shown.
            mStackChildren[0] = 0;

        }

        // Other categories with no subcategories
        if (mCallingFromOther) {
            // With no suggestions this special page is child 0; otherwise it is child 1, the page
            // that showNext reaches from the suggested page.
            View layoutOter = LayoutInflater.from(context).inflate(R.layout.accounts_layout_fplan_category_list, mViewFlipper, false);
            ListView otherCategoryList = (ListView) layoutOter.findViewById(R.id.category_list);
            CCClearableEditText searchFieldFiltered = (CCClearableEditText) layoutOter.findViewById(R.id.category_search_edittext);
            searchFieldFiltered.setVisibility(View.GONE);
            mViewFlipper.addView(layoutOter);
            // Each special entry is a leaf except -555, which moves on to the main page.
            otherCategoryList.setAdapter(new FPlanCategoryAdapter<>(context, mOtherCategories, mSelectedItems));
            otherCategoryList.setOnItemClickListener((parent, view, position, id) -> onSpecialItemClick(parent, view, position, id));
            mStackChildren[0] = 0;
        }

        // Setup main and sub category lists.
        View layoutMain = LayoutInflater.from(context).inflate(R.layout.accounts_layout_fplan_category_list, mViewFlipper, false);
        mMainListView = (ListView) layoutMain.findViewById(R.id.category_list);

        View layoutSub = LayoutInflater.from(context).inflate(R.layout.accounts_layout_fplan_category_list, mViewFlipper, false);
        // The sub page has no search field, so filterCategories never has to target mSubListView.
        layoutSub.findViewById(R.id.category_search_edittext).setVisibility(View.GONE);
        mSubListView = (ListView) layoutSub.findViewById(R.id.category_list);

        // Main is added before sub, so main is child count - 2 and sub is child count - 1, which
        // filterCategories and showSubCategories rely on.
        mViewFlipper.addView(layoutMain);
        mViewFlipper.addView(layoutSub);

        List<PfmCategory> mainCategories = facade.getAllMainCategories();
        mMainListView.setOnItemClickListener((parent, view, position, id) -> onMainItemClick(parent, view, position, id));
        mSubListView.setOnItemClickListener((parent, view, position, id) -> onSubItemClick(parent, view, position, id));

        // Search field for searching all categories
        mSearchTextField = (CCClearableEditText) layoutMain.findViewById(R.id.category_search_edittext);
        int drawablePadding = getResources().getDimensionPixelSize(R.dimen.accounts_fplan_drawable_padding);
        mSearchTextField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_accounts_magnifier_gray), null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_accounts_clear_text), null);
        mSearchTextField.setCompoundDrawablePadding(drawablePadding);
        mSearchTextField.setListener(searchListener);
        mSearchTextField.addTextChangedListener(searchWatcher);

        mMainListView.setAdapter(new FPlanCategoryAdapter<>(context, mainCategories, mSelectedItems));
    }

    private void onCancelClick(View view) {
        closeWindow();
    }

    private void onSearchCleared(boolean hasSuggested, Context context, EditText editText, String s) {
        // Acts only on child 0: there it restores the suggested list when suggestions exist, and
        // otherwise reloads the main list from the facade.
        if (hasSuggested && mViewFlipper.getDisplayedChild() == 0) {
            mFilteredListView.setAdapter(new FPlanCategoryAdapter<>(context, mSuggestedCategories, mSelectedItems));
        } else if (mViewFlipper.getDisplayedChild() == 0) {
            List<PfmCategory> mainCategories = facade.getAllMainCategories();
            mMainListView.setAdapter(new FPlanCategoryAdapter<>(context, mainCategories, mSelectedItems));
        }
    }

    private void onFilteredItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCategoryClicked(parent, position);
    }

    private void onSpecialItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCategoryClicked(parent, position);
    }

    private void onMainItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCategoryClicked(parent, position);
    }

    private void onSubItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subcategories are always treated as final, so a click selects at once without checking
        // child counts.
        PfmSubCategory category = (PfmSubCategory) mSubListView.getAdapter().getItem(position);
        selectCategory(category.getCategoryID().intValue(), category.getCategoryName());
    }

    @Override
    public void onLogIn() {
    }

    @Override
    public void onLogOut() {
        // navigationHelper comes from the base class; when it is null the logout is ignored here.
        if (navigationHelper == null) {
            return;
        }
        // The close is posted through navigationHelper so it runs on the UI thread.
        navigationHelper.runOnUiThread(() -> dismissOnLogOut());
    }

    private void dismissOnLogOut() {
        // Checked again because the posted task runs later, and navigationHelper may have been
        // cleared by then.
        if (navigationHelper == null) {
            return;
        }
        closeWindow();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the listener registration and suppression set in onResume.
        removeSecuredListener(this);
        setSuppressed(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // An unauthenticated resume closes the window and returns before the listener is added.
        if (CBLoginCredentials.isAuthenticated() == false) {
            // not logged in => close the fragment
            onLogOut();
            return;
        }

        addSecuredListener(this);
        setSuppressed(true);
    }

    @Override
    public void setActivityIndicator(boolean show) {
        if (show) {
            mRootLayout.showProgressBar();
        } else {
            mRootLayout.hideProgressBar();
        }
    }

    /**
     * Handles selection of categories from the list view.
     */
    private void onCategoryClicked(AdapterView<?> parent, int position) {
        PfmCategory selectedCategory = (PfmCategory) parent.getAdapter().getItem(position);

        // Checked before the child count so that the -555 entry, whose count is 1, moves forward
        // instead of opening subcategories.
        if (selectedCategory.getCategoryId() == -555) {
            // When "no category is selected"
            navigateForward();
        } else if (selectedCategory.getChildCategoryCount() == -2 ||
                selectedCategory.getChildCategoryCount() == -1 ||
                selectedCategory.getChildCategoryCount() == 0) {
            // User has selected last level category.
            selectCategory(selectedCategory.getCategoryId(), selectedCategory.getCategoryName());
        } else {

            // Parent category selected: show its sub categories.
            mTitleView.setText(selectedCategory.getCategoryName());
            // Subcategories are fetched for the parent's id and replace the sub page's adapter
            // before that page is shown.
            List<PfmSubCategory> subCategories = facade.getAllSubCategories(selectedCategory.getCategoryId());
            mSubListView.setAdapter(new FPlanCategoryAdapter<>(getActivity(), subCategories, mSelectedItems));
            showSubCategories();
        }
    }

    private void selectCategory(int categoryId, String categoryName) {

        // With the flag set nothing is saved; when no listener is set the window just closes
        // without reporting.
        if (mCallingFromOther) {

            // Notifies selection to origin i.e the calling fragment
            if (mCategoryListener != null) {
                mCategoryListener.onCategorySelected(categoryId, categoryName);
            }
            closeWindow();
        } else {

            // Interaction stays off until showCategoryUpdate turns it back on, so no second
            // selection can start while the update runs.
            mRootLayout.setUserInteractionEnable(false);
            mRootLayout.showProgressBar();

            // Requires mCashTurnoverDetails to be present and its transaction id to be a decimal
            // number, since Long.parseLong throws NumberFormatException otherwise; tags and the
            // flag are taken from the turnover.
            PfmUserCategoryUpdateVm userCategoryUpdateVm = new PfmUserCategoryUpdateVm(Long.parseLong(mCashTurnoverDetails.getTransactionId()), categoryId, mCashTurnoverDetails.getTags(), categoryName, mCashTurnoverDetails.isFlagged());
            mPresenter.updateCategory(userCategoryUpdateVm);
        }
    }

    /**
     * Adds the special categories shown when the calling flag is set.
     */
    private void addSpecialCategories() {
        mOtherCategories = new ArrayList<>();
        // Ids -111 to -444 have child count -2 and are picked directly; the -555 entry comes last
        // and navigates forward.
        mOtherCategories.add(new PfmCategory(-111, getString(R.string.accounts_finplaner_turnover_other_myself), -2, 0));
        mOtherCategories.add(new PfmCategory(-222, getString(R.string.accounts_finplaner_turnover_other_account), -2, 0));
        mOtherCategories.add(new PfmCategory(-333, getString(R.string.accounts_finplaner_turnover_other_neutral), -2, 0));
        mOtherCategories.add(new PfmCategory(-444, getString(R.string.accounts_finplaner_turnover_other_system), -2, 0));
        mOtherCategories.add(new PfmCategory(-555, getString(R.string.accounts_finplaner_turnover_other_no_category), 1, 0));
    }

    /**
     * Filters the categories based on the text and updates the search list.
     */
    private void filterCategories(boolean hasSuggestedCategories, CharSequence s) {
        Context context = getActivity();

        ListView searchList = null;
        // When suggestions exist, child 0 is the suggested list. Otherwise the main list, the
        // child before the last, is filtered, and on any other child typing does nothing.
        if (hasSuggestedCategories && mViewFlipper.getDisplayedChild() == 0) {
            searchList = mFilteredListView;
        } else if (mViewFlipper.getDisplayedChild() == mViewFlipper.getChildCount() - 2) {
            searchList = mMainListView;
        }

        if (searchList == null) {
            return;
        }

        String searchText = s.toString();
        // Any apostrophe empties the list without querying the facade.
        if (searchText.contains("'")) {
            searchList.setAdapter(null);
        } else if (!searchText.trim().isEmpty()) {
            // Fetch categories matching the search text
            List<PfmCategory> searchedCategories = (List<PfmCategory>) facade.getCategoriesByFilter(searchText);
            searchList.setAdapter(new FPlanCategoryAdapter<>(context, searchedCategories, mSelectedItems));
        } else {
            if (searchList == mFilteredListView) {
                mFilteredListView.setAdapter(new FPlanCategoryAdapter<>(context, mSuggestedCategories, mSelectedItems));
            } else if (searchList == mMainListView) {
                List<PfmCategory> mainCategories = facade.getAllMainCategories();
                mMainListView.setAdapter(new FPlanCategoryAdapter<>(context, mainCategories, mSelectedItems));
            }
        }
    }

    private void navigateForward() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
        // showNext moves one child on, so from the suggested page it reaches the special page if
        // present, and the main page otherwise.
        mViewFlipper.showNext();
        // The pre-increment stores the new child above the current entry; with all four pages,
        // going suggested, special, main, sub fills entries 0 to 3 with 0, 1, 2, 3.
        mStackChildren[++mStackCounter] = mViewFlipper.getDisplayedChild();
    }

    private void showSubCategories() {

        // The keyboard is hidden because the sub page has no search field.
        CCKeyBoardStatus.hideKeyboard(mSearchTextField);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
        // Jumps straight to the last child rather than stepping, so the sub page index is recorded
        // whichever page the parent was clicked on.
        mViewFlipper.setDisplayedChild(mViewFlipper.getChildCount() - 1);
        mStackChildren[++mStackCounter] = mViewFlipper.getDisplayedChild();
    }

    @Override
    protected boolean isBackBlocked() {
        // Returning false leaves the back press to the base class; that happens on child 0 or when
        // the stack is back at entry 0, and otherwise the press returns one page.
        if (mViewFlipper == null || mViewFlipper.getDisplayedChild() == 0 || mStackCounter <= 0) {
            return false;
        }

        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
        // Example with suggested, main and sub pages: stack 0, 1, 2 with counter 2; back sets
        // counter 1 and shows child 1, the main page; a second back shows child 0; a third returns
        // false.
        mViewFlipper.setDisplayedChild(mStackChildren[--mStackCounter]);
        // The title is reset on every step back, because only the sub page shows the parent's
        // name.
        mTitleView.setText(getResources().getString(R.string.accounts_fplan_category_chooser));
        return true;
    }

    @Override
    public void showCategoryUpdateError() {

        setActivityIndicator(false);
        UiAlertUtility.showToastMessage(getResources().getString(R.string.accounts_fplan_category_fetch_fail), false);
    }

    @Override
    public void showCategoryUpdate(@NotNull PfmUserCategoryUpdateVm categoryUpdateVm) {
        setActivityIndicator(false);
        // The id and text reported are read from the view model the presenter hands back.
        String categoryDescription = categoryUpdateVm.getComment();
        Integer categoryId = categoryUpdateVm.getCategoryId();
        if (mCategoryListener != null) {
            mCategoryListener.onCategorySelected(categoryId, categoryDescription);
        }

        mRootLayout.setUserInteractionEnable(true);
        closeWindow();
    }

    /**
     * Binds either PfmCategory or PfmSubCategory items into the same row layout; a checked radio
     * button marks rows whose id is in selectedIds.
     */
    static class FPlanCategoryAdapter<T> extends BaseAdapter {
        private Context context;
        private List<T> items;
        private List<Integer> selectedIds;

        FPlanCategoryAdapter(Context context, List<T> objects, List<Integer> selectedIds) {
            this.context = context;
            this.items = objects;
            this.selectedIds = selectedIds;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getItem is never called for it.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handlers in this class use the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.accounts_category_n_level_listitem, parent, false);
                // The radio button is made non-clickable so touches on it reach the list's item
                // click listener.
                convertView.findViewById(R.id.checkbox).setClickable(false);
            }

            TextView categoryNameTextView = CBViewHolder.findView(convertView, R.id.title);
            ImageView categoryIcon = CBViewHolder.findView(convertView, R.id.category_icon);
            RadioButton categoryRadioButton = CBViewHolder.findView(convertView, R.id.checkbox);
            // Reset first because a recycled row could otherwise keep the check from the row it
            // showed before.
            categoryRadioButton.setChecked(false);

            Object item = getItem(position);

            if (item instanceof PfmCategory) {
                PfmCategory newCategory = (PfmCategory) item;
                categoryNameTextView.setText(newCategory.getCategoryName());
                categoryNameTextView.setVisibility(View.VISIBLE);

                // The icon marks rows that open subcategories; INVISIBLE keeps its space, so names
                // stay aligned.
                categoryIcon.setVisibility(newCategory.getChildCategoryCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (selectedIds != null && selectedIds.contains(newCategory.getCategoryId())) {
                    categoryRadioButton.setChecked(true);
                }

            } else if (item instanceof PfmSubCategory) {
                PfmSubCategory newCategory = (PfmSubCategory) item;
                categoryNameTextView.setText(newCategory.getCategoryName());
                categoryNameTextView.setVisibility(View.VISIBLE);
                // Subcategories never open further lists, so they never show the icon.
                categoryIcon.setVisibility(View.INVISIBLE);
                if (selectedIds != null && selectedIds.contains(newCategory.getCategoryID())) {
                    categoryRadioButton.setChecked(true);
                }
            }

            return convertView;
        }
    }
}
