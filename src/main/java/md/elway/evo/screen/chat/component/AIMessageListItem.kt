/*
 * Marks a chat row as an AI reply with an optional message.
 */
package md.elway.evo.screen.chat.component

import md.elway.evo.persistence.entity.Message

class AIMessageListItem(message: Message?) : MessageListItem(message)
