package md.elway.evo.screen.chat.component

import md.elway.evo.persistence.entity.Message

/**
 * message is the reply that failed, or null when the request failed before one was made.
 */
class ErrorMessageListItem(val error: String, message: Message?) : MessageListItem(message)
