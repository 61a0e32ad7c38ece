/*
 * Builds a paged security search from a text pattern, page offset, block size and category, each
 * sent under a numeric key; the nested enum maps categories to and from integer codes.
 */
package de.melretix.module.marketdata.v2.service.request.search

import android.util.SparseArray

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.service.response.search.SecuritySearchResponse

class SearchRequestItem : CBBaseRequest() {
    @SerializedName("1")
    var pattern: String? = null
    @SerializedName("3")
    var blockSize: Int? = null
    @SerializedName("2")
    var pageOffset: Int? = null
    @SerializedName("4")
    var searchCategoryType: SearchCategoryType? = null

    /**
     * Each constant carries an integer code, and the companion builds a code-to-constant lookup
     * once, during class initialization.
     */
    enum class SearchCategoryType constructor(var value: Int) {
        ALL(1), STOCK(2), BOND(3), FUND(4), INDEX(5), WARRANT(6), CERTIFICATE(7), FUT_OPT(8), OTHER(9);

        internal var id: Int? = null

        companion object {
            private val CATEGORY_TYPE_MAP = SparseArray<SearchCategoryType>()

            init {
                // The codes 1 to 9 do not repeat, so each put adds a new key.
                for (type in SearchCategoryType.values()) {
                    CATEGORY_TYPE_MAP.put(type.value, type)
                }
            }

            /**
             * Returns null for unknown codes: getByValue(4) gives FUND, and getByValue(10) gives
             * null.
             */
            fun getByValue(i: Int): SearchCategoryType? {
                return CATEGORY_TYPE_MAP.get(i)
            }
        }

        override fun toString(): String {
            // Prints lowercased names such as "fut_opt" in the default locale; the outer toString
            // shows this form.
            return name.toLowerCase()
        }
    }

    override fun toString(): String {
        return "SearchRequestItem{" +
                "pattern='" + pattern + '\'' +
                ", blockSize=" + blockSize +
                ", pageOffset=" + pageOffset +
                ", searchCategoryType=" + searchCategoryType +
                '}'
    }

    override fun getTopicName(): String =
        "de/consorsbank/mobile/md/v2/mdSearchRequest"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        SecuritySearchResponse::class.java
}
