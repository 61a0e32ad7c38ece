/*
 * Wraps one row whose checkbox view shows a survey question group: bindQuestionGroup hands the
 * group to that view and resetView tells it to clear its answers.
 */
package de.melretix.product.view.adapter

import androidx.recyclerview.widget.RecyclerView
import de.melretix.product.databinding.TradingCheckboxViewBinding
import de.melretix.product.model.SurveyQuestionGroupVm

/**
 * View holder for a question group of the survey
 */
class SurveyListViewHolder(private val binding: TradingCheckboxViewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindQuestionGroup(questionGrp: SurveyQuestionGroupVm) {
        binding.checkbox.setQuestionGroup(questionGrp)
    }

    fun resetView() {
        binding.checkbox.resetAnswers()
    }
}
