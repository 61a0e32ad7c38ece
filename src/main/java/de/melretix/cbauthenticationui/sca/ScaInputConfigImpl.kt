/*
 * Supplies the texts, icon and label for the TAN input screen of an SCA flow by resolving string
 * resources through the optional context against the code and OTP flags of a ScaTanInput. Wherever
 * the texts branch, the code flag is checked first, so the OTP flag only matters when code is off.
 * Without a context every text is null, except the header pair, which becomes two empty strings.
 */
package de.melretix.cbauthenticationui.sca

import android.content.Context
import de.melretix.cbauthenticationui.R
import de.melretix.core.CCConfigBase

open class ScaInputConfigImpl(
    private val context: Context?,
    private val labelResId: Int,
    private val iconResId: Int? = null
) : ScaInputLayoutParams {

    /**
     * Read from CCConfigBase on every access, so it follows the current tablet flag.
     */
    override fun isCcConfigActive(): Boolean = CCConfigBase.isTablet
    /**
     * The title is fixed and only the headline follows the code flag; for example, code off with
     * OTP on still picks N0.
     */
    override fun getHeaderTexts(status: AuthTypeStatus.ScaTanInput): Pair<String, String>? {
        val scaTitle = context?.getString(R.string.Z) ?: ""
        val headline = if (status.isSCodeActive) {
            context?.getString(R.string.M0) ?: ""
        } else {
            context?.getString(R.string.N0) ?: ""
        }
        return scaTitle to headline
    }

    override fun getDescription(status: AuthTypeStatus.ScaTanInput): CharSequence? {
        return context?.getString(R.string.I0)
    }

    /**
     * Both flags false gives no hint (null).
     */
    override fun getInputHint(status: AuthTypeStatus.ScaTanInput): CharSequence? {
        return when{
            status.isSCodeActive -> context?.getString(R.string.E0)
            status.isSOtpActive -> context?.getString(R.string.q0)
            else -> null
        }
    }

    /**
     * Ignores the status and returns the icon passed to the constructor, which is null by default.
     */
    override fun getIconResId(status: AuthTypeStatus.ScaTanInput): Int? = iconResId

    override fun getInputLabel(status: AuthTypeStatus.ScaTanInput): String? {
        return if (status.isSCodeActive) {
            context?.getString(R.string.H0)
        } else {
            context?.getString(R.string.K0)
        }
    }

    /**
     * Ignores the status; the label always comes from the constructor's resource id.
     */
    override fun getLabelText(status: AuthTypeStatus.ScaTanInput): CharSequence? {
        return context?.getString(labelResId)
    }

    override fun getErrorText(status: AuthTypeStatus.ScaTanInput): CharSequence? {
        return when{
            status.isSCodeActive -> context?.getString(R.string.B0)
            status.isSOtpActive -> context?.getString(R.string.n0)
            else -> null
        }
    }

}
