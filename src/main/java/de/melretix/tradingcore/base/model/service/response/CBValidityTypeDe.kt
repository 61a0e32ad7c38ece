/*
 * Validity types carry explicit ids; GTU has ordinal 3 but id 1.
 */
package de.melretix.tradingcore.base.model.service.response

import java.io.Serializable

enum class CBValidityTypeDe(val id: Int) : Serializable {
    GFD(0), GTC(2), GTD(3), GTU(1);

    fun value() = name

    companion object
}
