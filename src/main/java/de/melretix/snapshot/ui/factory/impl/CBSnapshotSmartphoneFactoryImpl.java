/*
 * Builds a fixed, ordered list of snapshot page fragments for one market security when the object
 * is constructed, and then serves that list to a pager. The constructor picks the pages by the
 * security's type. It adds optional pages depending on flags on the security (isOwnProduct,
 * isKOCertificate) and on the app-wide CCConfigBase.isWmApp() check. Each fragment gets its own
 * Bundle holding the security under the key "PRIMEDATA", and the two index top/flop pages also
 * carry an "identifier" entry. getCount and getFragment only read the list, so pager position i is
 * the i-th fragment added in the constructor, and an unhandled type leaves the list empty.
 */
package de.melretix.snapshot.ui.factory.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.melretix.core.CCConfigBase;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.CBSnapshotDynamicChartFragment;
import de.melretix.snapshot.ui.CBSnapshotNewsFragment;
import de.melretix.snapshot.ui.CBSnapshotOwnProductFragment;
import de.melretix.snapshot.ui.CBSnapshotTopFlopFragment;
import de.melretix.snapshot.ui.FundsCostsSnapshotFragment;
import de.melretix.snapshot.ui.SnapshotAktienInspektorFragment;
import de.melretix.snapshot.ui.SnapshotAlternativesFragment;
import de.melretix.snapshot.ui.SnapshotEventsFragment;
import de.melretix.snapshot.ui.SnapshotFirmenprofilFragment;
import de.melretix.snapshot.ui.SnapshotFundProfileFragment;
import de.melretix.snapshot.ui.SnapshotFundamentalDataFragment;
import de.melretix.snapshot.ui.SnapshotFundsCompanyFragment;
import de.melretix.snapshot.ui.SnapshotFundsProspectFragment;
import de.melretix.snapshot.ui.SnapshotKennzahlenAusstattungFragment;
import de.melretix.snapshot.ui.SnapshotKennzahlenBondsFragment;
import de.melretix.snapshot.ui.SnapshotMasterDataFragment;
import de.melretix.snapshot.ui.SnapshotPerformanceFragment;
import de.melretix.snapshot.ui.SnapshotPriceDetailsFragment;
import de.melretix.snapshot.ui.SnapshotStammdatenFragment;
import de.melretix.snapshot.ui.SnapshotTechnicalAnalyseFragment;
import de.melretix.snapshot.ui.SnapshotTopPositionsFragment;
import de.melretix.snapshot.ui.SnapshotTopVolFragment;
import de.melretix.snapshot.ui.analyst.SnapshotAnalystFragment;
import de.melretix.snapshot.ui.factory.CCSnaphotFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Smartphone implementation of {@link CCSnaphotFactory} for creating snapshot fragment instances
 */
public class CBSnapshotSmartphoneFactoryImpl implements CCSnaphotFactory {

    String className = CBSnapshotSmartphoneFactoryImpl.class.getName();
    /**
     * Pages in display order. Only the constructor writes to this list; getCount and getFragment
     * only read it, so its contents and order stay as built for the life of the object.
     */
    private List<Fragment> fragments;

    /**
     * Requires a non-null security whose getSecurityType() is non-null, because switching on a
     * null enum value throws NullPointerException before any page is added. All fragment instances
     * are created eagerly here, not when a position is first requested.
     */
    public CBSnapshotSmartphoneFactoryImpl(CBMarketSecurity security) {
        // Assigned anew in every handled case before use, so no case sees the chart Bundle built
        // by another.
        Bundle bundle;
        fragments = new ArrayList<>();

        // Every handled case adds the dynamic chart fragment first, so position 0 is the chart for
        // all of these types; the remaining pages and their count differ per case.
        switch (security.getSecurityType()) {
            // Stock pages: seven fixed pages (chart, price details, performance, news, events,
            // Firmenprofil, fundamental data), plus four more when isWmApp() is false, plus one
            // own-product page. Example: a non-WM app with an own product gives 12 pages, with the
            // own-product page at index 10 and Alternatives at index 11.
            case STOCKS:
                bundle = new Bundle();
                // Each fragment receives the security only through the "PRIMEDATA" key, so every
                // page bundle must use that exact key.
                bundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(CBSnapshotDynamicChartFragment.newInstance(bundle));

                // A fresh Bundle per page, so no two fragments are handed the same Bundle object
                // even though each holds the same security.
                Bundle priceDetailsBundle = new Bundle();
                priceDetailsBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPriceDetailsFragment.newInstance(priceDetailsBundle));

                Bundle performanceBundle = new Bundle();
                performanceBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPerformanceFragment.newInstance(performanceBundle));

                // News
                Bundle bundleNews = new Bundle();
                bundleNews.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(CBSnapshotNewsFragment.newInstance(bundleNews));

                // Events
                Bundle bundleEvents = new Bundle();
                bundleEvents.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotEventsFragment.newInstance(bundleEvents));

                // Firmenprofil
                Bundle firmenprofilBundle = new Bundle();
                firmenprofilBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotFirmenprofilFragment.newInstance(firmenprofilBundle));

                // Fundamentaldaten
                Bundle fundamentaldatenBundle = new Bundle();
                fundamentaldatenBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotFundamentalDataFragment.newInstance(fundamentaldatenBundle));

                // When isWmApp() is true, this block and the two below add nothing, leaving 7
                // stock pages, or 8 with the own-product page at index 7.
                if (!CCConfigBase.isWmApp()) {
                    // Analysten
                    Bundle analystenBundle = new Bundle();
                    analystenBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(
                            SnapshotAnalystFragment.newInstance(analystenBundle));
                }

                if (!CCConfigBase.isWmApp()) {
                    // Aktien-Inspektor
                    Bundle aktienInspektorBundle = new Bundle();
                    aktienInspektorBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(
                            SnapshotAktienInspektorFragment.newInstance(aktienInspektorBundle));

                    // Technische Analyse
                    Bundle techAnalyseBundle = new Bundle();
                    techAnalyseBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(SnapshotTechnicalAnalyseFragment.newInstance(techAnalyseBundle));
                }

                // Where the own-product page falls: in every other case it is added last, but here
                // Alternatives may still follow it when isWmApp() is false.
                if (security.isOwnProduct()) {
                    // Eigene Produktseite
                    Bundle ownProductBundle = new Bundle();
                    ownProductBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(CBSnapshotOwnProductFragment.newInstance(ownProductBundle));
                }

                if (!CCConfigBase.isWmApp()) {
                    // Alternativen
                    final Bundle alternativenBundle = new Bundle();
                    alternativenBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(SnapshotAlternativesFragment.newInstance(alternativenBundle));
                }

                break;
            // Bond pages: five fixed pages (chart, price details, performance, Stammdaten, bond
            // Kennzahlen), plus the own-product page, giving 5 or 6.
            case BONDS:
                bundle = new Bundle();
                bundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(CBSnapshotDynamicChartFragment.newInstance(bundle));

                final Bundle priceDetailsBundle1 = new Bundle();
                priceDetailsBundle1.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPriceDetailsFragment.newInstance(priceDetailsBundle1));

                final Bundle performanceBundle1 = new Bundle();
                performanceBundle1.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPerformanceFragment.newInstance(performanceBundle1));

                // Stammdaten
                Bundle stammdatenBundle = new Bundle();
                stammdatenBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotStammdatenFragment.newInstance(stammdatenBundle));

                // Anleihen Kennzahlen
                Bundle kennzahlenBundle = new Bundle();
                kennzahlenBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotKennzahlenBondsFragment.newInstance(kennzahlenBundle));

                if (security.isOwnProduct()) {
                    // Eigene Produktseite
                    Bundle ownProductBundle = new Bundle();
                    ownProductBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(CBSnapshotOwnProductFragment.newInstance(ownProductBundle));
                }

                break;
            // COMMODITIES falls through to CURRENCIES, so both types get the same four pages
            // (chart, price details, performance, news), plus the optional own-product page.
            case COMMODITIES:
            case CURRENCIES:
                bundle = new Bundle();
                bundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(CBSnapshotDynamicChartFragment.newInstance(bundle));

                final Bundle priceDetailsBundle2 = new Bundle();
                priceDetailsBundle2.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPriceDetailsFragment.newInstance(priceDetailsBundle2));

                final Bundle performanceBundle2 = new Bundle();
                performanceBundle2.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPerformanceFragment.newInstance(performanceBundle2));

                // News
                Bundle bundleNews2 = new Bundle();
                bundleNews2.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(CBSnapshotNewsFragment.newInstance(bundleNews2));

                if (security.isOwnProduct()) {
                    // Eigene Produktseite
                    Bundle ownProductBundle = new Bundle();
                    ownProductBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(CBSnapshotOwnProductFragment.newInstance(ownProductBundle));
                }

                break;
            // Fund pages have no price details page, so performance sits at index 3 here rather
            // than at index 2 as in most other cases. That gives eight fixed pages plus the
            // optional own-product page.
            case FUNDS:
                bundle = new Bundle();
                bundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(CBSnapshotDynamicChartFragment.newInstance(bundle));

                // Profile
                Bundle fundProfileBundle = new Bundle();
                fundProfileBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotFundProfileFragment.newInstance(fundProfileBundle));

                // Top Positionen
                Bundle topPositionsBundle = new Bundle();
                topPositionsBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotTopPositionsFragment.newInstance(topPositionsBundle));

                final Bundle performanceBundle3 = new Bundle();
                performanceBundle3.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPerformanceFragment.newInstance(performanceBundle3));

                // Kosten
                Bundle kostenBundle = new Bundle();
                kostenBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(FundsCostsSnapshotFragment.newInstance(kostenBundle));

                // Stammdaten
                Bundle stammdatenBundle3 = new Bundle();
                stammdatenBundle3.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotMasterDataFragment.newInstance(stammdatenBundle3));

                // Firma
                Bundle companyBundle = new Bundle();
                companyBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotFundsCompanyFragment.newInstance(companyBundle));

                // Prospekt
                Bundle prospectBundle = new Bundle();
                prospectBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotFundsProspectFragment.newInstance(prospectBundle));

                if (security.isOwnProduct()) {
                    // Eigene Produktseite
                    Bundle ownProductBundle = new Bundle();
                    ownProductBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(CBSnapshotOwnProductFragment.newInstance(ownProductBundle));
                }

                break;
            // Futures get three pages (chart, price details, performance), plus the optional
            // own-product page.
            case FUTURES:

                bundle = new Bundle();
                bundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(CBSnapshotDynamicChartFragment.newInstance(bundle));

                Bundle priceDetailsBundle5 = new Bundle();
                priceDetailsBundle5.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPriceDetailsFragment.newInstance(priceDetailsBundle5));

                Bundle futuresPerformanceBundle = new Bundle();
                futuresPerformanceBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPerformanceFragment.newInstance(futuresPerformanceBundle));

                if (security.isOwnProduct()) {
                    // Eigene Produktseite
                    Bundle ownProductBundle = new Bundle();
                    ownProductBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(CBSnapshotOwnProductFragment.newInstance(ownProductBundle));
                }

                break;
            // Index pages: seven fixed pages (chart, top, flop, price details, performance, news,
            // top vol), plus the optional own-product page. These are the only pages given an
            // extra "identifier" entry.
            case INDICES:
                bundle = new Bundle();
                bundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(CBSnapshotDynamicChartFragment.newInstance(bundle));

                // Top 10
                Bundle tenBundle = new Bundle();
                tenBundle.putSerializable(
                        "PRIMEDATA", security);
                // The top and flop pages use the same fragment class and differ only in this
                // "identifier" value ("indiceTop" here, "indiceFlop" below). A String is
                // Serializable, so putSerializable accepts it.
                tenBundle.putSerializable("identifier", "indiceTop");
                fragments.add(CBSnapshotTopFlopFragment.newInstance(tenBundle));

                // Flop 10
                Bundle flopBundle = new Bundle();
                flopBundle.putSerializable(
                        "PRIMEDATA", security);
                flopBundle.putSerializable("identifier", "indiceFlop");
                fragments.add(CBSnapshotTopFlopFragment.newInstance(flopBundle));

                final Bundle priceDetailsBundle3 = new Bundle();
                priceDetailsBundle3.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPriceDetailsFragment.newInstance(priceDetailsBundle3));

                final Bundle performanceBundle4 = new Bundle();
                performanceBundle4.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPerformanceFragment.newInstance(performanceBundle4));

                // News
                Bundle bundleNews5 = new Bundle();
                bundleNews5.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(CBSnapshotNewsFragment.newInstance(bundleNews5));

                // top vol
                Bundle benefitBundle = new Bundle();
                benefitBundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotTopVolFragment.newInstance(benefitBundle));

                if (security.isOwnProduct()) {
                    // Eigene Produktseite
                    final Bundle ownProductBundle = new Bundle();
                    ownProductBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(CBSnapshotOwnProductFragment.newInstance(ownProductBundle));
                }

                break;
            // Certificate pages: four fixed pages, plus technical analysis for KO certificates,
            // plus the own-product page, giving 4 to 6.
            case CERTIFICATES:
                bundle = new Bundle();
                bundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(CBSnapshotDynamicChartFragment.newInstance(bundle));

                final Bundle priceDetailsBundle4 = new Bundle();
                priceDetailsBundle4.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPriceDetailsFragment.newInstance(priceDetailsBundle4));

                final Bundle performanceBundle5 = new Bundle();
                performanceBundle5.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPerformanceFragment.newInstance(performanceBundle5));

                // Kennzahlen Ausstattung
                Bundle kennzahlenAusstattungBundle = new Bundle();
                kennzahlenAusstattungBundle.putSerializable(
                        "PRIMEDATA", security);
                // Unlike the other fragments, this one's factory method is reached through
                // Companion, the static holder that Java code sees for a Kotlin companion object.
                fragments.add(
                        SnapshotKennzahlenAusstattungFragment.Companion.newInstance(
                                kennzahlenAusstattungBundle
                        )
                );

                // Here technical analysis depends only on isKOCertificate(), not on isWmApp(), so
                // a KO certificate gets this page in either app configuration.
                if (security.isKOCertificate()) {
                    // Technische Analyse
                    Bundle techAnalyseBundle = new Bundle();
                    techAnalyseBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(
                            SnapshotTechnicalAnalyseFragment.newInstance(techAnalyseBundle)
                    );
                }

                if (security.isOwnProduct()) {
                    // Eigene Produktseite
                    Bundle ownProductBundle = new Bundle();
                    ownProductBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(CBSnapshotOwnProductFragment.newInstance(ownProductBundle));
                }

                break;
            // Leveraged products get the fewest pages: chart and price details with no performance
            // page, plus the optional own-product page, giving 2 or 3.
            case LEVPRODUCTS:

                bundle = new Bundle();
                bundle.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(CBSnapshotDynamicChartFragment.newInstance(bundle));

                final Bundle priceDetailsBundle6 = new Bundle();
                priceDetailsBundle6.putSerializable(
                        "PRIMEDATA", security);
                fragments.add(SnapshotPriceDetailsFragment.newInstance(priceDetailsBundle6));

                if (security.isOwnProduct()) {
                    // Eigene Produktseite
                    Bundle ownProductBundle = new Bundle();
                    ownProductBundle.putSerializable(
                            "PRIMEDATA", security);
                    fragments.add(CBSnapshotOwnProductFragment.newInstance(ownProductBundle));
                }

                break;
            // Any other type adds nothing, so getCount returns 0 and any getFragment call throws
            // IndexOutOfBoundsException.
            default:
                break;
        }
    }

    /**
     * Returns the number of pages built by the constructor, which never changes afterwards.
     * Example: a bond that is an own product yields 5 fixed pages plus 1, so getCount returns 6.
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns the {@link Fragment} at the given position.
     *
     * @param position the position of the requested fragment.
     * @return an instance of {@link Fragment}.
     */
    @Override
    public Fragment getFragment(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a negative position or one not below
        // getCount(). Repeated calls for the same position return the same Fragment instance
        // created in the constructor, not a new one.
        return fragments.get(position);
    }

}
