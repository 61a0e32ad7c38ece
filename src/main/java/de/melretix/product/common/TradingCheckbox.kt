/*
 * A compound view that shows one survey question group as a checkbox with a numbered heading, a
 * list of detail lines and two dropdown cells for follow-up questions. The constructor inflates
 * the layout and reads the XML attributes for the heading, the detail list and the colour.
 * setQuestionGroup then rebinds from the group: question 0 drives the checkbox, and questions 1
 * and 2 fill the two cells. Ticking the box or picking a cell entry writes back into the
 * isSelected flags of the group's answer objects, so the group itself holds the answers. On save
 * and restore, the checked flag and the group are kept in one SavedState instead of in each
 * child's state.
 */
package de.melretix.product.common

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ArrayRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCTextView
import de.melretix.coreui.widgets.FormCell
import de.melretix.product.R
import de.melretix.product.model.SurveyAnswerVm
import de.melretix.product.model.SurveyQuestionGroupVm

import kotlinx.parcelize.Parcelize

class TradingCheckbox(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    private lateinit var tvNumber: TextView
    private lateinit var backgroundView: View
    private lateinit var detailsList: LinearLayout
    private lateinit var topLineView: View
    private lateinit var questionsLayout: View
    private lateinit var tradingPointCheckbox: CheckBox
    lateinit var tradingTransactionsPerYear: FormCell
    lateinit var tradingTransactionsAverageVolume: FormCell

    /**
     * Null until setQuestionGroup or a restore runs. While it is null, updateAnswerSelection
     * returns at once and updateCellAnswers finds no answers to change.
     */
    private var questionGroup: SurveyQuestionGroupVm? = null

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet) {
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below can reach them.
        inflate(context, R.layout.trading_checkbox, this)

        tvNumber = findViewById(R.id.P1)
        backgroundView = findViewById(R.id.i)
        detailsList = findViewById(R.id.R)
        topLineView = findViewById(R.id.E)
        questionsLayout = findViewById(R.id.s1)
        tradingPointCheckbox = findViewById(R.id.O1)
        tradingTransactionsPerYear = findViewById(R.id.D0)
        tradingTransactionsAverageVolume = findViewById(R.id.g)

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TradingCheckbox)
        // The -1 and 0 defaults make populateDetails and setRiskColor return early when the
        // attribute is missing.
        val description = typedArray.getResourceId(R.styleable.TradingCheckbox_checkboxDescription, -1)
        val questionText = typedArray.getString(R.styleable.TradingCheckbox_questionText)
        val number = typedArray.getString(R.styleable.TradingCheckbox_number)
        val color = typedArray.getResourceId(
            R.styleable.TradingCheckbox_checkboxColor,
            0
        )
        typedArray.recycle()

        tvNumber.text = "${context.getString(R.string.n2, number)} - $questionText"
        setRiskColor(color)

        val perYearOptions = resources.getStringArray(R.array.j).toList()
        val avgVolumeOptions = resources.getStringArray(R.array.i).toList()
        tradingTransactionsPerYear.setContent(perYearOptions)
        tradingTransactionsAverageVolume.setContent(avgVolumeOptions)

        // Each listener brings the answers behind its own cell back in line with the entry that
        // cell now shows.
        tradingTransactionsPerYear.onItemSelectedListener = object : FormCell.ItemChangedClickListener {
            override fun onItemChanged() {
                updateCellAnswers(tradingTransactionsPerYear)
            }
        }

        tradingTransactionsAverageVolume.onItemSelectedListener = object : FormCell.ItemChangedClickListener {
            override fun onItemChanged() {
                updateCellAnswers(tradingTransactionsAverageVolume)
            }
        }

        // The views are switched first, then the answer flags are written. This makes the same
        // handler serve user taps and setChecked calls from code.
        tradingPointCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                backgroundView.setBackgroundResource(R.drawable.d)
                questionsLayout.fadeIn { }
            } else {
                backgroundView.setBackgroundResource(R.drawable.b)
                questionsLayout.hide()
            }
            updateAnswerSelection(isChecked)
        }

        populateDetails(description)
    }

    /**
     * Clears every answer of question 0, then marks the one labelled Yes when checked or No when
     * unchecked, ignoring case. If no answer has that label, none stays selected. Visible cells
     * are then synced, so their answers are cleared when unchecked or given a default when
     * checked.
     */
    private fun updateAnswerSelection(isChecked: Boolean) {
        val group = questionGroup ?: return
        val question = group.questions.firstOrNull()
        val answers = question?.answers
        answers?.forEach { it.isSelected = false }

        if (isChecked) {
            answers?.find { it.answerLabel.equals("Yes", ignoreCase = true) }?.isSelected = true
        } else {
            answers?.find { it.answerLabel.equals("No", ignoreCase = true) }?.isSelected = true
        }

        if (tradingTransactionsPerYear.isVisible) {
            updateCellAnswers(tradingTransactionsPerYear)
        }

        if (tradingTransactionsAverageVolume.isVisible) {
            updateCellAnswers(tradingTransactionsAverageVolume)
        }
    }

    private fun updateCellAnswers(cell: FormCell) {
        // Cell ids map to question indexes 1 and 2. Any other cell gets an empty list, so the code
        // below changes nothing.
        val targetAnswers = when (cell.id) {
            tradingTransactionsPerYear.id -> questionGroup?.questions?.get(1)?.answers
            tradingTransactionsAverageVolume.id -> questionGroup?.questions?.get(2)?.answers
            else -> emptyList()
        }

        val checked = isTradingPointChecked()
        val hasSelected = targetAnswers?.count { it.isSelected } ?: 0

        // When ticked and nothing is selected yet, default to the first answer
        if (checked && hasSelected == 0) {
            targetAnswers?.firstOrNull()?.apply {
                isSelected = true
                cell.setSelectedContent(answerLabel)
            }
            return
        }

        // When checked, an answer is selected only if its label matches the cell's content,
        // ignoring case. For example, content "A" selects the answer labelled "a", and blank
        // content selects none. When unchecked, every answer is deselected.
        targetAnswers?.forEach { answer ->
            if (checked) {
                val content = cell.getContent()
                answer.isSelected = !content.isBlank() && answer.answerLabel.equals(content, ignoreCase = true)
            } else {
                answer.isSelected = false
            }
        }
    }

    /**
     * Stores the group and rebinds every view from it, using riskClass as the number in the
     * heading.
     */
    fun setQuestionGroup(questionGrp: SurveyQuestionGroupVm) {
        this.questionGroup = questionGrp
        questionGrp?.let {
            bindQuestions(it, it.riskClass)
        }
    }

    /**
     * Clears all flags and then rebinds, so bindQuestions calls setChecked(false). If the box was
     * checked, that uncheck fires the listener, which marks the No answer again. If it was already
     * unchecked, no listener runs and every flag stays cleared.
     */
    fun resetAnswers() {
        questionGroup?.questions?.forEach { question ->
            question.answers.forEach { answer ->
                answer.isSelected = false
            }
        }
        questionGroup?.let { setQuestionGroup(it) }
    }

    /**
     * A non-positive id leaves the current rows as they are. Otherwise the old rows are removed
     * and one inflated row is added per string.
     */
    private fun populateDetails(@ArrayRes descriptionResId: Int) {
        if (descriptionResId <= 0) return
        detailsList.removeAllViews()
        val detailsStringList: Array<String> = resources.getStringArray(descriptionResId)

        detailsStringList.forEach { reason ->
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.trading_details_item, this, false)

            val textView: CCTextView = itemView.findViewById(R.id.Q1)
            textView.text = reason

            detailsList.addView(itemView)
        }
    }

    /**
     * The colour argument is a colour resource id, not a colour value. SRC_ATOP tints only the
     * pixels the drawable already paints, so the shape's outline and transparency are kept.
     */
    private fun setRiskColor(color: Int) {
        if (color <= 0) return
        val bgDrawable =
            ContextCompat.getDrawable(context, R.drawable.c) as? GradientDrawable
        val colorInt: Int = ContextCompat.getColor(context, color)
        bgDrawable?.colorFilter = PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
        topLineView.background = bgDrawable
    }

    /**
     * Both cells are hidden first, so a group with fewer than three questions leaves the unused
     * cells hidden.
     */
    private fun bindQuestions(item: SurveyQuestionGroupVm, number: Int) {
        tradingTransactionsPerYear.hide()
        tradingTransactionsAverageVolume.hide()

        item.questions.forEach { question ->
            when (item.questions.indexOf(question)) {
                0 -> {
                    tvNumber.text = "${context.getString(R.string.n2, number.toString())} - ${question.question}"
                    populateDetails(question.descriptionResId)
                    val selectedAnswer = question.answers.find { it.isSelected }?.answerLabel
                    // A null label compares as not equal, so no selected answer leaves the box
                    // unchecked.
                    setChecked(selectedAnswer.equals("Yes", ignoreCase = true))
                }
                1 -> {
                    tradingTransactionsPerYear.show()
                    tradingTransactionsPerYear.setLabel(question.question)
                    bindAnswers(tradingTransactionsPerYear, question.answers)
                }
                2 -> {
                    tradingTransactionsAverageVolume.show()
                    tradingTransactionsAverageVolume.setLabel(question.question)
                    bindAnswers(tradingTransactionsAverageVolume, question.answers)
                }
            }
        }

        // Applied after the XML colour, so the group's colour replaces it unless the value is
        // non-positive.
        setRiskColor(item.riskClassColor)
    }

    private fun bindAnswers(cell: FormCell, answers: List<SurveyAnswerVm>) {
        val options = answers.map { it.answerLabel }
        // An empty string is passed when no answer is selected.
        val selectedAnswer = answers.find { it.isSelected }?.answerLabel ?: ""
        cell.setContent(options)
        cell.setSelectedContent(selectedAnswer)
    }

    /**
     * Children are kept out of the save and restore dispatch. Several instances of this view would
     * give their children the same ids, and their saved states would then overwrite each other.
     * Their state travels in SavedState instead.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return SavedState(
            superState,
            isTradingPointChecked(),
            questionGroup
        )
    }

    /**
     * setChecked runs first and fires the listener against whatever group is current at that
     * moment. The restored group is bound afterwards, and its question 0 answer then sets the
     * final checkbox state.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            setChecked(state.checked)
            state.questionGroup?.let { setQuestionGroup(it) }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    fun setChecked(checked: Boolean) {
        tradingPointCheckbox.isChecked = checked
    }

    fun isTradingPointChecked(): Boolean = tradingPointCheckbox.isChecked


    /**
     * Holds the parent state, the checked flag and the whole question group, which therefore has
     * to be Parcelable.
     */
    @Parcelize
    private class SavedState(
        private val superState: Parcelable?,
        val checked: Boolean,
        val questionGroup: SurveyQuestionGroupVm?
    ) : BaseSavedState(superState), Parcelable
}
