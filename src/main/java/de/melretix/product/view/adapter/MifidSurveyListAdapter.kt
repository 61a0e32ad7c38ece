package de.melretix.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.melretix.product.databinding.TradingCheckboxViewBinding
import de.melretix.product.model.SurveyQuestionGroupVm
import de.melretix.product.model.SurveyQuestionnaireVm

class MifidSurveyListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val questions = mutableListOf<SurveyQuestionGroupVm>()
    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int = questions.size

    /**
     * Set the list of questions to be displayed.
     * @param questions A list of question view models.
     */
    fun setQuestions(questions: List<SurveyQuestionGroupVm>) {
        // Replaces the previous questions rather than appending. No notify is sent here, so the
        // caller must refresh the view.
        this.questions.clear()
        this.questions.addAll(questions)
    }

    /**
     * Creates the view model representing the questionnaire,
     * depending on the selected answer texts per questions.
     * @return The questionnaire view model.
     */
    fun buildQuestionnaire(): SurveyQuestionnaireVm {
        // Builds from the adapter's current question list, so answers stored in these models are
        // included.
        return SurveyQuestionnaireVm(questions)
    }

    /**
     * Reset of all error messages.
     */
    fun refreshHolders() {
        // Does nothing before the adapter is attached. Rows whose lookup yields no
        // SurveyListViewHolder are skipped.
        recyclerView?.apply {
            for (i in 0 until itemCount) {
                (findViewHolderForAdapterPosition(i) as? SurveyListViewHolder)?.resetView()
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is SurveyListViewHolder -> {
                holder.bindQuestionGroup(questions[position])
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val binding: TradingCheckboxViewBinding =
            TradingCheckboxViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return SurveyListViewHolder(binding)
    }
}
