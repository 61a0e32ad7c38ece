package de.melretix.neoactivation.model.business

/**
 * Lead source ids found for a specific use-case
 *
 * @property leadSourceIds lead source ids found for the use-case
 */
data class CampaignsBm(val leadSourceIds: List<String>)
