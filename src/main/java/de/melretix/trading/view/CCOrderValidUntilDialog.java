/*
 * Shows a dialog with two screens in one frame: a list of order validity options built from a map
 * of bundles, and a date picker for a custom date. newInstance stores the bundle map, the
 * preselected type and the screen name in the arguments, and onCreateView reads them back to build
 * both screens. Tapping any list row except the last reports that row's validity type and preview
 * date. The last row slides over to the picker, whose done button reports type 3 with the label's
 * date text. A listener is notified only after enableListeners has set a flag in the arguments,
 * and each report is first tracked as a touch action.
 */
package de.melretix.trading.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.melretix.R;

import de.melretix.core.CCConfigBase;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.tradingcore.base.CCTradingModuleConst;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

/**
 * Dailog für die Auswahl "gültig bis"
 */
public class CCOrderValidUntilDialog extends CCCustomDialog implements ICCTrackingScreenData {
    /**
     * List screen (title plus list); showListView and showDatePickerView toggle it against
     * contentView, so after a switch exactly one of the two is visible.
     */
    private LinearLayout containerLayout;
    private ListView listView;
    /**
     * Inflated date picker screen; onCreateView keeps it hidden at first because it is added to
     * the frame second.
     */
    private View contentView;

    /**
     * Label with the chosen date as dd.MM.yyyy; the done button reports its text, not the picker's
     * state, so onDateChanged must keep it current.
     */
    private TextView dateTextView = null;

    /**
     * Listener set in code; getListener checks it before the callback fragment or the activity.
     */
    private ValiditySelectionListener selectionListener;


    /**
     * Interface zur Meldung der Auswahl
     */
    public interface ValiditySelectionListener {

        /**
         * @param type Ausgewählter Validity Typ
         * @param date Ausgewähltes Datum in Default Format
         */
        void onValiditySelected(int type, String date);
    }

    /**
     * Listener für Click auf Custom Date
     */
    private final View.OnClickListener customDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If no listener is found, nothing is reported or tracked and the dialog stays on the
            // picker screen.
            ValiditySelectionListener listener = getListener();
            if (listener != null && dateTextView != null) {
                trackValidityTouched();
                // Type 3 is fixed here for the custom date; the list rows instead report the type
                // stored in their bundle.
                listener.onValiditySelected(3, dateTextView.getText().toString());
            }
        }
    };

    /**
     * Listener Wenn der Button 'Zurück zum Listview' gedrückt wird.
     * Wechsel zum Listview
     */
    private void showListView() {
        // Clearing running animations first keeps a half-finished slide from the previous switch
        // from overriding this one.
        containerLayout.clearAnimation();
        contentView.clearAnimation();

        containerLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_slide_in));
        containerLayout.setVisibility(View.VISIBLE);

        contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.date_picker_slide_out));
        contentView.setVisibility(View.GONE);
    }

    /**
     * Wechsel zum Datepicker
     */
    private void showDatePickerView() {
        containerLayout.clearAnimation();
        contentView.clearAnimation();

        containerLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_slide_out));
        containerLayout.setVisibility(View.GONE);

        contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.date_picker_slide_in));
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Liefert den SelectionListener zur Meldung der Auswahl.
     * Der Listener kann sowohl von der Activity, wie auch vom aufrufenden Fragment bereitgestellt werden.
     *
     * @return Listener
     */
    private ValiditySelectionListener getListener() {
        // Unless enableListeners was called, the flag defaults to false and both list taps and the
        // done button report nothing.
        if (!getArguments().getBoolean("enable.listers", false))
            return null;

        // The explicit listener wins; otherwise, if a callback fragment exists only it is asked,
        // and the activity is asked only when there is no callback fragment at all.
        Fragment f = getCallbackFragment();
        if (selectionListener != null) {
            return selectionListener;
        } else if (f != null) {
            if (f instanceof ValiditySelectionListener)
                return (ValiditySelectionListener) f;
        } else {
            if (getActivity() instanceof ValiditySelectionListener)
                return (ValiditySelectionListener) getActivity();
        }

        return null;
    }

    /**
     * Liefere das maximale Datum in Millisekunden
     *
     * @param validityBundles bundles
     * @return long
     */
    private long getMaxDateMillis(final Map<String, Bundle> validityBundles) {
        // The bundle for validity type 2 supplies the picker's upper bound through its previewDate
        // string.
        Bundle b = validityBundles.get(CCTradingModuleConst.getValidityName((byte) 2));
        String d = null;
        if (b != null)
            d = b.getString("previewDate");
        // Missing bundle or empty date: the bound is the current GMT time plus 366 days, so a full
        // year ahead plus one more day stays selectable.
        if (StringUtils.isEmpty(d)) {
            // standard 365 + 1
            Calendar cr = CCDateFormatter.INSTANCE.getGmtCalendar();
            cr.add(Calendar.DATE, 366);

            return cr.getTimeInMillis();
        } else {
            // The preview date is read as dd.MM.yyyy in Berlin time and its timestamp becomes the
            // picker maximum.
            return CCDateFormatter.parseTimestamp(d, "dd.MM.yyyy", TimeZone.getTimeZone("Europe/Berlin"));
        }
    }

    /**
     * Wird vom DatePicker aufgerufen.
     */
    private void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear from the picker is zero-based like Calendar's, so it is passed through
        // unchanged; the kept time of day does not matter because only day, month and year are
        // formatted.
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        dateTextView.setText(CCDateFormatter.formatDate(c.getTime(), "dd.MM.yyyy"));
    }

    /**
     * Factory Methode
     *
     * @param args              Validity Bundle
     * @param validityTypeCheck vorausgewählter Validity Typ
     * @param screenName        Business Name of Screen
     * @return Dialog
     */
    public static CCOrderValidUntilDialog newInstance(Map<String, Bundle> args, byte validityTypeCheck, String screenName) {

        // All state travels in the arguments bundle so onCreateView and getScreenName can read it;
        // the map is cast to Serializable, so it must be serializable at runtime.
        CCOrderValidUntilDialog detailsFragment = new CCOrderValidUntilDialog();
        Bundle b = new Bundle();
        b.putSerializable("args", (Serializable) args);
        b.putByte("def", validityTypeCheck);
        b.putString("businessNameOfScreen", screenName);
        detailsFragment.setArguments(b);

        return detailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressWarnings("unchecked")
        final Map<String, Bundle> validityBundles = (Map<String, Bundle>) getArguments().getSerializable("args");
        FragmentActivity ctx = getActivity();

        // The frame shows its first added child and hides every later one, so with containerLayout
        // added before contentView the dialog opens on the list.
        FrameLayout layout = new FrameLayout(ctx) {
            @Override
            public void addView(View child, int index, ViewGroup.LayoutParams params) {
                super.addView(child, index, params);
                if (getChildCount() == 1) {
                    child.setVisibility(View.VISIBLE);
                } else {
                    child.setVisibility(View.GONE);
                }
            }
        };

        layout.setId(336);
        layout.setBackgroundColor(Color.WHITE);

        /*
         * Screen 1) DatePicker
         */
        containerLayout = new LinearLayout(ctx);
        contentView = inflater.inflate(2131558620, null);
        // Tablets get a wrap-content height for the picker screen, phones fill the parent height.
        if (CCConfigBase.isTablet()) {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // title
        CCTextView title = contentView.findViewById(R.id.title);
        title.setText(getResources().getString(2131886918));

        // button
        contentView.findViewById(R.id.valid_until_dialog_btn_done_menu_item).setOnClickListener(customDateClickListener);
        contentView.findViewById(R.id.valid_until_dialog_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListView();

            }
        });

        // date picker
        dateTextView = contentView.findViewById(R.id.valid_until_dialog_selected_date);
        // Starting the label at the current date means pressing done without touching the picker
        // reports today.
        dateTextView.setText(CCDateFormatter.formatDate(CCDateFormatter.getCurrentDate(), "dd.MM.yyyy"));
        long maxDateMillis = getMaxDateMillis(validityBundles);
        DatePicker picker = contentView.findViewById(R.id.valid_until_dialog_date_picker);
        final Calendar calendar = CCDateFormatter.INSTANCE.getGmtCalendar();
        // The minimum is one second before the current GMT instant, so today lies inside the
        // allowed range.
        picker.setMinDate(calendar.getTimeInMillis() - 1000);
        picker.setMaxDate(maxDateMillis);
        // Starts the picker at today and routes every change to onDateChanged, which rewrites the
        // label.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                CCOrderValidUntilDialog.this.onDateChanged(view, year, monthOfYear, dayOfMonth);
            }
        });
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        /*
         * Screen 2) ListView
         */
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Title
        View titleView = inflater.inflate(2131558668, containerLayout);
        TextView title2 = titleView.findViewById(R.id.title);
        title2.setText(getResources().getString(2131888836));

        // Liste
        listView = new ListView(ctx);
        final int p = getResources().getDimensionPixelSize(2131165385);
        listView.setPadding(p, 0, p, 0);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        containerLayout.addView(listView);
        // The "def" byte decides which row shows the check icon.
        final ValidUntilAdapter adapter = new ValidUntilAdapter(ctx, validityBundles, getArguments().getByte("def"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // The last row is the custom date entry; with four rows, position 3 opens the
                // picker while positions 0 to 2 report their bundle.
                if (pos == (adapter.getCount() - 1)) {
                    showDatePickerView();
                } else {

                    ValiditySelectionListener listener = getListener();
                    if (listener != null) {
                        trackValidityTouched();
                        // Each row's bundle supplies the reported "validityType" and
                        // "previewDate".
                        Bundle b = (Bundle) adapter.getItem(pos);
                        listener.onValiditySelected(b.getInt("validityType"), b.getString("previewDate"));
                    }
                }
            }

        });
        // Liste END

        layout.addView(containerLayout);
        layout.addView(contentView);

        return layout;
    }

    /**
     * Every report sends the same action name together with this dialog's screen name.
     */
    private void trackValidityTouched() {
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(new ICCTrackingActionDataForTouchedOrPressed() {
            @Override
            public String getScreenName() {
                return CCOrderValidUntilDialog.this.getScreenName();
            }

            @Override
            public String getActionName() {
                return "GültigkeitChangedTouched";
            }
        });
    }


    @Override
    public String getScreenName() {
        // Falls back to "UNKNOWN" when no arguments or no screen name were given.
        if (getArguments() != null && getArguments().getString("businessNameOfScreen") != null) {
            return getArguments().getString("businessNameOfScreen");
        } else {
            return "UNKNOWN";
        }
    }

    @Override
    public String getSection() {
        // newInstance never stores "sectionNameOfScreen", so dialogs created there get "UNKNOWN"
        // unless a caller adds it to the arguments.
        if (getArguments() != null && getArguments().getString("sectionNameOfScreen") != null) {
            return getArguments().getString("sectionNameOfScreen");
        } else {
            return "UNKNOWN";
        }
    }

    @Override
    public void onStart() {
        // Assigned before super.onStart so the inherited height is already wrap-content when the
        // base start code runs.
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.onStart();
    }

    /**
     * Methode zum ermöglichen von Listenern
     */
    public CCOrderValidUntilDialog enableListeners() {
        // Writes into the arguments, so it needs the bundle set by newInstance; returning this
        // allows chaining onto the factory call.
        getArguments().putBoolean("enable.listers", true);
        return this;
    }

    /**
     * Takes priority over the fragment and the activity, but is still ignored until
     * enableListeners has been called.
     */
    public void setSelectionListener(ValiditySelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Adapter Implementierung
     */
    private static class ValidUntilAdapter extends ArrayAdapter {

        /**
         * Caches each row's child views keyed by their resource id, so recycled rows skip
         * findViewById.
         */
        static class ViewHolder {
            SparseArray<TextView> textViews = new SparseArray<TextView>();
            SparseArray<ImageView> imageViews = new SparseArray<ImageView>();
        }

        /**
         * Map keys in the order of validityTypes; its length equals the map size and sets
         * getCount.
         */
        private String[] sortedKeys;
        private byte selectedType;
        private Context context;
        private Map<String, Bundle> validityBundles;

        @SuppressWarnings("unchecked")
        public ValidUntilAdapter(Context context, Map<String, Bundle> args, byte selectedType) {
            // No layout resource or items go to the base adapter; getCount, getItem and getView
            // supply everything.
            super(context, 0);
            this.selectedType = selectedType;
            this.context = context;
            this.validityBundles = args;

            String[] in = validityBundles.keySet().toArray(new String[validityBundles.size()]);

            sortedKeys = new String[in.length];
            // Schlüssel in der Reihenfolge von validityTypes einsortieren
            int counter = 0;
            // For each type name in the constant order, the first key matching it
            // case-insensitively is appended; e.g. with order A, B, C and keys "c" and "a",
            // sortedKeys becomes ["a", "c"].
            for (String staticKey : CCTradingModuleConst.validityTypes) {
                for (String inKey : in) {
                    if (staticKey.equalsIgnoreCase(inKey)) {
                        sortedKeys[counter++] = inKey;
                        break;
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return sortedKeys.length;
        }

        @Override
        public Object getItem(int position) {
            // Looks up the bundle by the sorted key, so positions follow the constant order.
            return validityBundles.get(sortedKeys[position]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and its holder built only when no recycled view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(2131558697, null);

                ViewHolder vh = new ViewHolder();
                vh.textViews.put(R.id.layout_order_valid_until_item_days, (TextView) convertView.findViewById(R.id.layout_order_valid_until_item_days));
                vh.textViews.put(R.id.layout_order_valid_until_item_date, (TextView) convertView.findViewById(R.id.layout_order_valid_until_item_date));
                vh.imageViews.put(R.id.layout_order_valid_until_item_icon, (ImageView) convertView.findViewById(R.id.layout_order_valid_until_item_icon));
                vh.imageViews.put(R.id.layout_order_valid_until_item_date_disclosure, (ImageView) convertView.findViewById(R.id.layout_order_valid_until_item_date_disclosure));
                convertView.setTag(vh);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            Bundle b = (Bundle) CCOrderValidUntilDialog.ValidUntilAdapter.this.getItem(position);

            int itemValidityType = b.getInt("validityType");

            // initale einstellung des icons
            if (selectedType == itemValidityType) {
                holder.imageViews.get(R.id.layout_order_valid_until_item_icon).setVisibility(View.VISIBLE);
            } else {
                holder.imageViews.get(R.id.layout_order_valid_until_item_icon).setVisibility(View.INVISIBLE);
            }

            // Reset first, because a recycled row may have been the last one and still show the
            // arrow.
            holder.imageViews.get(R.id.layout_order_valid_until_item_date_disclosure).setVisibility(View.INVISIBLE);
            // Custom Date hat den pfeil zum öffnen
            if (position == sortedKeys.length - 1) {
                holder.imageViews.get(R.id.layout_order_valid_until_item_date_disclosure).setVisibility(View.VISIBLE);
            }

            // Desc
            holder.textViews.get(R.id.layout_order_valid_until_item_days).setText(b.getString("desc"));
            // Datum
            holder.textViews.get(R.id.layout_order_valid_until_item_date).setText(b.getString("previewDate"));

            return convertView;
        }
    }
}
