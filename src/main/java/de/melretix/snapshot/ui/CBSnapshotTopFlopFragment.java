/*
 * Shows either the top or the flop securities of a snapshot as a list. The choice is made in
 * onCreate from the identifier argument and kept in component. Once the connection is ready, the
 * fragment subscribes through marketDataMediator for that component, and it unsubscribes on pause.
 * Results arrive as CBTopFlopEvent on the main thread, are filtered by component and are fed into
 * a lazily created TopFlopAdapter, which also reads component to choose the row icon. Tapping a
 * row posts a drill-down event carrying that security, while errors or empty results reveal the
 * title view.
 */
package de.melretix.snapshot.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent;
import de.melretix.module.marketdata.v2.domain.models.events.CBSnapDrillDownEvent;
import de.melretix.module.marketdata.v2.domain.models.events.CBTopFlopEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CBSnapshotTopFlopFragment extends CBSnapshotBaseFragment {

    /**
     * Adapter over the list passed in or last given to updateSecurities; it keeps that list
     * reference and reads it on every call.
     */
    class TopFlopAdapter extends BaseAdapter {

        Context context;
        ArrayList<CBMarketSecurity> securities;

        TopFlopAdapter(Context context, ArrayList<CBMarketSecurity> securities) {
            this.context = context;
            this.securities = securities;
        }

        /**
         * Swaps in a new list and asks the ListView to redraw; the fragment calls this for every
         * non-empty event after the first.
         */
        void updateSecurities(ArrayList<CBMarketSecurity> securities) {
            this.securities = securities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return securities.size();
        }

        @Override
        public Object getItem(int position) {
            return securities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id, so an id names a slot in the list, not a particular
            // security.
            return position;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a view is inflated and its child lookups cached in a ViewHolder
            // tag only when no view is handed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_topflop, parent, false);

                holder.nameView = convertView.findViewById(R.id.nameView);
                holder.perfView = convertView.findViewById(R.id.perfView);
                holder.priceView = convertView.findViewById(R.id.priceView);
                holder.iconView = convertView.findViewById(R.id.iconView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CBMarketSecurity security = securities.get(position);

            holder.nameView.setText(security.getSecurityName());
            holder.perfView.setText(CCColorUtil.INSTANCE.formatSignedValue(security.getPerfPercent(),false));
            // A null price shows the literal n.a.; otherwise the price gets four decimals, a space
            // and the currency.
            if (security.getPrice() != null) {
                holder.priceView.setText(FormatterUtils.formatFourDecimals(security.getPrice())
                        + " " + security.getCurrency());
            } else {
                holder.priceView.setText("n.a.");
            }

            // The icon follows the fragment's component, not the security, so every row in one
            // list gets the same image.
            if (component.equals(CBMarketDataConst.COMPONENT.SNAPSHOT_TOP)) {
                holder.iconView.setImageResource(R.drawable.ic_talu_up);
            } else if (component.equals(CBMarketDataConst.COMPONENT.SNAPSHOT_FLOP)) {
                holder.iconView.setImageResource(R.drawable.ic_talu_off);
            }
            CoreUiUtility.INSTANCE.showViews(holder.iconView);
            // Width and height read the same square dimension in pixels, truncated to int.
            int iconWidth = (int) context.getResources().getDimension(R.dimen.sizeiconsnapshottopflop);
            int iconHeight = (int) context.getResources().getDimension(R.dimen.sizeiconsnapshottopflop);
            LinearLayout.LayoutParams iconParams;
            // Icon size shrinks with rank: with a 40 px dimension, rows 0, 1 and 2 get 70, 60 and
            // 50 px squares, and every later row stays at 40 px.
            switch (position) {
                case 0:
                    // First item.
                    iconParams = new LinearLayout.LayoutParams((int) (iconWidth * 1.75), (int) (iconHeight * 1.75));
                    break;
                case 1:
                    // Second item.
                    iconParams = new LinearLayout.LayoutParams((int) (iconWidth * 1.5), (int) (iconHeight * 1.5));
                    break;
                case 2:
                    // Third item.
                    iconParams = new LinearLayout.LayoutParams((int) (iconWidth * 1.25), (int) (iconHeight * 1.25));
                    break;
                default:
                    // Remaining items.
                    iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
            }

            // Params are set on every bind because a recycled view still carries the icon size of
            // the row it last showed.
            holder.iconView.setLayoutParams(iconParams);

            return convertView;
        }

        class ViewHolder {
            CCTextView nameView;
            CCTextView perfView;
            CCTextView priceView;
            ImageView iconView;
        }
    }

    private ProgressBar progressBar;
    private ListView listView;
    /**
     * SNAPSHOT_TOP or SNAPSHOT_FLOP after onCreate; only the identifiers indiceTop and indiceFlop
     * set it.
     */
    private CBMarketDataConst.COMPONENT component;
    /**
     * Kept across view recreation, so createWidgetContentView can reattach data that is already
     * loaded to a new ListView.
     */
    private TopFlopAdapter adapter;
    private TextView titleView;


    /**
     * Header for the flop list: with config enabled both texts are cleared; otherwise only the
     * names line is set and the subtitle keeps its layout text.
     */
    private View createFlopHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent, so the ListView supplies the header's layout params when it
        // is added.
        View header = inflater.inflate(R.layout.item_topflop_header, null);
        CCTextView topFlopNamesView = header.findViewById(R.id.view_snapshot_headlinetext_tv_message);
        CCTextView topFlopPerformanceView = header.findViewById(R.id.view_snapshot_headlinetext_tv_subtitle);
        if(isConfigEnabled()){
            topFlopNamesView.setText("");
            topFlopPerformanceView.setText("");
        }else{
            topFlopNamesView.setText(getResources().getString(R.string.snapshot_flop_header_names_default));
        }
        return header;
    }

    /**
     * Header for the top list: with config enabled both the names and the performance captions are
     * filled; otherwise only the default names text is set.
     */
    private View createTopHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View header = inflater.inflate(R.layout.item_topflop_header, null);
        CCTextView topFlopNamesView = header.findViewById(R.id.view_snapshot_headlinetext_tv_message);
        CCTextView topFlopPerformanceView = header.findViewById(R.id.view_snapshot_headlinetext_tv_subtitle);
        if(isConfigEnabled()){
            topFlopNamesView.setText(getResources().getString(R.string.snapshot_top_header_names));
            topFlopPerformanceView.setText(getResources().getString(R.string.snapshot_top_header_performance));
        }else{
            topFlopNamesView.setText(getResources().getString(R.string.snapshot_top_header_names_default));
        }
        return header;
    }

    @Override
    protected void onConnectionReady() {
        // Each ready connection subscribes again, pairing with the unsubscribe in onPause.
        requestData();
    }

    /**
     * Relies on onCreate having set component. The header must be added before setAdapter in
     * createWidgetContentView.
     */
    private void bindViews(View view) {
        titleView = view.findViewById(R.id.view_snapshot_top_flop_tv_title);
        listView = view.findViewById(R.id.listView);
        progressBar = view.findViewById(R.id.progressBar);

        // The header is added as non-selectable, so taps on it trigger no item click.
        if (component.equals(CBMarketDataConst.COMPONENT.SNAPSHOT_TOP)) {
            titleView.setText(getResources().getString(R.string.snapshot_top_title));
            listView.addHeaderView(createTopHeaderView(), null, false);
        } else if (component.equals(CBMarketDataConst.COMPONENT.SNAPSHOT_FLOP)) {
            titleView.setText(getResources().getString(R.string.snapshot_flop_title));
            listView.addHeaderView(createFlopHeaderView(), null, false);
        }

    }

    private void onItemClicked(AdapterView<?> adapter, View v, int position, long id) {
        // Goes through the ListView's adapter, which wraps TopFlopAdapter once a header exists and
        // shifts positions past the header row, so position 1 is the first security.
        openDrillDown((CBMarketSecurity) listView.getAdapter().getItem(position));
    }

    /**
     * Args must carry the PRIMEDATA security and an identifier of indiceTop or indiceFlop, both
     * read in onCreate.
     */
    public static CBSnapshotTopFlopFragment newInstance(Bundle args) {
        CBSnapshotTopFlopFragment fragment = new CBSnapshotTopFlopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openDrillDown(CBMarketSecurity marketSecurity) {
        // Mutates the clicked security itself, then sends it under the same PRIMEDATA key that
        // onCreate reads.
        marketSecurity.setSecurityCodeType("ID_NOTATION");
        Bundle arguments = new Bundle();
        arguments.putSerializable("PRIMEDATA", marketSecurity);
        CBSnapDrillDownEvent drillDown = new CBSnapDrillDownEvent(arguments);
        eventBus15.postEvent(drillDown);

    }

    private void requestData() {
        CBMarketDataParams params = new CBMarketDataParams();
        // Requests by notation id taken from the security received in the arguments.
        params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION");
        params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, marketSecurity.getDefaultIdnotation());
        marketDataMediator.subscribeTopFlop(component, params);
    }

    @Override
    public View createWidgetContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_snapshot_topflop, container, false);

        bindViews(view);
        // On a recreated view, data already loaded is shown at once instead of waiting for the
        // next event.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener((adapter, v, position, id) -> CBSnapshotTopFlopFragment.this
                .onItemClicked(adapter, v, position, id));
        return view;
    }

    @Override
    protected void onExchangeChanged() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerEventBus();

        marketSecurity = (CBMarketSecurity) getArguments().getSerializable("PRIMEDATA");
        String identifier = getArguments().getString("identifier");
        // The identifier must be present; any value other than the two below leaves component
        // unset.
        if (identifier.equals("indiceTop")) {
            component = CBMarketDataConst.COMPONENT.SNAPSHOT_TOP;
        } else if (identifier.equals("indiceFlop")) {
            component = CBMarketDataConst.COMPONENT.SNAPSHOT_FLOP;
        }
    }

    // EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBTopFlopEvent event) {
        // The progress bar is hidden for any top/flop event, even one meant for the other
        // component.
        CoreUiUtility.INSTANCE.hideViews(progressBar);

        ArrayList<CBMarketSecurity> securities = (ArrayList<CBMarketSecurity>) event.getSecurities();
        if (event.getComponent() == component) {
            // An empty result keeps the current list in place and reveals the title.
            if (securities.isEmpty()) {
                CoreUiUtility.INSTANCE.showViews(titleView);
            } else {
                CoreUiUtility.INSTANCE.hideViews(titleView);
                // The first non-empty result creates and attaches the adapter; later ones only
                // swap its list.
                if (adapter == null) {
                    adapter = new TopFlopAdapter(getContext(), securities);
                    listView.setAdapter(adapter);
                } else {
                    adapter.updateSecurities(securities);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops updates while paused; onConnectionReady subscribes again.
        marketDataMediator.unsubscribe(component);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress bar stays visible until the next top/flop event hides it.
        CoreUiUtility.INSTANCE.showViews(progressBar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBMarketErrorEvent errorEvent) {
        // Any market error shows the title without a component check and leaves the progress bar
        // as it is.
        CoreUiUtility.INSTANCE.showViews(titleView);
    }
}
