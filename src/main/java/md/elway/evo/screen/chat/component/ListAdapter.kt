/*
 * A RecyclerView adapter for the chat message list, with separate views for user, AI and error
 * items. getItemViewType maps each item's class to a constant. onCreateViewHolder builds the
 * matching view and holder, and onBindViewHolder casts both back to bind them. The three mappings
 * must agree, or the casts fail at runtime. Error rows report retry taps through onResendClick.
 */
package md.elway.evo.screen.chat.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class ListAdapter(
    private val context: Context,
    private val onResendClick: (item: MessageListItem, view: View) -> Unit
) : androidx.recyclerview.widget.ListAdapter<MessageListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {

        const val USER_MESSAGE_VIEW_TYPE = 1
        const val AI_MESSAGE_VIEW_TYPE = 2
        const val ERROR_MESSAGE_VIEW_TYPE = 3

        /**
         * Both checks use ==. A changed item therefore counts as a removal plus an insertion, and
         * areContentsTheSame is reached only for items that are already equal.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageListItem>() {
            override fun areItemsTheSame(old: MessageListItem, new: MessageListItem): Boolean {
                return old == new
            }

            override fun areContentsTheSame(old: MessageListItem, new: MessageListItem): Boolean {
                return old == new
            }
        }
    }

    /**
     * Each view gets its own params object: full width, with height set by its content.
     */
    private fun createDefaultLayoutParams(): ViewGroup.MarginLayoutParams {
        return ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Any other subclass throws. A new item type therefore needs a constant here plus branches in
     * both methods below.
     */
    override fun getItemViewType(position: Int): Int {
        val messageItem = getItem(position)

        return when(messageItem) {
            is UserMessageListItem -> USER_MESSAGE_VIEW_TYPE
            is AIMessageListItem -> AI_MESSAGE_VIEW_TYPE
            is ErrorMessageListItem -> ERROR_MESSAGE_VIEW_TYPE
            else -> throw Exception()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val messageItem = getItem(position)

        // This switches on the holder's view type, not the item's type. It relies on RecyclerView
        // creating the holder from getItemViewType for this same position.
        when (holder.itemViewType) {
            USER_MESSAGE_VIEW_TYPE -> {
                (holder as UserMessageViewHolder).bind(messageItem as UserMessageListItem)
            }

            AI_MESSAGE_VIEW_TYPE -> {
                (holder as AIMessageViewHolder).bind(messageItem as AIMessageListItem)
            }

            ERROR_MESSAGE_VIEW_TYPE -> {
                (holder as ErrorMessageViewHolder).bind(messageItem as ErrorMessageListItem)
            }

            else -> {
                //do nothing...
            }
        }
    }

    /**
     * Views are built in code with the adapter's context, not inflated from the parent.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (viewType) {
            USER_MESSAGE_VIEW_TYPE -> {
                return UserMessageViewHolder(
                    ListItemUserMessageView(context)
                        .also {
                            it.layoutParams = createDefaultLayoutParams()
                        }
                )
            }

            AI_MESSAGE_VIEW_TYPE -> {
                return AIMessageViewHolder(
                    ListItemAIMessageView(context)
                        .also {
                            it.layoutParams = createDefaultLayoutParams()
                        }
                )
            }

            ERROR_MESSAGE_VIEW_TYPE -> {
                return ErrorMessageViewHolder(
                    ListItemErrorMessageView(context)
                        .also {
                            it.layoutParams = createDefaultLayoutParams()
                        }
                )
            }

            else -> throw Exception("Wrong holder type")
        }
    }

    inner class UserMessageViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bind(item: UserMessageListItem) {
            (itemView as ListItemUserMessageView).setItem(item)
        }
    }

    inner class AIMessageViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bind(item: AIMessageListItem) {
            (itemView as ListItemAIMessageView).setItem(item)
        }
    }

    inner class ErrorMessageViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bind(item: ErrorMessageListItem) {
            val errorMessageView = itemView as ListItemErrorMessageView

            errorMessageView.setMessage(item.error)

            // The listener is set again on every bind, so a recycled row retries the item it now
            // shows. If retryButtonView is null, no retry action is attached.
            errorMessageView.retryButtonView?.setOnClickListener {
                onResendClick(item, itemView)
            }
        }
    }
}
