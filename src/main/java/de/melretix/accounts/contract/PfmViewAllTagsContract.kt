package de.melretix.accounts.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.accounts.model.helper.PfmTransactionKeyword

/**
 * MVP contract for the screen listing all transaction tags.
 */
interface PfmViewAllTagsContract {

    /**
     * Loading is shown with showTagsLoading and cleared with hideTagsLoading. showTagList accepts
     * null for a missing list.
     */
    interface View : CBBaseView {
        /**
         * Passes the deleted tags to the callback fragment.
         */
        fun onTagsDeleted()

        /**
         * Passes the renamed tags to the callback fragment.
         */
        fun onTagsRenamed()

        /**
         * Marks a failed update and closes once the delete requests are done too.
         */
        fun onTagsUpdateFailed()

        /**
         * @param tagList List of tags
         */
        fun showTagList(tagList: ArrayList<PfmTransactionKeyword>?)

        /**
         * Marks a failed delete and closes once the update requests are done too.
         */
        fun onTagsDeleteFailed()
    }

    /**
     * addTags and removeTags take whole lists, so a single tag is passed as a one-element list.
     */
    interface Presenter : CBBasePresenter<View> {
        /**
         * @param tags List of selected tags
         * Add tag/list of tags
         */
        fun addTags(tags: List<PfmTransactionKeyword>)

        /**
         * @param tags List of tags to remove
         * Remove tag/list of tags
         */
        fun removeTags(tags: List<PfmTransactionKeyword>)

        /**
         * fetch list of tags
         */
        fun loadTags()
    }
}
