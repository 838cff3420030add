package md.elway.evo.screen.chat.component

import md.elway.evo.persistence.entity.Message

/**
 * One row of the chat list; the message is replaced in place while a reply streams in.
 */
open class MessageListItem(var message: Message?)
