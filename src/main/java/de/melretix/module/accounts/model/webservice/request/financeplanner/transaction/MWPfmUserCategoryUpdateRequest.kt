/*
 * Builds the update payload for one transaction (category, comment, flag and tags), each field
 * written by Gson under a numeric key. Tags arrive either as ready CBTagNameValue objects or as
 * plain strings that setTags wraps one by one. Unlike the tag requests, equals and hashCode here
 * compare the payload fields.
 */
package de.melretix.module.accounts.model.webservice.request.financeplanner.transaction

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.transaction.MWPfmUserCategoryUpdateResponse

class MWPfmUserCategoryUpdateRequest : CBBaseRequest {

    @SerializedName("1")
    private var transactionId: Long? = null

    @SerializedName("2")
    private var categoryId: Int? = null

    @SerializedName("4")
    private var comment: String? = null

    @SerializedName("5")
    private var isFlagged: Boolean? = null

    /**
     * Each element serializes as an object with the single key "0", so tag "x" becomes {"0":"x"}.
     */
    @SerializedName("3")
    private var tags: MutableList<CBTagNameValue>? = null

    constructor() {}

    /**
     * Stores the caller's list itself, so later changes to that list show up in this request.
     */
    constructor(transactionId: Long?, categoryId: Int?, tags: MutableList<CBTagNameValue>, comment: String?, isFlagged: Boolean?) : this() {
        this.transactionId = transactionId
        this.categoryId = categoryId
        this.comment = comment
        this.isFlagged = isFlagged
        this.tags = tags
    }

    constructor(transactionId: Long?, categoryId: Int?, tags: Array<String>?, isFlagged: Boolean?) : this() {
        this.transactionId = transactionId
        this.categoryId = categoryId
        this.isFlagged = isFlagged

        setTags(tags)
    }

    fun setCategoryId(categoryId: Int?) {
        this.categoryId = categoryId
    }

    fun setComment(comment: String) {
        this.comment = comment
    }

    fun setIsFlagged(isFlagged: Boolean?) {
        this.isFlagged = isFlagged
    }

    /**
     * A null array leaves any existing tags in place; otherwise a new list replaces them, e.g.
     * ["a","b"] gives two wrappers with values "a" and "b", and an empty array gives an empty
     * list.
     */
    fun setTags(tags: Array<String>?) {
        if (tags != null) {
            this.tags = mutableListOf()
            for (tag in tags) {
                this.tags!!.add(CBTagNameValue(tag))
            }
        }
    }

    fun setTransactionId(transactionId: Long?) {
        this.transactionId = transactionId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (MWPfmUserCategoryUpdateRequest::class.java != other?.javaClass) return false
        other as MWPfmUserCategoryUpdateRequest
        // Tags are compared by their string values because CBTagNameValue has no equals of its
        // own; a null tag list does not equal an empty one.
        return transactionId == other.transactionId &&
            categoryId == other.categoryId &&
            comment == other.comment &&
            isFlagged == other.isFlagged &&
            tags?.map { it.value } == other.tags?.map { it.value }
    }

    override fun hashCode(): Int {
        // Hashes the same five values that equals compares, so equal requests hash alike.
        return listOf(transactionId, categoryId, comment, isFlagged, tags?.map { it.value }).hashCode()
    }

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmTransactionUpdate"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPfmUserCategoryUpdateResponse::class.java

    class CBTagNameValue(@SerializedName("0") var value: String)

}
