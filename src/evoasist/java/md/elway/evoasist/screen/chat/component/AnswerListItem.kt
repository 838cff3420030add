/*
 * A chat message shown as an answer, with nothing added to MessageListItem.
 */
package md.elway.evoasist.screen.chat.component

class AnswerListItem(text: String) : MessageListItem(text)
