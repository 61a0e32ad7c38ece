/*
 * Request body listing balance entries, each an amount with a currency, with equality and hashing
 * over the list.
 */
package de.melretix.wlvp.base.model.service.rest.request

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Inside this class, Item resolves to the nested class below, not to the package-level Item with
 * instrument fields.
 */
class WatchlistBalanceUpdateRequest(
        @SerializedName(value = "items") private val items: List<Item>? = null
) {

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is WatchlistBalanceUpdateRequest -> false
        else -> items == other.items
    }

    /**
     * A null list hashes to 0.
     */
    override fun hashCode(): Int = items.hashCode()

    override fun toString(): String = "WatchlistBalanceUpdateRequest(items=$items)"

    /**
     * Both fields are optional and serialized as "amount" and "currency".
     */
    class Item(
            @SerializedName(value = "amount") private val amount: BigDecimal? = null,
            @SerializedName(value = "currency") private val currency: String? = null
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false
            // BigDecimal equality includes scale, so amounts 1.0 and 1.00 make two entries
            // unequal.
            if (amount != other.amount) return false
            if (currency != other.currency) return false
            return true
        }

        override fun hashCode(): Int {
            var result = amount?.hashCode() ?: 0
            result = 31 * result + (currency?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Item(amount=$amount, currency=$currency)"
        }
    }

}
