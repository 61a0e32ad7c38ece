/*
 * Wraps a list of StatusDataBm entries and, unlike ConditionBm, is not Parcelable.
 */
package de.melretix.brokeragepricing.base.model.business.response

data class CustomerPricingBm(
    val statusData: List<StatusDataBm>
)
