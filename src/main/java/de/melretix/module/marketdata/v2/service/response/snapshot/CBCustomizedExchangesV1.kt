package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

class CBCustomizedExchangesV1 {
    /**
     * Produktnummer für die Instrument in der Consors-Kernapplikation
     */
    @SerializedName("3")
    var consorsId: String? = null

    /**
     * Letzter Kurs Thomson Wert
     */
    @SerializedName("4")
    var price: Number? = null

    /**
     * Ask-Preis (Kaufkurs) des letzten Updates Quelle: Thomson RMDS
     */
    @SerializedName("5")
    var priceAsk: Number? = null

    /**
     * Bid-Preis (Verkaufspreis) des letzten Updates Quelle: Thomson RMDS
     */
    @SerializedName("6")
    var priceBid: Number? = null

    /**
     * Liefert true bei Anzeige von Echtzeitkursen. Bei RMDS-Service, bezogen durch COBA : nur für folgende Börsen-IDs: 126: Gettex; 127: Vestrapool; 128: Eurex; 130: Dresden; 134: München; 136: Dusseldorf; 137: Hamburg; 138: XETRA; 142: Hannover;
     */
    @SerializedName("7")
    var realtime: Boolean? = null

    /**
     * Ask-Volume Volumen-Angebot auf der Kaufseite Quelle: European-Topquote EHI Sonderfall: Vestra- und Grey Markets
     */
    @SerializedName("8")
    var volumeAsk: Number? = null

    /**
     * Bid-Volume Volumen-Angebot auf der Verkaufsseite Quelle: European-Topquote EHI Sonderfall: Vestra- und Grey Markets
     */
    @SerializedName("9")
    var volumeBid: Number? = null

    /**
     * Iso Währungscode
     */
    @SerializedName("10")
    var isoCurrency: String? = null

    /**
     * null means the key was missing. It does not mean the market is open or closed.
     */
    @SerializedName("11")
    var isMarketOpen: Boolean? = null

    /**
     * Kurz-Code für Contributor z.B. 050 Tradegate; 081 Lang & Schwarz; 084 Stuttgart; 130 Boerse. OM; 226 Consors HSB; 228 Düsseldorf; 229 Frankfurt; 232 Hamburg; 234 Hannover; …
     */
    @SerializedName("12")
    var contributorCode: String? = null

    /**
     * Name für Contributor z.B. Tradegate; Lang & Schwarz; Stuttgart; XETRA; Dusseldorf; Frankfurt; Hamburg; Hannover; …
     */
    @SerializedName("13")
    var contributorName: String? = null

    /**
     * Kennzeichnet die Wichtung der Börse, da innerhalb von Melretix für verschiedene Regionen verschiedene Handelsplätze präferiert werden. Diese Prio ist bereits sortiert und muss nicht manuell verarbeitet werden.
     */
    @SerializedName("14")
    var consorsExchangePrio: String? = null

    /**
     * Id der Börse aus Consors Sicht
     */
    @SerializedName("15")
    var consorsExchangeCode: String? = null

    /**
     * Bezeichnung der Börse aus Consors Sicht
     */
    @SerializedName("16")
    var consorsExchangeName: String? = null

    /**
     * Spread:   Differenz aus Ask und Bid Verkäuferspread (Ask-Bid)
     */
    @SerializedName("17")
    var priceSpread: Number? = null

    /**
     * Prozentuale Veränderung des Kurses in % gegenüber dem letzten Handelstag
     */
    @SerializedName("18")
    var performancePct: Number? = null

    /**
     * Datum/Uhrzeit des Kurses innerhalb von Consors-Anwendungen immer inkl. Zeitzone (Europe/Berlin)
     */
    @SerializedName("19")
    var datetimePrice: String? = null

    /**
     * Börsencode lt. €uropean Handelsinformationen (EHI) Wichtig für Echtzeitkurse (RMDS): notwendig für die Auswahl der Strecke an Thomson,  um die gewünschten Kurse zu bekommen
     */
    @SerializedName("1")
    var codeExchange: String? = null

    /**
     * Bezeichnung/Name der Börse
     */
    @SerializedName("2")
    var nameExchange: String? = null
}
