/*
 * Operations for driving the TAN input screen: clearing or resetting input, disabling submit,
 * hiding loading, setting the disclaimer and button icons, and showing the TAN input or SCA
 * invocation layouts built from AuthTypeStatus data.
 */
package de.melretix.cbauthenticationui.sca

import android.graphics.drawable.Drawable

/**
 * View interface for the TAN input screen (humble object pattern)
 */
interface TanInputView {

	/**
	 * Both flags default to false, so a call without arguments passes false for each.
	 */
	fun initializeLegacyTanUi(isLegacyFlow: Boolean = false, isSubmitEnabled: Boolean = false)
	fun clearTanInput()
	fun setDisclaimerText(text: String?)
	fun disableSubmit()
	fun updateLegacyHint()
	fun hideLoading()
	fun addScaInvocationLayout()
	fun setButtonIcon(leftDrawableResId: Int, rightDrawable: Drawable?)
	fun updateTanInput(isSubmitEnabled: Boolean, isLegacyFlow: Boolean, text: String)
	fun showTanInputLayout(isSubmitEnabled: Boolean, tanInput: AuthTypeStatus.ScaTanInput, layoutParams: ScaInputLayoutParams)
	fun showScaInvocation(scaInvoke: AuthTypeStatus.ScaInvoke, layoutParams: ScaInvocationLayoutParams)
	fun resetTanInput()
}
