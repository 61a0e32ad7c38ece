/*
 * Serializable description of one snapshot widget: its widget name, layout weight, the security it
 * shows, a resource id and an optional identifier. The constants are the fully qualified names of
 * the fragment and widget classes. They are taken from Class.getName when the class is
 * initialized, which gives string keys of the same kind as the widgetName field. Two constructors
 * differ only in whether the identifier is set. Every field except identifier is final, and
 * identifier has no setter, so a model keeps its constructor values for its whole life.
 */
package de.melretix.snapshot.ui.model;

import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.CBSnapshotCMSContentAktienWidgetOne;
import de.melretix.snapshot.ui.CBSnapshotCMSContentAktienWidgetTwo;
import de.melretix.snapshot.ui.CBSnapshotCMSContentFondsWidgetOne;
import de.melretix.snapshot.ui.CBSnapshotCMSContentFondsWidgetTwo;
import de.melretix.snapshot.ui.CBSnapshotDynamicChartFragment;
import de.melretix.snapshot.ui.CBSnapshotNewsFragment;
import de.melretix.snapshot.ui.CBSnapshotOwnProductFragment;
import de.melretix.snapshot.ui.CBSnapshotTopFlopFragment;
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

import java.io.Serializable;

public class CBWidgetModel implements Serializable
{
    /**
     * Each constant comes from Class.getName, so renaming or moving a fragment class changes its
     * key. A serialized model that stored the old name will then hold a string that no longer
     * equals any constant here.
     */
    public static final String TOP_FLOP_FRAGMENT = CBSnapshotTopFlopFragment.class.getName();
    public static final String PRICE_DETAILS_FRAGMENT = SnapshotPriceDetailsFragment.class.getName();
    public static final String TECHNICAL_ANALYSE_FRAGMENT = SnapshotTechnicalAnalyseFragment.class.getName();
    public static final String TOP_VOL_FRAGMENT = SnapshotTopVolFragment.class.getName();
    public static final String PERFORMANCE_FRAGMENT = SnapshotPerformanceFragment.class.getName();
    public static final String NEWS_FRAGMENT = CBSnapshotNewsFragment.class.getName();
    public static final String AKTIEN_INSPEKTOR_FRAGMENT = SnapshotAktienInspektorFragment.class.getName();
    public static final String KENNZAHLEN_AUSSTATTUNG_FRAGMENT = SnapshotKennzahlenAusstattungFragment.class.getName();
    public static final String KENNZAHLEN_BONDS_FRAGMENT = SnapshotKennzahlenBondsFragment.class.getName();
    public static final String FUNDS_COMPANY_FRAGMENT = SnapshotFundsCompanyFragment.class.getName();
    public static final String FUNDS_PROSPECT_FRAGMENT = SnapshotFundsProspectFragment.class.getName();
    public static final String TOP_POSITIONS_FRAGMENT = SnapshotTopPositionsFragment.class.getName();
    public static final String FUNDAMENTAL_DATA_FRAGMENT = SnapshotFundamentalDataFragment.class.getName();
    public static final String MASTER_DATA_FRAGMENT = SnapshotMasterDataFragment.class.getName();
    public static final String STAMMDATEN_FRAGMENT = SnapshotStammdatenFragment.class.getName();
    public static final String FUND_PROFILE_FRAGMENT = SnapshotFundProfileFragment.class.getName();
    public static final String OWN_PRODUCT_FRAGMENT = CBSnapshotOwnProductFragment.class.getName();
    public static final String CMS_CONTENT_AKTIEN_WIDGET_ONE = CBSnapshotCMSContentAktienWidgetOne.class.getName();
    public static final String CMS_CONTENT_AKTIEN_WIDGET_TWO = CBSnapshotCMSContentAktienWidgetTwo.class.getName();
    public static final String CMS_CONTENT_FONDS_WIDGET_ONE = CBSnapshotCMSContentFondsWidgetOne.class.getName();
    public static final String CMS_CONTENT_FONDS_WIDGET_TWO = CBSnapshotCMSContentFondsWidgetTwo.class.getName();
    public static final String DYNAMIC_CHART_FRAGMENT = CBSnapshotDynamicChartFragment.class.getName();
    public static final String EVENTS_FRAGMENT = SnapshotEventsFragment.class.getName();
    public static final String FIRMENPROFIL_FRAGMENT = SnapshotFirmenprofilFragment.class.getName();
    public static final String ANALYST_FRAGMENT = SnapshotAnalystFragment.class.getName();
    public static final String ALTERNATIVES_FRAGMENT = SnapshotAlternativesFragment.class.getName();

    /**
     * Stored as passed; no range is checked, so zero or negative weights are accepted.
     */
    private final float weight;
    /**
     * Not checked against the constants above; any string, including null, is accepted.
     */
    private final String widgetName;
    /**
     * Part of the serialized state, so serializing a model fails with NotSerializableException
     * unless this security is serializable or null.
     */
    private final CBMarketSecurity security;
    /**
     * Stored as given; zero or any other value is accepted without checks.
     */
    private final int resId;

    /**
     * The only non-final field. With no setter, it keeps whatever the constructor assigned.
     */
    private String identifier;

    /**
     * Returns null for models built with the four-argument constructor.
     */
    public String getIdentifier()
    {
        return identifier;
    }

    public int getResId()
    {
        return resId;
    }

    public CBMarketSecurity getSecurity()
    {
        return security;
    }

    public float getWeight()
    {
        return weight;
    }

    public String getWidgetName()
    {
        return widgetName;
    }

    /**
     * Stores all five values without validation; null widget name, identifier or security are
     * accepted.
     */
    public CBWidgetModel(String widgetName, float weight, String identifier, CBMarketSecurity security, int resId)
    {
        this.weight = weight;
        this.widgetName = widgetName;
        this.identifier = identifier;
        this.security = security;
        this.resId = resId;
    }

    /**
     * Same as the five-argument constructor but leaves identifier null, so callers of
     * getIdentifier must expect null for models built this way.
     */
    public CBWidgetModel(String widgetName, float weight, CBMarketSecurity security, int resId)
    {
        this.weight = weight;
        this.widgetName = widgetName;
        this.security = security;
        this.resId = resId;
    }
}
