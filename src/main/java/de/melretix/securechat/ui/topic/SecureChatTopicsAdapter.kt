/*
 * Shows a fixed list of chat topics in a RecyclerView, one text row per topic, and reports a
 * tapped topic to an optional listener. onCreateViewHolder inflates a row binding and wraps it in
 * a holder. onBindViewHolder passes the topic at that position and the current listener to the
 * holder. The holder wires the row's click to that listener.
 */
package de.melretix.securechat.ui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.melretix.databinding.SecurechatTopicItemBinding
import de.melretix.module.digitalexp.securechat.model.business.response.CustomerTopicBm

class SecureChatTopicsAdapter(private val topics: List<CustomerTopicBm>) :
    RecyclerView.Adapter<SecureChatTopicsAdapter.SecureChatTopicsViewHolder>() {

    /**
     * Each inflate overwrites this field, so it holds only the most recently created row. Each
     * holder keeps its own binding.
     */
    private lateinit var binding: SecurechatTopicItemBinding
    private var topicSelectionListener: TopicSelectionListener? = null

    class SecureChatTopicsViewHolder(private val binding: SecurechatTopicItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // The clicked view may be null; the listener is still notified
        private fun View?.notifyTopicSelected(
            listener: TopicSelectionListener?,
            topic: CustomerTopicBm
        ) {
            // The tapped view is marked selected before the listener runs.
            this?.isSelected = true
            listener?.onTopicSelected(topic)
        }

        fun bind(topic: CustomerTopicBm, listener: TopicSelectionListener?) {
            binding.textView.text = topic.name
            // The listener is captured when the row is bound. Rows bound before
            // setTopicSelectionListener keep the earlier value until they are bound again.
            binding.textView.setOnClickListener { it.notifyTopicSelected(listener, topic) }
        }
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onBindViewHolder(holder: SecureChatTopicsViewHolder, position: Int) {
        holder.bind(topics[position], topicSelectionListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecureChatTopicsViewHolder {
        binding = SecurechatTopicItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SecureChatTopicsViewHolder(binding)
    }

    fun setTopicSelectionListener(listener: TopicSelectionListener?) {
        topicSelectionListener = listener
    }

    interface TopicSelectionListener {
        fun onTopicSelected(topic: CustomerTopicBm)
    }
}
