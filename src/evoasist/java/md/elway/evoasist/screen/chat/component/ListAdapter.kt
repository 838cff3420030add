/*
 * Feeds a RecyclerView with chat messages of two kinds, prompts and answers, on top of the
 * AndroidX ListAdapter. getItemViewType maps each item's class to a type constant, and
 * onCreateViewHolder builds the matching custom view inside a holder. onBindViewHolder then casts
 * the holder and the item back and hands the item to its view. Each new list is compared with the
 * old one through DIFF_CALLBACK to work out which rows changed.
 */
package md.elway.evoasist.screen.chat.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class ListAdapter(private val context: Context) :
    androidx.recyclerview.widget.ListAdapter<MessageListItem, ViewHolder>(DIFF_CALLBACK) {

    /**
     * Views are built in code with no parent, so each gets full-width, wrap-height params to fill
     * its row. Any type other than the two constants throws.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            PROMT_VIEW_TYPE -> {
                PromtViewHolder(
                    ListItemPromtView(context).apply {
                        layoutParams = createDefaultLayoutParams()
                    }
                )
            }
            ANSWER_VIEW_TYPE -> {
                AnswerViewHolder(
                    ListItemAnswerView(context).apply {
                        layoutParams = createDefaultLayoutParams()
                    }
                )
            }
            else -> throw Exception("Wrong holder type")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // These casts hold because getItemViewType chose the type from this same item, so the
        // holder kind and the item kind always match.
        when (holder.itemViewType) {
            PROMT_VIEW_TYPE -> {
                val promtHolder = holder as PromtViewHolder
                val promt = item as PromtListItem
                promtHolder.bind(promt)
            }
            ANSWER_VIEW_TYPE -> {
                val answerHolder = holder as AnswerViewHolder
                val answer = item as AnswerListItem
                answerHolder.bind(answer)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any MessageListItem subclass other than these two throws here.
        return when (getItem(position)) {
            is PromtListItem -> PROMT_VIEW_TYPE
            is AnswerListItem -> ANSWER_VIEW_TYPE
            else -> throw Exception()
        }
    }

    private fun createDefaultLayoutParams(): ViewGroup.MarginLayoutParams {
        return ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    inner class PromtViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: PromtListItem) {
            (itemView as ListItemPromtView).setItem(item)
        }

    }

    inner class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: AnswerListItem) {
            (itemView as ListItemAnswerView).setItem(item)
        }

    }

    companion object {

        const val PROMT_VIEW_TYPE = 1
        const val ANSWER_VIEW_TYPE = 2

        /**
         * Both checks use equals. An edited message is therefore never reported as a changed row:
         * the old row is removed and a new one is inserted.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageListItem>() {

            override fun areItemsTheSame(old: MessageListItem, item: MessageListItem) = old == item

            override fun areContentsTheSame(old: MessageListItem, item: MessageListItem) = old == item

        }

    }

}
