/*
 * Builds a cash turnover search bar whose button is enabled only once at least three characters
 * are entered, and reports searches over the shared event bus as CBGenericInterface events tagged
 * with TAG. Editing through the clearable field posts an event with null text, while a button tap
 * or a keyboard submit posts the current text. A clear event received while the fragment is
 * resumed empties the field. The bus subscription lasts from onResume to onPause, and on tablets
 * an account performance child is hosted in R.id.container_layout.
 */
package de.melretix.depot.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import de.melretix.accounts.ui.CBAccountPerformanceFragment;
import de.melretix.core.CCConfigBase;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCClearableEditText;
import de.melretix.depot.R;
import de.melretix.utils.CBGenericInterface;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CBCashturnoverSearchFragment extends CCBaseFragment implements TextWatcher {

    public static final String TAG = "CBCashturnoverSearchFragment";
    /**
     * Singleton bus; this fragment subscribes to it only between onResume and onPause below.
     */
    CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    private CCClearableEditText searchEditText;
    private Button searchButton;
    private CBAccountPerformanceFragment accountPerformanceFragment;

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_cashturnover_search, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        searchEditText = view.findViewById(R.id.searchCashTurnoverEditText);
        searchEditText.initClearIcon();
        // The clearable field's callback posts TAG with null text on each call and ignores the
        // text it receives.
        searchEditText.setListener(this::onSearchTextChange);
        searchEditText.setClearAll(true);
        // Registering as TextWatcher keeps the button state in step with every edit through
        // afterTextChanged.
        searchEditText.addTextChangedListener(this);
        searchButton = view.findViewById(R.id.searchTransactionsButton);
        searchButton.setOnClickListener(this::onSearchClick);
        CoreUiUtility.INSTANCE.applyAppTypeface(searchEditText, searchButton);
        // Sets the starting state, so an empty field begins with a dimmed, unclickable button.
        updateSearchButtonState();
        searchEditText.setOnEditorActionListener(this::onEditorAction);
        // The account performance child is added only when CCConfigBase.isTablet() returns true.
        // Otherwise getAccountPerformanceFragment() returns null.
        showCBAccountPerformanceFragment();
    }

    private void showCBAccountPerformanceFragment() {
        if (CCConfigBase.isTablet()) {
            // The child receives this fragment's own arguments unchanged.
            accountPerformanceFragment = CBAccountPerformanceFragment.newInstance(getArguments());
            final FragmentManager fm = getChildFragmentManager();
            CBFragmentUtils.replaceFragmentByClassName(fm, R.id.container_layout, accountPerformanceFragment);
        }
    }

    private void onSearchTextChange(EditText editText, String text) {
        eventBus.postEvent(new CBGenericInterface(TAG, null));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSearchButtonState();
    }

    private void onSearchClick(View v) {
        triggerSearch();
    }

    private void triggerSearch() {
        // Hides the keyboard first, then posts the full text; the null check avoids calling
        // toString on a missing Editable.
        CCKeyBoardStatus.hideKeyboard(searchEditText);
        String text = (searchEditText.getText() == null) ? null : searchEditText.getText().toString();
        eventBus.postEvent(new CBGenericInterface(TAG, text));
    }

    private boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
        // Search and done actions, and an Enter key-down, all count as a submit; any other action
        // returns false so default handling runs.
        if (action == EditorInfo.IME_ACTION_SEARCH
                || action == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // This call also refreshes the button; input that is too short is still consumed by
            // returning true, but no search is posted.
            if (updateSearchButtonState()) {
                triggerSearch();
            }
            return true;
        }
        return false;
    }

    public static CBCashturnoverSearchFragment newInstance() {
        return new CBCashturnoverSearchFragment();
    }

    /**
     * Applies the three-character rule and returns whether it holds: "ab" gives alpha 0.3, no
     * clicks and false, while "abc" gives full alpha, clickable and true.
     */
    private boolean updateSearchButtonState() {
        boolean isMinimumLength = searchEditText.getText().length() >= 3;
        if (isMinimumLength) {
            searchButton.setAlpha(1f);
            searchButton.setClickable(true);
        } else {
            searchButton.setAlpha(0.3f);
            searchButton.setClickable(false);
        }
        return isMinimumLength;
    }


    public CBAccountPerformanceFragment getAccountPerformanceFragment() {
        return accountPerformanceFragment;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBGenericInterface eventData) {
        // The identifier is compared ignoring case; emptying the text passes through
        // afterTextChanged and dims the button again. The null check covers an event arriving
        // before the view exists.
        if (searchEditText != null && eventData.getEventIdentifier().equalsIgnoreCase("de.melretix.depot.ui.clear")) {
            searchEditText.setText("");
        }
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause stops events from reaching a fragment that is no
        // longer resumed.
        eventBus.unregisterSubscriber(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.registerSubscriber(this);
    }
}
