package de.melretix.tracking.types.screen

interface ICCTrackingCashTransferScreenData : ICCTrackingScreenData {
    fun getTransferType(): String
}
