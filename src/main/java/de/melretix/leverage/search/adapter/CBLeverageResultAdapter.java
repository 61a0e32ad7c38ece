/*
 * Fills result rows for the leverage instant search with a security's issuer, maturity, bid, ask,
 * strike, gearing and home code. The constructor resolves three label colors once as hex strings.
 * getView inflates a row only when no recycled view is given and binds a ViewHolder through
 * bindViewHolder. It then writes the data from each CBLeverageResultItem and its CBMarketSecurity.
 * CCConfigBase.isTablet() is checked both when views are looked up and when they are filled, so
 * the two checks must agree for the holder fields that are used to be non-null.
 */
package de.melretix.leverage.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import de.melretix.core.CCConfigBase;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.leverage.model.CBLeverageResultItem;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;

import java.util.List;

/**
 * Adapter for the result list of the leverage instant search
 */
public class CBLeverageResultAdapter extends BaseAdapter {

    private Context context;
    private List<CBLeverageResultItem> items;

    /**
     * The three colors are stored without the leading '#' and handed to
     * CCColorUtil.setThreeColoredValues.
     */
    private String secondaryLabelColor;
    private String primaryLabelColor;
    private String valueColor;

    public CBLeverageResultAdapter(Context context, List<CBLeverageResultItem> items) {
        this.context = context;
        this.items = items;

        secondaryLabelColor = CoreUiUtility.INSTANCE.toHexColor(ContextCompat.getColor(context, R.color.cb_secondary_label_color)).replace("#", "");
        primaryLabelColor = CoreUiUtility.INSTANCE.toHexColor(ContextCompat.getColor(context, R.color.cb_primary_label_color)).replace("#", "");
        valueColor = CoreUiUtility.INSTANCE.toHexColor(ContextCompat.getColor(context, R.color.cb_dark_text_color)).replace("#", "");
    }

    /**
     * Only the fields for the current layout variant are filled: tablet sets gearingAltView and
     * askAltView, phone sets askView and gearingView, and both set bidView and strikeView.
     */
    private static class ViewHolder {
        CCTextView issuerNameView;
        CCTextView maturityView;
        CCTextView bidView;
        CCTextView strikeView;
        CCTextView askView;
        CCTextView homeCodeView;
        CCTextView gearingAltView;
        CCTextView askAltView;
        CCTextView gearingView;
        RelativeLayout rowLayout;
    }


    /**
     * Runs only for newly inflated views; the holder travels in the view tag, so recycled rows
     * skip the id lookups.
     */
    private void bindViewHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.issuerNameView = view.findViewById(R.id.cb_leverage_finder_result_security_issuername);
        holder.maturityView = view.findViewById(R.id.cb_leverage_finder_result_security_maturity);
        holder.homeCodeView = view.findViewById(R.id.cb_leverage_finder_result_security_homecode);
        holder.rowLayout = view.findViewById(R.id.cb_leverage_product_result_row_layout);

        // The layout variant depends on CCConfigBase.isTablet(); when it is true the big
        // gearing and ask views are used, otherwise the big bid and strike views.
        if (CCConfigBase.isTablet()) {
            holder.gearingAltView = view.findViewById(R.id.cb_leverage_finder_result_security_gearing_value_big);
            holder.strikeView = view.findViewById(R.id.cb_leverage_finder_result_security_strike);
            holder.bidView = view.findViewById(R.id.cb_leverage_finder_result_security_bid);
            holder.askAltView = view.findViewById(R.id.cb_leverage_finder_result_security_ask_big);
        } else {
            holder.bidView = view.findViewById(R.id.cb_leverage_finder_result_security_bid_big);
            holder.strikeView = view.findViewById(R.id.cb_leverage_finder_result_security_strike_big);
            holder.askView = view.findViewById(R.id.cb_leverage_finder_result_security_ask);
            holder.gearingView = view.findViewById(R.id.cb_leverage_finder_result_security_gearing_value);
        }

        view.setTag(holder);

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // Inflating against the parent without attaching it gives the row the parent's layout
            // params.
            view = inflater.inflate(R.layout.cb_view_leverage_search_instant_result_data_item_motion_leverage, parent, false);

            // Bind view holder if it's a new view
            bindViewHolder(view);
        }

        final ViewHolder holder = (ViewHolder) view.getTag();

        // Bind data

        if (items.size() > 0) {

            CBMarketSecurity security = items.get(position).getSecurity();

            if (security != null) {
                holder.issuerNameView.setText(security.getIssuerName());

                // The maturity string is read as yyyy-MM-dd and shown as dd.MM.yyyy.
                final String sdf = "yyyy-MM-dd";
                final String newSdf = "dd.MM.yyyy";
                final String dateTimeMaturity = security.getDateTimeMaturity();
                final String formattedSdf = CCDateFormatter.formatParsedDate(sdf, newSdf, dateTimeMaturity);

                holder.maturityView.setText(formattedSdf);
                // Made visible for every row; the tablet branch below hides it again.
                holder.rowLayout.setVisibility(View.VISIBLE);

                // A missing currency becomes "", so the currency segment is a single space.
                final String currency;
                if (security.getCurrency() != null) {
                    currency = security.getCurrency().value();
                } else {
                    currency = "";
                }

                final String bid = FormatterUtils.formatTwoDecimalsOrBlank(security.getBidPrice());
                final String ask = FormatterUtils.formatTwoDecimalsOrBlank(security.getAskPrice());

                // Bid is shown as three colored parts: the label with ":" in the primary label
                // color, then " " plus the price and " " plus the currency, both in the value
                // color.
                CCColorUtil.INSTANCE.setThreeColoredValues(holder.bidView, context.getResources().getString(R.string.cb_bid_string) + ":", primaryLabelColor, " " + bid, valueColor, " " + currency, valueColor);

                final String strike = FormatterUtils.formatBigDecimalTwoDigits(items.get(position).getStrike());
                final String gearing = FormatterUtils.formatBigDecimalTwoDigits(items.get(position).getGearing());

                if (CCConfigBase.isTablet()) {
                    // Tablet rows hide the row layout that was made visible above.
                    holder.rowLayout.setVisibility(View.GONE);
                    holder.strikeView.setText(strike);
                    holder.gearingAltView.setText(gearing);
                    // Unlike bid, the ask label uses the secondary label color.
                    CCColorUtil.INSTANCE.setThreeColoredValues(holder.askAltView, context.getResources().getString(R.string.cb_ask_string) + ":", secondaryLabelColor, " " + ask, valueColor, " " + currency, valueColor);
                } else {
                    holder.strikeView.setText(strike);
                    holder.gearingView.setText(gearing);
                    CCColorUtil.INSTANCE.setThreeColoredValues(holder.askView, context.getResources().getString(R.string.cb_ask_string) + ":", secondaryLabelColor, " " + ask, valueColor, " " + currency, valueColor);
                }

                String homeCode = security.getHomeCode();
                // Falls back to the ISIN when there is no home code.
                holder.homeCodeView.setText(homeCode != null ? homeCode : security.getIsin());
            }
        }

        return view;
    }
}
