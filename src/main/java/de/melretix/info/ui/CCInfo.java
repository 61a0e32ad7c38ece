/*
 * Shows a fixed list of info menu entries in a ListView and routes each tap to a detail screen.
 * createContentView sizes the list, fills the parallel titles and keys lists, and installs an
 * adapter and a click listener. A tap on the license terms entry opens LicenseTermsFragment. Any
 * other tap passes the entry's CMS key and title to a new CCInfoItem. Every tap is then reported
 * through one reused TrackingAction whose action name is derived from the tapped title, and
 * onResume reports the screen itself.
 */
package de.melretix.info.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class CCInfo extends CCBaseFragment implements ICCTrackingScreenData {

    /**
     * Localized menu titles in display order, rebuilt on each createContentView call. Index i here
     * matches index i in keys for every entry except the last.
     */
    private ArrayList<String> titles;
    /**
     * CMS keys parallel to titles, with seven entries for the first seven titles. A title's list
     * position doubles as its key index, so both lists must be edited together.
     */
    private ArrayList<String> keys;

    // Tracking
    private final TrackingAction trackingAction = new TrackingAction();

    /**
     * The given bundle is attached unchanged as the fragment arguments.
     */
    public static CCInfo newInstance(Bundle bundle) {
        CCInfo fragment = new CCInfo();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NotNull
    @Override
    public String getScreenName() {
        return "Info";
    }

    @Override
    public View createContentView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflator.inflate(R.layout.cc_view_info, container, false);
        v.setBackgroundColor(Color.TRANSPARENT);

        ListView lv = v.findViewById(R.id.lv_info);


        // The list fills its parent in both directions; only the margins below depend on the mode.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // In default mode the list starts at 55% of the height, e.g. 550 px on a 1000 px screen.
        // Otherwise it has 3.5% on each side, e.g. 35 px. The fixed values are pixels, not dp.
        if (defaultScreenMode) {

            // Only the left margin scales with screen height; top, right and bottom are fixed at
            // 80, 10 and 0.
            params.setMargins((int) (UiUtility.getScreenHeight() * 0.55), 80, 10, 0);
        } else {
            // For example, a 2000 px screen height gives 70.0, truncated to 70 px, used left and
            // right. Top 20 and bottom 10 stay fixed.
            int margin = (int) (UiUtility.getScreenHeight() * 0.035F);

            params.setMargins(margin, 20, margin, 10);
        }
        lv.setLayoutParams(params);

        getActivity().setTitle(R.string.info_header);

        // Fresh lists are created on each view creation, so repeated calls never append duplicate
        // entries.
        titles = new ArrayList<>();
        keys = new ArrayList<>();
        loadTitles();
        loadKeys();

        InfoItemAdapter infoItemAdapter = new InfoItemAdapter(titles);
        lv.setAdapter(infoItemAdapter);
        // The position comes from the adapter, which is backed by titles, so it indexes titles
        // directly.
        lv.setOnItemClickListener((parent, view, position, id) -> {

            final String TITLE = titles.get(position);

            // This check must come before any keys lookup, because the license entry sits at index
            // 7, past the end of keys.
            if (StringUtils.equals(TITLE, (getResources()).getString(R.string.license_terms_menu))) {

                if (navigationHelper != null)
                    navigationHelper.showFragment(new LicenseTermsFragment());
            } else {

                // Valid for positions 0 to 6, which cover every entry except license terms.
                final String KEY = keys.get(position);

                Bundle bundle = new Bundle();
                // CCInfoItem reads both values back in its onCreate under exactly these names.
                bundle.putString("info_item", KEY);
                bundle.putString("info_ger_item", TITLE);
                CCInfoItem infoItem = CCInfoItem.newInstance(bundle);
                // Navigation is skipped when no helper is set, but the tracking below still runs.
                if (navigationHelper != null)
                    navigationHelper.hideFragment(infoItem);
            }

            // Tracking
            final String ACTION_NAME = touchedName(TITLE);
            // Tracking runs for every tap, including license terms, after navigation has been
            // requested.
            trackingAction.setActionName(ACTION_NAME);
            CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);
        });

        return v;
    }

    /**
     * Maps a tapped title back to a fixed tracking label by comparing it with each localized menu
     * string in turn. For example, the FAQ title yields "FAQTouched", and a title matching none
     * yields "UNKNOWN". The labels stay the same across locales because both sides of each
     * comparison come from the same resources.
     */
    private String touchedName(String title) {
        String actionName = getResources().getString(R.string.about_app_menu).equals(title) ? "UeberDieseAppTouched" :
                getResources().getString(R.string.about_us_menu).equals(title) ? "UeberUnsTouched" :
                        getResources().getString(R.string.fAQ_menu).equals(title) ? "FAQTouched" :
                                getResources().getString(R.string.info_security_menu).equals(title) ? "SicherheitTouched" :
                                        getResources().getString(R.string.info_terms_of_use).equals(title) ? "NutzungsbedingungenTouched" :
                                                getResources().getString(R.string.info_privacy_statement).equals(title) ? "DatenschutzTouched" :
                                                        getResources().getString(R.string.info_impressum).equals(title) ? "ImpressumTouched" :
                                                                getResources().getString(R.string.license_terms_menu).equals(title) ? "LicenseTermsTouched" :
                                                                        "UNKNOWN";


        return actionName;
    }

    /**
     * The order here defines the on-screen order and must match loadKeys index for index.
     */
    private void loadTitles() {
        titles.add(getResources().getString(R.string.about_app_menu));
        titles.add(getResources().getString(R.string.about_us_menu));
        titles.add(getResources().getString(R.string.fAQ_menu));
        titles.add(getResources().getString(R.string.info_security_menu));
        titles.add(getResources().getString(R.string.info_terms_of_use));
        titles.add(getResources().getString(R.string.info_privacy_statement));
        titles.add(getResources().getString(R.string.info_impressum));
        titles.add(getResources().getString(R.string.license_terms_menu));

    }

    // The license terms entry has no CMS key; it opens its own fragment
    private void loadKeys() {
        keys.add("about_app");
        keys.add("about_us");
        keys.add("faq");
        keys.add("security_and_tan");
        keys.add("terms_of_use");
        keys.add("Privacy_Statement");
        keys.add("impressum");
    }

    @Override
    public String getSection() {
        return "Info";
    }

    /**
     * Raw ArrayAdapter over the titles list that renders each entry into cc_cell_text, reusing
     * rows through a ViewHolder.
     */
    class InfoItemAdapter extends ArrayAdapter {

        List items = null;

        InfoItemAdapter(final ArrayList<String> items) {
            super(getActivity(), R.layout.cc_cell_text, items);
            this.items = items;
        }

        @Override
        public int getCount() {
            // The count comes from the stored list: eight for the titles passed in.
            return items.size();
        }

        @NotNull
        @Override
        public View getView(int position, View convertView, @NotNull ViewGroup parent) {

            View v = convertView;
            final ViewHolder holder;
            // When there is no recycled row, a new one is inflated and its label view is cached in
            // the tag, so later reuse skips findViewById.
            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(getActivity());
                v = vi.inflate(R.layout.cc_cell_text, parent, false);
                holder = new ViewHolder();
                holder.text = v.findViewById(R.id.tv_label);

                v.setTag(holder);

            } else {
                holder = (ViewHolder) v.getTag();
            }

            if (items != null) {
                holder.text.setText(items.get(position).toString());
            }
            return v;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Screen tracking is skipped whenever isBackHandled() reports true.
        if (!isBackHandled())
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);


    }


    static class ViewHolder {
        CCTextView text;

    }

    /**
     * Tracking payload that reports this fragment's screen name together with the action name last
     * set by the click listener. It starts as "UNKNOWN".
     */
    private final class TrackingAction implements ICCTrackingActionDataForTouchedOrPressed {
        private String actionName = "UNKNOWN";

        @Override
        public String getScreenName() {
            return CCInfo.this.getScreenName();
        }

        @NotNull
        @Override
        public String getActionName() {
            return actionName;
        }

        public void setActionName(String name) {
            this.actionName = name;
        }
    }
}
