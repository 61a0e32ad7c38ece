/*
 * Contract that a TAN input screen queries for its texts, icon and layout mode; each text is
 * derived from a ScaTanInput, and most getters may return null.
 */
package de.melretix.cbauthenticationui.sca

interface ScaInputLayoutParams {

    fun getHeaderTexts(status: AuthTypeStatus.ScaTanInput): Pair<String, String>?

    fun getDescription(status: AuthTypeStatus.ScaTanInput): CharSequence?

    fun getInputHint(status: AuthTypeStatus.ScaTanInput): CharSequence?

    fun getIconResId(status: AuthTypeStatus.ScaTanInput): Int?

    fun getInputLabel(status: AuthTypeStatus.ScaTanInput): String?

    fun getLabelText(status: AuthTypeStatus.ScaTanInput): CharSequence?

    fun getErrorText(status: AuthTypeStatus.ScaTanInput): CharSequence?

    fun isCcConfigActive(): Boolean

}
