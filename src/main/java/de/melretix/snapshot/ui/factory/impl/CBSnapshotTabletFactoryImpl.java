/*
 * Builds the ordered list of snapshot tabs shown on tablets for one security and hands them out by
 * index through getCount() and getFragment(). The constructor switches on the security's type. For
 * most tabs it fills a list of CBWidgetModel entries, stores that list in a Bundle under
 * SNAPSHOT_CONTENT_WIDGETS and creates a CBSnapshotContentFragment from the bundle. The funds cost
 * tab is the exception: it is a FundsCostsSnapshotFragment built from a bundle holding only the
 * security under PRIMEDATA. Which tabs and widgets appear also depends on isOwnProduct(),
 * isKOCertificate() and the app-wide CCConfigBase.isWmApp() flag. The two accessor methods only
 * read the list the constructor built, so tab order is exactly the order of the add calls.
 */
package de.melretix.snapshot.ui.factory.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.melretix.core.CCConfigBase;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.SecurityType;
import de.melretix.snapshot.ui.CBSnapshotContentFragment;
import de.melretix.snapshot.ui.FundsCostsSnapshotFragment;
import de.melretix.snapshot.ui.factory.CCSnaphotFactory;
import de.melretix.snapshot.ui.model.CBWidgetModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment list is the only state. It is filled completely in the constructor and is not
 * changed anywhere else in this class, so a caller can read getCount() once and then request each
 * index from 0 upward.
 */
public class CBSnapshotTabletFactoryImpl implements CCSnaphotFactory {

    // fragments shown as snapshot tabs
    private List<Fragment> fragments;

    /**
     * primedata must be non-null, because getSecurityType() is called on it first. A null security
     * type makes the enum switch throw NullPointerException. A type with no case below leaves the
     * list empty, and getCount() then returns 0. Every widget model and every PRIMEDATA entry
     * receives this same primedata reference.
     */
    public CBSnapshotTabletFactoryImpl(CBMarketSecurity primedata) {
        fragments = new ArrayList<>();

        SecurityType securityType = primedata.getSecurityType();
        // All cases share one switch-block scope. widgetModels, chartBundle, topPositionsBundle,
        // performanceBundle and newsBundle are declared in the FUNDS case and are only reassigned
        // in later cases, which is why those cases assign before use instead of declaring.
        // Removing or renaming the FUNDS declarations would stop the later cases from compiling.
        switch (securityType) {
            case FUNDS:
                // chart
                List<CBWidgetModel> widgetModels = new ArrayList<>();
                // Each tab gets a fresh ArrayList. The (Serializable) cast below succeeds at
                // runtime because the object is an ArrayList, which implements Serializable, even
                // though the declared List type does not.
                widgetModels.add(new CBWidgetModel(CBWidgetModel.DYNAMIC_CHART_FRAGMENT, 1.0f, primedata, 31));
                Bundle chartBundle = new Bundle();
                chartBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(chartBundle));

                // top positions + fund profile
                widgetModels = new ArrayList<>();
                // This tab holds two widgets whose weights add up to 1.0 (0.5 + 0.5), just as the
                // next tab pairs 0.67 + 0.33. Single-widget tabs such as the chart use 1.0 on
                // their own.
                widgetModels.add(new CBWidgetModel(CBWidgetModel.FUND_PROFILE_FRAGMENT, 0.5f, primedata, 19));
                widgetModels.add(new CBWidgetModel(CBWidgetModel.TOP_POSITIONS_FRAGMENT, 0.5f, primedata, 17));
                Bundle topPositionsBundle = new Bundle();
                topPositionsBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(topPositionsBundle));

                // performance + stammdaten
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PERFORMANCE_FRAGMENT, 0.67f, primedata, 9));
                widgetModels.add(new CBWidgetModel(CBWidgetModel.MASTER_DATA_FRAGMENT, 0.33f, primedata, 20));
                Bundle performanceBundle = new Bundle();
                performanceBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(performanceBundle));

                // Cost tab
                Bundle costBundle = new Bundle();
                // The cost tab carries no widget list: its bundle holds only the security under
                // PRIMEDATA, and its fragment is a different class. It sits fourth among the fund
                // tabs, between performance and prospectus.
                costBundle.putSerializable("PRIMEDATA", primedata);
                fragments.add(FundsCostsSnapshotFragment.newInstance(costBundle));

                // Prospekt + gesellsch
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.FUNDS_PROSPECT_FRAGMENT, 0.5f, primedata, 15));
                widgetModels.add(new CBWidgetModel(CBWidgetModel.FUNDS_COMPANY_FRAGMENT, 0.5f, primedata, 14));
                Bundle prostectsBundle = new Bundle();
                prostectsBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(prostectsBundle));

                // For funds, the sixth tab depends on isOwnProduct() alone. When isWmApp() is
                // false but the security is not an own product, the outer test passes, the inner
                // test fails and nothing is added. So an own-product fund has 6 tabs, and any
                // other fund has 5.
                if(primedata.isOwnProduct() || !CCConfigBase.isWmApp()) {
                    // own product tab
                    widgetModels = new ArrayList<>();
                    if (primedata.isOwnProduct()) {
                        widgetModels.add(new CBWidgetModel(CBWidgetModel.OWN_PRODUCT_FRAGMENT, 0.5f, primedata, 32));
                        Bundle ownProductBundle = new Bundle();
                        ownProductBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                        fragments.add(CBSnapshotContentFragment.newInstance(ownProductBundle));
                    }
                }
                break;
            // COMMODITIES has no statements of its own and falls through, so commodities and
            // currencies get identical tabs. These are chart, performance with price details, news
            // and, for own products, a fourth tab.
            case COMMODITIES:
            case CURRENCIES:
                // chart
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.DYNAMIC_CHART_FRAGMENT, 1.0f, primedata, 31));
                chartBundle = new Bundle();
                chartBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(chartBundle));

                // performance + details
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PERFORMANCE_FRAGMENT, 0.67f, primedata, 9));
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PRICE_DETAILS_FRAGMENT, 0.33f, primedata, 3));
                performanceBundle = new Bundle();
                performanceBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                // This performance tab also carries the security under PRIMEDATA beside the widget
                // list. The CERTIFICATES version of the same tab omits it, while STOCKS and BONDS
                // include it.
                performanceBundle.putSerializable("PRIMEDATA", primedata);
                fragments.add(CBSnapshotContentFragment.newInstance(performanceBundle));

                // news tab
                widgetModels = new ArrayList<>();
                // The news tab holds one widget at weight 1.0.
                widgetModels.add(new CBWidgetModel(CBWidgetModel.NEWS_FRAGMENT, 1.0f, primedata, 7));
                Bundle newsBundle = new Bundle();
                newsBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(newsBundle));

                // The own-product tab holds a single widget at weight 0.5 and is always appended
                // after every other tab of the type.
                if(primedata.isOwnProduct()) {
                    // own product tab
                    widgetModels = new ArrayList<>();
                    if (primedata.isOwnProduct()) {
                        widgetModels.add(new CBWidgetModel(CBWidgetModel.OWN_PRODUCT_FRAGMENT, 0.5f, primedata, 32));
                        Bundle ownProductBundle = new Bundle();
                        ownProductBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                        fragments.add(CBSnapshotContentFragment.newInstance(ownProductBundle));
                    }
                }
                break;
            // Futures get the same first two tabs as commodities but no news tab. That gives two
            // tabs, or three for an own product.
            case FUTURES:
                // chart
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.DYNAMIC_CHART_FRAGMENT, 1.0f, primedata, 31));
                chartBundle = new Bundle();
                chartBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(chartBundle));

                // performance + details
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PERFORMANCE_FRAGMENT, 0.67f, primedata, 9));
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PRICE_DETAILS_FRAGMENT, 0.33f, primedata, 3));
                performanceBundle = new Bundle();
                performanceBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                performanceBundle.putSerializable("PRIMEDATA", primedata);
                fragments.add(CBSnapshotContentFragment.newInstance(performanceBundle));

                if(primedata.isOwnProduct()) {
                    // own product tab
                    widgetModels = new ArrayList<>();
                    if (primedata.isOwnProduct()) {
                        widgetModels.add(new CBWidgetModel(CBWidgetModel.OWN_PRODUCT_FRAGMENT, 0.5f, primedata, 32));
                        Bundle ownProductBundle = new Bundle();
                        ownProductBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                        fragments.add(CBSnapshotContentFragment.newInstance(ownProductBundle));
                    }
                }
                break;
            case CERTIFICATES:
                // chart
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.DYNAMIC_CHART_FRAGMENT, 1.0f, primedata, 31));
                chartBundle = new Bundle();
                chartBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(chartBundle));

                // performance + details
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PERFORMANCE_FRAGMENT, 0.67f, primedata, 9));
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PRICE_DETAILS_FRAGMENT, 0.33f, primedata, 3));
                performanceBundle = new Bundle();
                performanceBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                // Unlike the performance tab of commodities, futures, stocks and bonds, this
                // bundle has no PRIMEDATA entry.
                fragments.add(CBSnapshotContentFragment.newInstance(performanceBundle));

                // details part
                List<CBWidgetModel> detailsWidgets = new ArrayList<>();
                detailsWidgets.add(new CBWidgetModel(CBWidgetModel.KENNZAHLEN_AUSSTATTUNG_FRAGMENT, 0.5f, primedata, 12));
                // The details tab always starts with the key-figures widget and adds the
                // technical-analysis widget only for KO certificates. It therefore holds one
                // widget (0.5) or two (0.5 + 0.5). Either way the tab itself is added, so
                // certificates have three tabs, or four for own products.
                if (primedata.isKOCertificate()) {
                    detailsWidgets.add(new CBWidgetModel(CBWidgetModel.TECHNICAL_ANALYSE_FRAGMENT, 0.5f, primedata, 5));
                }
                Bundle detailsBundle = new Bundle();
                detailsBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) detailsWidgets);
                fragments.add(CBSnapshotContentFragment.newInstance(detailsBundle));

                if(primedata.isOwnProduct()) {
                    // own product tab
                    widgetModels = new ArrayList<>();
                    if (primedata.isOwnProduct()) {
                        widgetModels.add(new CBWidgetModel(CBWidgetModel.OWN_PRODUCT_FRAGMENT, 0.5f, primedata, 32));
                        Bundle ownProductBundle = new Bundle();
                        ownProductBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                        fragments.add(CBSnapshotContentFragment.newInstance(ownProductBundle));
                    }
                }
                break;
            // Leverage products get a single tab. For own products, the own-product widget goes
            // into the same list instead of a separate tab, so the tab holds price details alone
            // (0.33) or price details plus own product (0.33 + 0.5).
            case LEVPRODUCTS:
                // details
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PRICE_DETAILS_FRAGMENT, 0.33f, primedata, 3));

                if(primedata.isOwnProduct()) {
                    // own product tab
                    if (primedata.isOwnProduct()) {
                        widgetModels.add(new CBWidgetModel(CBWidgetModel.OWN_PRODUCT_FRAGMENT, 0.5f, primedata, 32));
                    }
                }

                Bundle leverageBundle = new Bundle();
                leverageBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(leverageBundle));
                break;
            case INDICES:
                // chart tab
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.DYNAMIC_CHART_FRAGMENT, 1.0f, primedata, 31));
                chartBundle = new Bundle();
                chartBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(chartBundle));

                // top tab
                widgetModels = new ArrayList<>();
                // Both top/flop widgets use the same widget type and the five-argument
                // CBWidgetModel constructor. They are told apart only by the extra string argument
                // and their different int values, so swapping either pair swaps the two halves of
                // the tab.
                widgetModels.add(new CBWidgetModel(CBWidgetModel.TOP_FLOP_FRAGMENT, 0.5f, "indiceTop", primedata, 1));
                widgetModels.add(new CBWidgetModel(CBWidgetModel.TOP_FLOP_FRAGMENT, 0.5f, "indiceFlop", primedata, 2));
                topPositionsBundle = new Bundle();
                topPositionsBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(topPositionsBundle));

                // performance tab + details
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PERFORMANCE_FRAGMENT, 0.67f, primedata, 9));
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PRICE_DETAILS_FRAGMENT, 0.33f, primedata, 3));
                performanceBundle = new Bundle();
                performanceBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(performanceBundle));

                // nachrichten tab
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.NEWS_FRAGMENT, 1.0f, primedata, 7));
                newsBundle = new Bundle();
                newsBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(newsBundle));

                // The last index tab always exists and holds the top-volume widget. For own
                // products, the own-product widget is placed beside it in the same tab. Indices
                // therefore always have exactly five tabs.
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.TOP_VOL_FRAGMENT, 0.5f, primedata, 6));
                if(primedata.isOwnProduct()) {
                    // own product tab
                    widgetModels.add(new CBWidgetModel(CBWidgetModel.OWN_PRODUCT_FRAGMENT, 0.5f, primedata, 32));
                }
                Bundle ovdBundle = new Bundle();
                ovdBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(ovdBundle));
                break;
            // With isWmApp() false, a stock gets seven tabs: chart, performance, fundamentals with
            // analysts, news, events with company profile, inspector with technical analysis, and
            // alternatives. With isWmApp() true, it gets five tabs, the last of which also holds
            // the own-product widget when isOwnProduct() is true.
            case STOCKS:
                // chart
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.DYNAMIC_CHART_FRAGMENT, 1.0f, primedata, 31));
                chartBundle = new Bundle();
                chartBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(chartBundle));

                // performance + details
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PERFORMANCE_FRAGMENT, 0.67f, primedata, 9));
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PRICE_DETAILS_FRAGMENT, 0.33f, primedata, 3));
                performanceBundle = new Bundle();
                performanceBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                // Every multi-widget stock tab except the alternatives tab also puts the security
                // under PRIMEDATA.
                performanceBundle.putSerializable("PRIMEDATA", primedata);
                fragments.add(CBSnapshotContentFragment.newInstance(performanceBundle));

                // fundamental + analysten
                widgetModels = new ArrayList<>();
                // The fundamental-data widget comes first in both branches, and only the second
                // widget differs. It is analysts when isWmApp() is false and events when it is
                // true. Events therefore show up once either way: here in the isWmApp() case, and
                // on the fifth tab otherwise.
                if (!CCConfigBase.isWmApp()) {
                    widgetModels.add(new CBWidgetModel(CBWidgetModel.FUNDAMENTAL_DATA_FRAGMENT, 0.5f, primedata, 18));
                    widgetModels.add(new CBWidgetModel(CBWidgetModel.ANALYST_FRAGMENT, 0.5f, primedata, 98));
                } else {
                    widgetModels.add(new CBWidgetModel(CBWidgetModel.FUNDAMENTAL_DATA_FRAGMENT, 0.5f, primedata, 18));
                    widgetModels.add(new CBWidgetModel(CBWidgetModel.EVENTS_FRAGMENT, 0.5f, primedata, 33));
                }
                Bundle fundamentalsBundle = new Bundle();
                fundamentalsBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fundamentalsBundle.putSerializable("PRIMEDATA", primedata);
                fragments.add(CBSnapshotContentFragment.newInstance(fundamentalsBundle));

                // nachrichten tab
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.NEWS_FRAGMENT, 1.0f, primedata, 7));
                newsBundle = new Bundle();
                newsBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(newsBundle));

                // events + firmenprofil
                widgetModels = new ArrayList<>();

                // In the isWmApp() case, the own-product widget is placed on this tab, because the
                // alternatives tab that carries it in the other case is never built. A WM
                // own-product stock gets company profile plus own product (0.5 + 0.5).
                if (!CCConfigBase.isWmApp()) {
                    widgetModels.add(new CBWidgetModel(CBWidgetModel.EVENTS_FRAGMENT, 0.5f, primedata, 33));
                    widgetModels.add(new CBWidgetModel(CBWidgetModel.FIRMENPROFIL_FRAGMENT, 0.5f, primedata, 34));
                } else {
                    widgetModels.add(new CBWidgetModel(CBWidgetModel.FIRMENPROFIL_FRAGMENT, 0.5f, primedata, 34));
                    if (primedata.isOwnProduct()) {
                        widgetModels.add(new CBWidgetModel(CBWidgetModel.OWN_PRODUCT_FRAGMENT, 0.5f, primedata, 32));
                    }
                }
                if (widgetModels.size() > 0) {
                    Bundle eventsBundle = new Bundle();
                    eventsBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                    eventsBundle.putSerializable("PRIMEDATA", primedata);
                    fragments.add(CBSnapshotContentFragment.newInstance(eventsBundle));
                }


                // The inspector and technical-analysis tab is built only when isWmApp() is false.
                // It sits before the alternatives tab, so it is the sixth stock tab.
                if (!CCConfigBase.isWmApp()) {
                    // inspektor + chartanalyse
                    widgetModels = new ArrayList<>();
                    widgetModels.add(new CBWidgetModel(CBWidgetModel.AKTIEN_INSPEKTOR_FRAGMENT, 0.5f, primedata, 11));
                    widgetModels.add(new CBWidgetModel(CBWidgetModel.TECHNICAL_ANALYSE_FRAGMENT, 0.5f, primedata, 5));
                    Bundle chartAnalysisBundle = new Bundle();
                    chartAnalysisBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                    chartAnalysisBundle.putSerializable("PRIMEDATA", primedata);
                    fragments.add(CBSnapshotContentFragment.newInstance(chartAnalysisBundle));
                }


            // The alternatives tab is the seventh and last stock tab and exists only when
            // isWmApp() is false. For own products, the own-product widget joins alternatives in
            // the same tab (0.5 + 0.5) instead of getting a tab of its own.
            if(!CCConfigBase.isWmApp()) {
                // alternatives + own product tab
                widgetModels = new ArrayList<>();
                if (!CCConfigBase.isWmApp()) {
                    widgetModels.add(new CBWidgetModel(CBWidgetModel.ALTERNATIVES_FRAGMENT, 0.5f, primedata, 36));

                    if (primedata.isOwnProduct()) {
                        widgetModels.add(new CBWidgetModel(CBWidgetModel.OWN_PRODUCT_FRAGMENT, 0.5f, primedata, 32));
                    }
                }
                Bundle alternativesBundle = new Bundle();
                alternativesBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(alternativesBundle));
            }
                // Without this break, STOCKS would fall into the BONDS case and append the bond
                // tabs after the stock tabs.
                break;
            // Bonds get chart, performance with price details (plus PRIMEDATA), master data with
            // bond key figures and, for own products, a fourth tab. Example: an own-product bond
            // gives getCount() == 4.
            case BONDS:
                // chart
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.DYNAMIC_CHART_FRAGMENT, 1.0f, primedata, 31));
                chartBundle = new Bundle();
                chartBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                fragments.add(CBSnapshotContentFragment.newInstance(chartBundle));

                // performance + details
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PERFORMANCE_FRAGMENT, 0.67f, primedata, 9));
                widgetModels.add(new CBWidgetModel(CBWidgetModel.PRICE_DETAILS_FRAGMENT, 0.33f, primedata, 3));
                performanceBundle = new Bundle();
                performanceBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                performanceBundle.putSerializable("PRIMEDATA", primedata);
                fragments.add(CBSnapshotContentFragment.newInstance(performanceBundle));

                // stammdaten + kennzahlen
                widgetModels = new ArrayList<>();
                widgetModels.add(new CBWidgetModel(CBWidgetModel.STAMMDATEN_FRAGMENT, 0.5f, primedata, 25));
                widgetModels.add(new CBWidgetModel(CBWidgetModel.KENNZAHLEN_BONDS_FRAGMENT, 0.5f, primedata, 26));
                Bundle stammdatenBundle = new Bundle();
                stammdatenBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                // This bundle carries only the widget list, with no PRIMEDATA entry.
                fragments.add(CBSnapshotContentFragment.newInstance(stammdatenBundle));

                if(primedata.isOwnProduct()) {
                    // own product tab
                    widgetModels = new ArrayList<>();
                    if (primedata.isOwnProduct()) {
                        widgetModels.add(new CBWidgetModel(CBWidgetModel.OWN_PRODUCT_FRAGMENT, 0.5f, primedata, 32));
                        Bundle ownProductBundle = new Bundle();
                        ownProductBundle.putSerializable("SNAPSHOT_CONTENT_WIDGETS", (Serializable) widgetModels);
                        fragments.add(CBSnapshotContentFragment.newInstance(ownProductBundle));
                    }
                }
                break;
        }
    }

    /**
     * Returns the number of tabs the constructor built, which is 0 for a security type with no
     * case in the switch.
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns the same Fragment instance on every call for a given position; no new fragment is
     * created. The position must lie in 0..getCount()-1, otherwise ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
