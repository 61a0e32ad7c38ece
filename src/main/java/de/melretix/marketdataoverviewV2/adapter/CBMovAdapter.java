/*
 * Feeds a RecyclerView with a flat list of rows built from market-overview widgets: headers,
 * loading and empty placeholders, security quotes, appointments, news and a video tile. buildItems
 * runs once and lays down header and loading rows for each widget. updateWidget is then called as
 * each widget's data arrives; it turns the widget's rows into data rows, inserts extra ones, or
 * switches a loading row to an empty state. Rows are tied to their widget through the widget's
 * hashCode, which is passed into every row. Each row's integer item type picks both the layout in
 * onCreateViewHolder and the binding branch in onBindViewHolder. Taps go through the navigation
 * helper to security or news detail screens, and some news taps are tracked first.
 */
package de.melretix.marketdataoverviewV2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;

import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.imaging.CCImageLoader;
import de.melretix.core.imaging.impl.CCImageLoaderImpl;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.core.utilities.DateUtils;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.marketdataoverviewV2.R;
import de.melretix.marketdataoverviewV2.model.CBMovItem;
import de.melretix.marketdataoverviewV2.model.CBMovWidget;
import de.melretix.module.cbnews.facade.CBNewsFacade;
import de.melretix.module.cbnews.model.daoHelper.CBNews;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.SecurityType;
import de.melretix.module.marketdata.v2.domain.models.marketoverview.CBAppointment;
import de.melretix.news.ui.CBNewsDetailFragment;
import de.melretix.news.ui.CBNewsUiUtils;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.CCFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CBMovAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One tracking action is shared by every tracked tap, and its name is overwritten right before
     * each trackTouchedOrPressed call.
     */
    private final TrackingAction trackingAction = new TrackingAction();
    /**
     * This is the flat row list the RecyclerView shows. buildItems and updateWidget fill it, and
     * updateWidget replaces it as a whole when it inserts rows.
     */
    private List<CBMovItem> items = new ArrayList<>();
    /**
     * This is the adapter's own list, filled with addAll, so later adds or removes on the caller's
     * list do not change which widgets are built here.
     */
    private List<CBMovWidget> widgets = new ArrayList<>();
    private NavigationHelperContract navigationHelper = null;
    private Context context;
    private CCImageLoader imageLoader;
    /**
     * Set after the first buildItems run so that repeated calls do not add the header and loading
     * rows twice.
     */
    private boolean loaded;
    /**
     * Usable width in pixels for quote tiles; it is divided by SPAN_COUNT when type 4 views are
     * sized.
     */
    private int itemWidth;
    private CBNewsFacade newsFacade;

    public CBMovAdapter(Context context, NavigationHelperContract navigationHelperContract, List<CBMovWidget> widgets, CBNewsFacade newsFacade) {

        imageLoader = CCImageLoaderImpl.getInstance();
        this.context = context;
        this.navigationHelper = navigationHelperContract;
        // Screen width minus twice one dimension resource. For example, 1080 px minus 2 × 16 px
        // gives 1048.
        itemWidth = UiUtility.getScreenWidth() - context.getResources().getDimensionPixelSize(2131165693) * 2;
        this.widgets.addAll(widgets);
        this.newsFacade = newsFacade;
    }

    /**
     * The tap is tracked only for the two news components checked below. The news detail fragment
     * is then built for every component, but it is only shown when a navigation helper is set.
     */
    private void openNewsDetail(final CBMovItem item, CBNews news, View v) {

        if (item.getComponent().equals(CBMarketDataConst.COMPONENT.MOV_DAX_TOP_FLOP_NEWS)) {
            String trackingName = "M\u00e4rkte" + ":" + "Market\u00fcbersicht" + "-" +
                    "NachrichtenAllgemein" +
                    "_" +
                    "NachrichtTouched";

            trackingAction.setTrackingName(trackingName);
            CCTrackingAdapter.getOmnitureTrackingV2().trackTouchedOrPressed(trackingAction);

        } else if (item.getComponent().equals(CBMarketDataConst.COMPONENT.MOV_STOCK_OF_THE_DAY_NEWS)) {
            String trackingName = "M\u00e4rkte" + ":" + "Market\u00fcbersicht" + "-" +
                    "NachrichetenAkitenDesTages" +
                    "_" +
                    "NachrichtTouched";
            trackingAction.setTrackingName(trackingName);
            CCTrackingAdapter.getOmnitureTrackingV2().trackTouchedOrPressed(trackingAction);
        }

        CBNewsDetailFragment fragment = CBNewsDetailFragment.newInstanceWithType(news, context.getString(2131887865), -1);
        if (navigationHelper != null) {
            navigationHelper.addFragmentWithTag(fragment, "news");
        }
    }

    /**
     * Opens a fixed video page in the in-app browser; the type 5 row reaches it.
     */
    private static void openDaxVideo(View v) {
        CoreUiUtility.INSTANCE.openUrlInApp("https://derivate.bnpparibas.com/service/daily/dailydax-video/");
    }

    /**
     * Hands the security to the navigation helper under the PRIMEDATA key. Nothing happens when
     * there is no helper.
     */
    private void openSecurityDetail(CBMarketSecurity security) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("PRIMEDATA", security);
        if (navigationHelper != null) {
            navigationHelper.restoreState(bundle);
        }
    }

    /**
     * Builds a bare security that holds only the code field matching the given type; for example,
     * type WKN puts the code into the detailed WKN field. An unrecognised type fills no code field
     * but is still stored as the code type.
     */
    private void openSecurityByCode(String type, String code) {

        CBMarketSecurity security = new CBMarketSecurity();
        if ("ISIN".equals(type)) {
            security.setIsin(code);
        } else if ("ID_NOTATION".equals(type)) {
            security.setDefaultIdnotation(code);
        } else if ("WKN".equals(type)) {
            security.setDetailedWkn(code);
        }
        security.setSecurityCodeType(type);

        Bundle bundle = new Bundle();
        bundle.putSerializable("PRIMEDATA", security);
        if (navigationHelper != null) {
            navigationHelper.restoreState(bundle);
        }
    }

    private void loadImage(String url, NetworkImageView view, Integer defaultImage) {

        imageLoader.loadImage(view, url, null, defaultImage);
    }

    /**
     * Makes the label visible, then shows one string resource for 0 days from today, another for 1
     * day, and the raw date text for any other value.
     */
    private void setDateLabel(final TextView dateText, String date) {

        dateText.setVisibility(View.VISIBLE);
        int daysFromToday = DateUtils.daysFromToday(date);
        if (daysFromToday == 0) {
            dateText.setText(context.getResources().getString(2131887872));
        } else if (daysFromToday == 1) {
            dateText.setText(context.getResources().getString(2131888733));
        } else {
            dateText.setText(date);
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The row's own item type drives both onCreateViewHolder and onBindViewHolder, so each
        // type that buildItems or updateWidget sets has matching branches in both.
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // All types share one ViewHolder class. Fields whose views are missing from the inflated
        // layout stay null, so each branch uses only its own views.
        final ViewHolder vHolder = ((ViewHolder) holder);
        final CBMovItem item = items.get(position);

        // Header rows carry the widget's header string as their value.
        if (getItemViewType(position) == -7) {
            String title = (String) item.getValue();
            vHolder.headerText.setText(title);
        } else if (getItemViewType(position) == -6) {
            String title = (String) item.getValue();
            vHolder.subHeaderText.setText(title);
        } else if (getItemViewType(position) == 3 ||
                getItemViewType(position) == 4) {

            // Quote rows show the short name when it is present and the full security name
            // otherwise.
            final CBMarketSecurity security = (CBMarketSecurity) item.getValue();
            vHolder.nameText.setText(StringUtils.isEmpty(security.getShortName()) ? security.getSecurityName() : security.getShortName());

            String formattedPrice = FormatterUtils.formatFourDecimals(security.getPrice());
            // Real-time indices get an HTML-coloured " |" marker appended. Other rows show the
            // bare price when there is no currency, for indices, and for crypto and rate
            // components, and otherwise price plus currency. Both of those cases also get the
            // real-time separator.
            if (security.isRealTime() && security.getSecurityType() == SecurityType.INDICES) {
                formattedPrice += "<font color=" + context.getResources().getString(2131888172) + "> |</font>";
                vHolder.priceText.setText(HtmlCompat.fromHtml(formattedPrice, HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else if (security.getCurrency() == null || security.getSecurityType() == SecurityType.INDICES || CBMarketDataConst.COMPONENT.MOV_CRYPTO_CURRENCIES.equals(item.getComponent()) || CBMarketDataConst.COMPONENT.MOV_RATE.equals(item.getComponent())) {
                vHolder.priceText.setText(formattedPrice);
                vHolder.priceText.appendSeparator(security.isRealTime());
            } else {
                vHolder.priceText.setText(formattedPrice + " " + security.getCurrency());
                vHolder.priceText.appendSeparator(security.isRealTime());
            }

            String formattedPercent = FormatterUtils.formatTwoDecimalsOrBlank(security.getPerfPercent());
            CCColorUtil.INSTANCE.setSignedAmount(vHolder.percentText, formattedPercent, "%");
            if (vHolder.trendIcon != null) {

                // Only a leading minus picks the first drawable; a null value or any other value
                // picks the second.
                boolean trendBool = formattedPercent != null && formattedPercent.startsWith("-");
                Drawable trendIcon = context.getResources().getDrawable(trendBool ? 2131231165 : 2131231298);
                vHolder.trendIcon.setImageDrawable(trendIcon);
            }

            // Store the layout mode (1 = grid) on the item's index and tag the view with it
            int widgetPosition = getItemViewType(position) == 3 ? 3 : 1;
            // Type 3 rows get mode 3 and type 4 rows get mode 1. The same index object then
            // becomes the view tag, so anything reading the tag sees this mode.
            item.getIndex().setMode(widgetPosition);

            holder.itemView.setTag(item.getIndex());


            // Opens the detail screen only for enabled rows. The security's code type is set to
            // ID_NOTATION first, which changes the security object the row holds.
            vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (item.isEnabled()) {
                        security.setSecurityCodeType("ID_NOTATION");
                        openSecurityDetail(security);
                    }
                }
            });
        }
        else if (getItemViewType(position) == 2) {

            // Appointment rows show a flag image with a fallback drawable and the details text,
            // and a tap opens the security by the appointment's own code type.
            final CBAppointment appointment = (CBAppointment) item.getValue();
            loadImage(appointment.getFlagUrl(), vHolder.flagImage, 2131231143);
            vHolder.detailsText.setText(appointment.getAppointmentDetails());
            vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (item.isEnabled())
                        openSecurityByCode(appointment.getSecurityCodeType(), appointment.getSecurityCode());
                }
            });

            // The date label appears only on the first row of a run of equal dates, compared
            // case-insensitively with the previous date.
            if (!appointment.getDate().equalsIgnoreCase(appointment.getPreviousDate()))
                setDateLabel(vHolder.dateLabel, appointment.getDate());
            else
                vHolder.dateLabel.setVisibility(View.GONE);

            // The divider shows only when the next appointment has the same date and this is not
            // the last row of the whole list. INVISIBLE keeps the divider's space.
            if (appointment.getDate().equalsIgnoreCase(appointment.getNextDate()) && position != getItemCount() - 1)
                vHolder.divider.setVisibility(View.VISIBLE);
            else
                vHolder.divider.setVisibility(View.INVISIBLE);

            // Time text is shown only when it is non-empty. Otherwise it is hidden, so a recycled
            // holder does not keep an older time.
            if (!StringUtils.isEmpty(appointment.getTime())) {
                vHolder.timeText.setText(appointment.getTime());
                CoreUiUtility.INSTANCE.showViews(vHolder.timeText);
            } else
                CoreUiUtility.INSTANCE.hideViews(vHolder.timeText);
        } else if (getItemViewType(position) == 1) {

            final CBNews news = (CBNews) item.getValue();
            final String type = news.getNewsType();
            final String sourceName = news.getAuthorName();
            String title = news.getTitle();
            // Drops the first "DJ " from the title; for example, "DJ Markets rise" becomes
            // "Markets rise".
            if (title != null && title.startsWith("DJ"))
                title = title.replaceFirst("DJ ", "");

            vHolder.itemView.setOnClickListener(v -> openNewsDetail(item, news, v));
            vHolder.titleText.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));
            String description = CBNewsUiUtils.cleanText(news.getNewsDescription());
            vHolder.descriptionText.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));
            vHolder.publishTimeText.setText(news.getPublishTime());
            vHolder.newsIcon.setImageResource(CBNewsUiUtils.getSourceLogo(type, sourceName));

            CoreUiUtility coreUiUtility = CoreUiUtility.INSTANCE;
            // The grouped date views are hidden first so a holder recycled from a grouped row does
            // not keep them. They are shown again only when this news item carries a grouped date.
            coreUiUtility.hideViews(vHolder.groupedDateText, vHolder.groupedDateDivider);
            if (news.getGroupedDate() != null) {
                vHolder.groupedDateText.setText(news.getGroupedDate());
                coreUiUtility.showViews(vHolder.groupedDateText, vHolder.groupedDateDivider);
            }
        } else if (getItemViewType(position) == -8) {
            // Show widget empty state
            vHolder.emptyText.setText(this.context.getString(2131887885));
            // updateWidget produces this empty-state row when it finds a loading row and the
            // widget has no items.
            vHolder.emptyContainer.show(vHolder.emptyText);
        } else if (getItemViewType(position) == -9) {
            // buildItems adds this loading row for a widget whose item list is still null.
            vHolder.emptyContainer.setLoadingViews();

        } else if (getItemViewType(position) == 5) {
            // Only the tap on the video image is bound for this row.
            vHolder.videoImage.setOnClickListener(v -> openDaxVideo(v));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;

        // Type 4 tiles get a minimum width of one span. For example, 1048 px over a span count of
        // 2 gives 524 px.
        if (viewType == 4) {

            view = inflater.inflate(2131558553, parent, false);
            view.setMinimumWidth(itemWidth / CBMovWidget.SPAN_COUNT);
        } else if (viewType == -6) {
            view = inflater.inflate(2131558556, parent, false);
        } else if (viewType == -7) {
            view = inflater.inflate(2131558554, parent, false);
        } else if (viewType == 3) {
            view = inflater.inflate(2131558558, parent, false);
        } else if (viewType == 2) {
            view = inflater.inflate(2131558600, parent, false);
        } else if (viewType == 1) {
            view = inflater.inflate(2131558557, parent, false);
        } else if (viewType == 5) {
            view = inflater.inflate(2131559113, parent, false);
        } else if (viewType == -9 || viewType == -8) {
            // Loading and empty rows are not inflated directly. A full-width frame wraps the
            // placeholder view and goes to the frame constructor of ViewHolder, which sets
            // emptyContainer and emptyText.
            CCFrameLayout frame = new CCFrameLayout(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frame.setLayoutParams(params);

            // Create empty view layout
            View emptyView = inflater.inflate(2131558627, parent, false);
            frame.setEmptyView(emptyView);
            frame.setMinimumHeight(context.getResources().getDimensionPixelSize(2131165382));
            return new ViewHolder(frame);
        }
        return new ViewHolder(view);
    }

    public List<CBMovWidget> getWidgets() {
        return widgets;
    }

    /**
     * For each widget this adds either a main header row and stops, or a -6 row for a header that
     * is not a sub header, or a -7 row for a sub header. It then adds a -9 loading row when the
     * widget has no item list yet.
     */
    public void buildItems() {

        if (loaded)
            return;

        for (CBMovWidget widget : widgets) {
            if (widget.hasHeader() && widget.getHeader() != null && widget.isMainHeader()) {
                // The widget's hashCode goes into every row so updateWidget can find that widget's
                // rows later.
                CBMovItem headerItem = new CBMovItem(-6,
                        widget.getHeader(), widget.isClickable(), widget.hashCode(), widget.getComponent());
                items.add(headerItem);
                notifyItemChanged(items.indexOf(headerItem));
                // Main-header widgets never get a loading row, because the loop moves on before
                // the items check.
                continue;
            } else if (widget.hasHeader() && widget.getHeader() != null && !widget.isSubHeader()) {
                CBMovItem headerItem = new CBMovItem(-6,
                        widget.getHeader(), widget.isClickable(), widget.hashCode(), widget.getComponent());
                items.add(headerItem);
                notifyItemChanged(items.indexOf(headerItem));
            }

            if (widget.hasHeader() && widget.getHeader() != null && widget.isSubHeader()) {
                CBMovItem headerItem = new CBMovItem(-7,
                        widget.getHeader(), widget.isClickable(), widget.hashCode(), widget.getComponent());
                items.add(headerItem);
                notifyItemChanged(items.indexOf(headerItem));
            }

            if (widget.getItems() == null) {
                CBMovItem headerItem = new CBMovItem(-9, context.getResources().getString(2131887885), widget.isClickable(), widget.hashCode(), widget.getComponent());
                items.add(headerItem);
                notifyItemChanged(items.indexOf(headerItem));
            }

        }

        loaded = true;
    }

    public void updateWidget(final CBMovWidget widget) {

        // Collects this widget's existing non-header rows in list order, matching each row's
        // getSpanSize() against the widget's hashCode.
        List<CBMovItem> itemSelector = new ArrayList<>();

        for (CBMovItem item : items) {
            if (widget.hashCode() == item.getSpanSize()) {

                if (item.getItemType() == -7 || item.getItemType() == -6) {
                    continue;
                } else {
                    // A loading row with no data behind it is turned into an empty-state row in
                    // place, and the method stops, so no other row is touched.
                    if (item.getItemType() == -9 && widget.getItems().isEmpty()) {

                        item.updateKeepIndex(-8, context.getResources().getString(2131887885), widget.isClickable(), widget.hashCode(), widget.getComponent());
                        notifyItemChanged(items.indexOf(item), item);
                        return;

                    } else {
                        itemSelector.add(item);
                    }
                }
            }
        }

        boolean dataChanged = false;
        // New rows go into a copy, so indexOf on items still gives the positions from before any
        // insert while existing rows are updated.
        List<CBMovItem> iupdate = new ArrayList<>(items);

        // Holds the index in items of the last row updated or inserted; each new row goes one past
        // it.
        int alreadyNewItems = 0;

        for (int i = 0; i < widget.getItems().size(); i++) {

            int widgetItemsSize = widget.getItems().size();

            // Existing rows are reused in order. For example, a lone loading row becomes data row
            // 1, marked last when the widget has one item.
            if (i < itemSelector.size()) {

                CBMovItem item = itemSelector.get(i);
                item.update(widget.getViewType(), widget.getItems().get(i), widget.isClickable(), widget.hashCode(), i + 1, i == widgetItemsSize - 1, widget.getComponent());
                alreadyNewItems = items.indexOf(item);
                notifyItemChanged(alreadyNewItems, item);

            } else {

                CBMovItem vtItem = new CBMovItem(widget.getViewType(), widget.getItems().get(i), widget.isClickable(), widget.hashCode(), i + 1, i == widgetItemsSize - 1, widget.getComponent());

                // Worked case: the widget's loading row sits at index 4 and three items arrive. i
                // = 0 updates index 4, i = 1 inserts at 5, and i = 2 inserts at 6. With no
                // existing row, the value stays 0 and the first new row goes to index 1.
                int index = alreadyNewItems + 1;

                // Appends when the tracked index is at or past the end of the copy; otherwise it
                // inserts one past it.
                if (alreadyNewItems >= iupdate.size()) {
                    iupdate.add(vtItem);
                } else {
                    iupdate.add(index, vtItem);
                }
                alreadyNewItems = index;
                dataChanged = true;
            }
        }

        // Only inserts swap in the new list and redraw everything. In-place updates have already
        // sent their own per-row notifications.
        if (dataChanged) {

            items = iupdate;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {

        // Ids equal positions, so they shift whenever rows are inserted.
        return position;
    }


    /**
     * One holder type serves every layout. The View constructor looks up all known ids and keeps
     * nulls for those the layout lacks, while the frame constructor sets only the placeholder
     * fields.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        TextView detailsText;
        NetworkImageView flagImage;

        TextView publishTimeText;
        TextView titleText;
        TextView dateLabel;
        View divider;
        public TextView descriptionText;
        ImageView newsIcon;
        TextView groupedDateText;
        View groupedDateDivider;
        ImageView videoImage;

        public CCFrameLayout emptyContainer;
        public CCTextView emptyText;

        CCTextView percentText;
        CCTextView priceText;
        CCTextView nameText;
        ImageView trendIcon;

        CCTextView headerText;
        CCTextView subHeaderText;

        public ViewHolder(View itemView) {
            super(itemView);

            percentText = itemView.findViewById(R.id.marketSortimentPercent);
            priceText = itemView.findViewById(R.id.marketSortimentPrice);
            nameText = itemView.findViewById(R.id.marketSortimentName);
            trendIcon = itemView.findViewById(R.id.marketSortimentIcon);
            headerText = itemView.findViewById(R.id.marketSortimentHeader);

            subHeaderText = itemView.findViewById(R.id.item_sub_header_text);

            timeText = itemView.findViewById(R.id.horizontal_appointment_event_time_text);
            detailsText = itemView.findViewById(R.id.horizontal_appointment_retail_text);
            flagImage = itemView.findViewById(R.id.horizontal_appointment_flag_image);
            dateLabel = itemView.findViewById(R.id.horizontal_appointment_date_label);
            divider = itemView.findViewById(R.id.horizontal_appointment_divider);

            titleText = itemView.findViewById(R.id.item_horizontal_market_news_header);
            publishTimeText = itemView.findViewById(R.id.item_horizontal_market_news_publish_time);
            newsIcon = itemView.findViewById(R.id.item_horizontal_market_news_source_icon);
            descriptionText = itemView.findViewById(R.id.item_horizontal_market_news_description);
            groupedDateText = itemView.findViewById(R.id.item_grouped_date_text);
            groupedDateDivider = itemView.findViewById(R.id.item_grouped_date_divider);

            videoImage = itemView.findViewById(R.id.item_video_image);
        }

        public ViewHolder(CCFrameLayout fl) {
            super(fl);
            emptyText = fl.findViewById(R.id.widget_placeholder);
            emptyContainer = fl;
        }
    }

    /**
     * Action implementation of the ICCTrackingActionDataForTouchedOrPressed.
     */
    private final class TrackingAction implements ICCTrackingActionDataForTouchedOrPressed {

        /**
         * This default name stays until the first setTrackingName call.
         */
        private String trackingName = "UNKNOWN";

        @Override
        public String getActionName() {
            return trackingName;
        }

        @Override
        public String getScreenName() {
            // No screen name is reported with these actions.
            return null;
        }

        public void setTrackingName(String trackingName) {
            this.trackingName = trackingName;
        }
    }
}
