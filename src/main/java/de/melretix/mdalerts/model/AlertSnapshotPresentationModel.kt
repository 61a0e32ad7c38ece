package de.melretix.mdalerts.model

/**
 * Carries all pre-formatted display values for the snapshot card.
 *
 * The formatting is done by AlertSnapshotDataPresentationMapper.
 */
data class AlertSnapshotPresentationModel(
    val securityName: String?,
    val price: String,
    val isRealTime: Boolean?,
    val perfPercent: String,
    val dateString: String,
    val stockExchange: String?,
    val wknLabel: String,
    val wknCode: String,
    val currency: String,
    val isDisclaimerVisible: Boolean
)
