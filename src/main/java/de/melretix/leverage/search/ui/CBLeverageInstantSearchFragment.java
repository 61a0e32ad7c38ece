/*
 * A live search screen over a list of leverage securities that is passed in through the arguments
 * Bundle. Each edit of the search field filters that list again into the rows shown.
 * createContentView binds the views and wires up the list, the back button, the text watcher and
 * the keyboard. onViewCreated then stores the passed models and clears the field, which fires
 * afterTextChanged and fills the list for the first time. A tapped row goes to the callback
 * fragment when it implements OnItemClickListener, and this fragment then pops itself off the back
 * stack.
 */
package de.melretix.leverage.search.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import de.melretix.R;

import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.widgets.CCClearableEditText;
import de.melretix.leverage.search.adapter.BaseValueInstantSearchAdapter;
import de.melretix.module.leverage.service.models.CBLeverageSecurity;
import de.melretix.module.leverage.service.models.CBLeverageSecurityModel;

import java.util.ArrayList;

public class CBLeverageInstantSearchFragment  extends CCBaseFragment implements TextWatcher {
    public static final String TAG = CBLeverageInstantSearchFragment.class.getSimpleName();

    private View rootView;
    private ListView listView;
    private ImageView backButton;
    private CCClearableEditText searchEditText;
    /**
     * Rows shown by the adapter. setUpList hands this same list to the adapter, so filtering
     * clears and refills it in place instead of assigning a new list.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private BaseValueInstantSearchAdapter adapter;
    private BaseValueInstantSearchAdapter.OnItemClickListener itemClickListener;
    /**
     * The full set of models to search. It stays empty until onViewCreated finds them under the
     * "CBLeverageSecurityModel" key.
     */
    private ArrayList<CBLeverageSecurityModel> securityModels = new ArrayList<>();


    public static CBLeverageInstantSearchFragment newInstance(Bundle bundle) {
        CBLeverageInstantSearchFragment instantSearchFragment = new CBLeverageInstantSearchFragment();
        instantSearchFragment.setArguments(bundle);
        return instantSearchFragment;
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cb_leverage_instant_search_fragment, container, false);
        findViews();
        setUpList();
        return rootView;
    }

    public void setUpList() {
        // The keyboard is hidden and the selection reported only when a callback exists. The back
        // stack is popped in either case, which closes the search.
        itemClickListener = new BaseValueInstantSearchAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(CBLeverageSecurity leverageSecurity, View view) {

                if (getItemClickListener() != null) {
                    CCKeyBoardStatus.hideKeyboard(searchEditText);
                    getItemClickListener().onSecuritySelected(leverageSecurity);
                }

                getActivity().getSupportFragmentManager().popBackStack();

            }
        };


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // The watcher is registered here, before onViewCreated stores the models, so its
        // setText("") reaches afterTextChanged and shows the first filter result.
        searchEditText.addTextChangedListener(this);
        CCKeyBoardStatus.showKeyboard(getActivity());
        searchEditText.requestFocus();

        adapter = new BaseValueInstantSearchAdapter(getActivity(),
                items, itemClickListener);
        listView.setAdapter(adapter);


    }

    @Override
    public void afterTextChanged(Editable s) {

        // Filters on the field's current text rather than on the given Editable, and notifies the
        // adapter only after the shared list has been refilled.
        final ArrayList<Object> results = BaseValueInstantSearchAdapter.filterSecurities
                (searchEditText.getText().toString(), securityModels);

        items.clear();
        items.addAll(results);

        adapter.notifyDataSetChanged();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public interface OnItemClickListener {
        void onSecuritySelected(CBLeverageSecurity leverageSecurity);

    }

    /**
     * Returns null when there is no callback fragment or when it does not implement
     * OnItemClickListener, so callers must check before use.
     */
    public OnItemClickListener getItemClickListener() {
        if (getCallbackFragment() != null && getCallbackFragment() instanceof OnItemClickListener) {
            return (OnItemClickListener) getCallbackFragment();
        }
        return null;
    }

    public void findViews() {
        listView = rootView.findViewById(R.id.leveragePlatform_searchSecurityResultsListView);
        backButton = rootView.findViewById(R.id.leverage_instantSearchBackButton);
        searchEditText = rootView.findViewById(R.id.leverage_main_instantSearchEditText);
        searchEditText.setHint(R.string.Leverage_Search_Hint_ISIN_Underlying_WKN);
        // When defaultScreenMode is set, the list loses its margins and the root gets a white
        // background. The cast expects the list's layout params to be LinearLayout params.
        if (defaultScreenMode) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            listView.setLayoutParams(params);
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments or without models under that key, securityModels stays empty and the
        // field is not reset.
        if (getArguments() != null) {
            ArrayList<CBLeverageSecurityModel> securityModels =
                    (ArrayList<CBLeverageSecurityModel>) getArguments()
                        .getSerializable("CBLeverageSecurityModel");
            if (securityModels != null) {
                this.securityModels = securityModels;
                searchEditText.setText("");
            }
        }
    }
}
