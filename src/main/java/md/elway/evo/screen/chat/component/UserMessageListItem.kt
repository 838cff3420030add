/*
 * Marks a chat row as the user's own message, possibly null.
 */
package md.elway.evo.screen.chat.component

import md.elway.evo.persistence.entity.Message

class UserMessageListItem(message: Message?) : MessageListItem(message)
