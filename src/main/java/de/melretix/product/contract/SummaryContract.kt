/*
 * Defines the contract between the summary presenter and its view, plus ordered lists that say
 * which user-info properties the summary covers. The presenter is driven by start and
 * onDetailsClicked. The view receives either the whole user-info response or ready-made
 * label/value rows. The companion holds the property lists, and four functions choose one of them
 * by customer kind (new or existing) and product. The lists are shared Guava ImmutableList
 * instances, so their order is fixed and any add or remove throws UnsupportedOperationException.
 */
package de.melretix.product.contract

import com.google.common.collect.ImmutableList
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.model.LabelValuePair
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm

interface SummaryContract {

    /**
     * Keys for the user-info entries on the summary; the lists below give the display order, not
     * the declaration order here (LAST_NAME comes before FIRST_NAME in every list).
     */
    enum class UserInfoProperties {
        PERSONAL_DATA,
        SALUTATION,
        TITLE,
        FIRST_NAME,
        LAST_NAME,
        BIRTH_NAME,
        BIRTH_DATE,
        BIRTH_PLACE,
        BIRTH_COUNTRY,
        NATIONALITY,
        OTHER_NATIONALITIES,
        USA_NATIONALITY,
        ADDRESS_DATA,
        PRIMARY_ADDRESS_STREET,
        PRIMARY_ADDRESS_POSTCODE,
        PRIMARY_ADDRESS_CITY,
        PRIMARY_ADDRESS_COUNTRY,
        HAS_PREVIOUS_ADDRESS_DATA,
        PREVIOUS_ADDRESS_DATA,
        PREVIOUS_ADDRESS_STREET,
        PREVIOUS_ADDRESS_POSTCODE,
        PREVIOUS_ADDRESS_CITY,
        PREVIOUS_ADDRESS_COUNTRY,
        TAX_INFO_ID,
        TAX_IN_OTHER_COUNTRIES,
        CONTACT_DATA,
        EMAIL,
        PHONE_NUMBER,
        PROFESSION_AND_INCOME,
        PROFESSION,
        INDUSTRY,
        YEARLY_INCOME,
        YEARLY_INCOME_COMPOSITION,
        DISPOSABLE_ASSETS_RANGE,
        INVESTMENTS_RANGE,
        INVESTMENTS_COMPOSITION,
        PEP,
        TOTAL_ASSETS_RANGE,
        TOTAL_ASSETS_COMPOSITION,
        BENEFICIAL_OWNER,
        INSIDER_INFO_ACCESS,
        TRADING_KNOWLEDGE,
        HAS_TRADING_KNOWLEDGE
        ;
    }

    /**
     * start and onDetailsClicked take no arguments, so the presenter must reach its data and the
     * view attached through CBBasePresenter on its own.
     */
    interface Presenter : CBBasePresenter<View> {
        fun start()

        fun onDetailsClicked()

        /**
         * Every function here returns one of the four shared list instances rather than a copy, so
         * callers may compare them by identity but cannot modify them.
         */
        companion object {
            // Full personal and primary-address set with salutation, title, birth details and
            // TAX_INFO_ID; 18 entries, used for a new customer's Depot.
            val basicProperties: ImmutableList<UserInfoProperties> = ImmutableList.of(
                UserInfoProperties.PERSONAL_DATA,
                UserInfoProperties.SALUTATION,
                UserInfoProperties.TITLE,
                UserInfoProperties.LAST_NAME,
                UserInfoProperties.FIRST_NAME,
                UserInfoProperties.BIRTH_NAME,
                UserInfoProperties.BIRTH_DATE,
                UserInfoProperties.BIRTH_PLACE,
                UserInfoProperties.BIRTH_COUNTRY,
                UserInfoProperties.NATIONALITY,
                UserInfoProperties.OTHER_NATIONALITIES,
                UserInfoProperties.USA_NATIONALITY,
                UserInfoProperties.ADDRESS_DATA,
                UserInfoProperties.PRIMARY_ADDRESS_STREET,
                UserInfoProperties.PRIMARY_ADDRESS_POSTCODE,
                UserInfoProperties.PRIMARY_ADDRESS_CITY,
                UserInfoProperties.PRIMARY_ADDRESS_COUNTRY,
                UserInfoProperties.TAX_INFO_ID
            )

            // The basic list minus SALUTATION, TITLE, BIRTH_NAME, BIRTH_DATE, BIRTH_PLACE and
            // TAX_INFO_ID, leaving 12 entries for an existing customer.
            val reducedProperties: ImmutableList<UserInfoProperties> = ImmutableList.of(
                UserInfoProperties.PERSONAL_DATA,
                UserInfoProperties.LAST_NAME,
                UserInfoProperties.FIRST_NAME,
                UserInfoProperties.BIRTH_COUNTRY,
                UserInfoProperties.NATIONALITY,
                UserInfoProperties.OTHER_NATIONALITIES,
                UserInfoProperties.USA_NATIONALITY,
                UserInfoProperties.ADDRESS_DATA,
                UserInfoProperties.PRIMARY_ADDRESS_STREET,
                UserInfoProperties.PRIMARY_ADDRESS_POSTCODE,
                UserInfoProperties.PRIMARY_ADDRESS_CITY,
                UserInfoProperties.PRIMARY_ADDRESS_COUNTRY
            )

            // basicProperties with PREVIOUS_ADDRESS_DATA and then HAS_PREVIOUS_ADDRESS_DATA
            // appended; that pair is listed in the opposite order to the enum.
            val previousAddressProperties: ImmutableList<UserInfoProperties> = ImmutableList.of(
                UserInfoProperties.PERSONAL_DATA,
                UserInfoProperties.SALUTATION,
                UserInfoProperties.TITLE,
                UserInfoProperties.LAST_NAME,
                UserInfoProperties.FIRST_NAME,
                UserInfoProperties.BIRTH_NAME,
                UserInfoProperties.BIRTH_DATE,
                UserInfoProperties.BIRTH_PLACE,
                UserInfoProperties.BIRTH_COUNTRY,
                UserInfoProperties.NATIONALITY,
                UserInfoProperties.OTHER_NATIONALITIES,
                UserInfoProperties.USA_NATIONALITY,
                UserInfoProperties.ADDRESS_DATA,
                UserInfoProperties.PRIMARY_ADDRESS_STREET,
                UserInfoProperties.PRIMARY_ADDRESS_POSTCODE,
                UserInfoProperties.PRIMARY_ADDRESS_CITY,
                UserInfoProperties.PRIMARY_ADDRESS_COUNTRY,
                UserInfoProperties.TAX_INFO_ID,
                UserInfoProperties.PREVIOUS_ADDRESS_DATA,
                UserInfoProperties.HAS_PREVIOUS_ADDRESS_DATA
            )

            // reducedProperties plus the same two previous-address markers, giving 14 entries.
            val reducedPreviousAddressProperties: ImmutableList<UserInfoProperties> = ImmutableList.of(
                UserInfoProperties.PERSONAL_DATA,
                UserInfoProperties.LAST_NAME,
                UserInfoProperties.FIRST_NAME,
                UserInfoProperties.BIRTH_COUNTRY,
                UserInfoProperties.NATIONALITY,
                UserInfoProperties.OTHER_NATIONALITIES,
                UserInfoProperties.USA_NATIONALITY,
                UserInfoProperties.ADDRESS_DATA,
                UserInfoProperties.PRIMARY_ADDRESS_STREET,
                UserInfoProperties.PRIMARY_ADDRESS_POSTCODE,
                UserInfoProperties.PRIMARY_ADDRESS_CITY,
                UserInfoProperties.PRIMARY_ADDRESS_COUNTRY,
                UserInfoProperties.PREVIOUS_ADDRESS_DATA,
                UserInfoProperties.HAS_PREVIOUS_ADDRESS_DATA
            )
            // The four individual previous-address parts, which none of the customer lists
            // contain; they stay a separate group from the previous-address markers.
            val previousAddressFields: ImmutableList<UserInfoProperties> = ImmutableList.of(
                UserInfoProperties.PREVIOUS_ADDRESS_STREET,
                UserInfoProperties.PREVIOUS_ADDRESS_POSTCODE,
                UserInfoProperties.PREVIOUS_ADDRESS_CITY,
                UserInfoProperties.PREVIOUS_ADDRESS_COUNTRY
            )

            // Contact group, opened by TAX_IN_OTHER_COUNTRIES; none of these entries appear in the
            // four customer lists.
            val contactProperties: ImmutableList<UserInfoProperties> = ImmutableList.of(
                UserInfoProperties.TAX_IN_OTHER_COUNTRIES,
                UserInfoProperties.CONTACT_DATA,
                UserInfoProperties.EMAIL,
                UserInfoProperties.PHONE_NUMBER
            )

            // Profession, income, asset and compliance entries kept as their own group, apart from
            // the customer lists.
            val professionProperties: ImmutableList<UserInfoProperties> = ImmutableList.of(
                UserInfoProperties.PROFESSION_AND_INCOME,
                UserInfoProperties.PROFESSION,
                UserInfoProperties.INDUSTRY,
                UserInfoProperties.YEARLY_INCOME,
                UserInfoProperties.YEARLY_INCOME_COMPOSITION,
                UserInfoProperties.DISPOSABLE_ASSETS_RANGE,
                UserInfoProperties.INVESTMENTS_RANGE,
                UserInfoProperties.INVESTMENTS_COMPOSITION,
                UserInfoProperties.PEP,
                UserInfoProperties.TOTAL_ASSETS_RANGE,
                UserInfoProperties.TOTAL_ASSETS_COMPOSITION,
                UserInfoProperties.BENEFICIAL_OWNER,
                UserInfoProperties.INSIDER_INFO_ACCESS
            )

            // Only a current account asks for the previous year's address (the tax step), so only its lists
            // carry the previous address entries.
            fun existingCustomerGirokontoProperties() = reducedPreviousAddressProperties

            // An existing customer's Depot gets the reduced list without any previous-address
            // entries.
            fun existingCustomerDepotProperties() = reducedProperties

            // A new customer's Girokonto gets the full list with the previous-address markers, 20
            // entries.
            fun newCustomerGirokontoProperties() = previousAddressProperties

            // A new customer's Depot gets the full list with no previous-address entries.
            fun newCustomerDepotProperties() = basicProperties
        }
    }

    interface View : CBBaseView {
        /**
         * A nullable parameter, so the view must handle a missing user-info response.
         */
        fun showUserInfo(userInfo: CrmUserInfoResponseBm?)
        /**
         * Rows arrive already built as label/value pairs and are shown in the order given.
         */
        fun showSummaryItems(items: List<LabelValuePair>)
    }
}
